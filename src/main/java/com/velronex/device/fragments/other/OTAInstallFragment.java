/*
 * Runs the screen for an over-the-air app update, stepping through preparing, update available,
 * downloading, installing and error views. bindContentView finds the views, loads two looping
 * Lottie animations and calls showPreparing, which calls startUpdate. startUpdate runs
 * stateObservable on an IO thread to see whether the update is already downloaded, and
 * stateObserver switches the UI on the main thread according to the emitted code. Download
 * callbacks from the UpdateManager singleton come through appUpdateListener and install results
 * through installListener. When a download finishes, onDownloaded calls startUpdate again, which
 * now finds the file and installs it.
 */
package com.velronex.device.fragments.other;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.device.core.config.AppConstants;
import app.download.LocalDataManager;
import device.control.DeviceManager;
import app.update.UpdateManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.velronex.device.application.DeviceApplication;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnAppUpdateListener;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.interfaces.OnInstallListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.util.FileUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.sleepmode.SleepModeTimer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Each show method sets visibility only for the views it names, so any view it leaves out keeps
 * whatever the previous state gave it, such as the title during downloading.
 */
public class OTAInstallFragment extends BaseFragment {

  private CommonTextView titleView;

  private CommonTextView contentView;

  private CommonTextView checkStorageView;

  private CommonTextView updateBtn;

  private CommonTextView skipBtn;

  private CommonTextView downloadBtn;

  private CommonTextView cancelBtn;

  private CommonTextView doneBtn;

  private LottieAnimationView loadingAnim;

  private LottieAnimationView preparingAnim;

  /**
   * Asset names read synchronously in initLottie; the files must exist in the app's assets for the
   * compositions to load.
   */
  private String refreshPath = "refresh.json";

  private String preparingPath = "ota_update_preparing.json";

  private ProgressBar progressBar;

  private CommonTextView percentText;

  private LinearLayout actionLayout;

  private LinearLayout percentLayout;

  /**
   * Built only on the first showError and reused afterwards, so every later error dialog has the
   * same image, title, text and button.
   */
  private DeviceDialog.Builder dialogBuilder;

  private ImageView updatingImage;
  private ImageView checkingImage;

  /**
   * Shared by the five buttons wired in initButtons and dispatched by view id.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.fragment_update_btn_update:
          startUpdate();
          break;
        case R.id.fragment_update_btn_download:
          // The downloading view and a zero bar are shown right away, before the first download
          // callback arrives.
          UpdateManager.getInstance().startDownload();
          showDownloading();
          updateProgress(0);
          break;
        case R.id.fragment_update_btn_skip:
          onSkipClick();
          break;
        case R.id.fragment_update_btn_cancel:
          // The download is removed before the screen is released, so a cancelled download does
          // not go on after the user leaves.
          UpdateManager.getInstance().removeDownload();
          releasePresenter();
          break;
        case R.id.fragment_update_btn_done:
          releasePresenter();
          break;
        default:
          break;
      }
    }
  };

  /**
   * The animation is started only when it is not already playing, so a repeated call does not
   * restart it from the first frame.
   */
  private void showPreparing() {
    if (preparingAnim != null && !preparingAnim.isAnimating()) {
      preparingAnim.setVisibility(View.VISIBLE);
      preparingAnim.playAnimation();
    }
    titleView.setText(getString(com.dalrodor.library.auth.R.string.preparing_for_update));
    checkingImage.setVisibility(View.VISIBLE);
    updatingImage.setVisibility(View.GONE);
    cancelBtn.setVisibility(View.GONE);
    skipBtn.setVisibility(View.GONE);
    doneBtn.setVisibility(View.GONE);
    actionLayout.setVisibility(View.GONE);
    contentView.setVisibility(View.GONE);
    checkStorageView.setVisibility(View.VISIBLE);
    // Starting the check here means it runs as soon as the views are bound, with no user action.
    startUpdate();
  }

  /**
   * Called on every download callback as well as on button press, so it sets the same visibilities
   * each time and can safely repeat.
   */
  private void showDownloading() {
    if (preparingAnim != null) {
      preparingAnim.setVisibility(View.GONE);
      preparingAnim.cancelAnimation();
    }
    checkingImage.setVisibility(View.GONE);
    updatingImage.setVisibility(View.VISIBLE);
    updatingImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_update);
    percentLayout.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    // On a forced update the cancel button stays hidden, so the user cannot abandon the download.
    if (UpdateManager.getInstance().getUpdateInfo().isForceUpdate()) {
      cancelBtn.setVisibility(View.GONE);
    } else {
      cancelBtn.setVisibility(View.VISIBLE);
    }
    downloadBtn.setVisibility(View.GONE);
    updateBtn.setVisibility(View.GONE);
    checkStorageView.setVisibility(View.GONE);
  }

  private void showError() {
    if (dialogBuilder == null) {
      dialogBuilder = new DeviceDialog.Builder(context);
      dialogBuilder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_error);
      dialogBuilder.setTitle(getStringIfAdded(com.dalrodor.library.auth.R.string.error));
      dialogBuilder.setContent(getString(com.dalrodor.library.auth.R.string.dialog_content_app_update));
      dialogBuilder.setTopBtnStr(getStringIfAdded(com.dalrodor.library.auth.R.string.ok_got_it));
      dialogBuilder.setDifferentBtnStyle(true);
    }
    DeviceDialog dialog = dialogBuilder.build();
    dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
      @Override
      public void onClick(
          DialogInterface dialogInterface, int i, boolean b) {
        // Index 0 is the single top button; the update directory is deleted before leaving so a
        // later attempt starts without the old files.
        if (i == 0) {
          FileUtils.deleteFolder(AppConstants.UPDATE_DIR);
          releasePresenter();
        }
      }
    });
    dialog.onShow();
  }

  /**
   * Hides the progress bar and percent with INVISIBLE rather than GONE, so they still keep their
   * space in the layout while installing.
   */
  private void showInstalling() {
    if (loadingAnim != null && !loadingAnim.isAnimating()) {
      loadingAnim.setVisibility(View.VISIBLE);
      loadingAnim.playAnimation();
    }
    if (preparingAnim != null) {
      preparingAnim.setVisibility(View.GONE);
      preparingAnim.cancelAnimation();
    }
    checkingImage.setVisibility(View.GONE);
    updatingImage.setVisibility(View.VISIBLE);
    updatingImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_ota_updating);
    progressBar.setVisibility(View.INVISIBLE);
    percentLayout.setVisibility(View.INVISIBLE);
    cancelBtn.setVisibility(View.GONE);
    actionLayout.setVisibility(View.GONE);
    titleView.setText(getString(com.dalrodor.library.auth.R.string.installing_update));
    contentView.setVisibility(View.VISIBLE);
    contentView.setText(getString(com.dalrodor.library.auth.R.string.updating_tip));
    checkStorageView.setVisibility(View.GONE);
  }

  OnAppUpdateListener appUpdateListener = new OnAppUpdateListener() {
    @Override
    public void onDownloading(int totalSize, int downloadedSize) {
      showDownloading();
      updateProgress(downloadedSize);
      SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
    }

    @Override
    public void onDownloaded() {
      updateProgress(100);
      startUpdate();
    }

    @Override
    public void onStorageFull(long remainingSpace) {
      component.getUpdateDialogHelper().showStorageFullDialog(remainingSpace);
    }

    @Override
    public void onFail(int errorCode) {
      LogUtils.Stan("onFail ");
      // The handling is posted to the UI thread because it changes dialogs; if the fragment has no
      // activity the failure is only logged.
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Offline, the generic internet error dialog is shown; otherwise the error dialog
            // carries the error code.
            if (!NetUtils.isNetworkConnected(context)) {
              component.getDialogManager()
                  .showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                      getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error),
                      dialogClickListener);
            } else {
              showErrorDialog(errorCode,
                  getStringIfAdded(com.dalrodor.library.auth.R.string.an_error_occurred_during_updating));
            }
          }
        });
      }
    }

    @Override
    public void onInstallNow(String downloadPath, String pairedDevice) {
      LogUtils.Stan("onInstallNow ");
    }

    @Override
    public void onPending() {
      LogUtils.Stan("onPending " + NetUtils.isNetworkConnected(context));
      // A pending download shows a dialog only when there is no network; otherwise nothing changes
      // on screen.
      if (!NetUtils.isNetworkConnected(context)) {
        component.getDialogManager().showInternetErrorDialog(
            getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
            getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error), dialogClickListener);
      }
    }
  };

  // Emits 1 when installing, 2 when the update is not downloaded yet, 3 when the install could not start
  Observable<Integer> stateObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
    // Runs on the IO thread chosen in startUpdate, and each subscription repeats the check. When
    // install returns false the emitter sends 3 right after 1, so the observer shows installing
    // and then the error.
    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
      if (UpdateManager.getInstance().isUpdateDownloaded()) {
        emitter.onNext(1);
        if (!UpdateManager.getInstance().install(installListener)) {
          emitter.onNext(3);
        }
      } else {
        emitter.onNext(2);
      }
    }
  });

  /**
   * Receives codes on the main thread, where it is safe to change views.
   */
  Observer<Integer> stateObserver = new Observer<Integer>() {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer integer) {
      if (integer == 1) {
        UpdateManager.getInstance().getUpdateInfo();
        showInstalling();
        cancelBtn.setVisibility(View.GONE);
      } else if (integer == 2) {
        // The listener is registered here, so download progress callbacks begin driving the screen
        // once the user starts a download.
        UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
        if (UpdateManager.getInstance().getUpdateInfo() != null) {
          showUpdateAvailable();
        } else {
          showError();
        }
      } else if (integer == 3) {
        // A failed install start goes through the install error path with code 2, so it gets the
        // same error handling as other install failures.
        installListener.onError(2);
      }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
    }
  };

  private void onSkipClick() {
    releasePresenter();
  }

  /**
   * Shows the download button and hides the update button. For example, a version name such as 2.1
   * is put into the content text, and the title and cancel button follow the force flag.
   */
  @SuppressLint("StringFormatInvalid") private void showUpdateAvailable() {
    if (preparingAnim != null) {
      preparingAnim.setVisibility(View.GONE);
      preparingAnim.cancelAnimation();
    }
    checkingImage.setVisibility(View.VISIBLE);
    updatingImage.setVisibility(View.GONE);
    percentLayout.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    cancelBtn.setVisibility(View.GONE);
    actionLayout.setVisibility(View.VISIBLE);
    downloadBtn.setVisibility(View.VISIBLE);
    updateBtn.setVisibility(View.GONE);
    checkStorageView.setVisibility(View.GONE);
    if (UpdateManager.getInstance().getUpdateInfo() != null) {
      contentView.setVisibility(View.VISIBLE);
      contentView.setText(getString(com.dalrodor.library.auth.R.string.update_available_content,
          UpdateManager.getInstance().getUpdateInfo().getVersionName()));
    }
    if (UpdateManager.getInstance().getUpdateInfo().isForceUpdate()) {
      cancelBtn.setVisibility(View.GONE);
      titleView.setText(getString(com.dalrodor.library.auth.R.string.update_require_title));
    } else {
      cancelBtn.setVisibility(View.VISIBLE);
      titleView.setText(getString(com.dalrodor.library.auth.R.string.update_available_title));
    }
  }

  /**
   * onError shows cancel, opens the error dialog and restarts the device scheduler;
   * onProgressUpdate forwards the value to the bar.
   */
  private OnInstallListener installListener = new OnInstallListener() {
    @Override public void onError(int errCode) {
      cancelBtn.setVisibility(View.VISIBLE);
      showError();
      DeviceManager.getInstance().startScheduler();
    }

    @Override public void onProgressUpdate(int progress) {
      updateProgress(progress);
    }

    @Override public void onComplete() {
      updateProgress(100);
      UpdateManager.getInstance().getUpdateInfo();
      DeviceManager.getInstance().startScheduler();
      // The list is searched only when it holds fewer than 100 entries. If one has action -1 and
      // content equal to the newest-version text for the current version name, the method returns
      // and the update info is kept; a null list, 100 or more entries, or no match clears it.
      List<NotificationEntity> notifications =
          LocalDataManager.getInstance().queryNotifications(5L);
      if (notifications != null && notifications.size() < 100) {
        // Check if there is the same update notification
        for (NotificationEntity entity : notifications) {
          if (entity.getAction() == -1
              && UpdateManager.getInstance().getUpdateInfo() != null
              && !TextUtils.isEmpty(entity.getContent())
              && entity.getContent().equals(DeviceApplication.getContext()
              .getString(
                  com.dalrodor.library.auth.R.string.notification_update_to_the_newest_version_to_enjoy_better_experience,
                  UpdateManager.getInstance().getUpdateInfo().getVersionName()))) {
            return;
          }
        }
      }
      UpdateManager.getInstance().clearUpdateInfo();
    }
  };

  /**
   * Each call makes a new subscription, so the downloaded check and a possible install run again
   * every time.
   */
  private void startUpdate() {
    stateObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(stateObserver);
  }

  /**
   * The code is added after the message in parentheses; for example code 7 gives the message
   * followed by " (7)".
   */
  private void showErrorDialog(int code, String message) {
    DialogInterface.OnMultiChoiceClickListener listener =
        new DialogInterface.OnMultiChoiceClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i, boolean b) {
            // Index 0 releases the screen and then dismisses the dialog.
            if (i == 0) {
              releasePresenter();
              dialogInterface.dismiss();
            }
          }
        };
    component.getDialogManager()
        .showFailureDialogWithListener(getStringIfAdded(com.dalrodor.library.auth.R.string.error).toUpperCase(),
            message + " (" + code + ")", listener);
  }

  private void initButtons(View view) {
    actionLayout = view.findViewById(R.id.fragment_update_ll_action_container);
    updateBtn = view.findViewById(R.id.fragment_update_btn_update);
    updateBtn.setOnClickListener(clickListener);
    downloadBtn = view.findViewById(R.id.fragment_update_btn_download);
    downloadBtn.setOnClickListener(clickListener);
    skipBtn = view.findViewById(R.id.fragment_update_btn_skip);
    skipBtn.setOnClickListener(clickListener);
    cancelBtn = view.findViewById(R.id.fragment_update_btn_cancel);
    cancelBtn.setOnClickListener(clickListener);
    doneBtn = view.findViewById(R.id.fragment_update_btn_done);
    doneBtn.setOnClickListener(clickListener);
  }

  /**
   * fromAssetSync loads each composition on the calling thread, here the one binding the view; a
   * repeat count of -1 makes both animations loop until cancelled.
   */
  private void initLottie(View view) {
    loadingAnim = view.findViewById(R.id.fragment_update_loading_anim);
    LottieResult<LottieComposition> refreshTask =
        LottieCompositionFactory.fromAssetSync(getContext(), refreshPath);
    loadingAnim.setComposition(refreshTask.getValue());
    loadingAnim.setRepeatCount(-1);

    preparingAnim = view.findViewById(R.id.fragment_update_preparing_anim);
    LottieResult<LottieComposition> preparingTask =
        LottieCompositionFactory.fromAssetSync(getContext(), preparingPath);
    preparingAnim.setComposition(preparingTask.getValue());
    preparingAnim.setRepeatCount(-1);
  }

  private void initPercent(View view) {
    percentLayout = view.findViewById(R.id.fragment_update_ll_percent_num_layout);
    percentText = view.findViewById(R.id.fragment_update_tv_percent);
    progressBar = view.findViewById(R.id.fragment_update_progress_bar);
  }

  private void initTexts(View view) {
    titleView = view.findViewById(R.id.fragment_update_tv_title);
    contentView = view.findViewById(R.id.fragment_update_tv_content);
    checkStorageView = view.findViewById(R.id.fragment_update_tv_check_storage);
    updatingImage = view.findViewById(R.id.fragment_update_img_updating);
    checkingImage = view.findViewById(R.id.fragment_update_img_checking);
  }

  /**
   * Posted to the UI thread because download and install callbacks can arrive on other threads;
   * with no activity attached the value is dropped. The same number goes to the bar and the text.
   */
  private void updateProgress(final int percent) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          progressBar.setProgress(percent);
          percentText.setText(String.valueOf(percent));
        }
      });
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_update;
  }

  /**
   * The views must be found before showPreparing runs, as it and the check it starts use them
   * right away.
   */
  @Override protected void bindContentView(View contentView) {
    initTexts(contentView);
    initButtons(contentView);
    initPercent(contentView);
    initLottie(contentView);
    showPreparing();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Only playing animations are cancelled; the listener is removed so UpdateManager stops
    // calling into this fragment after it is destroyed.
    if (loadingAnim != null && loadingAnim.isAnimating()) loadingAnim.cancelAnimation();
    if (preparingAnim != null && preparingAnim.isAnimating()) preparingAnim.cancelAnimation();
    UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
  }

  /**
   * When shown again, the listener is added back, update dialogs are closed, and either the
   * offline dialog is shown or a new check starts; when hidden, the listener is removed.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
      component.getUpdateDialogHelper().dismissAll();
      if (!NetUtils.isNetworkConnected(context)) {
        component.getDialogManager().showInternetErrorDialog(
            getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
            getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error), dialogClickListener);
      } else {
        UpdateManager.getInstance().startCheck();
      }
    } else {
      UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
    }
  }

  private OnCookDialogMultipleClickListener dialogClickListener =
      new OnCookDialogMultipleClickListener() {
        // Button 0 opens fragment 405 with this fragment's event code under the back key so that
        // screen can return here; any other button releases the screen.
        @Override public void onClickDialog(int which) {
          if (which == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_navigation_back_fragment", getEventCode());
            presenter.openFragmentById(405, bundle, false);
          } else {
            releasePresenter();
          }
        }
      };
}
