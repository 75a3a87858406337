// Stand-in for the customised MultiImageSelector's MultiImageSelectorActivity: lists the device's images from MediaStore by folder, tracks the selection and calls the hooks a subclass overrides, written from this project's callers.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Extras read: "show_camera" (boolean), "max_select_count" (int, default 9), "select_count_mode"
 * (int: 0 single, 1 multi), "default_list" (ArrayList of preselected paths).
 * The screen is built around the subclass's layout (getViewID()): its first GridView, if it has
 * one, shows the images, otherwise a grid is added into it; a title bar (back, title, commit)
 * goes above it and a bar with the folder switch and preview below it.
 */
public abstract class MultiImageSelectorActivity extends FragmentActivity {
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_LIST = "default_list";
    private static final int MODE_SINGLE = 0;

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 110;
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    private static final String STATE_CAMERA_URI = "camera_uri";

    private final List<Image> mAllImages = new ArrayList<>();
    private final List<Folder> mFolders = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private Folder mCurrentFolder;
    private int mMaxCount;
    private int mMode;
    private boolean mShowCamera;
    private Uri mCameraUri;

    private GridAdapter mAdapter;
    private TextView mCommitView;
    private TextView mFolderView;
    private TextView mPreviewView;

    /** The layout the screen is built around. */
    protected abstract int getViewID();

    /** The commit button was tapped with these selected paths. */
    protected abstract void onCommitBtnClick(ArrayList<String> resultList);

    /** The user asked to preview: the selected paths, the image tapped in the folder shown, and that folder (null = all images). */
    public abstract void onPreview(ArrayList<String> resultList, int position, Folder mCurrentFolder);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, 1);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        if (defaults != null) {
            for (String path : defaults) {
                if (path != null && !mSelected.contains(path)) {
                    mSelected.add(path);
                }
            }
        }
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        }
        setContentView(buildView());
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            askPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
    }

    /** The selected images, in the order they were picked. */
    protected List<Image> getSelectedImages() {
        List<Image> images = new ArrayList<>();
        for (String path : mSelected) {
            Image image = findImage(path);
            if (image == null) {
                File file = new File(path);
                image = new Image(path, file.getName(), file.lastModified() / 1000);
            }
            images.add(image);
        }
        return images;
    }

    /** Replaces the selection with these paths (at most the maximum count) and shows it. */
    public void SelectedImageChanged(List<String> paths) {
        mSelected.clear();
        for (String path : paths) {
            if (path != null && !mSelected.contains(path) && mSelected.size() < mMaxCount) {
                mSelected.add(path);
                if (findImage(path) == null && new File(path).exists()) {
                    File file = new File(path);
                    mAllImages.add(0, new Image(path, file.getName(), file.lastModified() / 1000));
                    buildFolders();
                }
            }
        }
        refresh();
    }

    /** A photo was taken with the camera cell; by default it joins the selection. */
    public void onCameraShot(File imageFile) {
        ArrayList<String> paths = new ArrayList<>(mSelected);
        paths.add(imageFile.getAbsolutePath());
        SelectedImageChanged(paths);
    }

    public void onImageSelected(String path) {
        refresh();
    }

    public void onImageUnselected(String path) {
        refresh();
    }

    /** In single mode a tap picks that image and commits it. */
    public void onSingleImageSelected(String path) {
        refresh();
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        onCommitBtnClick(result);
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout top = bar();
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        top.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        TextView title = barText("选择图片");
        title.setGravity(Gravity.CENTER);
        top.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        mCommitView = barText("");
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    onCommitBtnClick(new ArrayList<>(mSelected));
                }
            }
        });
        top.addView(mCommitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(top);

        GridView grid = null;
        View custom = getViewID() == 0 ? null : LayoutInflater.from(this).inflate(getViewID(), root, false);
        if (custom != null) {
            grid = findGrid(custom);
            if (grid == null && custom instanceof ViewGroup) {
                grid = new GridView(this);
                ((ViewGroup) custom).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (grid == null) {
            grid = new GridView(this);
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = mAdapter.getItem(position);
                if (image == null) {
                    openCamera();
                } else {
                    tap(image.path);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = mAdapter.getItem(position);
                if (image == null) {
                    return false;
                }
                onPreview(new ArrayList<>(mSelected), shownImages().indexOf(image), mCurrentFolder);
                return true;
            }
        });

        LinearLayout bottom = bar();
        mFolderView = barText("所有图片");
        mFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFolder();
            }
        });
        bottom.addView(mFolderView, new LinearLayout.LayoutParams(0, dp(48), 1));
        mPreviewView = barText("");
        mPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    onPreview(new ArrayList<>(mSelected), 0, mCurrentFolder);
                }
            }
        });
        bottom.addView(mPreviewView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bottom);
        refresh();
        return root;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private LinearLayout bar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF303135);
        return bar;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(14), 0, dp(14), 0);
        return view;
    }

    private void tap(String path) {
        if (mMode == MODE_SINGLE) {
            mSelected.clear();
            mSelected.add(path);
            onSingleImageSelected(path);
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
            onImageUnselected(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
            onImageSelected(path);
        }
    }

    private void refresh() {
        boolean empty = mSelected.isEmpty();
        mCommitView.setText(mMode == MODE_SINGLE ? "完成" : "完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mCommitView.setEnabled(!empty);
        mCommitView.setAlpha(empty ? 0.5f : 1f);
        mPreviewView.setText(empty ? "预览" : "预览(" + mSelected.size() + ")");
        mPreviewView.setEnabled(!empty);
        mPreviewView.setAlpha(empty ? 0.5f : 1f);
        mFolderView.setText(mCurrentFolder == null ? "所有图片" : mCurrentFolder.name);
        mAdapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        final String[] names = new String[mFolders.size() + 1];
        names[0] = "所有图片 (" + mAllImages.size() + ")";
        for (int i = 0; i < mFolders.size(); i++) {
            names[i + 1] = mFolders.get(i).name + " (" + mFolders.get(i).images.size() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentFolder = which == 0 ? null : mFolders.get(which - 1);
                refresh();
            }
        }).show();
    }

    private List<Image> shownImages() {
        return mCurrentFolder == null ? mAllImages : mCurrentFolder.images;
    }

    private Image findImage(String path) {
        for (Image image : mAllImages) {
            if (image.path.equalsIgnoreCase(path)) {
                return image;
            }
        }
        return null;
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void askPermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Image image : images) {
                            if (!mAllImages.contains(image)) {
                                mAllImages.add(image);
                            }
                        }
                        buildFolders();
                        refresh();
                    }
                });
            }
        }).start();
    }

    private List<Image> queryImages() {
        List<Image> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private void buildFolders() {
        Map<String, Folder> byPath = new LinkedHashMap<>();
        for (Image image : mAllImages) {
            File dir = new File(image.path).getParentFile();
            String dirPath = dir == null ? "/" : dir.getAbsolutePath();
            Folder folder = byPath.get(dirPath);
            if (folder == null) {
                folder = new Folder();
                folder.path = dirPath;
                folder.name = dir == null ? "/" : dir.getName();
                folder.cover = image;
                byPath.put(dirPath, folder);
            }
            folder.images.add(image);
        }
        mFolders.clear();
        mFolders.addAll(byPath.values());
        if (mCurrentFolder != null) {
            int index = mFolders.indexOf(mCurrentFolder);
            mCurrentFolder = index < 0 ? null : mFolders.get(index);
        }
    }

    private void openCamera() {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            askPermission(new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into a new MediaStore row; without one the camera's thumbnail is kept.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            mCameraUri = null;
        }
        if (mCameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File photo = resultCode == RESULT_OK ? takenPhoto(data) : null;
        if (photo == null && mCameraUri != null) {
            getContentResolver().delete(mCameraUri, null, null);
        }
        mCameraUri = null;
        if (photo != null) {
            onCameraShot(photo);
        }
    }

    private File takenPhoto(Intent data) {
        if (mCameraUri != null) {
            Cursor cursor = getContentResolver().query(mCameraUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    File file = new File(cursor.getString(0));
                    if (file.exists() && file.length() > 0) {
                        return file;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(thumbnail instanceof Bitmap)) {
            return null;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A cell whose height follows its width. */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class GridAdapter extends BaseAdapter {
        private int offset() {
            return mShowCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return shownImages().size() + offset();
        }

        /** Null for the camera cell. */
        @Override
        public Image getItem(int position) {
            int index = position - offset();
            return index < 0 ? null : shownImages().get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Image image = getItem(position);
            SquareLayout cell;
            if (convertView instanceof SquareLayout) {
                cell = (SquareLayout) convertView;
            } else {
                cell = new SquareLayout(parent.getContext());
                ImageView picture = new ImageView(parent.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picture.setBackgroundColor(0xFF444444);
                cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(parent.getContext());
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            ImageView picture = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            if (image == null) {
                Glide.clear(picture);
                picture.setImageDrawable(null);
                picture.setAlpha(1f);
                mark.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                mark.setVisibility(View.VISIBLE);
                mark.setText("拍照");
                mark.setBackgroundColor(Color.TRANSPARENT);
                return cell;
            }
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(24), dp(24),
                    Gravity.TOP | Gravity.RIGHT);
            markParams.setMargins(0, dp(4), dp(4), 0);
            mark.setLayoutParams(markParams);
            int index = mSelected.indexOf(image.path);
            boolean shown = mMode != MODE_SINGLE;
            mark.setVisibility(shown ? View.VISIBLE : View.GONE);
            mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
            mark.setBackgroundColor(index >= 0 ? 0xFF1AAD19 : 0x66000000);
            picture.setAlpha(index >= 0 ? 0.7f : 1f);
            Glide.with(MultiImageSelectorActivity.this).load(new File(image.path)).centerCrop().into(picture);
            return cell;
        }
    }
}
