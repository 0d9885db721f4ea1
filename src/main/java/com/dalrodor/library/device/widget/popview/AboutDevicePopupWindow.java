/*
 * Shows a full-screen popup with firmware, Android version, app version and serial number. The
 * base constructor calls initView, which binds every view, so callers can fill the popup with
 * initData and initQRCode once it is constructed. Tapping the serial number shows or hides the QR
 * image and its background together. Tapping done dismisses the popup.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class AboutDevicePopupWindow extends BasePopupWindow {
  private CommonTextView tvFirmware;
  private CommonTextView tvAndroidVersion;
  private CommonTextView tvAppVersion;
  private CommonTextView tvTabletSerial;
  private ImageView ivQRCode;
  private View ivQRCodeBackground;
  private CommonTextView tvDone;

  public AboutDevicePopupWindow(Context context) {
    super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  @Override
  protected int getLayout() {
    return R.layout.lib_widget_view_pop_window_about_device;
  }

  /**
   * The app version starts with "V". A buildType of exactly "Release" gives only the version, so
   * "1.2.0" becomes "V1.2.0". Any other value, including empty, adds the type and number: "Debug"
   * and "57" give "V1.2.0-Debug.57". A null buildType is written out as the text "null".
   */
  public void initData(String firmware, String androidVersion, String appVersion, String serialNumber, String
    buildNumber, String buildType) {
    String strAppVersion;
    if (!TextUtils.isEmpty(buildType) && buildType.equals("Release")) {
      strAppVersion = "V" + appVersion;
    } else {
      strAppVersion = "V" + appVersion + "-" + buildType + "." + buildNumber;
    }

    tvFirmware.setText(firmware);
    tvAndroidVersion.setText(androidVersion);
    tvAppVersion.setText(strAppVersion);
    tvTabletSerial.setText(serialNumber);
  }

  public void initQRCode(Bitmap bitmap) {
    ivQRCode.setImageBitmap(bitmap);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    tvFirmware = view.findViewById(R.id.lib_widget_view_pop_window_about_device_tv_firmware);
    tvAndroidVersion = view.findViewById(R.id.lib_widget_view_pop_window_about_device_tv_android);
    tvAppVersion = view.findViewById(R.id.lib_widget_view_pop_window_about_device_tv_app);
    tvTabletSerial = view.findViewById(R.id.lib_widget_view_pop_window_about_device_tv_tablet);
    // The serial number routes its taps to this popup's onClick, where they toggle the QR code.
    tvTabletSerial.setOnClickListener(this);
    ivQRCode = view.findViewById(R.id.lib_widget_view_pop_window_about_device_qr_code);
    ivQRCodeBackground = view.findViewById(R.id.lib_widget_view_pop_window_about_device_qr_code_background);
    tvDone = view.findViewById(R.id.lib_widget_view_pop_window_about_device_tv_done);
    tvDone.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.lib_widget_view_pop_window_about_device_tv_done) {
      dismiss();
    } else if (v.getId() == R.id.lib_widget_view_pop_window_about_device_tv_tablet) {
      // Only the QR image's state decides the toggle, and its background gets the same value so
      // the two stay in step. INVISIBLE counts as not visible, so it becomes VISIBLE.
      int visibility = ivQRCode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
      ivQRCode.setVisibility(visibility);
      ivQRCodeBackground.setVisibility(visibility);
    }
  }
}
