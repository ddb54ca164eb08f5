/*
 * Static helpers for Android runtime permissions: they test grants, ask a host Activity or a
 * support or platform Fragment for permissions, and read back the grant array. isValidPermission
 * filters the checks that call it, so from API level Q on WRITE_EXTERNAL_STORAGE never counts as
 * denied there. In check, the valid denied permissions are collected and logged; if there are any,
 * a request is sent and REQPERMISSION returned, otherwise AUTHPERMISSION is returned at once.
 * Grant results arrive later in the host's own callback under the same request code, where
 * checkEachPermissionsGranted can judge them.
 */
package com.obrora.modbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obrora.modbase.BaseLog;

import java.util.ArrayList;
import java.util.List;

public class AuthorityPermissionUtils {
    static String TAG = "AuthorityPermissionUtils";
    public static final int MY_PERMISSIONS_REQUEST_OK = 1;
    public static int REQPERMISSION = 2;
    public static int AUTHPERMISSION;

    /**
     * Checks whether theContext has access to all the permissions given
     *
     * @param context      the app context
     * @param permissions  an array of permissions
     * @return Returns true if theContext has access to all the given permissions, false otherwise
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Stops at the first missing grant; unlike the single-permission overload it does not skip
        // invalid permissions, and an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] getDeniedPermissions(@NonNull final Context context, @NonNull String... permissions) {
        // Starts with room for one entry and grows as needed; an empty result means nothing valid
        // is missing.
        List<String> deniedPermissionList = new ArrayList<>(1);
        for (String permission : permissions) {
            // With a single String argument Java picks the non-varargs hasPermission overload,
            // which asks PackageManager rather than ContextCompat.
            if (isValidPermission(permission) && !hasPermission(context, permission)) {
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
    }

    static boolean shouldShowRationalePermissions(Object object, @NonNull String... permissions) {
        boolean showRationale = false;
        // Returns true as soon as any permission wants a rationale; a host of any other type
        // leaves the flag false, and an empty list returns false.
        for (String permission : permissions) {
            if (object instanceof Activity) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission);
            } else if (object instanceof Fragment) {
                showRationale = ((Fragment) object).shouldShowRequestPermissionRationale(permission);
            } else if (object instanceof android.app.Fragment) {
                showRationale = ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
            }
            if (showRationale) {
                return true;
            }
        }
        return false;
    }

    private static void requestPermissions(final Object object, final int requestCode, @NonNull String... permissions) {
        // Dispatches on the host type so the answer reaches that host's onRequestPermissionsResult
        // with requestCode; any other object type gets no request.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) object), permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissions, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(permissions, requestCode);
            Log.e(TAG, "The " + object.getClass().getName() + " is not support requestPermissions()");
        }
    }

    public static int check(final Activity activity,final int requestCode, @NonNull final String... permissions) {
            final Object object = activity;
            // Only valid permissions that are not yet granted are counted here.
            final String[] deniedPermissions = getDeniedPermissions(activity, permissions);
            for (String deniedPermission : deniedPermissions) {
                BaseLog.de("denied permission = " + deniedPermission);
            }
            if (deniedPermissions.length > 0) {
                Log.d(TAG, "deniedPermissions > 0");
                final boolean showRationale = shouldShowRationalePermissions(object, deniedPermissions);
                if (!showRationale) {
                    Log.d(TAG,"showRationale false");
                    requestPermissions(object, requestCode, permissions);
                } else {
                    Log.d(TAG,"showRationale true");
                    //提示权限说明
                    requestPermissions(object, requestCode, permissions);
                }
                // A request is now pending; the caller learns the outcome only through the host's
                // result callback.
                return REQPERMISSION;
            } else {
                // Every valid permission is already granted, so no request is sent and no callback
                // follows.
                Log.d(TAG,"deniedPermissions == 0");
                //全部已授权，走成功流程
                final int[] grantResults = new int[permissions.length];
                for (int i = 0,length = permissions.length; i<length; ++i){ grantResults[i] = PackageManager.PERMISSION_GRANTED;}
                return AUTHPERMISSION;
            }

    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, PermissionListener listener) {

    }

    /**
     * Callback shape for reporting granted and denied permission lists per request code.
     */
    public interface PermissionListener {

        void onSucceed(int requestCode, List<String> grantPermissions);

        void onFailed(int requestCode, List<String> deniedPermissions);

    }



    /**
     * 某些新系统无法使用外部存储，有全局存储和APP自己存储
     */
    public static boolean isValidPermission(@NonNull String permission) {
        // From API level Q on, WRITE_EXTERNAL_STORAGE is reported invalid, so filtering callers
        // skip it instead of treating it as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Invalid permissions count as granted; with no PackageManager the answer is false,
        // otherwise the grant is checked against this app's package name.
        if (!isValidPermission(permission))
            return true;

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /** 跳过无效权限，遇到未授权的权限返回true */
    public static boolean checkEachSelfPermission(String[] permissions, Activity activity) {
        // An empty array returns false.
        for (String permission : permissions) {
            if (!isValidPermission(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /** 申请读写SDcard权限 */
    public static void requestEachPermissions(String tips, String[] permissions
            , final int MY_PERMISSIONS_REQUEST, Activity activity) {

            if (shouldShowRequestPermissionRationale(permissions, activity)) {
                ActivityCompat.requestPermissions(activity, permissions,
                        MY_PERMISSIONS_REQUEST);
            } else {// 不提示用户
                ActivityCompat.requestPermissions(activity, permissions ,
                        MY_PERMISSIONS_REQUEST);
            }

    }

    private static boolean shouldShowRequestPermissionRationale(String[] permissions,
                                                               Activity activity) {
        boolean showTips = false;
        for (String permission : permissions) {
            // Android answers true when the permission was denied before and may be asked for
            // again with an explanation; the first true ends the loop.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, permission)) {
                showTips = true;
                break;
            }

        }
        return showTips;
    }

    /**
     * An empty result array, which is what a cancelled request gives, counts as not granted.
     */
    public static boolean checkEachPermissionsGranted(int[] grantResults) {
        // Example: {GRANTED, DENIED} starts true, turns false at the second entry and stops.
        boolean hasAllPermission = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasAllPermission = false;
                break;
            }
        }

        return hasAllPermission;
    }

    public static String getImgReadPermission(){
        // From API level TIRAMISU on, image reads need READ_MEDIA_IMAGES; older levels use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }else {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

}
