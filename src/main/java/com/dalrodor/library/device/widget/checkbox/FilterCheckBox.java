/*
 * A selectable chip on a ShadowLayout that shows one of three child layouts (text only, icon plus
 * text, or rating) and flips its selected state on each click. Styled attributes are read into
 * fields first. setViewType then removes the children, inflates the chosen layout and re-applies
 * the stored text, size, color and corner and shadow settings. On a click, selecting sets a shadow
 * color for the text and icon types and deselecting clears it, and the listener then gets the new
 * state.
 */
package com.dalrodor.library.device.widget.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;

/**
 *
 * 可过滤CheckBox
 */
public class FilterCheckBox extends ShadowLayout implements View.OnClickListener{
    /**
     * Label of the inflated layout; null until setViewType has run, and setTextString and
     * getTextWidth use it directly, so they need a layout first.
     */
    private CommonTextView tvTextView;
    /**
     * Only assigned by the icon-plus-text layout; null for the other types unless that layout was
     * inflated earlier.
     */
    private ImageView imgIngredient;
    private int shadowColor;
    private String textString;
    private int textSize;
    private ColorStateList textColor;
    /**
     * One of the TYPE_ constants; addShadow reads it to decide which types get a shadow color.
     */
    private int viewType;
    /**
     * Shared by setImgBgRes and setImgRes, so it holds whichever resource was set last.
     */
    private int imgRes;
    /**
     * Caller-assigned id; this class only stores and returns it.
     */
    private long itemId;
    private FilterCheckBox.OnFilterCheckBoxClickListener clickListener;

    /**
     * 只显示文字
     */
    public static final int TYPE_TEXT                           = 0;

    /**
     * 显示图标和文字
     */
    public static final int TYPE_IMG_TEXT                       = 1;

    /**
     * 打分里用到的按钮
     */
    public static final int TYPE_RATING                         = 2;


    /**
     * Any click on the chip toggles the selection, then styles the shadow, and only then calls the
     * listener, so the listener sees the new state: an unselected chip becomes selected and the
     * listener gets true.
     */
    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
        if (isSelected()){
            addShadow();
        }
        else{
            clearShadow();
        }

        if(clickListener != null){
            clickListener.OnClick(isSelected());
        }
    }

    /**
     * 重置到初始状态，不触发点击事件
     */
    public void resetViewStatus(boolean isSelected)
    {
        // Sets the state without going through onClick, so no listener call; the shadow is cleared
        // even when isSelected is true.
        setSelected(isSelected);
        clearShadow();
    }

    public CommonTextView getTextView() {
        return tvTextView;
    }

    /**
     * Receives the selection state after the click has flipped it.
     */
    public interface OnFilterCheckBoxClickListener{
        /**
         * 点击事件
         */
        void OnClick(boolean selected);
    }


    /**
     * Reads attributes only: no child layout is inflated, so tvTextView stays null until
     * setViewType is called.
     */
    public FilterCheckBox(Context context) {
        super(context);
        initAttrs(null);
    }

    public FilterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public FilterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    private void initAttrs(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterCheckBox);
        // Defaults: the text type, the edit drawable, size 18 and a null color list that
        // setTextColor later replaces with its selector.
        viewType = ta.getInt(R.styleable.FilterCheckBox_corner_checkbox_type, TYPE_TEXT);
        imgRes = ta.getResourceId(R.styleable.FilterCheckBox_corner_checkbox_img_res, R.drawable.lib_res_svg_edit);
        textColor = ta.getColorStateList(R.styleable.FilterCheckBox_corner_checkbox_text_color);
        textString = ta.getString(R.styleable.FilterCheckBox_corner_checkbox_text);
        // Read as a plain integer and later applied in sp, so 18 means 18 sp.
        textSize = ta.getInt(R.styleable.FilterCheckBox_corner_checkbox_text_size, 18);
        shadowColor = ta.getColor(R.styleable.FilterCheckBox_corner_checkbox_shadow_color,
                getContext().getResources().getColor(R.color.lib_res_color_red_b61e39_alpha_20));
        // Recycling hands the TypedArray back, so every value must be read before this call.
        ta.recycle();
    }

    private void initViews(){
        // Runs after initAttrs because each layout init applies the stored attribute values.
        setViewType(viewType);
        setImgBgRes(imgRes);
        setOnClickListener(this);
    }

    public float getTextWidth(){
        // Measured with the TextView's own paint, so the label's text size and typeface count.
        Paint textPaint = tvTextView.getPaint();
        return textPaint.measureText(tvTextView.getText().toString());
    }

    /**
     * Returns the stored string, which setTextString keeps in step with the label.
     */
    public String getButtonText() {
        return textString;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * 除Type = TEXT外，设置图的background图
     * @param res 资源ID
     */
    public void setImgBgRes(int res){
        // Stored even with no image view, so a later switch to the icon type applies it through
        // initImgText.
        imgRes = res;
        if (imgIngredient != null){
            imgIngredient.setBackgroundResource(res);
        }
    }

    private void initOnlyText(){
        initTextLayout();
        setTextSize(textSize);
        setTextString(textString);
        setTextColor(textColor);
        // Corner radius, blur and offset are set each time a layout is built, then clearShadow
        // makes the color transparent and the offset zero so the new layout starts with no visible
        // shadow.
        setCornerRadius(ScreenUtils.dp2px(getContext(), 10));
        setShadowBlur(ScreenUtils.dp2px(getContext(), 10));
        setShadowDxDy(0, ScreenUtils.dp2px(getContext(),2));
        clearShadow();
    }

    private void initTextLayout(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout and returns that parent, so this
        // registers the chip itself as its click listener.
        inflater.inflate(R.layout.lib_widget_view_corner_filter_checkbox_text, this).setOnClickListener(this);
        tvTextView = findViewById(R.id.lib_widget_view_corner_filter_checkbox_tv_text_only);
    }

    private void initImgText(){
        initImageTextLayout();
        setTextSize(textSize);
        setTextString(textString);
        setTextColor(textColor);
        // Only this layout has an image view, so only here is the background image applied.
        setImgBgRes(imgRes);
        setCornerRadius(ScreenUtils.dp2px(getContext(), 10));
        setShadowBlur(ScreenUtils.dp2px(getContext(), 10));
        setShadowDxDy(0, ScreenUtils.dp2px(getContext(),2));
        clearShadow();
    }

    /**
     * 除Type = TEXT外，设置图的前景图，优先级高于ImgBgRes
     * @param res 资源ID
     */
    public void setImgRes(int res){
        imgRes = res;
        // Requires the icon-plus-text layout, as imgIngredient is used directly; it also
        // overwrites imgRes.
        imgIngredient.setImageResource(res);
    }


    private void initImageTextLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lib_widget_view_corner_filter_checkbox_img_text, this).setOnClickListener(this);
        tvTextView = findViewById(R.id.view_corner_filter_checkbox_tv_ingredient);
        imgIngredient = findViewById(R.id.view_corner_filter_checkbox_img_ingredient);
    }

    public void setItemId(long id){
        itemId = id;
    }

    public void setOnFilterCheckBoxClickListener(FilterCheckBox.OnFilterCheckBoxClickListener listener){
        clickListener = listener;
    }

    /**
     * 设置颜色
     * @param colors ColorStateList类型
     */
    public void setTextColor(ColorStateList colors){
        // A null list falls back to the library selector, so a missing attribute still gives the
        // label a color list.
        this.textColor = colors != null ? colors : ContextCompat.getColorStateList(getContext(), R.color.lib_res_selector_normal_black_4b4b4b_pressed_white_text_unable_b7b7b7);
        if (tvTextView != null){
            tvTextView.setTextColor(this.textColor);
        }
    }

    /**
     * 设置字体大小
     * @param size 单位：sp
     */
    public void setTextSize(int size){
        textSize = size;
        if (tvTextView != null){
            // COMPLEX_UNIT_SP makes the size follow the user's font scale; 18 gives 18 sp.
            tvTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setTextString(String s){
        textString = s;
        // Needs an inflated layout, since tvTextView is used directly.
        tvTextView.setText(textString);
    }

    /**
     * 设置CheckBox的类型
     * @param type TYPE_TEXT|TYPE_IMG_TEXT|TYPE_RATING
     */
    public void setViewType(int type){
        viewType = type;
        // The layout of an earlier type is removed first, so the chip never holds two layouts;
        // an unknown type inflates nothing and leaves it empty.
        removeAllViews();
        switch (viewType){
            case TYPE_TEXT:
                initOnlyText();
                break;
            case TYPE_IMG_TEXT:
                initImgText();
                break;
            case TYPE_RATING:
                initRating();
                break;
        }
    }

    private void initRating()  {
        initRatingLayout();
        setTextSize(textSize);
        setTextString(textString);
        setTextColor(textColor);
        setCornerRadius(ScreenUtils.dp2px(getContext(), 10));
        setShadowBlur(ScreenUtils.dp2px(getContext(), 10));
        setShadowDxDy(0, ScreenUtils.dp2px(getContext(),2));
        clearShadow();
    }

    private void initRatingLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lib_widget_view_corner_filter_checkbox_rating, this).setOnClickListener(this);
        tvTextView = findViewById(R.id.view_corner_filter_checkbox_tv_rating);
    }

    public void setImgBgRes(Drawable drawable){
        // Unlike the int overload, this leaves imgRes unchanged and needs an image view to exist.
        imgIngredient.setBackground(drawable);
    }

    private void addShadow(){
        // Only the text and icon types get the tinted shadow color; a rating chip shows no shadow
        // color when selected.
        if(viewType == TYPE_TEXT){
            setShadowColor(getContext().getResources().getColor(R.color.lib_res_color_red_b61e39_alpha_20));
        }
        if(viewType == TYPE_IMG_TEXT){
            setShadowColor(getContext().getResources().getColor(R.color.lib_res_color_red_b61e39_alpha_20));
        }
    }

    private void clearShadow(){
        // Alpha 00 makes the shadow color fully transparent, and the zero offset removes any
        // shift.
        setShadowColor(Color.parseColor("#00FFFFFF"));
        setShadowDxDy(0,0);
    }
}
