/*
 * A BaseToast subclass that shows an image and a text line from the generic toast layout, centred
 * on the screen with no offset. setContent and setImgRes depend on the views that initView looks
 * up.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class CustomToast extends BaseToast {

    private CommonTextView tvContent;

    private ImageView img;

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    protected int getToastView() {
        return R.layout.lib_widget_layout_toast;
    }

    @Override
    protected void initData() {
        super.initData();
        // Centres the toast with zero x and y offsets, overriding any gravity the base class set
        // in its own initData.
        setGravity(Gravity.CENTER, 0, 0);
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
     * tvContent is assigned in initView and stays null before that.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setImgRes(int res) {
        img.setImageResource(res);
    }
}
