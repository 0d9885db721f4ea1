/*
 * A BaseToast subclass that shows an image and a text line, using the login toast layout, placed
 * at the top-end corner 10dp in from both edges. setContent and setImgRes write to views that
 * initView looks up, so they only work after initView has run.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;

public class ConnectToast extends BaseToast {

    private CommonTextView tvContent;

    private ImageView img;

    public ConnectToast(Context context) {
        super(context);
    }

    @Override
    protected int getToastView() {
        return R.layout.lib_widget_layout_toast_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // The 10dp value is converted to pixels and used as both the x and y offset from the
        // top-end corner.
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

    /**
     * img is looked up in initView, so this needs the view to be set up first, like setContent.
     */
    public void setImgRes(int res) {
        img.setImageResource(res);
    }
}
