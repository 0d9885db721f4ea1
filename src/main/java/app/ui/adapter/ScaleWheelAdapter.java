/*
 * Builds the ruler drawables for a scale wheel: one entry per STEP_SIZE step up to MAX_VALUE, and
 * for each position a tick, with a text label added on even positions. The wheel base class gets
 * the entry list at construction and asks getDrawable for each position's picture.
 * setSelectedValue stores the value whose label and tint switch to the highlight color the next
 * time that position's drawable is built.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.common.widget.wheel.scale.TextDrawable;
import com.dalrodor.library.common.widget.wheel.scale.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ScaleWheelAdapter extends WheelArrayAdapter<Map.Entry<String, Integer>> {

    /**
     * With STEP_SIZE 5 this gives 5020 / 5 = 1004 entries, positions 0 to 1003, values 0 to 5015;
     * the list is sized once in the constructor, while createLabel and createItemDrawable read
     * these static fields on every call.
     */
    public static int MAX_VALUE = 5020;
    public static int UPPER_LIMIT = 5050;
    public static int LOWER_LIMIT = -5050;
    public static int SNAP_MAX = 5000;
    public static int SNAP_MIN = -5000;
    public static int SNAP_MID = 5010;
    public static int OFFSET = -10;
    /**
     * Value units per position: createItemDrawable multiplies by it, e.g. position 4 shows value
     * 20.
     */
    public static int STEP_SIZE = 5;

    private Context context;
    private int selectedValue;

    public ScaleWheelAdapter(Context context) {
        super(createItems());
        this.context = context;
    }

    /**
     * Each entry holds the raw index as key text and value, not the scaled value, so entry 8 is
     * ("8", 8) while its drawable is labelled 40.
     */
    private static List<Map.Entry<String, Integer>> createItems() {
        int count = MAX_VALUE / STEP_SIZE;
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            entries.add(createEntry(i));
        }
        return entries;
    }

    private static Map.Entry<String, Integer> createEntry(int i) {

        return new Map.Entry<String, Integer>() {
            @Override
            public String getKey() {
                return String.valueOf(i);
            }

            @Override
            public Integer getValue() {
                return i;
            }

            @Override
            public Integer setValue(Integer value) {
                return value;
            }
        };

    }
    @Override
    public Drawable getDrawable(int position) {
        return createItemDrawable(position);
    }

    @NotNull
    private String createLabel(int position, int value) {
        String label = String.valueOf(value);
        // MAX_VALUE / STEP_SIZE - 2 is 1002, whose value is 5010; that one position shows "-" and
        // every other labelled position shows its number.
        if (position == MAX_VALUE / STEP_SIZE - 2) {
            label = "-";
        }
        return label;
    }

    /**
     * A 1-unit-wide bar from y 46 to 82 in a 100 by 100 path box, which PathShape scales to the
     * drawable bounds; used on odd positions.
     */
    private Drawable createLongTickDrawable(int position) {
        Path path = new Path();
        path.moveTo(49, 46);
        path.lineTo(49, 82);
        path.lineTo(50, 82);
        path.lineTo(50, 46);
        path.close();
        PathShape shape = new PathShape(path, 100f, 100f);
        ShapeDrawable tick = new ShapeDrawable(shape);
        tick.getPaint().setStyle(Paint.Style.FILL);
        tick.getPaint().setColor(Color.parseColor("#a7a7a7"));
        // Alpha is set after setColor because setColor also overwrites the paint's alpha with the
        // color's own.
        tick.getPaint().setAlpha(84);
        return tick;
    }

    /**
     * A 2-unit-wide bar from y 10 to 82 in the same 100 by 100 box, so it is taller than the
     * odd-position bar; used on even positions under the label.
     */
    private Drawable createShortTickDrawable(int position) {
        Path path = new Path();
        path.moveTo(49, 10);
        path.lineTo(49, 82);
        path.lineTo(51, 82);
        path.lineTo(51, 10);
        path.close();
        PathShape shape = new PathShape(path, 100f, 100f);
        ShapeDrawable tick = new ShapeDrawable(shape);
        tick.getPaint().setStyle(Paint.Style.FILL);
        tick.getPaint().setColor(Color.parseColor("#b7b7b7"));
        tick.getPaint().setAlpha(204);
        return tick;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    /**
     * Only stores the value and triggers no redraw; since only even positions are compared, an odd
     * multiple of 5 such as 15 never highlights.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    private Drawable createItemDrawable(int position) {
        int value = position * STEP_SIZE;
        // Positions from 1004 upward get an empty layer, since the list has only 1004 entries.
        if (position >= MAX_VALUE / STEP_SIZE) {
            return new LayerDrawable(new Drawable[]{});
        }
        // Even positions are multiples of 10 in value; e.g. position 6 gives value 30 and label
        // "30".
        if (position % 2 == 0) {
            TextDrawable textDrawable;
            int color;
            // Highlighting needs an exact match between the selected value and this position's
            // value.
            if (selectedValue == value) {
                textDrawable = new TextDrawable(createLabel(position, value), ContextCompat.getColor(context,R.color.lib_res_color_red_rectangle), 28);
                color = ContextCompat.getColor(context,R.color.lib_res_color_red_rectangle);
            } else {
                textDrawable = new TextDrawable(createLabel(position, value), Color.parseColor("#b7b7b7"), 28);
                color = Color.parseColor("#b7b7b7");
            }
            textDrawable.setTint(color);
            textDrawable.setTypeface(Typeface.createFromAsset(context.getAssets(), FontUtils.getFont(7)));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                    createShortTickDrawable(getItem(position).getValue()),
                    textDrawable
            });
            // Layer 1 is the text: it sits at the left of the bounds and is pushed 170 pixels down
            // from the top.
            layerDrawable.setLayerGravity(1, Gravity.LEFT);
            layerDrawable.setLayerInset(1, 0, 170, 0, 0);
            return layerDrawable;
        } else {
            // Odd positions carry only the tick, with no label.
            return new LayerDrawable(new Drawable[] {
                    createLongTickDrawable(getItem(position).getValue())
            });
        }
    }
}
