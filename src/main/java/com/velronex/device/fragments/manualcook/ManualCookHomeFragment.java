/*
 * Shows the manual-cooking home screen, which offers fifteen cooking modes either as a five-column
 * grid or as a horizontal gallery. The chosen style is kept in SharedPreferences and switched from
 * the title bar. Grid taps, gallery taps and, in gallery style only, jog-dial turns and clicks all
 * end in startMode. startMode reads DeviceStateManager to choose between opening a new cook page,
 * resuming the running mode, and asking before overwriting. selectedPosition is shared by gallery
 * selection, jog-dial movement, startMode and openCookPage, and it is saved so onResume can
 * restore the gallery. onCreate loads the style before bindContentView builds the views, and
 * updateModeViews needs every view already found.
 */
package com.velronex.device.fragments.manualcook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ManualGridAdapter;
import app.ui.adapter.ManualItemAdapter;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.led.LedManager;
import device.control.cooking.CookingController;
import app.download.DeviceStateManager;
import app.download.GuideHelpManager;

import com.velronex.device.entity.GridManualItem;
import com.velronex.device.entity.ListManualItem;
import com.velronex.device.fragments.base.HomeBaseFragment;
import com.velronex.device.interfaces.OnItemClickListener;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.gallery.EcoGalleryAdapterView;
import com.dalrodor.library.device.widget.gallery.MCWGallery;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.tool.NoDoubleClickUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动烹饪主页
 */
public class ManualCookHomeFragment extends HomeBaseFragment {

    /**
     * Preference key whose stored value is one of the two style constants below; if nothing is
     * stored, the grid style is used.
     */
    private static final String modeStyleKey = "sp_manual_home_mode_style";
    private static final String gridViewStyleValue = "sp_manual_home_mode_style_grid_view";
    private static final String horizontalViewStyleValue = "sp_manual_home_mode_style_horizontal_view";

    private MCWGallery gallery;
    private ManualItemAdapter listAdapter;
    private ManualGridAdapter gridAdapter;
    private List<ListManualItem> listItems;
    private List<GridManualItem> gridItems;

    private ShadowLayout shadowLayout;
    private View redBg;
    private LinearLayout swipeTipLayout;
    private CommonTextView swipeTipText;
    /**
     * Index into listItems, or -1 when nothing is selected. Grid taps also write it, which works
     * because both lists hold the same modes in the same order.
     */
    private int selectedPosition = -1;
    private SwipeTipHelper swipeTipHelper;

    private RecyclerView gridView;

    /**
     * Running sum of the grid's vertical scroll deltas in pixels; 0 means the grid is at its
     * starting position.
     */
    private int scrollOffset;
    /**
     * 120dp converted to pixels in loadModeStyle; it sets how fast the title fades while the grid
     * scrolls.
     */
    private int scrollThreshold;

    /**
     * Placeholder until loadModeStyle reads the stored style in onCreate.
     */
    private String modeStyle = gridViewStyleValue;
    /**
     * Created on the first overwrite prompt and reused after that.
     */
    private DeviceDialog.Builder overwriteDialogBuilder;

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_manual_cook_home;
    }

    @Override
    protected OnJogDialStatusListener createJogDialListener() {
        return new OnJogDialStatusListener() {

            @Override
            public void onLongPress() {

            }

            @Override
            public void onStopLongPress() {

            }

            // The dial acts only in gallery style; in grid style clicks and turns do nothing.
            @Override
            public void onClick() {
                if (horizontalViewStyleValue.equals(modeStyle)) {
                    startSelectedMode();
                }
            }

            @Override
            public void onRelease() {

            }

            // Turning left calls moveSelection(true), which advances to the next item. The method
            // returns true in both styles, so the turn counts as handled even when it is ignored.
            @Override
            public boolean onTurnLeft() {
                if (horizontalViewStyleValue.equals(modeStyle)) {
                    moveSelection(true);
                }
                return true;
            }

            @Override
            public boolean onTurnRight() {
                if (horizontalViewStyleValue.equals(modeStyle)) {
                    moveSelection(false);
                }
                return true;
            }
        };
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setWifiStatusRes(2);
        titleView.setThemeBlack();
        refreshWifiStatus();
        scheduleWifiCheck();
        titleView.setViewType(7);
        titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        titleView.setSwitchCookingType(R.drawable.lib_res_selector_img_switch_recipes_cooking_logo, R.string.recipes);
        // Passes the icon and label of the style the user would switch to, not the current one;
        // see getModeIconRes and getModeLabel.
        titleView.setManualModeStyle(getModeIconRes(), getModeLabel());
        titleView.setManualModeChangeListener(new TitleView.OnManualModeChangedListener() {
            @Override
            public void onManualModeChanged(String text) {
                // Matches the tapped text against the same localized strings that getModeLabel
                // returns. Any other text leaves the style unchanged, but updateModeViews still
                // runs.
                String gridViewText = context.getString(R.string.manual_mode_grid_view);
                String listViewText = context.getString(R.string.manual_mode_list_view);

                if (listViewText.equals(text)) {
                    SharedPreferencesUtils.put(context, modeStyleKey, horizontalViewStyleValue);
                    modeStyle = horizontalViewStyleValue;
                } else if (gridViewText.equals(text)) {
                    SharedPreferencesUtils.put(context, modeStyleKey, gridViewStyleValue);
                    modeStyle = gridViewStyleValue;
                }
                updateModeViews();
            }
        });

        titleView.setCookingTypeSwitchListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                switchToRecipes();
            }
        });
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);

        // 1. 基础初始化
        inflateContentView();
        // Order matters here. The lists must exist before the adapters are built from them, and
        // updateModeViews needs the grid, gallery, shadow, background and tip views already looked
        // up.
        initListItems();
        initGridView(contentView);
        initGalleryViews(contentView);
        updateModeViews();

        // 2. 显示引导
        showManualGuide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (titleView != null) {
            // The style toggle appears only while this screen is visible. The DEVICE_STATE event
            // is posted on both hide and show.
            titleView.setManualModeStyleVisibility(hidden ? View.GONE : View.VISIBLE);
            if (!hidden) {
                titleView.setSwitchCookingType(R.drawable.lib_res_selector_img_switch_recipes_cooking_logo, R.string.recipes);
            }
        }
        createArsBuilder().postEvent("DEVICE_STATE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last selection saved by the gallery listener, defaulting to -1. With -1 the
        // gallery keeps its current position.
        selectedPosition = (Integer) SharedPreferencesUtils.get(context, "sp_manual_cook_home_status", -1);
        // 还原位置
        if (selectedPosition != -1) {
            gallery.setSelection(selectedPosition, false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before bindContentView, so updateModeViews in that method already sees the stored
        // style and a nonzero scroll threshold.
        loadModeStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper created most recently by updateModeViews.
        if (swipeTipHelper != null) {
            swipeTipHelper.release();
        }
    }

    @Override
    public void onRefreshLanguage() {
        super.onRefreshLanguage();
        titleView.setSwitchCookingType(R.drawable.lib_res_selector_img_switch_recipes_cooking_logo, R.string.recipes);
        titleView.setManualModeStyle(getModeIconRes(), getModeLabel());
        swipeTipText.setText(R.string.swipe_to_left);
        // Redraws the grid cells so they pick up strings in the new language.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps the selected list position and the stored control-interface type (the modern one by
     * default) to a fragment id. startMode sets selectedPosition just before this runs. bundleData
     * is null when no cooking session is involved.
     */
    protected void openCookPage(Bundle bundleData) {
        String manualCookPageType = (String) SharedPreferencesUtils.get(context, "sp_manual_control_interface_type", "sp_manual_control_interface_modern");
        int targetPosition = CookModeMapper.toCookModeIndex(selectedPosition, manualCookPageType);
        presenter.openFragmentById(targetPosition, bundleData, false);
    }


    private void loadModeStyle() {
        modeStyle = (String) SharedPreferencesUtils.get(context, modeStyleKey, gridViewStyleValue);

        scrollOffset = 0;
        // Because the fade stops at 0.96, only the first 4% of this threshold changes the alpha.
        // For example, with a 240px threshold the title reaches 0.96 after about 9.6px of scroll.
        scrollThreshold = ScreenUtils.dp2px(context, 120f);
    }

    private void inflateContentView() {
        // Assigns the inherited contentView field and inserts the new view as the first child of
        // containerLayout.
        contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        containerLayout.addView(contentView, 0);
    }

    private void initListItems() {
        listItems = new ArrayList<>(15);
        // The third argument is the mode type that startMode receives. The order and mode types
        // here match gridItems entry for entry, so the same position means the same mode in both
        // lists.
        listItems.add(new ListManualItem(R.string.scale, R.drawable.lib_res_png_manual_home_scale, 16));
        listItems.add(new ListManualItem(R.string.kneading, R.drawable.lib_res_png_manual_home_kneading, 2));
        listItems.add(new ListManualItem(R.string.customized, R.drawable.lib_res_png_manual_home_customized, 17));
        listItems.add(new ListManualItem(R.string.roasting, R.drawable.lib_res_png_manual_home_roasting, 3));
        listItems.add(new ListManualItem(R.string.steaming, R.drawable.lib_res_png_manual_home_steaming, 4));
        listItems.add(new ListManualItem(R.string.cooking_eggs, R.drawable.lib_res_png_manual_home_cooking_eggs, 6));
        listItems.add(new ListManualItem(R.string.sous_vide, R.drawable.lib_res_png_manual_home_sous_vide, 7));
        listItems.add(new ListManualItem(R.string.slow_cook, R.drawable.lib_res_png_manual_home_slow_cook, 8));
        listItems.add(new ListManualItem(R.string.fermentation, R.drawable.lib_res_png_manual_home_fermentation, 9));
        listItems.add(new ListManualItem(R.string.turbo, R.drawable.lib_res_png_manual_home_turbo, 5));
        listItems.add(new ListManualItem(R.string.puree, R.drawable.lib_res_png_manual_home_puree, 10));
        listItems.add(new ListManualItem(R.string.smoothie, R.drawable.lib_res_png_manual_home_smoothie, 11));
        listItems.add(new ListManualItem(R.string.cook_rice, R.drawable.lib_res_png_manual_home_rice_cooking, 19));
        listItems.add(new ListManualItem(R.string.kettle, R.drawable.lib_res_png_manual_home_kettle, 12));
        listItems.add(new ListManualItem(R.string.pre_cleaning, R.drawable.lib_res_png_manual_home_cleaning, 13));


        gridItems = new ArrayList<>(15);
        gridItems.add(new GridManualItem(R.string.scale, R.drawable.lib_res_png_manual_home_grid_scale, 16));
        gridItems.add(new GridManualItem(R.string.kneading, R.drawable.lib_res_png_manual_home_grid_kneading, 2));
        gridItems.add(new GridManualItem(R.string.customized, R.drawable.lib_res_png_manual_home_grid_customzied, 17));

        gridItems.add(new GridManualItem(R.string.roasting, R.drawable.lib_res_png_manual_home_grid_roasting, 3));
        gridItems.add(new GridManualItem(R.string.steaming, R.drawable.lib_res_png_manual_home_grid_steaming, 4));
        gridItems.add(new GridManualItem(R.string.cooking_eggs, R.drawable.lib_res_png_manual_home_grid_eggs, 6));
        gridItems.add(new GridManualItem(R.string.sous_vide, R.drawable.lib_res_png_manual_home_grid_sousvide, 7));

        gridItems.add(new GridManualItem(R.string.slow_cook, R.drawable.lib_res_png_manual_home_grid_slowcook, 8));
        gridItems.add(new GridManualItem(R.string.fermentation, R.drawable.lib_res_png_manual_home_grid_fermentation, 9));
        gridItems.add(new GridManualItem(R.string.turbo, R.drawable.lib_res_png_manual_home_grid_turbo, 5));

        gridItems.add(new GridManualItem(R.string.puree, R.drawable.lib_res_png_manual_home_grid_puree, 10));
        gridItems.add(new GridManualItem(R.string.smoothie, R.drawable.lib_res_png_manual_home_grid_smoothie, 11));
        gridItems.add(new GridManualItem(R.string.cook_rice, R.drawable.lib_res_png_manual_home_grid_rice_cooking, 19));

        gridItems.add(new GridManualItem(R.string.kettle, R.drawable.lib_res_png_manual_home_grid_kettle, 12));
        gridItems.add(new GridManualItem(R.string.pre_cleaning, R.drawable.lib_res_png_manual_home_grid_cleaning, 13));
    }

    private void initGridView(View contentView) {
        gridView = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_manual_mode_grid_view);
        // With five columns, the fifteen items fill exactly three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridView.setLayoutManager(gridLayoutManager);
        gridAdapter = new ManualGridAdapter(context, gridItems);
        gridView.setAdapter(gridAdapter);
        setupGridScrollListener();
        setupGridClickListener();
    }

    private void setupGridScrollListener() {
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolling adds positive dy and upward scrolling subtracts it, so the
                // offset returns to 0 only when the grid is back at its start.
                scrollOffset += dy;

                float fraction = scrollOffset * 1.0f / scrollThreshold;
                // The alpha is clamped at 0.96. For example, with a threshold of 240px, an offset
                // of 4px gives 1 - 4/240 ≈ 0.983, and any offset from 9.6px upward gives 0.96.
                float finalFraction = Math.max(0.96f, 1 - fraction);

                titleView.setAlpha(finalFraction);

                // The shadow shows whenever the title is not fully opaque, which means whenever
                // the grid has been scrolled down from its start.
                shadowLayout.setVisibility(titleView.getAlpha() == 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setupGridClickListener() {
        gridAdapter.setOnItemClickListener(new OnItemClickListener<GridManualItem>() {
            @Override
            public void onClick(int position, GridManualItem data) {
                // Drops a tap that follows too quickly after the previous one, so a mode cannot be
                // started twice.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    startMode(position, data.getModeType());
                }
            }
        });
    }


    private void initGalleryViews(View contentView) {
        shadowLayout = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_shadow_layout);
        redBg = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_list_red_bg);
        swipeTipLayout = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_ll_swipe_tip);
        swipeTipText = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_tv_swipe_tip);
        gallery = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_home_gallery);

        listAdapter = new ManualItemAdapter(context, listItems);
        gallery.setAdapter(listAdapter);

        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The swipe tip appears only when the first item is selected.
                swipeTipHelper.setTipVisible(position <= 0);
                // Saves each new selection so onResume can restore it.
                SharedPreferencesUtils.put(context, "sp_manual_cook_home_status", selectedPosition);
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
                swipeTipHelper.setTipVisible(false);
            }
        });

        gallery.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view,
                                    int position, long id) {
                // Only a tap on the item that is already selected starts a mode; a tap on any
                // other item starts nothing here.
                if (position == selectedPosition && !NoDoubleClickUtils.isDoubleClick()) {
                    int modeType = listItems.get(position).getModeType();
                    startMode(position, modeType);
                }
            }
        });
    }


    private void updateModeViews() {
        // Any stored value other than the grid constant is treated as the gallery style.
        boolean isGridMode = gridViewStyleValue.equals(modeStyle);

        // 网格视图显示/隐藏
        gridView.setVisibility(isGridMode ? View.VISIBLE : View.GONE);
        // 阴影布局显示/隐藏
        shadowLayout.setVisibility(isGridMode && scrollOffset > 0 ? View.VISIBLE : View.GONE);
        // 红色背景显示/隐藏
        redBg.setVisibility(isGridMode ? View.GONE : View.VISIBLE);
        // 滑动提示布局显示/隐藏
        swipeTipLayout.setVisibility(isGridMode ? View.GONE : View.VISIBLE);
        // Builds a new helper on every style change, replacing the previous reference.
        swipeTipHelper = new SwipeTipHelper(swipeTipLayout);
        // 图库视图显示/隐藏
        gallery.setVisibility(isGridMode ? View.GONE : View.VISIBLE);
    }

    private void showManualGuide() {
        // While the guide is shown, the dial, title clicks and the gallery are disabled; closing
        // the guide enables them again. Skipping does nothing, and refresh supplies no parameters.
        GuideHelpManager.showManualHomeGuide(titleView.findViewById(R.id.fragment_main_view_cooking_label_bg), new OnGuideHelpMaskListener() {
            @Override
            public void onClose(String tag, View level) {
                jogDialEnabled = true;
                titleView.setTitleClickAble(true);
                gallery.setEnabled(true);
            }

            @Override
            public void onShowBefore(String tag) {
                jogDialEnabled = false;
                titleView.setTitleClickAble(false);
                gallery.setEnabled(false);
            }

            @Override
            public GuideHelpMaskParam refresh(String tag) {
                return null;
            }

            @Override
            public void onSkip() {

            }
        });
    }

    private void startSelectedMode() {
        int position = selectedPosition;
        // -1 means no item is selected, so a dial click starts nothing.
        if (position == -1) {
            return;
        }
        int modeType = listItems.get(position).getModeType();
        startMode(position, modeType);
    }

    private void moveSelection(boolean moveRight) {
        // Steps the index once, then clamps it to the range 0 to size-1. For example, 14 moving
        // right becomes 15 and is clamped back to 14, and -1 moving left becomes -2 and is clamped
        // to 0. The gallery is moved in either case.
        selectedPosition = moveRight ? selectedPosition + 1 : selectedPosition - 1;
        if (selectedPosition >= listItems.size() - 1) {
            selectedPosition = listItems.size() - 1;
        } else if (selectedPosition <= 0) {
            selectedPosition = 0;
        }

        if (moveRight) {
            gallery.moveNext();
        } else {
            gallery.movePrevious();
        }
    }

    private int getModeIconRes() {
        // Returns the icon for the other style: in grid style it shows the list icon, and
        // otherwise the grid icon.
        return gridViewStyleValue.equals(modeStyle)
                ? R.drawable.lib_res_png_manual_mode_list_view
                : R.drawable.lib_res_png_manual_mode_grid_view;
    }

    private String getModeLabel() {
        return gridViewStyleValue.equals(modeStyle)
                ? getString(R.string.manual_mode_list_view)
                : getString(R.string.manual_mode_grid_view);
    }

    /**
     * 切换到菜谱模式
     */
    private void switchToRecipes() {
        Bundle bundle = new Bundle();
        // Opens fragment 300 with the key_is_switch flag set.
        bundle.putBoolean("key_is_switch", true);
        presenter.openFragmentById(300, bundle, false);
    }

    private void startMode(int position, int modeType) {
        // Saved first because openCookPage maps this position to the page to open.
        selectedPosition = position;
        boolean isCooking = DeviceStateManager.getInstance().isCooking();
        boolean hasCookSession = DeviceStateManager.getInstance().hasCookSession();
        boolean isFinished = DeviceStateManager.getInstance().isFinished();
        CookingStateMachine cookSession = DeviceManager.getInstance().getDeviceState().getCookSession();
        // A bundle is created only when the device is cooking, when it has a session and the
        // device state also holds a non-null cook session, or when a cook has finished. Otherwise
        // the bundle stays null and a fresh page opens.
        Bundle bundle = (isCooking || (hasCookSession && cookSession != null) || isFinished) ? new Bundle()
                : null;
        if (bundle != null) {
            // If the chosen mode is the one already running, the page reopens with the
            // background-cooking flags and the DeviceStateManager state is reset afterwards. For
            // example, picking slow cook (8) while mode 8 runs takes this branch.
            if (isModeActive(modeType)) {
                CookingController.getInstance().resetCookingState();
                bundle.putBoolean("key_background_cooking", true);
                bundle.putInt("key_background_cooking_modetype", modeType);
                openCookPage(bundle);
                DeviceStateManager.getInstance().reset();
                return;
            } else if (modeType == 16 || modeType == 5) {
                showOverwriteDialog();
                return;
            } else {
                // Any other mode opens its page with the new mode type but without the
                // background-cooking flag.
                bundle.putInt("key_background_cooking_modetype", modeType);
            }
        }
        openCookPage(bundle);
    }

    private void showOverwriteDialog() {
        if (overwriteDialogBuilder == null) {
            // The dialog texts are read only once, when the builder is first created.
            overwriteDialogBuilder = new DeviceDialog.Builder(context)
                    .setImgRes(R.drawable.lib_res_svg_placeholder_overwrite)
                    .setTitle(getStringIfAdded(R.string.overwrite_current_cooking))
                    .setContent(getStringIfAdded(R.string.by_overwriting_your_current_progress_will_be_lost))
                    .setTopBtnStr(getStringIfAdded(R.string.yes_overwrite).toUpperCase())
                    .setBottomBtnStr(getStringIfAdded(R.string.no_keep_cooking).toUpperCase())
                    .setDifferentBtnStyle(true);
            overwriteDialogBuilder.setIsCancelOut(true);
        }

        DeviceDialog deviceDialog = overwriteDialogBuilder.build();
        deviceDialog.setMultiChoiceClickListener((dialog, which, isChecked) -> {
            // Choice 0 stops and clears the device, installs an empty DeviceStateModel, turns the
            // LEDs off, resets the state manager and clears its session, and then opens a fresh
            // cook page with no bundle. Every choice dismisses the dialog.
            if (which == 0) {
                DeviceManager.getInstance().stopAndClear();
                DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
                LedManager.getInstance().startOff();
                DeviceStateManager.getInstance().reset();
                DeviceStateManager.getInstance().clearSession();
                openCookPage(null);

            }
            dialog.dismiss();
        });
        deviceDialog.onShow();
    }

    private boolean isModeActive(int modeType) {
        int currentMode = DeviceStateManager.getInstance().getCurrentMode();

        // Mode 13, pre-cleaning in the lists, counts as active when the current mode is 14 or 15;
        // every other mode must match the current mode exactly.
        if (modeType == 13) {
            return currentMode == 15 || currentMode == 14;
        } else {
            return currentMode == modeType;
        }
    }
}
