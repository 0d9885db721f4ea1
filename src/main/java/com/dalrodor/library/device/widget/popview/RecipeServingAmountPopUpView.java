/*
 * Builds a popup menu of serving amounts at runtime, adding one horizontal row per AmountItem into
 * the container found in the inflated layout. initView must run before setItemList, because each
 * row reads padding, imageWidth and rootView from it. setItemList then adds the rows and calls
 * init(). Tapping a row dismisses the popup and passes that row's id to the listener. showMenu
 * places the window above a target view, centred on it horizontally.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

import java.util.List;

public class RecipeServingAmountPopUpView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Container that receives the generated rows; it is resolved in initView.
     */
    private LinearLayout rootView;

    /**
     * Row padding and the size of the check image, both converted from dp in initView (16dp and
     * 24dp).
     */
    private int padding;
    private int imageWidth;

    private List<AmountItem> list;

    private OnItemClickListener listener;


    public RecipeServingAmountPopUpView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.lib_widget_view_pop_serving_amount;
    }

    @Override
    protected void initView(View rootView) {
        padding = ScreenUtils.dp2px(context, 16);
        imageWidth = ScreenUtils.dp2px(context, 24);

        this.rootView = rootView.findViewById(R.id.lib_widget_view_pop_serving_amount_root);
    }


    /**
     * Rows are appended to the container, and nothing here removes rows added by an earlier call.
     * The list must be set after initView has run.
     */
    public void setItemList(List<AmountItem> list) {
        this.list = list;
        initItem();
        init();
    }

    /**
     * A null or empty list adds no rows.
     */
    private void initItem() {
        if (this.list != null && !this.list.isEmpty()) {
            for (AmountItem item : this.list) {
                addItem(item.text, item.id, item.isSelected);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }


    private void addItem(String option, long id, boolean isSelected) {
        LinearLayout menuItem = createView(option, id, isSelected);
        rootView.addView(menuItem);
    }

    private LinearLayout createView(final String text, final long id, boolean isSelected) {
        LinearLayout menuItem = new LinearLayout(this.context);
        // The id is stored on the row as a boxed Long tag. The click handler below uses the
        // captured id, not the tag.
        menuItem.setTag(id);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.Stan("id "+id+" text "+text);
                dismissMenu();
                if (listener != null) {
                    listener.itemClick(id);
                }
            }
        });
        menuItem.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        menuItem.setLayoutParams(layoutParams);
        menuItem.setPadding(padding, padding, padding, padding);

        CommonTextView tv = new CommonTextView(this.context);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        // A weight of 1 makes the text take the row's leftover width, which pushes the check image
        // to the right end of selected rows.
        tvParams.weight = 1;
        tv.setLayoutParams(tvParams);
        tv.setText(text);
        // getDimension returns pixels, so the size is applied in pixels rather than the default sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.lib_dimens_text_16sp));
        tv.setTextColor(context.getColor(isSelected ? R.color.lib_res_color_text_red_b61e39 : R.color.lib_res_color_text_black_4b4b4b));
        // font ids of CommonTextView: 14 for the selected item, 13 otherwise
        tv.setFont(isSelected ? 14 : 13);
        menuItem.addView(tv);

        // Only the selected row gets the red check image, so unselected rows hold just the text.
        if (isSelected) {
            ImageView select = new ImageView(context);
            LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            selectParams.gravity = Gravity.CENTER;
            select.setLayoutParams(selectParams);
            select.setImageResource(R.drawable.lib_res_svg_select_red);
            menuItem.addView(select);
        }

        return menuItem;
    }


    private void dismissMenu() {
        dismiss();
    }

    /**
     * Worked example: a target at screen x=100 that is 200px wide, with a view width of 300, gives
     * x = 100 - 150 + 100 = 50. The popup is then centred on the target. Its y is the target's top
     * minus the view height plus the target's top padding, so the popup sits just above the
     * target.
     */
    public void showMenu(final View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        showAtLocation(target, Gravity.NO_GRAVITY, x - getViewWidth() / 2 + target.getMeasuredWidth() / 2, y - getViewHeight() + target.getPaddingTop());
    }

    /**
     * Plain data holder for one row. initItem reads its fields directly, so the getters and
     * setters only matter to callers.
     */
    public static class AmountItem {
        private long id;
        private String text;
        private boolean isSelected;

        public AmountItem(long id, String text, boolean isSelected) {
            this.id = id;
            this.text = text;
            this.isSelected = isSelected;
        }

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Receives the id of the tapped row; the popup has already been dismissed by then.
     */
    public interface OnItemClickListener {
        void itemClick(long id);
    }
}
