/*
 * Shows a grid of language choices that can be picked by touch or by turning the jog dial, and
 * applies the pick in one of two modes chosen by the isFirstSetting argument. bindContentView
 * inflates one item per entry of languageNameResIds, reads the saved language code from
 * preferences and highlights its position. Every touch or turn updates selectedIndex, then
 * updateSelectionHighlight and updateSaveButtonState. Saving in first-setting mode switches the
 * app language at once and opens the next screen. Otherwise it asks for a restart through a dialog
 * and hands the code to changeLanguageListener.
 */
package com.velronex.device.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;

import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnChangeLanguageListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.auth.constant.WebLanguageConstant;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LanguageUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.util.Locale;

public class LanguageFragment extends BaseFragment implements View.OnClickListener, OnChangeLanguageListener {
    //region view region
    private CommonTextView saveButton;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout testLayout;
    /**
     * Both arrays are keyed by item position, the same value stored as each text view's tag, so
     * selectedIndex picks a view and its shadow together.
     */
    private SparseArray<CommonTextView> languageViews = new SparseArray<>();
    private SparseArray<ShadowLayout> languageShadows = new SparseArray<>();
    private RelativeLayout loadingLayout;
    /**
     * The item shown as selected, plus its shadow, kept so the next highlight change can clear it.
     */
    private CommonTextView selectedLanguageView;
    private ShadowLayout saveButtonShadow;
    private ShadowLayout selectedLanguageShadow;
    //endregion

    //variable
    private int[] languageNameResIds = {
            R.string.language_english,
            R.string.language_german,
            R.string.language_spanish,
            R.string.language_french,
            R.string.language_portuguese,
            R.string.language_italian,
            R.string.language_netherland,
            R.string.language_poland,
            R.string.language_system_key
    };

    /**
     * Stays -1 in first-setting mode until the user picks, because loadSavedLanguage returns early
     * there, so no item starts highlighted.
     */
    private int selectedIndex = -1;
    private String savedLanguage = "";
    private boolean isFirstSetting;
    private DeviceDialog.Builder restartDialogBuilder;

    /**
     * Submit language
     */
    private void submitLanguage() {
        String selected = getSelectedLanguage();
        if (TextUtils.isEmpty(selected)) return;
        // In first-setting mode the choice applies immediately, with no restart dialog.
        if (isFirstSetting) {
            savedLanguage = selected;
            WebLanguageConstant.LANGUAGE = LanguageUtils.getSSOLanguage(selected);
            ((MainActivity) getActivity()).changeLanguage(savedLanguage);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_first_set", true);
            // Passing key_first_set tells fragment 412 that it is reached from this first-run
            // flow.
            presenter.openFragmentById(412, bundle, false);
        } else {
            // When no listener is set, a change outside first-setting mode does nothing.
            if (changeLanguageListener != null) {
                showRestartDialog();
            }
        }
    }

    /**
     * Submit the selection and clear the first-setting flag
     */
    private void saveAndContinue() {
        submitLanguage();
        if (isFirstSetting) {
            // Runs after submitLanguage, so the preference is cleared only when saving happens in
            // first-setting mode.
            SharedPreferencesUtils.put(context, "sp_is_need_first_setting_language", false);
        }
    }

    /**
     * Get selected language
     *
     * @return selected language code
     */
    private String getSelectedLanguage() {
        // Scans for any item marked selected and returns the code that LanguageUtils gives for
        // selectedIndex. It returns null when nothing is selected, which submitLanguage treats as
        // nothing to save.
        for (int i = 0; i < languageViews.size(); i++) {
            TextView textView = languageViews.valueAt(i);
            if (textView.isSelected()) {
                return LanguageUtils.getMCLocalLanguageConstant(selectedIndex);
            }
        }
        return null;
    }

    /**
     * Get saved language from SharedPreferencesUtils
     */
    private void loadSavedLanguage() {
        if (isFirstSetting) return;
        savedLanguage = (String) SharedPreferencesUtils.get(context, "sp_language", "");
        // Turns the stored code back into a position, for example "fr-FR" gives 3. Any code not
        // listed, including the empty default, falls back to 0.
        selectedIndex = "de-DE".equals(savedLanguage) ? 1 :
                "es-ES".equals(savedLanguage) ? 2 :
                        "fr-FR".equals(savedLanguage) ? 3 :
                                "pt-PT".equals(savedLanguage) ? 4 :
                                        "it-IT".equals(savedLanguage) ? 5 :
                                                "nl-NL".equals(savedLanguage) ? 6 :
                                                        "pl-PL".equals(savedLanguage) ? 7 :
                                                                "zh-ZH".equals(savedLanguage) ? 8 : 0;
    }

    /**
     * Init language items
     */
    private void initLanguageItems() {
        topLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_top_layout);
        bottomLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_bottom_layout);
        testLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_test_layout);

        // Each item is tagged with its position so onClick can read it back as selectedIndex.
        for (int i = 0; i < languageNameResIds.length; i++) {
            int nameResId = languageNameResIds[i];
            View view = LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_language, topLayout, false);
            ShadowLayout shadowLayout = view.findViewById(com.velronex.device.mc30.R.id.item_language_shadow);
            CommonTextView languageView = view.findViewById(com.velronex.device.mc30.R.id.item_language_tv_language);
            languageView.setTag(i);
            languageView.setOnClickListener(this);
            languageView.setText(context.getString(nameResId));
            languageViews.put(i, languageView);
            languageShadows.put(i, shadowLayout);
            // Positions 0 to 3 go in the top row, the last entry (position 8) goes in the test
            // row, and 4 to 7 go in the bottom row.
            if (i <= 3) {
                topLayout.addView(view);
            } else if (i == languageNameResIds.length - 1) {
                testLayout.addView(view);
            } else {
                bottomLayout.addView(view);
            }
        }
    }

    /**
     * Update selection highlight
     */
    private void updateSelectionHighlight() {
        // SparseArray.get returns null for -1, so with no choice made nothing is highlighted.
        CommonTextView selectedView = languageViews.get(selectedIndex);
        ShadowLayout selectedShadowLayout = languageShadows.get(selectedIndex);
        if (selectedView != null) {
            // The new item is marked before the old one is cleared. Callers only get here when the
            // index actually changed, so the two are different views.
            selectedView.setSelected(true);
            selectedShadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_red_b61e39_alpha_25));

            if (selectedLanguageView != null) {
                selectedLanguageView.setSelected(false);
                selectedLanguageShadow.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_trans));
            }

            selectedLanguageView = selectedView;
            selectedLanguageShadow = selectedShadowLayout;
        }
    }

    /**
     * Show restart dialog
     */
    private void showRestartDialog() {
        // The builder is made once and reused, while a new dialog is built on every call.
        if (restartDialogBuilder == null) {
            restartDialogBuilder = new DeviceDialog.Builder(context);
            restartDialogBuilder.setImgRes(R.drawable.lib_res_svg_restart_app);
            restartDialogBuilder.setTitle(context.getString(R.string.restart_required));
            restartDialogBuilder.setContent(context.getString(R.string.your_device_will_restart_after_changing_language));
            restartDialogBuilder.setTopBtnStr(context.getString(R.string.change_and_restart).toUpperCase(Locale.getDefault()));
            restartDialogBuilder.setBottomBtnStr(context.getString(R.string.cancel).toUpperCase(Locale.getDefault()));
            restartDialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog restartDialog = restartDialogBuilder.build();
        restartDialog.setMultiChoiceClickListener((dialogInterface, index, isChecked) -> {
            // Index 0 is the top "change and restart" button. Any choice closes the dialog, and
            // only that one passes the language on.
            if (index == 0) {
                String language = getSelectedLanguage();
                changeLanguageListener.onChangeLanguage(language, false);
            }
            dialogInterface.dismiss();
        });
        restartDialog.setConfirmClickListener((dialogInterface, i) -> {

        });
        restartDialog.setCancelClickListener((dialogInterface, i) -> {

        });
        restartDialog.onShow();
    }

    private void initTipAndMargins() {
        CommonTextView tipTextView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_tv_tip);
        // The tip shows only in first-setting mode. Each margin helper takes the first-setting dp
        // value first, so topLayout gets 100dp there and 178dp otherwise.
        tipTextView.setVisibility(isFirstSetting ? View.VISIBLE : View.GONE);
        setTopMargin(tipTextView, 20, 0);
        // Needs topLayout, testLayout and saveButtonShadow, so it runs after initLanguageItems and
        // initSaveButton.
        setTopMargin(topLayout, 100, 178);
        setTopMargin(testLayout, 0, 50);
        setBottomMargin(saveButtonShadow, 110, 50);
    }

    /**
     * Converts whichever dp value fits the current mode to pixels and writes it back. It assumes
     * the parent gives the view MarginLayoutParams.
     */
    private void setBottomMargin(View view, int bottomMarginDp1, int bottomMarginDp2) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = isFirstSetting ? ScreenUtils.dp2px(context, bottomMarginDp1) : ScreenUtils.dp2px(context, bottomMarginDp2);
        view.setLayoutParams(layoutParams);
    }

    private void setTopMargin(View view, int topMarginDp1, int topMarginDp2) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = isFirstSetting ? ScreenUtils.dp2px(context, topMarginDp1) : ScreenUtils.dp2px(context, topMarginDp2);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Init save button
     */
    private void initSaveButton(View rootView) {
        saveButtonShadow = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_save_button_shadow);
        // In settings mode the button stays hidden until updateSaveButtonState finds a choice that
        // differs from the saved language.
        saveButtonShadow.setVisibility(isFirstSetting ? View.VISIBLE : View.GONE);

        saveButton = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_btn_save);
        // In first-setting mode it starts disabled and is enabled by the first pick.
        saveButton.setEnabled(!isFirstSetting);
        saveButton.setText((isFirstSetting ? context.getString(R.string.next) : context.getString(R.string.change_language)).toUpperCase());
        saveButton.setWidth(isFirstSetting ? ScreenUtils.dp2px(context, 520.0F) : ScreenUtils.dp2px(context, 362.0F));
        saveButton.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndContinue();
            }
        });
    }

    /**
     * Init loading animation
     */
    private void initLoadingAnimation(View rootView) {
        loadingLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_language_rl_loading_animation);
        loadingLayout.setOnClickListener(this);
    }

    /**
     * Move the selection by one step, clamped to the first and last reachable item
     */
    private void moveSelection(boolean forward) {
        // Forward holds at 8 only when the test row is shown, has items and the index is already
        // 8. Otherwise it stops at 7: from 6 a right turn selects 7 and refreshes, while from 7 it
        // stays at 7 and returns early with no refresh.
        if (forward) {
            if (testLayout.getVisibility() == View.VISIBLE && testLayout.getChildCount() > 0 && selectedIndex >= 8) {
                selectedIndex = 8;
                return;
            }
            if (selectedIndex < 7) {
                selectedIndex++;
            } else {
                selectedIndex = 7;
                return;
            }
        } else if (selectedIndex > 0) {
            selectedIndex--;
        } else {
            selectedIndex = 0;
            return;
        }

        updateSelectionHighlight();
        updateSaveButtonState();
    }

    @Override
    protected com.velronex.device.interfaces.OnJogDialStatusListener createJogDialListener() {
        return new com.velronex.device.interfaces.OnJogDialStatusListener() {
            @Override
            public boolean onTurnLeft() {
                moveSelection(false);
                return true;
            }

            @Override
            public boolean onTurnRight() {
                moveSelection(true);
                return true;
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onStopLongPress() {
            }

            @Override
            public void onClick() {
                // Pressing the dial saves only while the save button is showing, which matches the
                // touch path.
                if (saveButtonShadow != null && saveButtonShadow.getVisibility() == View.VISIBLE) {
                    saveAndContinue();
                }
            }

            @Override
            public void onRelease() {
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_language;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // The flag is read only when the key is present and otherwise keeps its default of false.
        if (bundle != null && bundle.containsKey("sp_is_need_first_setting_language")) {
            isFirstSetting = bundle.getBoolean("sp_is_need_first_setting_language", false);
        }
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Update save button state
     */
    protected void updateSaveButtonState() {
        String language = getSelectedLanguage();
        // The button hides only outside first-setting mode and only when the selection equals the
        // saved code. A pick that LanguageUtils maps back to the saved code therefore hides it
        // again.
        saveButtonShadow.setVisibility(!isFirstSetting && savedLanguage.equals(language) ? View.GONE : View.VISIBLE);
        saveButton.setEnabled(true);
    }

    @Override
    protected void bindContentView(View v) {
        // Order matters: the items and save button must exist before the margins and highlight use
        // them, and savedLanguage must be loaded before the first highlight.
        initTitle(v);
        initLanguageItems();
        initLoadingAnimation(v);
        initSaveButton(v);
        loadSavedLanguage();
        initTipAndMargins();
        updateSelectionHighlight();
    }

    protected void initTitle(View v) {
        titleView = v.findViewById(com.velronex.device.mc30.R.id.fragment_language_titleView);
        // First-setting mode gets no title bar content and no back button.
        if (!isFirstSetting) {
            titleView.setBackgroundColor(context.getColor(R.color.lib_res_color_gray_f8f8f8));
            titleView.setViewType(3);
            titleView.setTitleString(getString(R.string.language).toUpperCase());
            titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
            titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
                @Override
                public void onClickBack() {
                    CookingSoundPlayer.create(context).reset();
                    // Back resets the sound player and then releases the presenter to leave the
                    // screen.
                    releasePresenter();
                }
            });
        }
    }

    @Override
    public void onChangeLanguage(String language, boolean isStartOnBoard) {
        //do nothing
    }

    @Override
    public void onClick(View view) {
        // Besides the loading overlay, only language items use this listener, so any other view is
        // taken to carry an Integer position tag.
        super.onClick(view);
        if (view.getId() == com.velronex.device.mc30.R.id.fragment_language_rl_loading_animation) {
            // A tap on the visible loading overlay dismisses it.
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }
        } else {
            int index = (int) view.getTag();
            // Re-tapping the current item does nothing, which keeps updateSelectionHighlight from
            // unselecting the same view.
            if (selectedIndex != index) {
                selectedIndex = index;
                updateSelectionHighlight();
                updateSaveButtonState();
            }
        }
    }

    public void onRefreshLanguage() {
        // Re-reads the localized strings after a language switch. The isAdded guard avoids
        // resource lookups while the fragment is detached.
        if (isAdded()) {
            titleView.setTitleString(getString(R.string.language).toUpperCase());
            saveButton.setText((isFirstSetting ? context.getString(R.string.next) : context.getString(R.string.change_language)).toUpperCase());
        }
    }
}
