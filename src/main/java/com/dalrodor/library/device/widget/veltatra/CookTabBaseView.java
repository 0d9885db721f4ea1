/*
 * Abstract container for tab views held in a SparseArray, with a change listener, a selected index
 * that starts at -1 and an enabled flag. The constructor calls init, an empty hook for subclass
 * setup.
 */
package com.dalrodor.library.device.widget.veltatra;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

public abstract class CookTabBaseView extends LinearLayout {

    protected Context context;
    protected SparseArray<VeltaTraBaseView> tabMap;
    protected OnControlTabChangeListener listener;
    protected int selectedIndex = -1;
    protected boolean isEnable = true;

    public CookTabBaseView(Context context) {
        this(context, null);
    }

    public CookTabBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CookTabBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    protected void init(){}

    public SparseArray<VeltaTraBaseView> getTabViews() {
        return tabMap;
    }

    public VeltaTraBaseView getVeltaTraView(int cookViewType){
        // Scans in ascending key order and returns the first tab with the matching type, or null
        // if there is none; tabMap must be non-null.
        for (int i = 0; i < tabMap.size(); i++) {
            VeltaTraBaseView veltaTraBaseView = tabMap.valueAt(i);
            if (veltaTraBaseView.getCookViewType() == cookViewType){
                return veltaTraBaseView;
            }
        }
        return null;
    }
}
