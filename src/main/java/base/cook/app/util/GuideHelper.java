/*
 * Drives a chain of mask overlays for first-use guides. showGuide picks the first qualifying guide
 * through nextParam and shows it; on close it marks that guide seen and calls showGuide again for
 * the next one. Callers must call start() once, and until then showGuide does nothing; they may
 * also bind the current step fragment. Seen state is kept by GuideHelpManager under the three
 * keys, not in this object.
 */
package base.cook.app.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.download.GuideHelpManager;

import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskView;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;

import java.util.Map;

/**
 * First-use guides of the guided cooking controls, one at a time: the note button, the hide
 * switch, then the step arrows. Each guide is marked as seen when it is closed and not shown
 * again.
 */
public class GuideHelper {
    private static final String NOTE = "sp_guide_help_guided_cook_control_note";
    private static final String HIDE = "sp_guide_help_guided_cook_control_hide";
    private static final String STEP_SWITCH = "sp_guide_help_guided_cook_control_step_switch";

    private final Map<String, View[]> guideViews;
    /**
     * The overlay currently shown, or null; onClose and onSkip clear it so the next showGuide can
     * run.
     */
    private GuideHelpMaskView maskView;
    private Fragment fragment;
    private boolean started;

    /**
     * @param guideViews the views each guide points at, by guide key
     */
    public GuideHelper(Map<String, View[]> guideViews) {
        this.guideViews = guideViews;
    }

    public void start() {
        started = true;
    }

    /**
     * The step on screen; no guide is shown while it is not attached.
     */
    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isShowing() {
        return maskView != null && maskView.isAttachedToWindow();
    }

    /**
     * Shows the next guide not yet seen.
     *
     * @param userChecked whether the user already saw the step title guide (the title itself has
     *                    no guide here)
     */
    public void showGuide(boolean userChecked) {
        // Returns early if not started, if an overlay is already attached, or if a bound fragment
        // is not added; with no fragment bound, this check passes.
        if (!started || isShowing() || (fragment != null && !fragment.isAdded())) {
            return;
        }
        GuideHelpMaskParam param = nextParam();
        if (param == null) {
            return;
        }
        // The context comes from the hide view, so the map must hold it even when another guide is
        // the one shown.
        Context context = first(HIDE).getContext();
        maskView = new GuideHelpMaskView(context, param, new OnGuideHelpMaskListener() {
            @Override
            public GuideHelpMaskParam refresh(String maskKey) {
                return null;
            }

            @Override
            public void onClose(String maskKey, View targetView) {
                GuideHelpManager.markGuideShown(context, maskKey);
                maskView = null;
                // Recurses into showGuide for the next guide; maskView is cleared first so that
                // isShowing does not block it.
                showGuide(userChecked);
            }

            @Override
            public void onSkip() {
                // Skipping marks all three keys seen at once and shows no further guide.
                GuideHelpManager.markGuideShown(context, NOTE);
                GuideHelpManager.markGuideShown(context, HIDE);
                GuideHelpManager.markGuideShown(context, STEP_SWITCH);
                maskView = null;
            }

            @Override
            public void onShowBefore(String maskKey) {
            }
        });
        maskView.setTextFont(13);
        maskView.showMask();
    }

    private GuideHelpMaskParam nextParam() {
        View note = first(NOTE);
        // A guide qualifies only if its view exists, is VISIBLE and its key is not yet marked
        // shown; the note is checked before the hide switch.
        if (note != null && note.getVisibility() == View.VISIBLE && !GuideHelpManager.isGuideShown(note.getContext(), NOTE)) {
            return GuideHelpManager.buildNoteGuideParam(note);
        }
        View hide = first(HIDE);
        if (hide != null && hide.getVisibility() == View.VISIBLE && !GuideHelpManager.isGuideShown(hide.getContext(), HIDE)) {
            return GuideHelpManager.buildHideGuideParam(hide);
        }
        View[] arrows = guideViews.get(STEP_SWITCH);
        // Needs at least two non-null arrows; unlike the other two guides, this one is chosen
        // without consulting the seen state here.
        if (arrows != null && arrows.length > 1 && arrows[0] != null && arrows[1] != null) {
            // The map holds the previous arrow, then the next one.
            return GuideHelpManager.buildStepSwitchParam(arrows[1], arrows[0]);
        }
        return null;
    }

    private View first(String key) {
        View[] views = guideViews.get(key);
        // A missing key or an empty array gives null, which nextParam treats as no guide.
        return views == null || views.length == 0 ? null : views[0];
    }
}
