/*
 * A full-screen privacy-policy popup that ignores outside touches and shows HTML in a web view.
 * The language comes from the stored "sp_language" tag. Content comes from PrivacyPolicyFileUtils,
 * or from a bundled asset file when that returns nothing. It loads once at construction and again
 * after each show. A title bar appears once the page is scrolled.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.webview.PrivacyPolicyWebView;
import com.dalrodor.library.util.PrivacyPolicyFileUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class PrivacyPolicyPopupWindow extends BasePopupWindow {
  private FrameLayout popContainer;
  private RelativeLayout rlTitleView;
  private ImageView imgClose;
  private PrivacyPolicyWebView policyWebView;
  private String curLanguage;

  public PrivacyPolicyPopupWindow(Context context) {
    super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  protected int getLayout() {
    return R.layout.layout_view_pop_window_wifi_privacy_policy;
  }

  /**
   * The base turns outside touch on; it is turned off again here so only the close button
   * dismisses.
   */
  @Override
  protected void init() {
    super.init();
    setOutsideTouchable(false);
  }

  @Override
  protected void initView(View v) {
    super.initView(v);
    popContainer = v.findViewById(R.id.layout_view_pop_window_wifi_privacy_policy_container);
    rlTitleView = v.findViewById(R.id.layout_view_pop_window_wifi_privacy_policy_rl_title_view);
    imgClose = v.findViewById(R.id.layout_view_pop_window_wifi_privacy_policy_img_close);
    policyWebView = v.findViewById(R.id.layout_view_pop_window_wifi_privacy_policy_webview);
    // The language must be read before the content loads, because setPrivacyPolicyContent splits
    // curLanguage.
    initLanguage();
    setPrivacyPolicyContent();
    setCloseListener();
    setScrollListener();
  }

  /**
   * The default is "en-US" when nothing is stored under the key.
   */
  private void initLanguage() {
    curLanguage = (String) SharedPreferencesUtils.get(context, "sp_language",
            "en-US");
  }

  @Override
  public void show(View parent) {
    super.show(parent);
    setPrivacyPolicyContent();
  }

  @Override
  public void show(View parent, int offsetX, int offsetY) {
    super.show(parent, offsetX, offsetY);
    setPrivacyPolicyContent();
  }

  private void setCloseListener() {
    imgClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  /**
   * 设置隐私政策内容
   */
  private void setPrivacyPolicyContent() {
    // curLanguage is read again if empty. It can still come back empty, and then the split yields
    // a one-element array holding "".
    if (TextUtils.isEmpty(curLanguage)) {
      initLanguage();
    }

    // Only the part before the first "-" is kept and uppercased: "en-US" becomes "EN". A tag with
    // no "-" is used whole.
    String[] arrLan = curLanguage.split("-");
    String language = arrLan[0].toUpperCase(Locale.getDefault());
    String strContent = PrivacyPolicyFileUtils.getFileContent(language);
    // A null or empty file result falls back to the bundled asset for the same language code.
    if (!TextUtils.isEmpty(strContent)) {
      policyWebView.loadHtmlData(strContent);
    } else {
      setContentFromAssets(language);
    }
  }

  /**
   * For "EN" this reads "privacyPolicy/PrivacyPolicy_EN.txt". "<br>" follows each line so its line
   * breaks survive as HTML. If opening or reading fails, the stack trace is printed and whatever
   * was read, possibly nothing, is still loaded.
   */
  private void setContentFromAssets(String language) {
    StringBuffer strContent = new StringBuffer();
    InputStream iStream = null;
    InputStreamReader iReader = null;
    try {
      iStream = context.getAssets().open("privacyPolicy/PrivacyPolicy_" + language + ".txt");
      iReader = new InputStreamReader(iStream);
      BufferedReader bReader = new BufferedReader(iReader);
      String strLine;
      while ((strLine = bReader.readLine()) != null) {
        strContent.append(strLine);
        strContent.append("<br>");
      }
      iStream.close();
      iReader.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (iStream != null) {
          iStream.close();
        }

        if (iReader != null) {
          iReader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    policyWebView.loadHtmlData(strContent.toString());
  }

  private void setScrollListener() {
    policyWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
      @Override
      public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title bar appears only past 10 pixels of vertical scroll and hides again at 10 or
        // less.
        rlTitleView.setVisibility(scrollY > 10 ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * WebStorage.deleteAllData clears web storage for every WebView in the app, not only this one.
   * Afterwards policyWebView is null, so the popup must not be shown again, because show reloads
   * content into it.
   */
  public void destroy() {
    if (null != policyWebView) {
      popContainer.removeView(policyWebView);
      policyWebView.stopLoading();
      policyWebView.clearHistory();
      policyWebView.clearFormData();
      policyWebView.clearSslPreferences();
      WebStorage.getInstance().deleteAllData();
      policyWebView.clearCache(true);
      policyWebView.loadUrl("about:blank");
      policyWebView = null;
    }
  }
}
