/*
 * Supplies a fixed set of six tutorial entries and pushes them to the list view in a single call.
 * Each entry is built locally from string and drawable resources, with no network request.
 */
package com.velronex.device.fragments.personal.tutorial;

import app.core.main.util.ResourceStringHelper;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.net.entity.TutorialEntity;

import java.util.ArrayList;
import java.util.List;

public class TutorialsListPresenter {
    private final TutorialsListView view;

    public TutorialsListPresenter(TutorialsListView view) {
        this.view = view;
    }

    /**
     * The list is rebuilt on each call, with strings resolved at that moment through
     * ResourceStringHelper. TutorialsVideoFragment.playMatchingVideo picks a video by comparing
     * getOrder values, so each entry's order must match one in the server's video list.
     */
    public void loadTutorials() {
        List<TutorialEntity> tutorialEntities = new ArrayList<>();
        tutorialEntities.add(new TutorialEntity(0, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title1), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle1), R.drawable.lib_res_mc_tutorial_fr_01));
        tutorialEntities.add(new TutorialEntity(1, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title2), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle2), R.drawable.lib_res_mc_tutorial_fr_02));
        tutorialEntities.add(new TutorialEntity(2, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title3), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle3), R.drawable.lib_res_mc_tutorial_fr_03));
        tutorialEntities.add(new TutorialEntity(3, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title4), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle4), R.drawable.lib_res_mc_tutorial_fr_04));
        tutorialEntities.add(new TutorialEntity(4, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title5), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle5), R.drawable.lib_res_mc_tutorial_fr_05));
        tutorialEntities.add(new TutorialEntity(5, ResourceStringHelper.getInstance().getString(R.string.tutorials_video_title6), ResourceStringHelper.getInstance().getString(R.string.tutorials_video_subtitle6), R.drawable.lib_res_mc_tutorial_fr_06));
        // The view gets the whole list at once; this presenter keeps no copy of it.
        view.showTutorials(tutorialEntities);
    }
}
