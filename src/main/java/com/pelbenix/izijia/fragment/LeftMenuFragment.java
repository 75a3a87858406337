/*
 * Builds the slide-out menu from two parts: a user header refilled from shared preferences on each
 * resume, and a fixed list whose row position picks an action in onMenuClick. Each row first
 * broadcasts TAG_CLICK_ACTION so the host can close the menu. It then opens a screen, gates one
 * behind the login check in startWithLogin, clears the stored session keys, or runs the version
 * check. The version check is an asynchronous GET. Its callback parses the reply, compares it with
 * the installed versionName through compareVersion, and shows a forced or optional dialog that
 * passes the download URL to DownloadService.
 */
package com.pelbenix.izijia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.froyo.commonjar.utils.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.SyCampActivity;
import com.pelbenix.izijia.activity.activityBulletin.BulletinActivity;
import com.pelbenix.izijia.activity.car.CarTeam2Activity;
import com.pelbenix.izijia.activity.line.NewLineActivity;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.activity.portal.OneKeyRescueActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.customDialog.CoerceVUDialog;
import com.pelbenix.izijia.customDialog.VUDialog;
import com.pelbenix.izijia.dfy.activity.OrderActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CrashActivity;
import com.pelbenix.izijia.iCar.activity.iCarMainActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.microdrive.message.MessageCenterActivity;
import com.pelbenix.izijia.service.DownloadService;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 侧滑菜单：用户头像与昵称（未登录时进入登录），以及我的线路、车队、一键救援、营地、公告、
 * 检查更新、我的订单、钱包、消息中心、爱车、退出登录。点击菜单项时发送 TagClickAction，
 * MainActivity 收到后收起菜单。
 */
public class LeftMenuFragment extends Fragment {
    private static final String TAG = "LeftMenuFragment";
    public static final String TAG_CLICK_ACTION = "com.pelbenix.izijia.LeftMenuFragment.TagClickAction";

    /**
     * Row order is the contract with onMenuClick, because the position indexes the switch there.
     * Any position from 10 up falls to the default branch, which logs out, so inserting or
     * reordering entries must be mirrored in the switch.
     */
    private static final String[] MENU = {"我的线路", "我的车队", "一键救援", "营地", "活动公告", "检查更新", "我的订单", "我的钱包", "消息中心", "爱车", "退出登录"};

    private ImageView mAvatarView;
    private TextView mNameView;
    /**
     * Created in onCreateView and read by showUser and logout, so both depend on the view having
     * been created first.
     */
    private SpUtil mSp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
        mSp = new SpUtil(getActivity());
        mAvatarView = (ImageView) view.findViewById(R.id.left_menu_avatar);
        mNameView = (TextView) view.findViewById(R.id.left_menu_name);
        // The header tap only does something for a logged-out user; for a logged-in user it is
        // ignored.
        view.findViewById(R.id.left_menu_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PersonalCenterUtils.isLogin(getActivity())) {
                    closeMenu();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        ListView list = (ListView) view.findViewById(R.id.left_menu_list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_left_menu, R.id.left_menu_item_text, MENU));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuClick(position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume, not once in onCreateView, lets the header show a login or
        // logout made in another activity.
        showUser();
    }

    private void showUser() {
        if (PersonalCenterUtils.isLogin(getActivity())) {
            String name = mSp.getStringValue("com.pelbenix.izijia.username");
            // TextUtils.isEmpty covers both a missing key and an empty string, so either falls
            // back to the generic label.
            mNameView.setText(TextUtils.isEmpty(name) ? "爱自驾用户" : name);
            String avatar = mSp.getStringValue("com.pelbenix.izijia.avatar");
            ImageLoader.getInstance().displayImage(avatar, mAvatarView,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_small));
        } else {
            mNameView.setText("点击登录");
            mAvatarView.setImageResource(R.drawable.default_img_small);
        }
    }

    private void closeMenu() {
        // The broadcast carries no extras and is not awaited, so the next activity starts without
        // waiting for the menu to collapse.
        getActivity().sendBroadcast(new Intent(TAG_CLICK_ACTION));
    }

    private void onMenuClick(int position) {
        // The close broadcast goes out before the switch, so even the update-check and logout
        // rows, which stay on this screen, collapse the menu.
        closeMenu();
        switch (position) {
            case 0:
                startWithLogin(NewLineActivity.class);
                break;
            case 1:
                startWithLogin(CarTeam2Activity.class);
                break;
            case 2:
                startActivity(new Intent(getActivity(), OneKeyRescueActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), SyCampActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), BulletinActivity.class));
                break;
            case 5:
                checkVersion();
                break;
            case 6:
                startWithLogin(OrderActivity.class);
                break;
            case 7:
                startWithLogin(CrashActivity.class);
                break;
            case 8:
                startWithLogin(MessageCenterActivity.class);
                break;
            case 9:
                startActivity(new Intent(getActivity(), iCarMainActivity.class));
                break;
            // Position 10 lands here, as would any position outside 0 to 9, so logout is the
            // catch-all.
            default:
                logout();
                break;
        }
    }

    /**
     * Used for rows that need an account. When logged out it shows a toast and opens login
     * instead, and it keeps no record of the target, so the user taps the row again after logging
     * in.
     */
    private void startWithLogin(Class<? extends Activity> target) {
        if (PersonalCenterUtils.isLogin(getActivity())) {
            startActivity(new Intent(getActivity(), target));
        } else {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Removes the four session keys one by one, then calls showUser so the header shows whatever
     * PersonalCenterUtils.isLogin now reports.
     */
    private void logout() {
        if (!PersonalCenterUtils.isLogin(getActivity())) {
            Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        mSp.remove("com.pelbenix.izijia.uid");
        mSp.remove("com.pelbenix.izijia.auth");
        mSp.remove("com.pelbenix.izijia.username");
        mSp.remove("com.pelbenix.izijia.avatar");
        showUser();
        Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
    }

    /**
     * 版本检查：getAppVersion.do 返回 {"datas":[{"version","content","url","force"}]}（或同名字段的对象），
     * 服务器版本高于本机时弹出更新对话框，确认后由 DownloadService 下载。
     */
    private void checkVersion() {
        OkHttpManager.get(iDriveConst.getgetAppVersionUrl, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                // The reply can arrive after the fragment is detached; getActivity is then null
                // and the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray datas = obj.optJSONArray("datas");
                    // A non-empty datas array supplies its first element; otherwise the fields are
                    // read from the top-level object.
                    if (datas != null && datas.length() > 0) {
                        obj = datas.getJSONObject(0);
                    }
                    String version = obj.optString("version");
                    String content = obj.optString("content");
                    String url = obj.optString("url");
                    // Accepts force as the string "1" or as true. optString turns a JSON boolean
                    // true into "true", which fails the first test but passes optBoolean.
                    boolean force = "1".equals(obj.optString("force")) || obj.optBoolean("force", false);
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // A missing version or url, or a server version not higher than the installed
                    // one, counts as up to date. Example: server 1.2.10 against installed 1.2.9
                    // gives compareVersion 1, so the update dialog is shown.
                    if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)
                            || compareVersion(version, info.versionName) <= 0) {
                        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showUpdate(version, content, url, force);
                } catch (Exception e) {
                    Log.e(TAG, "checkVersion: " + e);
                    Toast.makeText(getActivity(), "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, TAG);
    }

    /**
     * The forced dialog cannot be cancelled, and its listener starts the download on any click.
     * The optional dialog starts it only for btn_update and dismisses on any click.
     */
    private void showUpdate(String version, String content, final String url, boolean force) {
        if (force) {
            // A one-element array lets the anonymous listener reach a dialog that is still being
            // constructed. A final local could not be referenced inside its own initializer.
            final CoerceVUDialog[] dialog = new CoerceVUDialog[1];
            dialog[0] = new CoerceVUDialog(getActivity(), version, content, new CoerceVUDialog.LeaveMyDialogListener() {
                @Override
                public void onClick(View v) {
                    startDownload(url);
                    dialog[0].dismiss();
                }
            });
            dialog[0].setCancelable(false);
            dialog[0].show();
        } else {
            final VUDialog[] dialog = new VUDialog[1];
            dialog[0] = new VUDialog(getActivity(), version, content, new VUDialog.LeaveMyDialogListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_update) {
                        startDownload(url);
                    }
                    dialog[0].dismiss();
                }
            });
            dialog[0].show();
        }
    }

    private void startDownload(String url) {
        // The URL reaches DownloadService through a static field rather than an intent extra, so
        // it must be set before startService.
        DownloadService.mDownloadURL = url;
        getActivity().startService(new Intent(getActivity(), DownloadService.class));
        // A second GET reports the download to the server; both success and failure are ignored.
        OkHttpManager.get(iDriveConst.getupdateAppVersionDownLoadCntUrl, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String msg) {
            }
        }, TAG);
    }

    /** 比较形如 1.2.10 的版本号 */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Strips every non-digit before parsing, so "3beta" reads as 3. A segment with no digits
     * leaves an empty string that parseInt rejects, and an out-of-range number is also rejected;
     * the catch turns both into 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
