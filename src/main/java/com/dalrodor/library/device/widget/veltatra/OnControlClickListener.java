package com.dalrodor.library.device.widget.veltatra;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

/**
 * Delivers click and long click of a control view.
 */
public interface OnControlClickListener {

    /**
     * Item click event
     *
     * @param item The target item to response
     */
    void click(VeltaTraBaseView item);

    /**
     * Item long click event
     *
     * @param item The target item to response
     */
    void longClick(VeltaTraBaseView item);
}
