/*
 * Callback through which the list presenter hands the tutorials to the screen.
 */
package com.velronex.device.fragments.personal.tutorial;

import com.dalrodor.library.net.entity.TutorialEntity;

import java.util.List;

public interface TutorialsListView {
    void showTutorials(List<TutorialEntity> entities);
}
