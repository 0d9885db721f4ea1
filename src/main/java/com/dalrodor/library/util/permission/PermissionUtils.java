/*
 * Maps the small integer permission ids used by PermissionActivity to Android manifest permission
 * names. Ids 0 to 11 each map to one name. Every other id yields null, which PermissionActivity's
 * list check treats as invalid. Only id 8 depends on the running platform version.
 */
package com.dalrodor.library.util.permission;

import android.Manifest;
import android.os.Build;

import androidx.annotation.IntRange;

public class PermissionUtils {


    /**
     * 获得权限名称
     *
     * @param permissionId
     * @return
     */
    public static String getPermissionName(@IntRange(from = 0, to = 12) int permissionId) {
        String permissionName = null;
        switch (permissionId) {
            case 0:
                permissionName = Manifest.permission.READ_PHONE_STATE;
                break;
            case 1:
                permissionName = Manifest.permission.CALL_PHONE;
                break;
            case 2:
                permissionName = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case 3:
                permissionName = Manifest.permission.RECORD_AUDIO;
                break;
            case 4:
                permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case 5:
                permissionName = Manifest.permission.CAMERA;
                break;
            case 6:
                permissionName = Manifest.permission.READ_CONTACTS;
                break;
            case 7:
                permissionName = Manifest.permission.READ_CALENDAR;
                break;
            case 8:
                // BODY_SENSORS is returned only when SDK_INT is 20 or higher; below that, id 8
                // yields null like an unknown id.
                if (Build.VERSION.SDK_INT >= 20) {
                    permissionName = Manifest.permission.BODY_SENSORS;
                }
                break;
            case 9:
                permissionName = Manifest.permission.SEND_SMS;
                break;
            case 10:
                permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case 11:
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                break;
            // Reached for negative ids and for 12 and above, including 12, which the IntRange
            // annotation still admits; the null result makes the list overload of checkPermission
            // reject the whole list.
            default:
                permissionName = null;
                break;
        }
        return permissionName;
    }

}
