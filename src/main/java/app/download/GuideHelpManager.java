/*
 * Builds first-run help overlays and makes sure each one is shown at most once per preference key.
 * Each build method takes a target view and turns it into a GuideHelpMaskParam. It reads the
 * view's context, converts dp and sp sizes to pixels through ScreenUtils, hangs TipImage arrows
 * and TipText captions on Target objects, and pushes the targets in order. Each show method first
 * checks a boolean preference. It then hands the param and the caller's listener to a new
 * GuideHelpMaskView, sets font 13 and calls showMask. The key is then written by the show method,
 * by the build method, or by both, so calling a marking build method alone already counts its
 * guide as shown.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.application.DeviceApplication;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskView;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.common.widget.guidehelp.Target;
import com.dalrodor.library.common.widget.guidehelp.TipImage;
import com.dalrodor.library.common.widget.guidehelp.TipText;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

// Builds and shows the one-time guide help masks; whether a guide was shown is kept in shared preferences.
public class GuideHelpManager {
    /**
     * One preference key per guide, also used as the key given to most GuideHelpMaskParam
     * instances. markGuideShown stores true under a key. isGuideShown passes false as the default,
     * so a key that was never written reads as not shown.
     */
    private static final String GUIDE_TAG_GUIDED_COOK_HOME = "sp_guide_help_guided_cook_home";
    private static final String GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH = "sp_guide_help_guided_cook_control_step_switch";
    private static final String GUIDE_TAG_GUIDED_COOK_CONTROL_HIDE = "sp_guide_help_guided_cook_control_hide";
    private static final String GUIDE_TAG_GUIDED_COOK_CONTROL_NOTE = "sp_guide_help_guided_cook_control_note";
    private static final String GUIDE_TAG_GUIDED_COOK_CONTROL_TITLE = "sp_guide_help_guided_cook_control_title";
    /**
     * Shown flag for showGuidedCookScaleGuide only; that method reuses buildScaleParam, whose
     * param is keyed by GUIDE_TAG_MANUAL_SCALE instead.
     */
    private static final String GUIDE_TAG_GUIDED_COOK_CONTROL_SCALE = "sp_guide_help_guided_cook_control_scale";
    private static final String GUIDE_TAG_MANUAL_COOK_HOME = "sp_guide_help_manual_cook_home";
    /**
     * This key, together with the timer, temperature and speed keys below, makes up the four flags
     * that isManualCookGuidesShown reads together.
     */
    private static final String GUIDE_TAG_MANUAL_ROTATE = "sp_guide_help_manual_cook_control_rotate";
    /**
     * Each jog dial key appears only as the key of a mask param built by its builder; no method in
     * this class checks or writes it as a shown flag.
     */
    private static final String GUIDE_TAG_MANUAL_ROTATE_JOGDIAL = "sp_guide_help_manual_cook_control_rotate_jogdial";
    private static final String GUIDE_TAG_MANUAL_SPEED = "sp_guide_help_manual_cook_control_speed";
    private static final String GUIDE_TAG_MANUAL_SPEED_JOGDIAL = "sp_guide_help_manual_cook_control_speed_jogdial";
    private static final String GUIDE_TAG_MANUAL_TEMPERATURE = "sp_guide_help_manual_cook_control_temperature";
    private static final String GUIDE_TAG_MANUAL_TEMPERATURE_JOGDIAL = "sp_guide_help_manual_cook_control_temperature_jogdial";
    private static final String GUIDE_TAG_MANUAL_TIMER = "sp_guide_help_manual_cook_control_timer";
    private static final String GUIDE_TAG_MANUAL_TIMER_JOGDIAL = "sp_guide_help_manual_cook_control_timer_jogdial";
    /**
     * Keys the mask param built by buildScaleParam for all three scale guides, and is the shown
     * flag for showManualScaleGuide.
     */
    private static final String GUIDE_TAG_MANUAL_SCALE = "sp_guide_help_manual_cook_control_scale";
    /**
     * Shown flag for showDialScaleGuide; the mask that method shows still carries
     * GUIDE_TAG_MANUAL_SCALE as its param key.
     */
    private static final String GUIDE_TAG_DIAL_SCALE = "sp_guide_help_manual_cook_dialog_scale";
    private static final String GUIDE_TAG_HOME_GUIDED_COOK = "sp_guide_help_home_guided_cook";
    private static final String GUIDE_TAG_HOME_MANUAL_COOK = "sp_guide_help_home_manual_cook";
    private static final String GUIDE_TAG_HOME_MENU = "sp_guide_help_home_menu";
    private static final String GUIDE_TAG_HOME_NOTIFICATION = "sp_guide_help_home_notification";
    private static final String GUIDE_TAG_HOME_USER_INFO = "sp_guide_help_home_user_info";
    /**
     * Written as shown by buildFavoriteParam, which runs inside showRecipeFavoriteGuide.
     */
    private static final String GUIDE_TAG_RECIPE_DETAIL_FAVORITE = "sp_guide_help_recipe_detail_favorite";
    /**
     * Also passed as the param key by buildVoiceControlParam, besides keying and marking the
     * serving guide.
     */
    private static final String GUIDE_TAG_RECIPE_DETAIL_SERVING = "sp_guide_help_recipe_detail_serving";
    private static final String GUIDE_TAG_RECIPE_DETAIL_SHARE = "sp_guide_help_recipe_detail_share";
    private static final String GUIDE_TAG_RECIPE_DETAIL_TAB_INSTRUCTION = "sp_guide_help_recipe_detail_tab_instruction";
    private static final String GUIDE_TAG_RECIPE_DETAIL_TAB_NUTRIENT = "sp_guide_help_recipe_detail_tab_nutrient";
    private static final String GUIDE_TAG_RECIPE_DETAIL_TAB_INGREDIENT = "sp_guide_help_recipe_detail_tab_ingredient";
    /**
     * Shown flag checked and written only by showVoiceControlGuide.
     */
    private static final String GUIDE_TAG_VOICE_CONTROL = "sp_guide_help_voice_control";

    /**
     * Builds one rounded highlight around targetView with a 5dp margin and a 15dp radius. It
     * carries the right2top arrow 68dp square, 140dp in, with a 22sp caption shifted 100dp left
     * and 20dp down. It writes no preference; showGuidedCookHomeGuide marks the key after showing.
     */
    private static GuideHelpMaskParam buildGuidedCookHomeParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_GUIDED_COOK_HOME);
        // Every pixel size below is computed with this context, so the target view must already
        // have one, which any constructed View does.
        Context context = targetView.getContext();

        Target target1 = new Target(2);
        target1.setTargetView(targetView);
        target1.setMargin(ScreenUtils.dp2px(context, 5));
        target1.setRadius(ScreenUtils.dp2px(context, 15));

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_right2top_up);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginLeft(ScreenUtils.dp2px(context, 140));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_click_here_to_switch_manual));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.dp2px(context, 20));
        tipText.setMarginLeft(ScreenUtils.dp2px(context, 100));
        // The caption is owned by the arrow image and the image by the target, so only the target
        // is pushed and the text comes along with it.
        tipImage.setText(tipText);
        target1.setImage(tipImage);

        // A single target is pushed, so this mask has exactly one highlighted region.
        guideHelpMaskParam.pushTarget(target1);
        return guideHelpMaskParam;
    }

    // Returns null when the step switch guide was already shown.
    public static GuideHelpMaskParam buildStepSwitchParam(View nextStepView, View preStepView) {
        // The context comes from nextStepView before any null check, so a null nextStepView throws
        // NullPointerException here. showStepSwitchGuide rejects null views before calling this.
        Context context = nextStepView.getContext();

        // This is the only path that returns null. showStepSwitchGuide checks the same key before
        // building, so through that caller the result is never null.
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH)) {
            return null;
        }

        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH);

        // The no-argument TipImage is placed by absolute left and top values below rather than by
        // margins relative to a view.
        TipImage tipImageLeftRight = new TipImage();
        tipImageLeftRight.setResId(R.drawable.lib_res_svg_guide_gesture_left2right_68dp);
        tipImageLeftRight.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // getWidth is read here, so setWidthHeight must run first. The image is centered
        // horizontally: a 1280 px screen and a 136 px image give 640 - 68 = 572.
        tipImageLeftRight.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageLeftRight.getWidth() / 2.0f);
        tipImageLeftRight.setTop(ScreenUtils.dp2px(context, 240));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_besides_form_tapping_the_arrows_to_swipe_step));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.sp2px(context, 64));
        // The swipe hint caption is attached to the centered gesture image, 64 units below it,
        // converted with sp2px.
        tipImageLeftRight.setText(tipText);

        TipImage tipImageSemiCircle = new TipImage();
        tipImageSemiCircle.setResId(R.drawable.lib_res_shape_cooking_guided_tutorial);
        // The shape is 404dp square. The four arrow positions below are derived from its width and
        // height, so it must be sized before they are computed.
        tipImageSemiCircle.setWidthHeight(ScreenUtils.dp2px(context, 404), ScreenUtils.dp2px(context, 404));
        tipImageSemiCircle.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        // The top is the full screen height minus half the shape's height, so the lower half lies
        // past the bottom edge. An 808 px shape on a 1600 px screen gives a top of 1600 - 404 =
        // 1196.
        tipImageSemiCircle.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);

        // Targets 0 and 1 highlight the next-step and previous-step views, each with a -65dp
        // margin. Only target 0 carries the centered gesture image and its caption, as a special
        // image.
        Target target0 = new Target(0);
        target0.setTargetView(nextStepView);
        target0.setMargin(ScreenUtils.dp2px(context, -65));
        target0.setSpecialImage(tipImageLeftRight);


        Target target1 = new Target(0);
        target1.setMargin(ScreenUtils.dp2px(context, -65));
        target1.setTargetView(preStepView);

        // Targets 2 to 6 all anchor on preStepView and differ only in the special image they
        // carry: first the shape, then four arrows placed from screen size rather than from the
        // view's bounds.
        Target target2 = new Target(0);
        target2.setTargetView(preStepView);
        target2.setSpecialImage(tipImageSemiCircle);

        // Pushes happen in creation order, 0 through 6, so the param holds seven targets in that
        // sequence.
        guideHelpMaskParam.pushTarget(target0);
        guideHelpMaskParam.pushTarget(target1);
        guideHelpMaskParam.pushTarget(target2);

        Target target3 = new Target(0);
        target3.setTargetView(preStepView);
        TipImage tipImage = new TipImage();
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_right2top_up);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // This arrow sits 105dp from the left edge of the screen, independent of preStepView's
        // position.
        tipImage.setLeft(ScreenUtils.dp2px(context, 105));
        // The arrow sits half its own height below the vertical middle of the full screen: a 1600
        // px screen and a 136 px arrow give 800 + 68 = 868.
        tipImage.setTop(ScreenUtils.getScreenHeightFull(context) / 2.0f + tipImage.getHeight() / 2.0f);
        target3.setSpecialImage(tipImage);
        guideHelpMaskParam.pushTarget(target3);

        Target target4 = new Target(0);
        target4.setTargetView(preStepView);
        TipImage tipImage1 = new TipImage();
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // The left edge is 170dp in from the screen's right edge, e.g. 1280 - 340 = 940 px when
        // 170dp converts to 340 px. The top uses the same formula as the arrow above.
        tipImage1.setLeft(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 170));
        tipImage1.setTop(ScreenUtils.getScreenHeightFull(context) / 2.0f + tipImage1.getHeight() / 2.0f);
        target4.setSpecialImage(tipImage1);
        guideHelpMaskParam.pushTarget(target4);

        Target target5 = new Target(0);
        target5.setTargetView(preStepView);
        TipImage tipImage2 = new TipImage();
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // This uses the shape's left and top, not its own size, so the arrow's top-left corner
        // coincides with the shape's top-left corner computed earlier.
        tipImage2.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImage2.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target5.setSpecialImage(tipImage2);
        guideHelpMaskParam.pushTarget(target5);

        Target target6 = new Target(0);
        target6.setTargetView(preStepView);
        TipImage tipImage3 = new TipImage();
        tipImage3.setResId(R.drawable.lib_res_svg_guide_arrow_middle_left2bottom);
        tipImage3.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // The arrow starts a third of the shape's width right of the screen center, minus 6dp.
        // With a 1280 px screen, an 808 px shape and 6dp as 12 px: 640 + 269.3 - 12 = 897.3.
        tipImage3.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f + tipImageSemiCircle.getWidth() / 3.0f - ScreenUtils.dp2px(context, 6));
        tipImage3.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target6.setSpecialImage(tipImage3);
        guideHelpMaskParam.pushTarget(target6);

        // The key is written before returning, so building the param alone counts as shown, and a
        // second call returns null.
        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH);
        return guideHelpMaskParam;
    }

    /**
     * Builds one highlight on targetView with the small bottom2right arrow 68dp square, 35dp down.
     * Its caption is fixed at 328dp wide and offset 95dp from the right. The hide key is marked as
     * shown while building, before any mask exists.
     */
    public static GuideHelpMaskParam buildHideGuideParam(View targetView) {
        Context context = targetView.getContext();
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_GUIDED_COOK_CONTROL_HIDE);
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(0);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginTop(ScreenUtils.dp2px(context, 35));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_tap_to_hide_or_show_the_instructions_and_controller));
        // A fixed caption width of 328dp is also set in buildTitleGuideParam and
        // buildServingParam; the other captions in this class set no width.
        tipText.setWidth(ScreenUtils.dp2px(context, 328));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginRight(ScreenUtils.dp2px(context, 95));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        // showHideGuide writes this same key again after showMask; both writes store true.
        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_HIDE);
        return guideHelpMaskParam;
    }

    /**
     * Same geometry as buildGuidedCookHomeParam, with the caption about switching to guided mode.
     * It writes no preference; showManualHomeGuide marks GUIDE_TAG_MANUAL_COOK_HOME after showing.
     */
    private static GuideHelpMaskParam buildManualHomeParam(View targetView) {
        Context context = targetView.getContext();
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_COOK_HOME);
        Target target = new Target(2);
        target.setTargetView(targetView);
        target.setMargin(ScreenUtils.dp2px(context, 5));
        target.setRadius(ScreenUtils.dp2px(context, 15));

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_right2top_up);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginLeft(ScreenUtils.dp2px(context, 140));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_click_here_to_switch_guided));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.dp2px(context, 20));
        tipText.setMarginLeft(ScreenUtils.dp2px(context, 100));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    /**
     * Builds three targets on the same view, each carrying only a special image: the 404dp shape
     * with its jog dial caption, then the two arrows positioned from the shape's size. No
     * preference is written, so a caller wanting it shown once must check and mark the key itself
     * through isGuideShown and markGuideShown.
     */
    public static GuideHelpMaskParam buildManualRotateJogdialParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_ROTATE_JOGDIAL);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImageSemiCircle = new TipImage();
        tipImageSemiCircle.setResId(R.drawable.lib_res_shape_cooking_guided_tutorial);
        tipImageSemiCircle.setWidthHeight(ScreenUtils.dp2px(context, 404), ScreenUtils.dp2px(context, 404));
        // The horizontal centering and half-off-screen top follow the same arithmetic as the shape
        // in buildStepSwitchParam.
        tipImageSemiCircle.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImageSemiCircle.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);

        TipText tipText = new TipText(1);
        tipText.setText(context.getString(R.string.guide_tips_or_by_turning_the_jog_dial));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        // The caption hangs under the shape with a 30-unit bottom margin converted with sp2px, as
        // in the other jog dial builders.
        tipText.setMarginBottom(ScreenUtils.sp2px(context, 30));
        tipImageSemiCircle.setText(tipText);

        target.setSpecialImage(tipImageSemiCircle);

        guideHelpMaskParam.pushTarget(target);

        // The two arrow targets reuse the positions from buildStepSwitchParam. Both read
        // tipImageSemiCircle's width and height, so that shape must be sized before these lines.
        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        TipImage tipImage2 = new TipImage();
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage2.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImage2.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target1.setSpecialImage(tipImage2);
        guideHelpMaskParam.pushTarget(target1);

        Target target2 = new Target(0);
        target2.setTargetView(targetView);
        TipImage tipImage3 = new TipImage();
        tipImage3.setResId(R.drawable.lib_res_svg_guide_arrow_middle_left2bottom);
        tipImage3.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // Right arrow: screen center plus a third of the shape width minus 6dp, the same value
        // computed in the other jog dial builders.
        tipImage3.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f + tipImageSemiCircle.getWidth() / 3.0f - ScreenUtils.dp2px(context, 6));
        tipImage3.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target2.setSpecialImage(tipImage3);
        guideHelpMaskParam.pushTarget(target2);
        return guideHelpMaskParam;
    }

    /**
     * Same layout as buildHideGuideParam without the fixed caption width, using the note caption.
     * The note key is marked while building, and showNoteGuide writes it again after showing.
     */
    public static GuideHelpMaskParam buildNoteGuideParam(View targetView) {
        Context context = targetView.getContext();
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_GUIDED_COOK_CONTROL_NOTE);
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(0);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginTop(ScreenUtils.dp2px(context, 35));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_tap_to_add_note_on_current_step));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginRight(ScreenUtils.dp2px(context, 95));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_NOTE);
        return guideHelpMaskParam;
    }

    /**
     * Highlights the home guided-cook view with a 60dp radius and margins of -30dp on both sides,
     * -85dp on top and 0 at the bottom. A small arrow sits 331dp in, carrying the recipe caption.
     * No preference is written here; showHomeGuidedCookGuide marks the key after showMask.
     */
    private static GuideHelpMaskParam buildHomeGuidedCookParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_HOME_GUIDED_COOK);
        Context context = targetView.getContext();
        Target target = new Target(2);
        target.setTargetView(targetView);
        target.setMargins(-ScreenUtils.dp2px(context, 30), -ScreenUtils.dp2px(context, 85), -ScreenUtils.dp2px(context, 30), 0);
        target.setRadius(ScreenUtils.dp2px(context, 60));

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginLeft(ScreenUtils.dp2px(context, 331));
        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_dig_some_recipes_here));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    /**
     * Builds one highlight with a negative 10dp margin, a 60dp arrow placed 100dp from the right,
     * and the menu caption. The menu key is marked while building, so showHomeMenuGuide's later
     * write repeats it.
     */
    public static GuideHelpMaskParam buildHomeMenuParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_HOME_MENU);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);
        target.setMargin(-ScreenUtils.dp2px(context, 10));
        // The margin is set twice; the value left on the target is the one from this second call.
        target.setMargin(ScreenUtils.dp2px(context, -10));

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage.setMarginRight(ScreenUtils.dp2px(context, 100));
        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_tap_to_read_menu));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        markGuideShown(context, GUIDE_TAG_HOME_MENU);
        return guideHelpMaskParam;
    }

    /**
     * Same arrow and caption layout as buildHomeMenuParam, with the notification caption and a
     * -10dp margin. The notification key is marked as shown during building.
     */
    public static GuideHelpMaskParam buildHomeNotificationParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_HOME_NOTIFICATION);
        Context context = targetView.getContext();

        Target target = new Target(0);
        target.setMargin(-ScreenUtils.dp2px(context, 10));
        target.setTargetView(targetView);
        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage.setMarginRight(ScreenUtils.dp2px(context, 100));
        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_tap_here_to_notification));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        markGuideShown(context, GUIDE_TAG_HOME_NOTIFICATION);
        return guideHelpMaskParam;
    }

    /**
     * Rounded highlight with a 15dp radius, horizontal margins of 5dp and vertical margins of
     * -20dp, and a 60dp arrow 130dp from the right with the profile caption. The user info key is
     * marked while building.
     */
    public static GuideHelpMaskParam buildHomeUserInfoParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_HOME_USER_INFO);
        Context context = targetView.getContext();
        Target target = new Target(2);
        target.setMargins(ScreenUtils.dp2px(context, 5), -ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 5), -ScreenUtils.dp2px(context, 20));
        target.setRadius(ScreenUtils.dp2px(context, 15));
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage.setMarginRight(ScreenUtils.dp2px(context, 130));
        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_edit_your_profile_here));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);

        markGuideShown(context, GUIDE_TAG_HOME_USER_INFO);
        return guideHelpMaskParam;
    }

    /**
     * Rounded highlight with a 60dp radius, margins of -20dp on both sides, 0 on top and -60dp at
     * the bottom. The arrow sits 349dp from the right, and its caption has a 30dp bottom margin, a
     * 20dp left margin and setLimitLeft(true). The manual cook key is marked while building.
     */
    public static GuideHelpMaskParam buildHomeManualCookParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_HOME_MANUAL_COOK);
        Context context = targetView.getContext();

        Target target = new Target(2);
        target.setTargetView(targetView);
        target.setMargins(-ScreenUtils.dp2px(context, 20), 0, -ScreenUtils.dp2px(context, 20), -ScreenUtils.dp2px(context, 60));
        target.setRadius(ScreenUtils.dp2px(context, 60));

        TipImage tipImage = new TipImage(1);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_middle_tut_right2bottom);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage.setMarginRight(ScreenUtils.dp2px(context, 349));
        TipText tipText = new TipText(1);
        tipText.setText(context.getString(R.string.guide_tips_cook_directly_with_different_functions_manual));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginBottom(ScreenUtils.dp2px(context, 30));
        tipText.setMarginLeft(ScreenUtils.dp2px(context, 20));
        tipText.setLimitLeft(true);
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);

        markGuideShown(context, GUIDE_TAG_HOME_MANUAL_COOK);
        return guideHelpMaskParam;
    }

    /**
     * One highlight with a 68 by 78dp hand-tap gesture image 25 units down and the rotate caption
     * 5dp below it. No preference is written here; showRotateGuide marks GUIDE_TAG_MANUAL_ROTATE
     * after showing.
     */
    private static GuideHelpMaskParam buildRotateDirectionParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_ROTATE);
        Context context = targetView.getContext();

        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_gesture_hand_tap);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 78));
        tipImage.setMarginTop(ScreenUtils.sp2px(context, 25));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_tap_to_change_rotate_direction));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.dp2px(context, 5));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    /**
     * Same layout as buildRotateDirectionParam with the left2right gesture image and the speed
     * caption, whose top margin is converted with sp2px. showSpeedGuide does the marking.
     */
    private static GuideHelpMaskParam buildSpeedParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_SPEED);
        Context context = targetView.getContext();

        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_gesture_left2right_68dp);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 78));
        tipImage.setMarginTop(ScreenUtils.sp2px(context, 25));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_drag_along_the_wheel_to_adjust_speed_level));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.sp2px(context, 5));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    // The mask param is keyed by spKey, while tag is the key marked as shown.
    public static GuideHelpMaskParam buildTipParam(View targetView, String tag, int tipResId, int textMarginLeft, String spKey, boolean hasRoundRectangle) {
        // Every caller in this class passes the same constant as both tag and spKey, so in
        // practice the param key and the marked key coincide.
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(spKey);
        Context context = targetView.getContext();
        Target target = new Target(2);
        target.setTargetView(targetView);
        // hasRoundRectangle changes only the left and right margins, 13dp or 0; top and bottom
        // stay 13dp either way. The instruction tab passes false, the nutrient and ingredient tabs
        // pass true.
        target.setMargins(ScreenUtils.dp2px(context, hasRoundRectangle ? 13 : 0), ScreenUtils.dp2px(context, 13), ScreenUtils.dp2px(context, hasRoundRectangle ? 13 : 0), ScreenUtils.dp2px(context, 13));
        target.setRadius(ScreenUtils.dp2px(context, 20));
        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_arrow_right2top_up);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // Despite its name, textMarginLeft becomes the arrow image's left margin and is taken as
        // pixels. Callers convert first, e.g. dp2px of 148 for the instruction and ingredient tabs
        // and 100 for nutrients.
        tipImage.setMarginLeft(textMarginLeft);
        TipText tipText1 = new TipText(3);
        // tipResId must be a string resource id: Context.getString throws
        // Resources.NotFoundException for an id that does not exist.
        tipText1.setText(context.getString(tipResId));
        tipText1.setSize(ScreenUtils.sp2px(context, 22));
        tipImage.setText(tipText1);
        target.setImage(tipImage);
        guideHelpMaskParam.pushTarget(target);
        // This marks tag, not spKey, before the param is returned to the show method.
        markGuideShown(context, tag);
        return guideHelpMaskParam;
    }

    /**
     * Builds one target carrying two tips: the tare arrow and caption as its regular image, and a
     * centered arrow near the top with the container caption as its special image. The manual,
     * dial and guided-cook scale guides all use it and each marks its own key. The param itself
     * always carries GUIDE_TAG_MANUAL_SCALE.
     */
    private static GuideHelpMaskParam buildScaleParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_SCALE);
        Context context = targetView.getContext();

        Target target = new Target(2);
        target.setTargetView(targetView);
        // The decor view is attached only when the context is a BaseActivity. With any other
        // context this step is skipped and the target keeps no decor view.
        if (context instanceof BaseActivity) {
            target.setDecorView(((BaseActivity) context).getWindow().getDecorView());
        }
        target.setMargin(ScreenUtils.dp2px(context, 5));
        target.setRadius(ScreenUtils.dp2px(context, 15));

        TipImage tipImage2 = new TipImage(1);
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage2.setMarginLeft(ScreenUtils.dp2px(context, 56));

        TipText tipText2 = new TipText(1);
        tipText2.setText(context.getString(R.string.guide_tips_press_tara_to_reset_scale_to_zero));
        tipText2.setSize(ScreenUtils.sp2px(context, 22));
        tipText2.setMarginLeft(ScreenUtils.dp2px(context, 34));
        tipText2.setMarginBottom(ScreenUtils.sp2px(context, 32));
        tipImage2.setText(tipText2);

        TipImage tipImageBottom = new TipImage();
        tipImageBottom.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImageBottom.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // Centered horizontally like the step switch gesture image (half screen width minus half
        // of 68dp) and placed 30dp from the top.
        tipImageBottom.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageBottom.getWidth() / 2.0f);
        tipImageBottom.setTop(ScreenUtils.dp2px(context, 30));
        TipText tipTextBottom = new TipText(3);
        tipTextBottom.setText(context.getString(R.string.guide_tips_place_an_empty_container_on_the_weighing_platform));
        tipTextBottom.setSize(ScreenUtils.sp2px(context, 22));
        tipTextBottom.setMarginTop(ScreenUtils.sp2px(context, 8));
        tipImageBottom.setText(tipTextBottom);
        target.setSpecialImage(tipImageBottom);

        // setImage comes after setSpecialImage; both tips stay on the single target pushed next.
        target.setImage(tipImage2);
        guideHelpMaskParam.pushTarget(target);

        return guideHelpMaskParam;
    }

    /**
     * Same three-target layout as buildManualRotateJogdialParam, keyed by the speed jog dial key.
     * It writes no preference.
     */
    public static GuideHelpMaskParam buildSpeedJogdialParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_SPEED_JOGDIAL);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImageSemiCircle = new TipImage();
        tipImageSemiCircle.setResId(R.drawable.lib_res_shape_cooking_guided_tutorial);
        tipImageSemiCircle.setWidthHeight(ScreenUtils.dp2px(context, 404), ScreenUtils.dp2px(context, 404));
        tipImageSemiCircle.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImageSemiCircle.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        // Only this variant adds a 10dp top margin to the shape on top of its absolute top value.
        tipImageSemiCircle.setMarginTop(ScreenUtils.dp2px(context, 10));

        TipText tipText = new TipText(1);
        tipText.setText(context.getString(R.string.guide_tips_or_by_turning_the_jog_dial));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginBottom(ScreenUtils.sp2px(context, 30));

        tipImageSemiCircle.setText(tipText);

        target.setSpecialImage(tipImageSemiCircle);

        guideHelpMaskParam.pushTarget(target);

        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        TipImage tipImage2 = new TipImage();
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // Arrow positions again come from the shape's width and height, so the shape's
        // setWidthHeight must stay above these lines.
        tipImage2.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImage2.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target1.setSpecialImage(tipImage2);
        guideHelpMaskParam.pushTarget(target1);

        Target target2 = new Target(0);
        target2.setTargetView(targetView);
        TipImage tipImage3 = new TipImage();
        tipImage3.setResId(R.drawable.lib_res_svg_guide_arrow_middle_left2bottom);
        tipImage3.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage3.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f + tipImageSemiCircle.getWidth() / 3.0f - ScreenUtils.dp2px(context, 6));
        tipImage3.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target2.setSpecialImage(tipImage3);
        guideHelpMaskParam.pushTarget(target2);

        return guideHelpMaskParam;
    }

    /**
     * Same three-target jog dial layout, keyed by the temperature jog dial key; no preference is
     * read or written.
     */
    public static GuideHelpMaskParam buildTemperatureJogdialParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_TEMPERATURE_JOGDIAL);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);
        TipImage tipImageSemiCircle = new TipImage();
        tipImageSemiCircle.setResId(R.drawable.lib_res_shape_cooking_guided_tutorial);
        tipImageSemiCircle.setWidthHeight(ScreenUtils.dp2px(context, 404), ScreenUtils.dp2px(context, 404));
        tipImageSemiCircle.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImageSemiCircle.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);

        TipText tipText = new TipText(1);
        tipText.setText(context.getString(R.string.guide_tips_or_by_turning_the_jog_dial));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginBottom(ScreenUtils.sp2px(context, 30));
        tipImageSemiCircle.setText(tipText);

        target.setSpecialImage(tipImageSemiCircle);
        guideHelpMaskParam.pushTarget(target);

        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        TipImage tipImage2 = new TipImage();
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage2.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImage2.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target1.setSpecialImage(tipImage2);
        guideHelpMaskParam.pushTarget(target1);

        Target target2 = new Target(0);
        target2.setTargetView(targetView);
        TipImage tipImage3 = new TipImage();
        tipImage3.setResId(R.drawable.lib_res_svg_guide_arrow_middle_left2bottom);
        tipImage3.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage3.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f + tipImageSemiCircle.getWidth() / 3.0f - ScreenUtils.dp2px(context, 6));
        tipImage3.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target2.setSpecialImage(tipImage3);
        guideHelpMaskParam.pushTarget(target2);
        return guideHelpMaskParam;
    }

    /**
     * Same three-target jog dial layout, keyed by the timer jog dial key; no preference is read or
     * written.
     */
    public static GuideHelpMaskParam buildTimerJogdialParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_TIMER_JOGDIAL);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImageSemiCircle = new TipImage();
        tipImageSemiCircle.setResId(R.drawable.lib_res_shape_cooking_guided_tutorial);
        tipImageSemiCircle.setWidthHeight(ScreenUtils.dp2px(context, 404), ScreenUtils.dp2px(context, 404));
        tipImageSemiCircle.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImageSemiCircle.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);

        TipText tipText = new TipText(1);
        tipText.setText(context.getString(R.string.guide_tips_or_by_turning_the_jog_dial));

        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginBottom(ScreenUtils.sp2px(context, 30));
        tipImageSemiCircle.setText(tipText);

        target.setSpecialImage(tipImageSemiCircle);
        guideHelpMaskParam.pushTarget(target);

        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        TipImage tipImage2 = new TipImage();
        tipImage2.setResId(R.drawable.lib_res_svg_guide_arrow_middle_right2bottom);
        tipImage2.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage2.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f - tipImageSemiCircle.getWidth() / 2.0f);
        tipImage2.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target1.setSpecialImage(tipImage2);
        guideHelpMaskParam.pushTarget(target1);

        Target target2 = new Target(0);
        target2.setTargetView(targetView);
        TipImage tipImage3 = new TipImage();
        tipImage3.setResId(R.drawable.lib_res_svg_guide_arrow_middle_left2bottom);
        tipImage3.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage3.setLeft(ScreenUtils.getScreenWidth(context) / 2.0f + tipImageSemiCircle.getWidth() / 3.0f - ScreenUtils.dp2px(context, 6));
        tipImage3.setTop(ScreenUtils.getScreenHeightFull(context) - tipImageSemiCircle.getHeight() / 2.0f);
        target2.setSpecialImage(tipImage3);
        guideHelpMaskParam.pushTarget(target2);
        return guideHelpMaskParam;
    }

    /**
     * Same layout as buildSpeedParam with the left2right gesture and the temperature caption,
     * which here takes a 5dp top margin. showTemperatureGuide marks the key.
     */
    private static GuideHelpMaskParam buildTemperatureParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_TEMPERATURE);
        Context context = targetView.getContext();

        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_gesture_left2right_68dp);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 78));
        tipImage.setMarginTop(ScreenUtils.sp2px(context, 25));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_drag_along_the_wheel_to_adjust_temperature_level));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.dp2px(context, 5));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    /**
     * One highlight with the up2down gesture image 68 by 78dp and the time caption 5dp below it.
     * showTimerGuide marks GUIDE_TAG_MANUAL_TIMER after showing.
     */
    private static GuideHelpMaskParam buildTimerParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_MANUAL_TIMER);
        Context context = targetView.getContext();
        Target target = new Target(0);
        target.setTargetView(targetView);

        TipImage tipImage = new TipImage(3);
        tipImage.setResId(R.drawable.lib_res_svg_guide_gesture_up2down);
        tipImage.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 78));
        tipImage.setMarginTop(ScreenUtils.sp2px(context, 25));

        TipText tipText = new TipText(3);
        tipText.setText(context.getString(R.string.guide_tips_swipe_up_and_down_to_adjust_time_value));
        tipText.setSize(ScreenUtils.sp2px(context, 22));
        tipText.setMarginTop(ScreenUtils.dp2px(context, 5));
        tipImage.setText(tipText);
        target.setImage(tipImage);

        guideHelpMaskParam.pushTarget(target);
        return guideHelpMaskParam;
    }

    /**
     * Highlight with no margin or radius set. The arrow is offset from half the screen width minus
     * 64dp, and a 328dp caption sits 170dp from the right. No preference is written;
     * showTitleGuide does that.
     */
    private static GuideHelpMaskParam buildTitleGuideParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_GUIDED_COOK_CONTROL_TITLE);
        Context context = targetView.getContext();
        Target target1 = new Target(2);
        target1.setTargetView(targetView);

        TipImage tipImage1 = new TipImage(3);
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_right_to_up_68dp);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        // The arrow's left margin depends on screen width, not on the target's position: half the
        // width less 64dp, e.g. 640 - 128 = 512 px on a 1280 px screen with 64dp as 128 px.
        tipImage1.setMarginLeft(ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dp2px(context, 64));

        TipText tipText1 = new TipText(3);
        tipText1.setText(context.getString(R.string.guide_tips_expand_to_see_or_go_between_steps));
        tipText1.setWidth(ScreenUtils.dp2px(context, 328));

        tipText1.setSize(ScreenUtils.sp2px(context, 22));
        tipText1.setMarginRight(ScreenUtils.dp2px(context, 170));
        tipImage1.setText(tipText1);
        target1.setImage(tipImage1);

        guideHelpMaskParam.pushTarget(target1);
        return guideHelpMaskParam;
    }

    /**
     * Searches the container's root view for the mask by its library id and detaches it. A null
     * container, a root that is not a ViewGroup, or no mask found all return without changing
     * anything.
     */
    public static void removeGuideHelpView(ViewGroup container) {
        if (container == null) {
            return;
        }
        // Starting from the root lets the caller pass any container in the same window instead of
        // the exact parent of the mask.
        View parentView = container.getRootView();
        if (parentView instanceof ViewGroup) {
            // findViewById returns the first view with this id in the tree, so each call removes
            // at most one mask.
            GuideHelpMaskView guideHelpMaskView = parentView.findViewById(R.id.lib_common_widget_id_guide_help_view);
            if (guideHelpMaskView != null) {
                ((ViewGroup) parentView).removeView(guideHelpMaskView);
            }
        }
    }

    /**
     * Stores true under guideTag. No method in this class stores false, so once marked, a guide
     * reads as shown for as long as that preference entry stays.
     */
    public static void markGuideShown(Context context, String guideTag) {
        SharedPreferencesUtils.put(context, guideTag, true);
    }

    // True once the timer, temperature, speed and rotate guides of manual cooking were all shown.
    public static boolean isManualCookGuidesShown() {
        // Uses the application context, not a view's, so this check needs no view. The first
        // lookup uses this local; the others fetch the same application context again.
        Context context = DeviceApplication.getAppContext();
        boolean timerGuideShown = (boolean) SharedPreferencesUtils.get(context, GuideHelpManager.GUIDE_TAG_MANUAL_TIMER, false);
        boolean temperatureGuideShown = (boolean) SharedPreferencesUtils.get(DeviceApplication.getAppContext(), GuideHelpManager.GUIDE_TAG_MANUAL_TEMPERATURE, false);
        boolean speedGuideShown = (boolean) SharedPreferencesUtils.get(DeviceApplication.getAppContext(), GuideHelpManager.GUIDE_TAG_MANUAL_SPEED, false);
        boolean rotateGuideShown = (boolean) SharedPreferencesUtils.get(DeviceApplication.getAppContext(), GuideHelpManager.GUIDE_TAG_MANUAL_ROTATE, false);
        // All four flags must be true. For example, timer, temperature and speed shown but rotate
        // not yields false.
        return timerGuideShown && temperatureGuideShown && speedGuideShown && rotateGuideShown;
    }

    /**
     * Reads guideTag with false as the default, so an unwritten key means not shown. The cast
     * unboxes the returned value, which throws if the stored value is not a Boolean.
     */
    public static boolean isGuideShown(Context context, String guideTag) {
        return (boolean) SharedPreferencesUtils.get(context, guideTag, false);
    }

    /**
     * Returns silently when the serving key is set. Otherwise it builds and shows the serving
     * mask, and the key is marked inside buildServingParam. There is no null check, so a null
     * targetView throws at getContext.
     */
    public static void showRecipeServingGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_SERVING)) {
            return;
        }
        // buildServingParam runs while the constructor arguments are evaluated, so the serving key
        // is already written before showMask is called.
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildServingParam(targetView), onGuideHelpMaskListener);
        // Every show method in this class sets font 13 on the mask before showMask.
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();
    }

    /**
     * Rounded highlight with a 20dp radius and margins of 15dp horizontally and 17dp vertically.
     * The arrow sits 4dp down with a fixed 328dp caption. The serving key is marked during
     * building.
     */
    public static GuideHelpMaskParam buildServingParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_RECIPE_DETAIL_SERVING);
        Context context = targetView.getContext();
        Target target1 = new Target(2);
        target1.setTargetView(targetView);
        target1.setRadius(ScreenUtils.dp2px(context, 20));
        target1.setMargins(ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 17), ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 17));

        TipImage tipImage1 = new TipImage(3);
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_right_to_up_68dp);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 68), ScreenUtils.dp2px(context, 68));
        tipImage1.setMarginTop(ScreenUtils.dp2px(context, 4));

        TipText tipText1 = new TipText(3);
        tipText1.setText(context.getString(R.string.guide_tips_tap_to_change_serving_size));
        tipText1.setWidth(ScreenUtils.dp2px(context, 328));
        tipText1.setSize(ScreenUtils.sp2px(context, 22));
        tipImage1.setText(tipText1);
        target1.setImage(tipImage1);

        guideHelpMaskParam.pushTarget(target1);
        markGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_SERVING);
        return guideHelpMaskParam;
    }

    /**
     * Returns false when the share key is already set, and true once showMask has been called. The
     * key is written inside buildShareParam, so no separate mark follows.
     */
    public static boolean showRecipeShareGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_SHARE)) {
            return false;
        }
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildShareParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();
        return true;
    }

    /**
     * Highlight with an 8dp margin, a 60dp arrow 10dp from the right and 30dp down, and its
     * caption 119dp from the right. The share key is marked while building.
     */
    public static GuideHelpMaskParam buildShareParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_RECIPE_DETAIL_SHARE);
        Context context = targetView.getContext();

        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        target1.setMargin(ScreenUtils.dp2px(context, 8));
        TipImage tipImage1 = new TipImage(0);
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage1.setMarginRight(ScreenUtils.dp2px(context, 10));
        tipImage1.setMarginTop(ScreenUtils.dp2px(context, 30));
        TipText tipText2 = new TipText(3);
        tipText2.setText(context.getString(R.string.guide_tips_tap_to_share_this_recipe_to_social_media));
        tipText2.setSize(ScreenUtils.sp2px(context, 22));
        tipText2.setMarginRight(ScreenUtils.dp2px(context, 119));
        tipImage1.setText(tipText2);
        target1.setImage(tipImage1);

        guideHelpMaskParam.pushTarget(target1);
        markGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_SHARE);
        return guideHelpMaskParam;
    }

    /**
     * Same geometry as buildShareParam with the download or favorite caption; the favorite key is
     * marked during building.
     */
    public static GuideHelpMaskParam buildFavoriteParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_RECIPE_DETAIL_FAVORITE);
        Context context = targetView.getContext();
        Target target1 = new Target(0);
        target1.setTargetView(targetView);
        target1.setMargin(ScreenUtils.dp2px(context, 8));

        TipImage tipImage1 = new TipImage(0);
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_small_bottom2right);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage1.setMarginRight(ScreenUtils.dp2px(context, 10));
        tipImage1.setMarginTop(ScreenUtils.dp2px(context, 30));
        TipText tipText2 = new TipText(3);
        tipText2.setText(context.getString(R.string.guide_tips_tap_to_download_this_recipe_or_add_to_favorite));
        tipText2.setSize(ScreenUtils.sp2px(context, 22));
        tipText2.setMarginRight(ScreenUtils.dp2px(context, 119));
        tipImage1.setText(tipText2);
        target1.setImage(tipImage1);

        guideHelpMaskParam.pushTarget(target1);
        markGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_FAVORITE);
        return guideHelpMaskParam;
    }

    /**
     * Returns false for either null view or when the step switch key is set. Otherwise it shows
     * the seven-target mask and returns true.
     */
    public static boolean showStepSwitchGuide(View nextStepView, View preStepView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (nextStepView == null || preStepView == null) {
            return false;
        }
        Context context = nextStepView.getContext();

        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH)) {
            return false;
        }

        // The shown check above runs first, so buildStepSwitchParam takes its building branch here
        // and hands a non-null param to the view.
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildStepSwitchParam(nextStepView, preStepView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        // This repeats the write already made inside buildStepSwitchParam; both store true.
        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_STEP_SWITCH);
        return true;
    }

    /**
     * When the key is already set, it calls the listener's onClose with this key and view
     * immediately, so a caller waiting for a close still gets one without a mask. Both paths
     * return true. Neither targetView nor the listener is null-checked.
     */
    public static boolean showHomeGuidedCookGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_HOME_GUIDED_COOK)) {
            onGuideHelpMaskListener.onClose(GUIDE_TAG_HOME_GUIDED_COOK, targetView);
            return true;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHomeGuidedCookParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_HOME_GUIDED_COOK);
        return true;
    }

    /**
     * A null target or listener returns false with no callback. If the key is already set, onClose
     * fires with the menu key and false is returned. Otherwise the mask is shown and true is
     * returned.
     */
    public static boolean showHomeMenuGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null || onGuideHelpMaskListener == null) {
            return false;
        }
        Context context = targetView.getContext();

        if (isGuideShown(context, GuideHelpManager.GUIDE_TAG_HOME_MENU)) {
            onGuideHelpMaskListener.onClose(GuideHelpManager.GUIDE_TAG_HOME_MENU, targetView);
            return false;
        }

        // buildHomeMenuParam writes the menu key during this call, and the write after showMask
        // repeats it.
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHomeMenuParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GuideHelpManager.GUIDE_TAG_HOME_MENU);
        return true;
    }

    /**
     * Same flow as showHomeMenuGuide: a null argument gives false without a callback, an
     * already-set key gives onClose and false, and otherwise the mask is shown and true is
     * returned.
     */
    public static boolean showHomeNotificationGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null || onGuideHelpMaskListener == null) {
            return false;
        }
        Context context = targetView.getContext();

        if (isGuideShown(context, GUIDE_TAG_HOME_NOTIFICATION)) {
            onGuideHelpMaskListener.onClose(GUIDE_TAG_HOME_NOTIFICATION, targetView);
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHomeNotificationParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_HOME_NOTIFICATION);
        return true;
    }

    /**
     * Same three outcomes as showHomeMenuGuide for the user info key. The key is written both by
     * buildHomeUserInfoParam and after showMask.
     */
    public static boolean showHomeUserInfoGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null || onGuideHelpMaskListener == null) {
            return false;
        }
        Context context = targetView.getContext();

        if (isGuideShown(context, GUIDE_TAG_HOME_USER_INFO)) {
            onGuideHelpMaskListener.onClose(GUIDE_TAG_HOME_USER_INFO, targetView);
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHomeUserInfoParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_HOME_USER_INFO);
        return true;
    }

    /**
     * Only targetView is null-checked. When the key is already set, onClose is called on the
     * listener as given. Otherwise the mask is shown and true is returned.
     */
    public static boolean showHomeManualCookGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null) {
            return false;
        }
        Context context = targetView.getContext();

        if (isGuideShown(context, GUIDE_TAG_HOME_MANUAL_COOK)) {
            onGuideHelpMaskListener.onClose(GUIDE_TAG_HOME_MANUAL_COOK, targetView);
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHomeManualCookParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_HOME_MANUAL_COOK);
        return true;
    }

    /**
     * Returns nothing, so callers cannot tell from the call whether a mask appeared.
     * buildTimerParam writes no preference, so the write after showMask is the only one for this
     * key, and it is one of the four flags read by isManualCookGuidesShown.
     */
    public static void showTimerGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_TIMER)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildTimerParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_TIMER);
    }

    /**
     * Same flow as showTimerGuide for the temperature key, which is also one of the four flags in
     * isManualCookGuidesShown. Only the write after showMask sets it.
     */
    public static void showTemperatureGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_TEMPERATURE)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildTemperatureParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_TEMPERATURE);
    }

    /**
     * Same flow for the speed key; buildSpeedParam marks nothing, so the key is set only after
     * showMask returns.
     */
    public static void showSpeedGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_SPEED)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildSpeedParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_SPEED);
    }

    /**
     * Same flow for the rotate key; it completes the set of four flags checked by
     * isManualCookGuidesShown.
     */
    public static void showRotateGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_ROTATE)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildRotateDirectionParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_ROTATE);
    }

    /**
     * Returns silently if the key is set. Otherwise it shows the guided cook home mask, then marks
     * the key, since buildGuidedCookHomeParam writes none.
     */
    public static void showGuidedCookHomeGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_HOME)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildGuidedCookHomeParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_HOME);
    }

    /**
     * Returns false for a null target or an already-set key, and true after showMask. The key is
     * written only here, because buildTitleGuideParam does not write it.
     */
    public static boolean showTitleGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null) {
            return false;
        }
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_TITLE)) {
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildTitleGuideParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_TITLE);
        return true;
    }

    /**
     * Returns false for a null target or an already-set key. The hide key is written both inside
     * buildHideGuideParam and after showMask.
     */
    public static boolean showHideGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null) {
            return false;
        }
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_HIDE)) {
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildHideGuideParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_HIDE);
        return true;
    }

    /**
     * Same flow as showHideGuide for the note key, which is written both in buildNoteGuideParam
     * and after showMask.
     */
    public static boolean showNoteGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        if (targetView == null) {
            return false;
        }
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_NOTE)) {
            return false;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildNoteGuideParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_NOTE);
        return true;
    }

    /**
     * Returns false when the key is set; a null targetView throws at getContext. buildTipParam
     * already marks the key as its tag, and the mark after showMask writes it again.
     */
    public static boolean showRecipeInstructionTabGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_TAB_INSTRUCTION)) {
            return false;
        }
        // No rounded rectangle here, so buildTipParam uses 0 for the side margins, and the arrow
        // sits 148dp in.
        GuideHelpMaskParam guideHelpMaskParam = buildTipParam(targetView, GUIDE_TAG_RECIPE_DETAIL_TAB_INSTRUCTION, R.string.guide_tips_tap_to_view_instructions, ScreenUtils.dp2px(context, 148), GUIDE_TAG_RECIPE_DETAIL_TAB_INSTRUCTION, false);
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, guideHelpMaskParam, onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_TAB_INSTRUCTION);
        return true;
    }

    /**
     * Same flow as the instruction tab, with the nutrient caption, side margins on and a 100dp
     * arrow offset.
     */
    public static boolean showRecipeNutrientTabGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_TAB_NUTRIENT)) {
            return false;
        }
        GuideHelpMaskParam guideHelpMaskParam = buildTipParam(targetView, GUIDE_TAG_RECIPE_DETAIL_TAB_NUTRIENT, R.string.guide_tips_tap_to_view_nutrients_info, ScreenUtils.dp2px(context, 100), GUIDE_TAG_RECIPE_DETAIL_TAB_NUTRIENT, true);
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, guideHelpMaskParam, onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_TAB_NUTRIENT);
        return true;
    }

    /**
     * No explicit mark follows showMask: the ingredient key is written inside buildTipParam, where
     * it is passed as tag.
     */
    public static boolean showIngredientTabGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_TAB_INGREDIENT)) {
            return false;
        }
        GuideHelpMaskParam guideHelpMaskParam = buildTipParam(targetView, GUIDE_TAG_RECIPE_DETAIL_TAB_INGREDIENT, R.string.guide_tips_tap_to_view_ingredients, ScreenUtils.dp2px(context, 148), GUIDE_TAG_RECIPE_DETAIL_TAB_INGREDIENT, true);
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, guideHelpMaskParam, onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();
        return true;
    }

    /**
     * Returns false when the key is set, and true after showMask. The favorite key is written by
     * buildFavoriteParam, so no separate mark follows.
     */
    public static boolean showRecipeFavoriteGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_RECIPE_DETAIL_FAVORITE)) {
            return false;
        }
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildFavoriteParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();
        return true;
    }

    /**
     * Void. It shows the manual home mask only when unmarked, then writes the key, which
     * buildManualHomeParam does not do.
     */
    public static void showManualHomeGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_COOK_HOME)) {
            return;
        }
        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildManualHomeParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_COOK_HOME);
    }

    /**
     * Checks and writes GUIDE_TAG_MANUAL_SCALE; the shared scale layout carries that key as well.
     */
    public static void showManualScaleGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_MANUAL_SCALE)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildScaleParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_MANUAL_SCALE);
    }

    /**
     * Checks and writes its own dial key. The scale layout it shows is the same one the manual and
     * guided-cook scale guides use, so each of the three is tracked separately.
     */
    public static void showDialScaleGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_DIAL_SCALE)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildScaleParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_DIAL_SCALE);
    }

    /**
     * Same shared scale layout, gated by its own guided-cook scale key and marked after showMask.
     */
    public static void showGuidedCookScaleGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_SCALE)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildScaleParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_GUIDED_COOK_CONTROL_SCALE);
    }

    /**
     * Checks and writes GUIDE_TAG_VOICE_CONTROL, while the param built for it carries the serving
     * key.
     */
    public static void showVoiceControlGuide(View targetView, OnGuideHelpMaskListener onGuideHelpMaskListener) {
        Context context = targetView.getContext();
        if (isGuideShown(context, GUIDE_TAG_VOICE_CONTROL)) {
            return;
        }

        GuideHelpMaskView guideHelpMaskView = new GuideHelpMaskView(context, buildVoiceControlParam(targetView), onGuideHelpMaskListener);
        guideHelpMaskView.setTextFont(13);
        guideHelpMaskView.showMask();

        markGuideShown(context, GUIDE_TAG_VOICE_CONTROL);
    }

    /**
     * Rounded highlight with a 100dp radius and no margin set. The large arrow is 60dp square,
     * 180dp from the right and 20dp down, and its caption has a 60dp bottom margin. No preference
     * is written here; showVoiceControlGuide marks its own key.
     */
    private static GuideHelpMaskParam buildVoiceControlParam(View targetView) {
        GuideHelpMaskParam guideHelpMaskParam = new GuideHelpMaskParam(GUIDE_TAG_RECIPE_DETAIL_SERVING);
        Context context = targetView.getContext();
        Target target1 = new Target(2);
        target1.setTargetView(targetView);
        target1.setRadius(ScreenUtils.dp2px(context, 100));

        TipImage tipImage1 = new TipImage(1);
        tipImage1.setResId(R.drawable.lib_res_svg_guide_arrow_big_right2bottom);
        tipImage1.setWidthHeight(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        tipImage1.setMarginRight(ScreenUtils.dp2px(context, 180));
        tipImage1.setMarginTop(ScreenUtils.dp2px(context, 20));

        TipText tipText1 = new TipText(2);
        tipText1.setText(context.getString(R.string.guide_tips_select_voice));
        tipText1.setSize(ScreenUtils.sp2px(context, 22));
        tipText1.setMarginBottom(ScreenUtils.dp2px(context, 60));
        tipImage1.setText(tipText1);

        target1.setImage(tipImage1);
        guideHelpMaskParam.pushTarget(target1);
        return guideHelpMaskParam;
    }
}
