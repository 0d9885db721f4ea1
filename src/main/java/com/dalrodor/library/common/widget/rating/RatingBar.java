/*
 * The constructor reads sizes, drawables and starCount, adds one ImageView per star with
 * starPadding between them, and shows a rating of 0. setStar clamps the value to 0..starCount,
 * rounds it, and fills that many stars from the left. When touch is allowed, onTouchEvent maps the
 * x of each down, move and up to a whole star through starAt and applies it. The listener hears
 * only changes to the shown count, and up also runs performClick.
 */
package com.dalrodor.library.common.widget.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.R;

/**
 * A row of stars showing a rating. Unless made read-only ({@code starClickable} false or
 * {@link #setValidClickable(boolean)}), touching or dragging over the row sets the rating to the
 * star under the finger and reports it to the {@link OnRatingChangeListener}. Attributes: starCount, starImageSize, starPadding, starEmpty,
 * starFill, starClickable.
 */
public class RatingBar extends LinearLayout {

    /**
     * Told each time the user changes the rating.
     */
    public interface OnRatingChangeListener {
        /**
         * Called from touch with a whole number between 1 and the star count.
         */
        void onRatingChange(float ratingCount);
    }

    private int starCount = 5;
    private int starImageSize;
    private int starPadding;
    private boolean starClickable = true;
    private Drawable starEmpty;
    private Drawable starFill;
    /**
     * The last value given to setStar after clamping; it may hold a fraction.
     */
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp stars with 4dp gaps when XML gives none.
        starImageSize = (int) (20 * density);
        starPadding = (int) (4 * density);
        int emptyRes = R.drawable.lib_res_png_star_empty;
        int fillRes = R.drawable.lib_res_png_star_fill;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
            // Read once: the star views are created here only, so the count can't change later.
            starCount = a.getInt(R.styleable.RatingBar_starCount, starCount);
            starImageSize = a.getDimensionPixelSize(R.styleable.RatingBar_starImageSize, starImageSize);
            starPadding = a.getDimensionPixelSize(R.styleable.RatingBar_starPadding, starPadding);
            emptyRes = a.getResourceId(R.styleable.RatingBar_starEmpty, emptyRes);
            fillRes = a.getResourceId(R.styleable.RatingBar_starFill, fillRes);
            starClickable = a.getBoolean(R.styleable.RatingBar_starClickable, true);
            a.recycle();
        }
        starEmpty = ContextCompat.getDrawable(context, emptyRes);
        starFill = ContextCompat.getDrawable(context, fillRes);
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(starImageSize, starImageSize);
            // No gap after the last star, so the row ends at its last star.
            params.setMarginEnd(i < starCount - 1 ? starPadding : 0);
            imageView.setLayoutParams(params);
            addView(imageView);
        }
        // Gives every ImageView its empty drawable; until then they are blank.
        setStar(0f);
    }

    /**
     * Shows the rating; a star is filled when the rating reaches at least half of it.
     */
    public void setStar(float starValue) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0.
        star = Math.max(0f, Math.min(starValue, starCount));
        // Math.round rounds half up: 2.5 fills 3 stars and 2.4 fills 2.
        int filled = Math.round(star);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < filled ? starFill : starEmpty);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * @param clickable false to make the rating read-only (lists only show a recipe's rating)
     */
    public void setValidClickable(boolean clickable) {
        this.starClickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read-only or disabled bars fall back to the default LinearLayout touch handling.
        if (!starClickable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            int value = starAt(event.getX());
            // Compared with the rounded shown value, so a drag within one star notifies once, not
            // on every move.
            if (value != Math.round(star)) {
                setStar(value);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(value);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Running performClick on release keeps accessibility click handling in step with
                // touch.
                performClick();
            }
        }
        // Consuming the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * @return the 1-based number of the star at x, clamped to the row
     */
    private int starAt(float x) {
        // Touch never gives 0: any x left of the first star's right edge gives 1.
        for (int i = 0; i < getChildCount(); i++) {
            // Right edges are in this layout's coordinates: with 20px stars and 4px gaps, x = 22
            // lies in the gap and is below star 2's right edge (44), so it gives 2.
            if (x < getChildAt(i).getRight()) {
                return i + 1;
            }
        }
        // Past the last star's right edge the result is the last star.
        return getChildCount();
    }
}
