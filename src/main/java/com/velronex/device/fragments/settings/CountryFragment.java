/*
 * Lets the user pick one of ten countries, either during first setup or to change the current one,
 * by touch or with the rotary dial. Three parallel arrays hold, per index, the name resource, the
 * two-letter code and the numeric code; the numeric code saved under sp_country_code marks the
 * stored country. Every selection change updates the highlight and the save button and pushes the
 * code to Wi-Fi at once. Saving writes the country to device config, preferences and the time
 * zone; first setup then moves on, while change mode asks for confirmation and ends the process.
 */
package com.velronex.device.fragments.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import device.control.DeviceManager;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.auth.constant.WebLanguageConstant;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.TimeZoneUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country selection screen.
 */
public class CountryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index into the three country arrays and countryItems; -1 means nothing is selected yet,
     * which is the case when no saved country matches.
     */
    private int selectedIndex = -1;
    /**
     * Set from the key_first_set argument; it switches the save button text, its visibility rule
     * and what saving does.
     */
    private boolean firstSetup = false;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout testLayout;
    private ShadowLayout saveButtonShadow;
    private CommonTextView saveButton;
    private DeviceDialog.Builder dialogBuilder;
    /**
     * One text view per country in array order, so a list index equals an array index.
     */
    private List<CommonTextView> countryItems = new ArrayList<>();

    // Country name resources, parallel to the code arrays below
    private int[] countryNameResIds = {
            R.string.country_germany,
            R.string.country_france,
            R.string.country_spain,
            R.string.country_belgium,
            R.string.country_poland,
            R.string.country_switzerland,
            R.string.country_austria,
            R.string.country_italy,
            R.string.country_portugal,
            R.string.country_netherlands
    };

    /**
     * Two-letter codes, parallel to countryNameResIds; sent to Wi-Fi on selection and stored under
     * sp_country on save.
     */
    private String[] countryCodes = {
            "DE",
            "FR",
            "ES",
            "BE",
            "PL",
            "CH",
            "AT",
            "IT",
            "PT",
            "NL"
    };

    /**
     * Numeric codes, parallel to the other arrays; the value stored under sp_country_code is
     * matched against these to find the saved country.
     */
    private int[] countryNumericCodes = {
            276,  // Germany
            250,  // France
            724,  // Spain
            56,   // Belgium
            616,  // Poland
            756,  // Switzerland
            40,   // Austria
            380,  // Italy
            620,  // Portugal
            528   // Netherlands
    };

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_country;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without arguments firstSetup stays false, so the screen runs in change-country mode.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("key_first_set")) {
            firstSetup = bundle.getBoolean("key_first_set");
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        initSaveButton(view);
        populateCountryItems();
    }

    private void initSaveButton(View view) {
        saveButtonShadow = view.findViewById(com.velronex.device.mc30.R.id.fragment_country_save_button_shadow);
        saveButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_country_btn_save);
        // Reads firstSetup, so the arguments need to have been read into it before this runs.
        saveButton.setText(firstSetup
                ? context.getString(R.string.next).toUpperCase()
                : context.getString(R.string.change_country).toUpperCase());
        saveButton.setScaleClickListener(v ->
                onSaveClicked()
        );
    }

    private void populateCountryItems() {
        topLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_country_top_layout);
        bottomLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_country_bottom_layout);
        testLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_country_test_layout);

        // Find and pre-select the saved country
        int savedCountryIndex = findSavedCountryIndex();

        for (int i = 0; i < countryNameResIds.length; i++) {
            int nameResId = countryNameResIds[i];
            View itemView = LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_language, topLayout, false);
            ShadowLayout shadowl = itemView.findViewById(com.velronex.device.mc30.R.id.item_language_shadow);
            CommonTextView tv = itemView.findViewById(com.velronex.device.mc30.R.id.item_language_tv_language);
            // The tag carries the item's index so onClick can map a tap back to the arrays.
            tv.setTag(i);
            tv.setOnClickListener(this);
            tv.setText(nameResId);

            // Pre-select the saved country
            if (i == savedCountryIndex) {
                tv.setSelected(true);
                // Pre-selection only highlights the item and sets selectedIndex; unlike
                // selectCountry it does not push the code to Wi-Fi.
                shadowl.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_red_b61e39_alpha_25));
                selectedIndex = i;
                updateSaveButton();
            }

            // Items 0–3 go to the top layout, 4–7 to the bottom layout and 8–9 to the third
            // layout.
            countryItems.add(tv);
            (i >= 0 && i <= 3 ? topLayout : (i > 3 && i <= 7 ? bottomLayout : testLayout)).addView(itemView);
        }
    }

    /**
     * Maps the rotary dial onto this screen: a press saves, left and right turns step through the
     * list, and long press and release do nothing.
     */
    @Override
    protected OnJogDialStatusListener createJogDialListener() {
        return new OnJogDialStatusListener() {
            @Override
            public void onClick() {
                // Rotary press = save
                onSaveClicked();
            }

            @Override
            public void onLongPress() {

            }

            @Override
            public void onStopLongPress() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public boolean onTurnLeft() {
                // Rotary left = previous country
                selectPreviousCountry();
                return true;
            }

            @Override
            public boolean onTurnRight() {
                // Rotary right = next country
                selectNextCountry();
                return true;
            }
        };
    }

    /**
     * At the last entry the index is pinned and nothing else changes; otherwise the next entry is
     * selected, so from -1 a right turn selects index 0.
     */
    private void selectNextCountry() {
        if (selectedIndex >= countryNameResIds.length - 1) {
            selectedIndex = countryNameResIds.length - 1;
        } else {
            selectCountry(selectedIndex + 1);
            updateSaveButton();
        }
    }

    /**
     * At the first entry, or with nothing selected, the index is set to 0 without touching any
     * highlight; otherwise the previous entry is selected.
     */
    private void selectPreviousCountry() {
        if (selectedIndex <= 0) {
            selectedIndex = 0;
        } else {
            selectCountry(selectedIndex - 1);
            updateSaveButton();
        }
    }

    /**
     * Out-of-range indexes are ignored. The old item loses its selection and shadow, the new one
     * gains both, then the save button is refreshed and the two-letter code goes to Wi-Fi straight
     * away, before any save.
     */
    private void selectCountry(int index) {
        if (index < 0 || index > countryItems.size() - 1) return;
        if (selectedIndex >= 0 && selectedIndex < countryItems.size()) {
            CommonTextView prevTv = countryItems.get(selectedIndex);
            prevTv.setSelected(false);
            // The text view's parent is cast to ShadowLayout, so each item layout must keep the
            // text view directly inside its shadow.
            ShadowLayout prevParent = (ShadowLayout) prevTv.getParent();
            prevParent.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_trans));
        }

        // Select new country
        selectedIndex = index;
        CommonTextView currentTv = countryItems.get(selectedIndex);
        currentTv.setSelected(true);
        ShadowLayout currentParent = (ShadowLayout) currentTv.getParent();
        currentParent.setShadowColor(ContextCompat.getColor(context, R.color.lib_res_color_red_b61e39_alpha_25));

        updateSaveButton();
        setWifiCountryCode(countryCodes[selectedIndex]);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The tag is the index set in populateCountryItems; tapping the already selected item does
        // nothing.
        int index = (int) view.getTag();
        if (selectedIndex != index) {
            selectCountry(index);
            updateSaveButton();
        }
    }

    private void updateSaveButton() {
        // Example: with 250 saved (France, index 1) in change mode, selecting index 1 hides the
        // button and selecting index 2 shows it; in first setup it stays visible.
        int savedIndex = findSavedCountryIndex();

        // Save button rule:
        // - First setup: always show and enabled
        // - Change country (change mode):
        //    * If current selection == saved country: hide button
        //    * Otherwise: show button and enabled

        saveButtonShadow.setVisibility(!firstSetup && selectedIndex == savedIndex ? View.GONE : View.VISIBLE);

        saveButton.setEnabled(true);
    }

    /**
     * Find the index of the saved country code in the country arrays.
     * Returns -1 if no country is saved or found.
     */
    private int findSavedCountryIndex() {
        // The default 0 matches no numeric code, so with nothing saved this returns -1 and no item
        // starts selected.
        int savedCountryCode = (int) SharedPreferencesUtils.get(context,
                "sp_country_code", 0);
        for (int i = 0; i < countryNumericCodes.length; i++) {
            if (countryNumericCodes[i] == savedCountryCode) {
                return i;
            }
        }
        return -1;
    }

    private void onSaveClicked() {
        if (firstSetup) {
            // First setup flow: apply and navigate directly
            applyCountry();
            goToNextPage();
        } else {
            // Change-country flow: show confirmation dialog
            showRestartDialog();
        }
    }

    /**
     * The builder is created once and reused; a new dialog is built from it on every save.
     */
    private void showRestartDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new DeviceDialog.Builder(context);
            dialogBuilder.setImgRes(R.drawable.lib_res_svg_restart_app);
            dialogBuilder.setTitle(context.getString(R.string.restart_required));
            dialogBuilder.setContent(context.getString(R.string.your_device_will_restart_after_changing_country));
            dialogBuilder.setTopBtnStr(context.getString(R.string.change_and_restart).toUpperCase(Locale.getDefault()));
            dialogBuilder.setBottomBtnStr(context.getString(R.string.cancel).toUpperCase(Locale.getDefault()));
            dialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = dialogBuilder.build();
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                // Position 0 applies the country, stops any active heating and ends the process;
                // any other position only dismisses the dialog.
                if (position == 0) {
                    // Apply country before restart
                    applyCountry();

                    // Stop the running device operation before restarting
                    if (DeviceManager.getInstance().isHeatingActive()) {
                        DeviceManager.getInstance().stopAndClear();
                    }

                    // Ends the process, so the dismiss below is reached only for other positions.
                    System.exit(0);
                }
                dialogInterface.dismiss();
            }
        });
        dialog.onShow();
    }

    private void applyCountry() {
        // Reads the selection from the views rather than selectedIndex; with no item selected it
        // falls back to index 0, the first country.
        int position = getSelectedIndex();
        int countryCodeInt = countryNumericCodes[position];
        String countryCodeStr = countryCodes[position];

        // The numeric and two-letter codes are kept side by side in device config, committed
        // preferences and the static WebLanguageConstant.COUNTRY_CODE.
        DeviceConfigUtils.getInstance().setSysCountryCode(countryCodeInt);
        DeviceConfigUtils.getInstance().setSysCountry(countryCodeStr);

        SharedPreferencesUtils.commit(context,
                "sp_country_code", countryCodeInt);
        SharedPreferencesUtils.commit(context,
                "sp_country", countryCodeStr);
        WebLanguageConstant.COUNTRY_CODE = countryCodeStr;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The time zone is set last, after the new country values have been stored.
        alarmManager.setTimeZone(TimeZoneUtil.getCountryTimeZoneName());
    }

    private int getSelectedIndex() {
        for (int i = 0; i < countryItems.size(); i++) {
            CommonTextView tv = countryItems.get(i);
            if (tv.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Calls setCountryCode(String, boolean) on the WifiManager through reflection; if the method
     * is missing or the call fails, the stack trace is printed and selection carries on.
     */
    private void setWifiCountryCode(String country) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            Method set = wifiManager.getClass().getMethod("setCountryCode", String.class, boolean.class);
            if (set != null) {
                set.setAccessible(true);
                set.invoke(wifiManager, country, true);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void goToNextPage() {
        Bundle data = new Bundle();
        // Passes this screen's event code as the back target and sets
        // sp_is_need_first_setting_wifi to true before opening page 405.
        data.putInt("key_navigation_back_fragment", getEventCode());
        data.putBoolean("sp_is_need_first_setting_wifi", true);
        presenter.openFragmentById(405, data, true);
    }
}
