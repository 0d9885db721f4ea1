/*
 * Receives PermissionActivity's permission outcomes: already held or granted, rationale due, or
 * refused.
 */
package com.dalrodor.library.util.permission;

public interface OnPermissionListener {

    /*
     * 拥有权限
     * */
    void onHavePermission();

    /*
     * 展示权限申请理由
     * */
    void onShowPermissionRationale();

    /*
     * 权限被拒绝
     * */
    void onRefusePermission();
}
