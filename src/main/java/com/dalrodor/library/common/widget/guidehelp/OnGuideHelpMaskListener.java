package com.dalrodor.library.common.widget.guidehelp;

import android.view.View;

/**
 * Callbacks keyed by the mask key of GuideHelpMaskParam.
 */
public interface OnGuideHelpMaskListener {

    /**
     * 刷新当前页面的Params
     *
     * @param maskKey key
     * @return 最新Params，为null时关闭遮罩
     */
    GuideHelpMaskParam refresh(String maskKey);

    /**
     * 指定maskKey的遮罩关闭时回调
     *
     * @param maskKey key
     */
    void onClose(String maskKey, View targetView);

    /**
     * 点击skip跳过
     */
    void onSkip();

    /**
     * 显示之前
     */
    void onShowBefore(String maskKey);
}
