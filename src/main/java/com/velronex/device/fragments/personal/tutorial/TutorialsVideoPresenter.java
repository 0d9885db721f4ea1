/*
 * Keeps the selected tutorial and a flag for whether playback has started, and drives the video
 * screen through TutorialsVideoView. load first shows the tutorial's text, then fetches the video
 * list and asks the view to play the entry that matches the tutorial. Later, the play button calls
 * checkPlaybackEnded to decide whether to resume.
 */
package com.velronex.device.fragments.personal.tutorial;

import android.text.TextUtils;

import com.velronex.device.widget.DeviceVideoPlayer;
import com.dalrodor.library.net.entity.TutorialEntity;
import com.dalrodor.library.net.entity.TutorialListEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.request.NetCommon;
import com.dalrodor.library.util.LogUtils;

public class TutorialsVideoPresenter {
    private final TutorialsVideoView view;
    private TutorialEntity tutorialEntity;
    /**
     * Set true by the fragment when playback starts; until then, checkPlaybackEnded does nothing.
     */
    private boolean autoPlay;

    public TutorialsVideoPresenter(TutorialsVideoView view) {
        this.view = view;
    }

    private void showTutorialInfo() {
        // All three values are needed; a missing title or content skips the whole display,
        // thumbnail included.
        if (tutorialEntity == null || TextUtils.isEmpty(tutorialEntity.getTitle()) || TextUtils.isEmpty(tutorialEntity.getContent())) {
            return;
        }

        String title = tutorialEntity.getTitle();
        view.showTitle(title.toUpperCase());
        view.showTitleAndContent(tutorialEntity.getTitle(), tutorialEntity.getContent());
        view.showThumbnail(tutorialEntity.getThumbnailImage());
    }

    public void requestVideoList() {
        NetCommon.tutorialVideoList(new OnCallBack<TutorialListEntity>() {
            @Override
            public void onResponse(String code, TutorialListEntity entity) {
                // An empty response or a failure is only logged, so the screen keeps its thumbnail
                // and no video plays.
                if (entity == null || entity.getVideos() == null || entity.getVideos().size() == 0) {
                    LogUtils.Jacob("video is empty");
                    return;
                }

                if (tutorialEntity == null) {
                    LogUtils.Jacob("entity == null");
                    return;
                }

                view.playMatchingVideo(entity, tutorialEntity);
            }

            @Override
            public void onFailure(int code, String string) {
                LogUtils.Jacob("error code:" + code + "---error string:" + string);
            }
        });
    }

    public void checkPlaybackEnded(DeviceVideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            LogUtils.Jacob("videoPlayer is null");
            return;
        }

        if (videoPlayer.isPlaying()) {
            return;
        }

        // Resumes only a video that has stopped after playing at least once; before the first
        // start, the play button has no effect.
        if (autoPlay) {
            view.onVideoEnded();
        }
    }

    public void setTutorial(TutorialEntity tutorial) {
        this.tutorialEntity = tutorial;
    }
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void load() {
        showTutorialInfo();
        requestVideoList();
    }
}
