/*
 * A BaseToast subclass that shows an image and a text line from its own top-right layout, placed
 * at the top-end corner 10dp in from both edges. setContent and setImgRes depend on initView
 * having looked up those views.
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
 * Description: 展示在右上角的自定义Toast
 */
public class TopRightToast extends BaseToast {

    private CommonTextView tvContent;

    private ImageView img;

    public TopRightToast(Context context) {
        super(context);
    }

    @Override
    protected int getToastView() {
        return R.layout.lib_widget_layout_toast_top_right;
    }

    @Override
    protected void initData() {
        super.initData();
        // The 10dp margin is converted to pixels and applied as both the x and y offsets, so the
        // toast sits the same distance from the top and end edges.
        int margin = ScreenUtils.dp2px(context, 10.0F);
        setGravity(Gravity.TOP | Gravity.END, margin, margin);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // These IDs belong to the top-right layout, not to the generic lib_widget_layout_toast IDs
        // the other toasts use.
        img = view.findViewById(R.id.lib_widget_layout_toast_top_right_img);
        tvContent = view.findViewById(R.id.lib_widget_layout_toast_top_right_tv_content);
    }

    public void onShow() {
        show();
    }

    /**
     * tvContent stays null until initView has run.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setImgRes(int res) {
        img.setImageResource(res);
    }
}
