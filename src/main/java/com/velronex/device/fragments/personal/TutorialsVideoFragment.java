/*
 * Plays one tutorial video with its title and text, and changes the title bar as the page scrolls.
 * initViews creates a TutorialsVideoPresenter and gives it the tutorial passed in the arguments.
 * bindContentView then finds the views, wires the listeners, calls presenter.load and registers a
 * screen on/off receiver, in that order. The presenter calls back into showTitle,
 * showTitleAndContent, showThumbnail, playMatchingVideo and onVideoEnded. Tapping a playing video
 * pauses it and shows the play controls; tapping the play image asks the presenter whether to
 * resume, and onDestroy releases the player and the receiver.
 */
package com.velronex.device.fragments.personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.player.PlayerCallback;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.personal.tutorial.TutorialsVideoPresenter;
import com.velronex.device.fragments.personal.tutorial.TutorialsVideoView;
import com.velronex.device.receiver.ScreenBroadcastReceiver;
import com.velronex.device.widget.DeviceVideoPlayer;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.TutorialEntity;
import com.dalrodor.library.net.entity.TutorialListEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.rx.RxHelper;

import app.audio.CookingSoundPlayer;

public class TutorialsVideoFragment extends BaseFragment implements TutorialsVideoView, View.OnClickListener {
    /**
     * 120dp converted to pixels once, when the class loads, so the application context must
     * already exist by then; updateTitleByScroll works with half of this value.
     */
    private static final int titleThreshold = ScreenUtils.dp2px(DeviceApplication.getAppContext(), 120.0F);
    private DeviceVideoPlayer videoPlayer;
    private TutorialsVideoPresenter presenter;
    private CommonTextView titleText;
    private CommonTextView contentText;
    private ImageView presetImage;
    private NestedScrollView scrollView;
    private View blankView;
    private ImageView playImage;
    private ScreenBroadcastReceiver screenReceiver;

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_tutorial_video;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // bindContentView calls presenter.load, so the presenter must be created here first.
        presenter = new TutorialsVideoPresenter(this);

        Bundle data = getArguments();
        // Without this entry the presenter has no tutorial, so no title, text or video is shown.
        if (data != null && data.containsKey("key_cook_recipe_entity")) {
            presenter.setTutorial((TutorialEntity) data.getSerializable("key_cook_recipe_entity"));
        }
    }

    public void loadVideoList() {
        if (presenter != null) {
            presenter.requestVideoList();
        }
    }

    /**
     * Does nothing when the video is already paused, so the play controls appear only after a real
     * pause.
     */
    public void pauseVideo() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback();
            showPlayControls();
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_white);
        titleView.showHomeGradientBg();

        // Set Back button click listener
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });

        if (titleView.getRootBgView() != null) {
            titleView.getRootBgView().setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white_alpha_96));
        }

        // Starts in the unscrolled state: white back icon, hidden title and a fully transparent
        // background.
        updateTitleByScroll(0);
    }

    @Override
    public void playMatchingVideo(TutorialListEntity entity, TutorialEntity tutorialEntity) {
        // Plays each video whose order equals the selected tutorial's order; if none matches,
        // nothing plays and the thumbnail stays.
        for (TutorialEntity video : entity.getVideos()) {
            if (video.getOrder() == tutorialEntity.getOrder()) {
                videoPlayer.playVideo(video.getUrl(), true);
            }
        }
    }

    @Override
    public void showTitleAndContent(String tutorialTitle, String content) {
        titleText.setText(tutorialTitle);
        contentText.setText(content);
    }

    @Override
    protected void bindContentView(View view) {
        findViews(view);

        setupListeners();

        // load shows the stored tutorial's text and requests the video list; the video starts only
        // when that response arrives.
        presenter.load();

        registerScreenReceiver();
    }

    private void setupListeners() {
        RxHelper.preventRepeatedClicks(this, playImage, videoPlayer);

        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateTitleByScroll(scrollY));

        videoPlayer.setOnVideoPlayCallBack(new PlayerCallback() {
            @Override
            public void onLoadingFinished() { }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                // The first start turns autoPlay on, and nothing here turns it off again; the
                // thumbnail is hidden at the same moment.
                if (isPlaying) {
                    presenter.setAutoPlay(true);
                    presetImage.setVisibility(View.GONE);
                }
            }
        });

        videoPlayer.setOnClickListener(v -> {
            if (videoPlayer == null) {
                LogUtils.Jacob("click.videoPlayer.videoPlayer is null");
                return;
            }

            // Taps on a paused player are ignored; only a playing video is paused here.
            if (!videoPlayer.isPlaying()) {
                return;
            }

            pauseVideo();
        });
    }

    private void registerScreenReceiver() {
        // The receiver holds this fragment; onDestroy clears its references and unregisters it, so
        // registration and removal must stay paired.
        screenReceiver = new ScreenBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);
    }

    private void findViews(View view) {
        titleText = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_tv_title);
        contentText = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_tv_content);
        scrollView = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_scroll_view);
        blankView = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_view_blank);
        presetImage = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_iv_preset);
        playImage = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_img_play);
        videoPlayer = view.findViewById(com.velronex.device.mc30.R.id.fragment_tutorial_video_player);
    }

    @Override
    public void showTitle(String titleStr) {
        titleView.setTitleString(titleStr);
    }

    @Override
    public void showThumbnail(@DrawableRes int thumbnailImage) {
        presetImage.setImageResource(thumbnailImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.velronex.device.mc30.R.id.fragment_tutorial_video_img_play) {
            // The play image resumes playback only after the video has started once; see
            // TutorialsVideoPresenter.checkPlaybackEnded.
            presenter.checkPlaybackEnded(videoPlayer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the receiver both come from bindContentView, so both must be set by the
        // time the fragment is destroyed.
        videoPlayer.release();
        screenReceiver.clearReferences();
        context.unregisterReceiver(screenReceiver);

        if (presenter != null) {
            // loadVideoList checks for null, so calls made after destruction are ignored.
            presenter = null;
        }
    }

    @Override
    public void onVideoEnded() {
        // The reverse of pauseVideo: the controls are hidden, then playback goes on.
        hidePlayControls();
        videoPlayer.resumePlayback();
    }

    private void showPlayControls() {
        playImage.setVisibility(View.VISIBLE);
        blankView.setVisibility(View.VISIBLE);
    }

    private void hidePlayControls() {
        playImage.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
    }

    private void updateTitleByScroll(float y) {
        if (titleView == null) {
            return;
        }
        if (titleView.getRootView() == null || titleView.getRootBgView() == null) {
            return;
        }

        // If 120dp is 360 px, the half is 180. At scrollY 90 the alpha is 0.5, the icon is white
        // and the title is hidden. From 180 on, the icon is gray, the title shows and the alpha is
        // at least 1.
        float halfTitleThreshold = titleThreshold / 2.0F;

        if (y >= halfTitleThreshold) {
            titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
            titleView.setTitleVisible(View.VISIBLE);
        } else {
            titleView.setLeftImgRes(R.drawable.lib_res_svg_back_white);
            titleView.setTitleVisible(View.GONE);
        }

        titleView.getRootBgView().setAlpha(y / halfTitleThreshold);
    }
}
