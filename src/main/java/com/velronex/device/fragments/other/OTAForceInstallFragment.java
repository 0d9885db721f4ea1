/*
 * Drives a forced over-the-air update screen through its preparing, downloading and installing
 * states. Binding the view shows the preparing state, which then does one of three things: it
 * shows error -4 when UpdateManager has no update info; it shows a required-update panel with an
 * 11-second countdown when the fragment was opened with the first-set flag; otherwise it checks
 * the install state at once. That check runs checkObservable on the io scheduler and hands its
 * codes to checkObserver on the main thread: 1 means installing has started, 2 means a download is
 * needed, and 3 means the install could not start. Download events arrive through
 * updateProgressListener registered with UpdateManager, and install events arrive through
 * installListener. Failures open a dialog whose first button leaves the screen through
 * releasePresenter.
 */
package com.velronex.device.fragments.other;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.LocalDataManager;
import app.device.core.recipe.KeyRequestFactory;
import device.control.DeviceManager;
import app.net.api.ResponseKeyUpdater;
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
import com.dalrodor.library.net.keymodel.ResponseKeyUpdateModel;
import com.dalrodor.library.util.CountDownTimerUtils;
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
 * Shows the preparing, downloading and installing states of a forced OTA update.
 */
public class OTAForceInstallFragment extends BaseFragment {

  /** check Storage text */
  private CommonTextView checkStorageText;

  /** UI group */
  private CommonTextView updateButton;
  private CommonTextView doneButton;
  private CommonTextView requireUpdateButton;

  private LinearLayout actionContainer;

  /** The layout and text view to show the percentage of the update progress */
  private LinearLayout percentLayout;
  private CommonTextView percentText;

  /** Loading animation for the installing state */
  private LottieAnimationView loadingAnim;
  private CommonTextView contentText;

  /** Progress bar for the downloading state */
  private ProgressBar progressBar;

  /**
   * Read from the "key_first_set" argument. When true, showPreparing shows the required-update
   * panel with a countdown, and releasePresenter calls presenter.goBack instead of the base
   * release.
   */
  private boolean firstSet = false;

  private ImageView updatingImage;
  private ImageView checkingImage;
  private ConstraintLayout normalLayout;
  private ConstraintLayout requireLayout;
  private CommonTextView titleText;
  private CommonTextView requireTipsText;
  private CommonTextView requireCountdownText;

  /**
   * Reassigned by startCountDown. It is set to null after being cancelled by the require-update
   * button or onDestroy, so the null checks keep a second cancel from touching it.
   */
  private CountDownTimerUtils countDownTimer = CountDownTimerUtils.getCountDownTimer();

  private LottieAnimationView preparingAnim;

  /**
   * Shared by the three action buttons. Only the done and require-update ids have a branch here.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.fragment_update_btn_done) {
        releasePresenter();
      } else if (view.getId() == R.id.fragment_update_require_btn_update) {
        // The countdown is stopped before this branch runs the same steps as its finish delegate,
        // which hides the required panel, shows the normal layout and runs the check.
        if (countDownTimer != null) {
          countDownTimer.cancel();
          countDownTimer = null;
        }

        requireLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);

        checkInstallState();
      }
    }
  };

  /**
   * Emits 1 when the update is downloaded and installing starts, 3 when the install could not be
   * started, and 2 when the update still has to be downloaded.
   */
  Observable<Integer> checkObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
      // The code 1 is emitted before install is called, so the observer can switch to the
      // installing view. If install returns false, 3 follows, and the observer sees 1 and then 3.
      if (UpdateManager.getInstance().isUpdateDownloaded()) {
        emitter.onNext(1);
        if (UpdateManager.getInstance().install(installListener)) {
          return;
        }
        emitter.onNext(3);
      } else {
        emitter.onNext(2);
      }
    }
  });

  /**
   * The disposable is not kept, and errors or completion are ignored; only the onNext codes drive
   * the screen.
   */
  Observer<Integer> checkObserver = new Observer<Integer>() {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Integer integer) {
      // Code 1 switches the UI to the installing view; progress and the result then come through
      // installListener.
      if (integer == 1) {
        UpdateManager.getInstance().getUpdateInfo();
        showInstalling();
      } else if (integer == 2) {
        // The listener is registered before startDownload so that download callbacks raised by it
        // reach updateProgressListener.
        UpdateManager.getInstance().addAppUpdateListener(updateProgressListener);
        UpdateManager.getInstance().startDownload();
        showDownloading();
        // Resets the bar and percent text to 0 before the first download callback arrives.
        updateProgress(0);
      } else if (integer == 3) {
        // A failed install start is reported as installListener error code 2, which shows the
        // generic error dialog with code -5.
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

  /**
   * Callback to update progress while installing
   */
  private OnInstallListener installListener = new OnInstallListener() {
    @Override
    public void onProgressUpdate(final int percent) {
      // Install callbacks may come off the main thread; updateProgress posts the change to the UI
      // thread.
      updateProgress(percent);
    }

    @Override
    public void onError(int errorCode) {
      // The dialog below always shows code -5; the received errorCode is only logged.
      LogUtils.TGI("OnInstallListener onError: " + errorCode);
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showError(-5, getStringIfAdded(com.dalrodor.library.auth.R.string.an_error_occurred_during_updating));
          }
        });
      }
      // The device scheduler is restarted on both error and completion of an install.
      DeviceManager.getInstance().startScheduler();
    }

    @Override
    public void onComplete() {
      updateProgress(100);
      UpdateManager.getInstance().getUpdateInfo();
      DeviceManager.getInstance().startScheduler();

      // When there are fewer than 100 results, the list is scanned for an entry with action -1
      // whose content equals the "update to the newest version" text formatted with the current
      // version name. A match returns early and keeps the update info; a null list, a list of 100
      // or more, or no match reaches clearUpdateInfo. Example: three results, one of them
      // matching, means clearUpdateInfo is never called.
      List<NotificationEntity> result = LocalDataManager.getInstance().queryNotifications(5L);
      if (result != null && result.size() < 100) {
        for (NotificationEntity entity : result) {
          if (entity.getAction() == -1) {
            // getUpdateInfo is checked for null before getVersionName is read from it.
            if (!TextUtils.isEmpty(entity.getContent()) && UpdateManager.getInstance().getUpdateInfo() != null && entity.getContent().equals(DeviceApplication.getInstance().
                getString(
                    com.dalrodor.library.auth.R.string.notification_update_to_the_newest_version_to_enjoy_better_experience,
                    UpdateManager.getInstance().getUpdateInfo().getVersionName())
            )) {
              return;
            }
          }
        }
      }
      UpdateManager.getInstance().clearUpdateInfo();
    }
  };

  @Override
  protected void initViews() {
    Bundle bundle = this.getArguments();
    // The flag is only set when the key is present; otherwise it stays false. showPreparing reads
    // it, so bindContentView relies on this having run first.
    if (bundle != null && bundle.containsKey("key_first_set")) {
      firstSet = bundle.getBoolean("key_first_set");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_force_update;
  }

  @Override
  protected void bindContentView(View view) {
    // Views are bound before initAnimations and showPreparing, because both dereference these
    // fields.
    bindTextViews(view);
    bindActionViews(view);
    bindProgressViews(view);

    initAnimations(view);
    showPreparing();
    LogUtils.Dewen("OTAForceInstallFragment initUI----");
  }

  private void bindActionViews(View view) {
    actionContainer = (LinearLayout) view.findViewById(R.id.fragment_update_ll_action_container);

    updateButton = (CommonTextView) view.findViewById(R.id.fragment_update_btn_update);
    updateButton.setOnClickListener(clickListener);

    doneButton = (CommonTextView) view.findViewById(R.id.fragment_update_btn_done);
    doneButton.setOnClickListener(clickListener);

    requireUpdateButton = (CommonTextView) view.findViewById(R.id.fragment_update_require_btn_update);
    requireUpdateButton.setOnClickListener(clickListener);
  }

  private void initAnimations(View view) {
    loadingAnim = (LottieAnimationView) view.findViewById(R.id.fragment_update_loading_anim);
    // The composition is loaded synchronously from assets, so it is ready before showPreparing
    // calls playAnimation.
    LottieResult<LottieComposition> compositionResult = LottieCompositionFactory.fromAssetSync(getContext(), "refresh.json");
    loadingAnim.setComposition(compositionResult.getValue());
    loadingAnim.setRepeatCount(ValueAnimator.INFINITE);

    preparingAnim = (LottieAnimationView) view.findViewById(R.id.fragment_update_preparing_anim);
    compositionResult = LottieCompositionFactory.fromAssetSync(getContext(), "ota_update_preparing.json");
    preparingAnim.setComposition(compositionResult.getValue());
    preparingAnim.setRepeatCount(ValueAnimator.INFINITE);
  }

  private void bindProgressViews(View view) {
    percentLayout = (LinearLayout) view.findViewById(R.id.fragment_update_ll_percent_num_layout);
    percentText = (CommonTextView) view.findViewById(R.id.fragment_update_tv_percent);

    progressBar = (ProgressBar) view.findViewById(R.id.fragment_update_progress_bar);
  }

  private void bindTextViews(View view) {
    titleText = (CommonTextView) view.findViewById(R.id.fragment_update_tv_title);
    contentText = (CommonTextView) view.findViewById(R.id.fragment_update_tv_content);
    checkStorageText = (CommonTextView) view.findViewById(R.id.fragment_update_tv_check_storage);

    updatingImage = view.findViewById(R.id.fragment_update_img_updating);
    checkingImage = view.findViewById(R.id.fragment_update_img_checking);
    normalLayout = view.findViewById(R.id.fragment_update_layout);
    requireLayout = view.findViewById(R.id.fragment_update_require_layout);
    requireTipsText = view.findViewById(R.id.fragment_update_require_tv_tips);
    requireCountdownText = view.findViewById(R.id.fragment_update_require_tv_countdown_text);
  }

  private void startCountDown() {
    countDownTimer = CountDownTimerUtils.getCountDownTimer();
    // Ticks every second across 11000 ms, showing the whole seconds left. A tick at 10999 ms shows
    // 10, and one at 999 ms shows 0; the finish delegate then runs the check.
    countDownTimer.setMillisInFuture(11000)
        .setCountDownInterval(1000)
        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
          @Override
          public void onTick(long millisUntilFinished) {
            long secondsRemained = millisUntilFinished / 1000;
            requireCountdownText.setVisibility(View.VISIBLE);
            // The seconds value is wrapped in a bold colored font tag, and Html.fromHtml renders
            // it inside the localized countdown text.
            requireCountdownText.setText(Html.fromHtml(getContext().getString(com.dalrodor.library.auth.R.string.ota_dialog_countdown_content,
                "<font color='#b61e39'><b>" + secondsRemained + "</b></font>")));
          }
        })
        .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
          @Override
          public void onFinish() {
            // When the countdown ends, the effect is the same as pressing the require-update
            // button.
            requireLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);

            checkInstallState();
          }
        });

    countDownTimer.start();
  }

  @SuppressLint("StringFormatInvalid")
  private void showPreparing() {
    // The animation is started only if it is not already running, so repeated calls do not restart
    // it.
    if (preparingAnim != null && !preparingAnim.isAnimating()) {
      preparingAnim.setVisibility(View.VISIBLE);
      preparingAnim.playAnimation();
    }

    titleText.setText(getString(com.dalrodor.library.auth.R.string.preparing_for_update));

    checkingImage.setVisibility(View.VISIBLE);
    updatingImage.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);

    actionContainer.setVisibility(View.GONE);
    contentText.setVisibility(View.GONE);
    checkStorageText.setVisibility(View.VISIBLE);

    // Without update info there is no version to show or install, so error -4 is shown and both
    // the countdown and the check are skipped.
    if (UpdateManager.getInstance().getUpdateInfo() == null) {
      showError(-4, getStringIfAdded(com.dalrodor.library.auth.R.string.an_error_occurred_during_updating));
      return;
    }
    // In first-set mode the install waits for the countdown or the button; otherwise the check
    // starts immediately.
    if (firstSet) {
      normalLayout.setVisibility(View.GONE);
      requireLayout.setVisibility(View.VISIBLE);

      startCountDown();
      requireTipsText.setVisibility(View.VISIBLE);
      requireTipsText.setText(getString(com.dalrodor.library.auth.R.string.update_available_content,
          UpdateManager.getInstance().getUpdateInfo().getVersionName()));
    } else {
      normalLayout.setVisibility(View.VISIBLE);
      requireLayout.setVisibility(View.GONE);

      checkInstallState();
    }
  }

  /**
   * Called on every onDownloading callback as well as from the observer, so every step only sets
   * visibility and text and can repeat without harm.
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

    updateButton.setVisibility(View.GONE);

    checkStorageText.setVisibility(View.GONE);

    titleText.setText(context.getText(com.dalrodor.library.auth.R.string.downloading_package));
  }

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

    // INVISIBLE rather than GONE keeps the space of the bar and percent row, so the layout does
    // not shift while installing.
    progressBar.setVisibility(View.INVISIBLE);
    percentLayout.setVisibility(View.INVISIBLE);
    actionContainer.setVisibility(View.GONE);
    titleText.setText(getString(com.dalrodor.library.auth.R.string.installing_update));
    contentText.setVisibility(View.VISIBLE);
    contentText.setText(getString(com.dalrodor.library.auth.R.string.updating_tip));

    checkStorageText.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The animations are cancelled only if they are running; the timer is cancelled and nulled
    // like in the click handler.
    if (loadingAnim != null && loadingAnim.isAnimating()) {
      loadingAnim.cancelAnimation();
    }
    if (preparingAnim != null && preparingAnim.isAnimating()) {
      preparingAnim.cancelAnimation();
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    // Removes the listener added by checkObserver or by onHiddenChanged, so download callbacks
    // stop reaching this fragment after it is destroyed.
    UpdateManager.getInstance().removeAppUpdateListener(updateProgressListener);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // On becoming visible: re-register for download events, dismiss the open update dialogs, then
    // show the internet error dialog when offline or start a new update check when online. Hiding
    // only unregisters.
    if (!hidden) {
      UpdateManager.getInstance().addAppUpdateListener(updateProgressListener);
      component.getUpdateDialogHelper().dismissAll();
      if (!NetUtils.isNetworkConnected(context)) {
        component.getDialogManager()
            .showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error), dialogClickListener);
      } else {
        UpdateManager.getInstance().startCheck();
      }
    } else {
      UpdateManager.getInstance().removeAppUpdateListener(updateProgressListener);
    }
  }

  /**
   * Installs the update if it is already downloaded, otherwise starts the download
   */
  private void checkInstallState() {
    // Each call subscribes again, so the subscribe body runs anew on the io scheduler and its
    // codes are delivered on the main thread.
    checkObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(checkObserver);
  }

  private void showError(int code, String errorMessage) {
    android.content.DialogInterface.OnMultiChoiceClickListener dialogBack =
        new DialogInterface.OnMultiChoiceClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i, boolean b) {
            // Only the first button (index 0) acts, leaving the screen and dismissing the dialog;
            // any other index is ignored.
            if (i == 0) {
              releasePresenter();
              dialogInterface.dismiss();
            }
          }
        };
    // The message is shown as text followed by the code in parentheses, for example "... (-5)" for
    // an install error.
    component.getDialogManager()
        .showFailureDialogWithListener(getStringIfAdded(com.dalrodor.library.auth.R.string.error).toUpperCase(), errorMessage + " (" + code + ")", dialogBack);
  }

  /**
   * Update the progress of the progress bar
   */
  private void updateProgress(final int progress) {
    // With no attached activity, the progress value is dropped; otherwise the view changes are
    // posted to the UI thread because download and install callbacks can arrive on other threads.
    if (getActivity() == null) {
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressBar.setProgress(progress);
        percentText.setText(String.valueOf(progress));
      }
    });
  }

  @Override
  public void releasePresenter(){
    // In first-set mode, leaving goes back through the presenter instead of the base release.
    if(firstSet){
      presenter.goBack();
    } else{
      super.releasePresenter();
    }
  }

  private OnCookDialogMultipleClickListener dialogClickListener = new OnCookDialogMultipleClickListener() {
    @Override
    public void onClickDialog(int buttonId) {
      // Button 0 opens fragment 405, passing this fragment's event code as the back target; any
      // other button leaves the screen.
      if (buttonId == 0) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_navigation_back_fragment",
            getEventCode());
        presenter.openFragmentById(405, bundle, false);
      } else {
        releasePresenter();
      }
    }
  };

  OnAppUpdateListener updateProgressListener = new OnAppUpdateListener() {
    @Override
    public void onPending() {
      LogUtils.Stan("onPending " + NetUtils.isNetworkConnected(context));
      // A pending download only reports something when the network is down, by showing the
      // internet error dialog.
      if (!NetUtils.isNetworkConnected(context)) {
        component.getDialogManager()
            .showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error), dialogClickListener);
      }
    }

    @Override
    public void onDownloading(int total, final int progress) {
      LogUtils.Stan("onDownloading :" + progress);
      if (getActivity() != null) {
        // The view switch and the progress update are posted as two separate runnables to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showDownloading();
          }
        });
      }
      updateProgress(progress);
      //Using when some process like download is working
      SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
    }

    @Override
    public void onDownloaded() {
      // The bar is set to 100 and the check runs again; the update now reports as downloaded, so
      // installing starts.
      updateProgress(100);
      checkInstallState();
    }

    @Override
    public void onStorageFull(long requiredMemory) {
      component.getUpdateDialogHelper().showStorageFullDialog(requiredMemory);
    }

    @Override
    public void onFail(final int errorCode) {
      LogUtils.Stan("onFail ");
      // For error code -3, a new key request is created, encrypted into an app id, and sent to
      // ResponseKeyUpdater before the error is shown.
      if (errorCode == -3) {
        ResponseKeyUpdateModel.ResponseKeyUpdateRequest request = KeyRequestFactory.create();
        String appUuid = KeyRequestFactory.encrypt(request);
        ResponseKeyUpdater.updateResponseKey(appUuid, request);
      }
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Network state is checked on the UI thread: offline shows the internet dialog with
            // the back option, while online shows the failure dialog with the received errorCode.
            if (!NetUtils.isNetworkConnected(context)) {
              component.getDialogManager()
                  .showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                      getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error), dialogClickListener);
            } else {
              showError(errorCode, getStringIfAdded(com.dalrodor.library.auth.R.string.an_error_occurred_during_updating));
            }
          }
        });
      }
    }

    @Override
    public void onInstallNow(String version, String updateNotes) {
      // Only logs the version and notes; no state or view changes here.
      LogUtils.TGI("OnAppUpdateListener onInstallNow:" + version + updateNotes);
    }
  };
}
