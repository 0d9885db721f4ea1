package com.velronex.device.fragments.other;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.dalrodor.library.device.widget.dialog.UpdateDialog;
import com.google.gson.JsonObject;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.update.UpdateDialogManager;
import app.update.UpdateManager;
import cloud.CloudServer;

import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A required system update published on the cloud: the update check of the about screen (407)
 * shows it as required, and Update now opens the required install (113). In a class of its own:
 * the cloud stand-in answers the first of the releases published with the highest version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class RequiredUpdateTest {

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @After
    public void stop() {
        UpdateManager.getInstance().clearUpdateInfo();
        UpdateDialog.onDestroy();
    }

    @Test
    public void requiredUpdateOpensItsInstall() throws Exception {
        JsonObject release = new JsonObject();
        release.addProperty("deviceType", "MC3.0");
        // The largest int keeps this release above any version code the device reports.
        release.addProperty("versionCode", Integer.MAX_VALUE);
        release.addProperty("versionName", "9.9");
        release.addProperty("description", "Safer lid");
        release.addProperty("forceUpdate", true);
        release.addProperty("url", "http://127.0.0.1:9/images/mc30-9.9.zip");
        // Formats 9 as 64 zero-padded hex digits, the length of a SHA-256 hex digest.
        release.addProperty("sha256Signature", String.format("%064x", 9));
        CloudServer.startShared().publishRelease("image", release);
        StartProgram.firstRunDone();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        activity.getPageController().openFragmentById(407, new Bundle(), false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog required = ShadowDialog.getLatestDialog();
        // The label is upper-cased to match the text as the dialog shows it.
        assertTrue(findText(required.getWindow().getDecorView(),
                activity.getString(R.string.update_required).toUpperCase()).isShown());
        tap(required.findViewById(R.id.dialog_mc_btn_update_now));
        waitFor(() -> "OTAForceInstallFragment".equals(topScreen(activity)));
    }

    @Test
    public void requiredUpdateAfterAnOptionalOneOffersNoLater() {
        UpdateDialogManager dialogs = new UpdateDialogManager(Robolectric.buildActivity(Activity.class).setup().get());

        // The optional dialog is shown and dismissed first, so the mandatory one comes from a
        // manager that has already offered Later.
        dialogs.showOptionalUpdateDialog();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mc_btn_update_later).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        dialogs.showMandatoryUpdateDialog();
        settle();
        Dialog required = ShadowDialog.getLatestDialog();
        assertTrue(required.isShowing());
        // isShown is false when the button or any of its ancestors is hidden.
        assertFalse(required.findViewById(R.id.dialog_mc_btn_update_later).isShown());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, and settles the main looper
        // each round so posted work runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        // Fails if the condition still does not hold when the polling ends.
        assertTrue(condition.getAsBoolean());
    }
}
