package com.dalrodor.library.device.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Horizontal gallery of the manual cook modes: the selected item sits in the centre, the others
 * are faded by the view that the adapter names ({@link IWGalleryAdapter#getChangeAlphaViewId()}),
 * more the farther they are; the jog dial moves it one item at a time.
 */
@SuppressWarnings("deprecation")
public class MCWGallery extends Gallery implements EcoGalleryAdapterView<SpinnerAdapter> {

    public MCWGallery(Context context) {
        this(context, null);
    }

    public MCWGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
    }

    public void setOnItemSelectedListener(final EcoGalleryAdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(MCWGallery.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(MCWGallery.this);
            }
        });
    }

    public void setOnItemClickListener(final EcoGalleryAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null
                : (parent, view, position, id) -> listener.onItemClick(MCWGallery.this, view, position, id));
    }

    /**
     * Scrolls one item to the right, as the right key does.
     */
    public void moveNext() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    /**
     * Scrolls one item to the left, as the left key does.
     */
    public void movePrevious() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int alphaViewId = getAdapter() instanceof IWGalleryAdapter
                ? ((IWGalleryAdapter) getAdapter()).getChangeAlphaViewId() : 0;
        if (alphaViewId != 0) {
            float center = getWidth() / 2f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                View faded = child.findViewById(alphaViewId);
                if (faded != null && child.getWidth() > 0) {
                    float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
                    faded.setAlpha(Math.min(1f, distance / child.getWidth()));
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
