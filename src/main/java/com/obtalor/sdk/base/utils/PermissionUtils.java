/*
 * Runtime-permission helpers: they collect the permissions the app declares, request those not yet
 * granted, and turn the system's answer into one callback code. getRequestpermissions reads the
 * requested permissions from the package info and keeps those whose name matches a constant in
 * Manifest.permission. getNoGrantedPermission filters that list by checkSelfPermission.
 * requestMultiPermissions asks for them all under CODE_MULTI_PERMISSION, and the Activity must
 * forward its permission result to requestPermissionsResult, which reports CODE_MULTI_PERMISSION
 * when everything was granted and -1 otherwise.
 */
package com.obtalor.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    public static final int CODE_READ_PHONE_STATE = 1;
    /**
     * Request code for the batch request, and also the code passed to PermissionGrant when every
     * permission is granted; every failure in this class is reported as -1.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public static final int CODE_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Returns an empty list when the package info cannot be read, including when no permissions
     * are declared, because requestedPermissions is then null.
     */
    private static ArrayList<String> getRequestpermissions(Activity activity) {
        ArrayList<String> results = new ArrayList<String>();

        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS);

            String[] usesPermissionsArray = info.requestedPermissions;
            for (int i = 0; i < usesPermissionsArray.length; i++) {
                String permission = usesPermissionsArray[i];
                try {
                    Class<android.Manifest.permission> clazz = Manifest.permission.class;
                    // Takes the part after the last dot and looks it up as a field of
                    // Manifest.permission. For example, android.permission.CAMERA gives CAMERA,
                    // whose value matches, so it is kept. A custom permission has no such field
                    // and is dropped through NoSuchFieldException.
                    String name = permission.substring(permission.lastIndexOf(".") + 1);
                    Field field = clazz.getField(name);
                    if (field != null) {
                        String value = (String) field.get(null);
                        if (permission.equals(value)) {
                            results.add(permission);
                            Log.e("Payment", "需要申请权限:" + permission);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Payment", "没有该权限:" + permission);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            results.clear();
        }

        return results;
    }

    private static void requestMultiResult(Activity activity, String[] permissions, int[] grantResults, PermissionGrant mPermissionGrant) {
        if (activity == null) {
            return;
        }

        Map<String, Integer> perms = new HashMap<String, Integer>();
        ArrayList<String> notGranted = new ArrayList<String>();

        for (int i = 0; i < permissions.length; i++) {
            // Pairs each permission with its result by index.
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions[i]);
            }
        }

        // An empty result array, as when the request was interrupted, counts as a denial.
        if (notGranted.size() == 0 && grantResults.length > 0) {
            mPermissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            mPermissionGrant.onPermissionGranted(-1);
        }
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant mPermissionGrant) {
        // null means checkSelfPermission threw, which is reported as a failure without showing a
        // prompt.
        List<String> permissionsList = getNoGrantedPermission(activity, false);
        if (permissionsList == null) {
            // 失败
            if (null != mPermissionGrant) {
                mPermissionGrant.onPermissionGranted(-1);
            }
            return;
        }

        if (permissionsList.size() > 0) {
            // The answer arrives later in the Activity's permission callback, which must call
            // requestPermissionsResult to reach mPermissionGrant.
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), CODE_MULTI_PERMISSION);
        } else {
            // empty permissions means all permissions are granted
            if (mPermissionGrant != null) {
                mPermissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
            }
        }
    }


    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant mPermissionGrant) {
        if (activity == null) {
            return;
        }

        if (requestCode == CODE_MULTI_PERMISSION) {
            requestMultiResult(activity, permissions, grantResults, mPermissionGrant);
        } else {
            // Any other code is treated as an index into the declared permission list: one granted
            // result reports that code, anything else reports -1, and a code at or beyond the list
            // size gets no callback.
            if (requestCode < 0) {
                return;
            }

            ArrayList<String> requestPermissions = getRequestpermissions(activity);
            if (requestCode < requestPermissions.size()) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionGrant.onPermissionGranted(requestCode);
                } else {
                    mPermissionGrant.onPermissionGranted(-1);
                }
            }
        }
    }


    public static boolean hasStoragePermission(Activity activity) {
        return isPermissionGet(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isPermissionGet(Activity activity, String permission) {
        boolean result = false;
        try {
            // Any exception from the check counts as not granted.
            result = ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {

        }
        return result;
    }

    public static boolean hasReadPhonePermission(Activity activity) {
        return isPermissionGet(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static ArrayList<String> getNoGrantedPermission(Activity activity, boolean isShouldRationale) {
        ArrayList<String> permissions = new ArrayList<String>();

        ArrayList<String> requestPermissions = getRequestpermissions(activity);
        for (int i = 0; i < requestPermissions.size(); i++) {
            try {
                String requestPermission = requestPermissions.get(i);
                int checkSelfPermission;

                // A RuntimeException stops the whole scan and returns null, while other failures
                // skip only that permission.
                try {
                    checkSelfPermission = ActivityCompat.checkSelfPermission(activity, requestPermission);
                } catch (RuntimeException e) {
                    return null;
                }

                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(requestPermission);
                }


            } catch (Throwable ex) {
                ex.getMessage();
            }
        }

        return permissions;
    }


    public interface PermissionGrant {

        /**
         * Gets CODE_MULTI_PERMISSION or a single-permission code on success, and -1 on failure.
         */
        void onPermissionGranted(int requestCode);
    }
}
