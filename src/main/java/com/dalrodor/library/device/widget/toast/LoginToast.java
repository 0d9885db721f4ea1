/*
 * A BaseToast subclass for the login-success notice: an image and a text line in the login toast
 * layout, placed at the top-end corner 10dp in from both edges. setContent and setImgRes write to
 * views found in initView, so they need the view to be set up first.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;

/**
 * Description: 登录成功自定义Toast
 */
public class LoginToast extends BaseToast {

    private CommonTextView tvContent;

    private ImageView img;

    public LoginToast(Context context) {
        super(context);
    }

    @Override
    protected int getToastView() {
        return R.layout.lib_widget_layout_toast_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // The dp value is converted to pixels, so the gap stays the same physical size on any
        // screen density.
        int margin = ScreenUtils.dp2px(context, 10.0F);
        setGravity(Gravity.TOP | Gravity.END, margin, margin);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        img = view.findViewById(R.id.lib_widget_layout_toast_img);
        tvContent = view.findViewById(R.id.lib_widget_layout_toast_tv_content);
    }

    public void onShow() {
        show();
    }

    /**
     * tvContent is null until initView has run.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setImgRes(int res) {
        img.setImageResource(res);
    }
}
