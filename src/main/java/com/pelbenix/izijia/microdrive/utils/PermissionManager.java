/*
 * Holds one process-wide instance that keeps the context from the first getInstance call, and
 * offers a static check of whether a single runtime permission is granted.
 */
package com.pelbenix.izijia.microdrive.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private Context context;
    private static PermissionManager instance = null;

    private PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so simultaneous first calls still create one instance. Later calls ignore
     * their context argument and return that first instance.
     */
    public static synchronized PermissionManager getInstance(Context context) {
        if (null == instance) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    public void requestBasePermission(int permissionsRequestCode) {
    }

    public void requestPermission(int permissionsRequestCode, String permissionName) {
    }

    /**
     * 检查权限
     *
     * @param mContext     上下文
     * @param permissionName 权限名称
     * @return
     */
    public static boolean CheckPermission(Context mContext, String permissionName) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, and only
        // granted gives true. This static method uses the context passed in, not the stored one.
        int permission = ContextCompat.checkSelfPermission(mContext,
                permissionName);
        return permission == PackageManager.PERMISSION_GRANTED; // true : 开启

    }
}
