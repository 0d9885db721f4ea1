/*
 * Wraps Android runtime permission requests for an activity and reports outcomes through one
 * OnPermissionListener. Integer ids become permission names through
 * PermissionUtils.getPermissionName. A caller checks one id, with an optional rationale step, or a
 * list of ids in one dialog. Permissions already held fire onHavePermission at once. Missing ones
 * go to ActivityCompat.requestPermissions, and onRequestPermissionsResult turns the system's
 * answer into onHavePermission or onRefusePermission. Set the listener before any check, since
 * every callback is skipped while it is null.
 */
package com.dalrodor.library.util.permission;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends FragmentActivity {

    /**
     * Id of the latest single-permission check; only the two-argument checkPermission writes it,
     * and the list overload leaves it unchanged.
     */
    protected int permissionId;
    protected OnPermissionListener permissionListener;

    /**
     * Requests only the missing permissions, all in a single system dialog; for example, with ids
     * 3 and 5 where the microphone is granted but the camera is not, only CAMERA is requested.
     */
    public void checkPermission(List<Integer> permissionIdList) {

        // A null or empty list produces no callback at all.
        if (permissionIdList == null || permissionIdList.isEmpty()) {
            return;
        }
        // 判断传入的权限名称是否合法
        for (Integer permissionId : permissionIdList) {
            // All ids are validated before anything is requested, so one id that maps to null,
            // such as 8 below SDK 20 or any id past 11, silently drops the whole list.
            String permissionName = PermissionUtils.getPermissionName(permissionId);
            if (TextUtils.isEmpty(permissionName)) {
                // 如果有一个权限不合法，直接返回
                return;

            }
        }

        List<String> denyPermissions = new ArrayList<>();
        for (Integer permissionId : permissionIdList) {
            String permissionName = PermissionUtils.getPermissionName(permissionId);
            boolean isHave = checkPermission(permissionName);
            if (!isHave) {
                denyPermissions.add(permissionName);
            }
        }
        if (denyPermissions.isEmpty()) {
            if (permissionListener != null) {
                permissionListener.onHavePermission();
            }

        } else {
            String[] permissions = denyPermissions.toArray(new String[denyPermissions
                    .size()]);
            // Request code 12 marks the batch request; the result handler reports a grant only
            // when every permission in the dialog is granted.
            ActivityCompat.requestPermissions(this, permissions, 12);
        }


    }

    /**
     * When the permission is missing, needShowRationale is true and the system says a rationale is
     * due, only onShowPermissionRationale fires and no request is made; the flow continues only if
     * requestPermission is called afterwards.
     */
    public void checkPermission(boolean needShowRationale, @IntRange(from = 0, to = 12) int permissionId) {
        this.permissionId = permissionId;
        String permissionName = PermissionUtils.getPermissionName(permissionId);
        boolean isHave = checkPermission(permissionName);
        if (isHave) {
            // 已有权限
            if (permissionListener != null) {
                permissionListener.onHavePermission();
            }

        } else {
            // 没有权限
            if (needShowRationale && ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                //第一次申请没有允许，则系统显示提供理由申请对话框，需要有页面提示对话框或者抽屉
                if (permissionListener != null) {
                    permissionListener.onShowPermissionRationale();
                }

            } else {
                // 开始权限的申请
                requestPermission(permissionId);
            }

        }
    }


    /**
     * 检查是否已经拥有权限
     * @param name
     * @return
     */
    public boolean checkPermission(String name) {
        return ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android delivers an empty result array when the request is interrupted; that case yields
        // no callback.
        if (grantResults.length > 0) {

            switch (requestCode) {

                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                // Single requests use the permission id as request code and the batch uses 12;
                // codes not listed here fall to default and report nothing.
                case 12: {
                    // Every result must be granted.
                    boolean granted = true;
                    // The flags are ANDed, so results {GRANTED, DENIED} give false, and the
                    // refusal callback fires once for the whole dialog.
                    for (int result : grantResults) {
                        granted &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (granted) {
                        // 同意授权
                        if (permissionListener != null) {
                            permissionListener.onHavePermission();
                        }

                    } else {
                        // 没有同意授权
                        if (permissionListener != null) {
                            permissionListener.onRefusePermission();
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * 权限申请
     */
    public void requestPermission(@IntRange(from = 0, to = 12) int permissionId) {

        String permissionName = PermissionUtils.getPermissionName(permissionId);
        // The id doubles as the request code that onRequestPermissionsResult matches in its
        // switch.
        ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionId);
    }

    /**
     * 设置授权监听
     *
     * @param listener
     */
    public void setOnPermissionListener(OnPermissionListener listener) {
        this.permissionListener = listener;
    }
}
