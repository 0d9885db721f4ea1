/*
 * A Toast that shows one centred text line from the scale toast layout, built through Builder.
 * Every build after the first returns the same shared instance and only reapplies the new
 * builder's duration and content. The first builder's context therefore stays the one used for
 * inflation and display.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class ScaleToast extends Toast {
    private Context context;
    private CommonTextView tvContent;
    private Builder builder;
    /**
     * The shared instance, created on the first build; getInstance reuses it for every later
     * build.
     */
    private static ScaleToast instance = null;

    private ScaleToast(Context context) {
        super(context);
        this.context = context;
    }

    public ScaleToast(Builder builder) {
        this(builder.context);
        this.builder = builder;
        init();
    }

    /**
     * On reuse, the new builder is stored and initData reapplies its settings to the existing
     * view; a new instance is created only when none exists yet.
     */
    private static ScaleToast getInstance(Builder builder) {
        ScaleToast scaleToast = instance;
        if (scaleToast != null) {
            scaleToast.builder = builder;
            scaleToast.initData();
        }
        if (instance == null) {
            synchronized (ScaleToast.class) {
                instance = new ScaleToast(builder);
            }
        }
        return instance;
    }


    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_widget_layout_scale_toast, null);
        tvContent = view.findViewById(R.id.lib_widget_layout_scale_toast_tv_content);
        setView(view);
        initData();
    }

    private void initData() {
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(builder.duration);
        // Null or empty content leaves the earlier text in place, so a reused instance can still
        // show the previous message.
        if (!TextUtils.isEmpty(builder.content)) {
            tvContent.setText(builder.content);
        }
    }

    public void onShow() {
        show();
    }

    public static class Builder {
        private Context context;
        private String content;
        /**
         * Defaults to LENGTH_LONG when setDuration is never called.
         */
        private int duration = Toast.LENGTH_LONG;

        public Builder(Context context) {
            this.context = context;
        }

        public ScaleToast build() {
            return ScaleToast.getInstance(this);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }
    }
}
