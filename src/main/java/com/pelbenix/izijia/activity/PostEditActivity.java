/*
 * Lets the user write a text post, attach up to nine photos and put the post in the outgoing
 * queue. onCreate seeds mMedias from the launching intent, and onActivityResult adds each photo
 * picked through the system chooser as a private cache copy. PhotoAdapter draws mMedias as a grid
 * with a trailing add cell, and its delete buttons remove entries from the same list. send()
 * checks the input and login, reads each photo's EXIF position and the first EXIF time, and hands
 * everything to PostDataDBManager.toadd before closing the page.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.fragment.MainInteractFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.ImageUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.yhm.PostDataBase.PostDataDBManager;
import com.trs.app.TRSFragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 发随行互动：编辑文字并确认照片（"CheckedMediaList"，"MediaPickerActivityMediaType" 为 1 表示照片），
 * 发送时存入待发送队列（PostDataDBManager），由 MainActivity 取出上传。
 * 照片的拍摄位置与时间取自 EXIF，没有位置的照片记为 (0,0)。
 */
public class PostEditActivity extends TRSFragmentActivity {
    /**
     * Tag for the Log.e calls made when a copy or an EXIF read fails.
     */
    private static final String TAG = "PostEditActivity";
    /**
     * Grid cap: once mMedias holds this many photos, PhotoAdapter drops the add cell, so no more
     * can be picked.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Request code that lets onActivityResult tell a gallery pick apart from other results.
     */
    private static final int REQUEST_PICK = 201;
    /** 互动频道标签（随手拍） */
    private static final String POST_TAG = "1";

    /** 添加照片时是否同时提供拍照（由选图页在打开前设置） */
    public static boolean showCamera = true;

    private EditText mEditView;
    private TextView mCityView;
    private PhotoAdapter mAdapter;
    /**
     * Selected photos in display order; the grid, the delete buttons and send() all read or change
     * this one list.
     */
    private final ArrayList<MediaEntity> mMedias = new ArrayList<MediaEntity>();
    /**
     * 1 means a photo post, and send() then refuses to queue it with no photos; any other value
     * lets a text-only post through.
     */
    private int mMediaType = 1;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_edit);
        ActivityUtil.allActivity.add(this);
        // Defaults to 1 when the extra is absent, so a bare launch is treated as a photo post.
        mMediaType = getIntent().getIntExtra("MediaPickerActivityMediaType", 1);
        // Entries that are null or have an empty path are dropped, so each entry in mMedias has a
        // path the grid and EXIF code can open.
        ArrayList<MediaEntity> checked = (ArrayList<MediaEntity>) getIntent().getSerializableExtra("CheckedMediaList");
        if (checked != null) {
            for (MediaEntity entity : checked) {
                if (entity != null && !TextUtils.isEmpty(entity.getPath())) {
                    mMedias.add(entity);
                }
            }
        }
        ((TextView) findViewById(R.id.title_bar_title)).setText("发随行互动");
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditView = (EditText) findViewById(R.id.post_edit);
        mCityView = (TextView) findViewById(R.id.post_city);
        // The city is read once here; send() calls currentCity() again, so the queued city can
        // differ from the one shown.
        mCityView.setText(currentCity());
        GridView grid = (GridView) findViewById(R.id.post_photo_grid);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        findViewById(R.id.post_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Prefers the city of the application's current location fix, then falls back to
     * HomeFragment.CITY, and returns "" rather than null when neither is set.
     */
    private String currentCity() {
        AMapLocation location = iDriveApplication.app().getLocation();
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            return location.getCity();
        }
        return HomeFragment.CITY == null ? "" : HomeFragment.CITY;
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "选择照片"), REQUEST_PICK);
        } catch (Exception e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results that carry no Uri.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            MediaEntity entity = ImageUtil.getMediaEntityFromMediaStore(this, uri);
            if (entity == null && "file".equals(uri.getScheme())) {
                entity = new MediaEntity();
                entity.setPath(uri.getPath());
            }
            if (entity != null && !TextUtils.isEmpty(entity.getPath())) {
                // The cache copy replaces the path; if copying fails the path becomes null, and
                // the next check rejects the photo with a toast.
                entity.setPath(queuedCopy(entity.getPath()));
            }
            if (entity != null && !TextUtils.isEmpty(entity.getPath())) {
                mMedias.add(entity);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "无法读取这张照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The queue deletes a post's photo files once it is sent, so a picked photo goes in as a copy
     * in the cache and the user's own picture stays. Null when the photo can't be read.
     */
    private String queuedCopy(String path) {
        // The nanoTime prefix keeps copies apart, so picking the same IMG_1.jpg twice gives two
        // distinct cache files.
        File copy = new File(getCacheDir(), "post_" + System.nanoTime() + "_" + new File(path).getName());
        // try-with-resources closes both streams, even when the read or write throws.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            Log.e(TAG, "queuedCopy: " + e);
            return null;
        }
    }

    /** 把这条互动存入待发送队列，MainActivity 回到前台时上传 */
    private void send() {
        String msg = mEditView.getText().toString().trim();
        // This check runs before the generic empty check, so a photo post with text but no photos
        // is still refused.
        if (mMediaType == 1 && mMedias.isEmpty()) {
            Toast.makeText(this, "请至少添加一张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached when photos are optional or present; refuses a post with neither text nor
        // photos.
        if (TextUtils.isEmpty(msg) && mMedias.isEmpty()) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is checked after the content checks, so the user's text stays on this page while
        // the login screen opens on top.
        if (!PersonalCenterUtils.isLogin(this)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ArrayList<String> photoList = new ArrayList<String>();
        ArrayList<LatLonPoint> latLonList = new ArrayList<LatLonPoint>();
        // Set from the first photo whose EXIF carries a DateTime tag; later photos are read only
        // for their position.
        String time = null;
        for (MediaEntity media : mMedias) {
            photoList.add(media.getPath());
            float[] latLong = new float[2];
            // Starts at (0,0) so that a photo with no GPS tag, or whose EXIF read throws, still
            // adds one entry and keeps latLonList the same length as photoList.
            LatLonPoint point = new LatLonPoint(0, 0);
            try {
                ExifInterface exif = new ExifInterface(media.getPath());
                if (exif.getLatLong(latLong)) {
                    point = new LatLonPoint(latLong[0], latLong[1]);
                }
                if (time == null) {
                    time = exif.getAttribute(ExifInterface.TAG_DATETIME);
                }
            } catch (IOException e) {
                Log.e(TAG, "send: " + e);
            }
            latLonList.add(point);
        }
        if (TextUtils.isEmpty(time)) {
            // Without an EXIF time the current time is used, formatted in the same "yyyy:MM:dd
            // HH:mm:ss" layout as the EXIF DateTime tag.
            time = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        AMapLocation location = iDriveApplication.app().getLocation();
        // Latitude comes first in this string; it is empty when the application has no location
        // fix.
        String locationStr = location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        PostDataDBManager manager = new PostDataDBManager(this);
        manager.toadd(photoList, mMedias, latLonList, msg, POST_TAG, currentCity(), time, locationStr);
        // Sends the INTERACT_SENDMSG broadcast after the entry is stored, so any receiver sees the
        // queued post.
        sendBroadcast(new Intent(MainInteractFragment.INTERACT_SENDMSG));
        Toast.makeText(this, "已加入发送队列", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }

    /** 已选照片，最后一格为添加按钮 */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: 3 photos give 4 cells with the add cell last; 9 photos give exactly 9 cells
            // and no add cell.
            return mMedias.size() < MAX_PHOTOS ? mMedias.size() + 1 : mMedias.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no MediaEntity, so its position returns null.
            return position < mMedias.size() ? mMedias.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_post_photo, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.post_photo_image);
            TextView delete = (TextView) convertView.findViewById(R.id.post_photo_delete);
            if (position < mMedias.size()) {
                ImageLoader.getInstance().displayImage("file://" + mMedias.get(position).getPath(), image,
                        iDriveApplication.buildDisplayOption(R.drawable.default_img_small));
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time; notifyDataSetChanged rebinds
                        // every cell, so later taps use the shifted positions.
                        mMedias.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // A recycled view may have been the add cell, so its click listener is cleared to
                // stop a photo cell from opening the picker.
                image.setOnClickListener(null);
            } else {
                // The add cell reuses the same layout, hiding the delete button and making the
                // image open the picker.
                image.setImageResource(R.drawable.icon_post_add_photo);
                delete.setVisibility(View.GONE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                    }
                });
            }
            return convertView;
        }
    }
}
