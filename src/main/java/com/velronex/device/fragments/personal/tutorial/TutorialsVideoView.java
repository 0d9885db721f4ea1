/*
 * Callbacks the video presenter uses to show a tutorial's title, text and thumbnail, start its
 * video, and resume after playback stops.
 */
package com.velronex.device.fragments.personal.tutorial;

import androidx.annotation.DrawableRes;

import com.dalrodor.library.net.entity.TutorialEntity;
import com.dalrodor.library.net.entity.TutorialListEntity;

public interface TutorialsVideoView {
    void playMatchingVideo(TutorialListEntity entity, TutorialEntity tutorialEntity);
    void showTitleAndContent(String title, String content);
    void showTitle(String titleStr);
    void showThumbnail(@DrawableRes int thumbnailImage);
    void onVideoEnded();
}
