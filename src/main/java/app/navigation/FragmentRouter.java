/*
 * Translates between integer screen ids, fragment classes, fragment tags and manual-cook mode
 * names, and hands out configured fragment instances. getFragmentId maps a live fragment to its id
 * through a chain of instanceof checks, while getFragmentTag and newFragment map an id back to a
 * simple class name and to a fresh instance, both falling back to SplashFragment for unknown ids.
 * findOrCreateFragment first searches the navigator's stack, from the top, for a fragment whose
 * tag is the id's simple class name, and builds a new one only when none matches; createFragment
 * always builds a new one. Both then set the navigator as presenter and the bundle as arguments
 * before returning the fragment. Adding a screen means adding its id to the switches in
 * getFragmentTag and newFragment, and its class to getFragmentId when the reverse lookup is
 * needed.
 */
package app.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookHomeFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.guidecook.RecipeDetailFragment;
import com.velronex.device.fragments.guidecook.RecipeFilterFragment;
import com.velronex.device.fragments.guidecook.RecipeFilterResultFragment;
import com.velronex.device.fragments.guidecook.RecipeSearchFragment;
import com.velronex.device.fragments.guidecook.RecipeSearchResultFragment;
import com.velronex.device.fragments.login.AccountSettingsFragment;
import com.velronex.device.fragments.login.ChangePasswordFragment;
import com.velronex.device.fragments.login.ForgotPasswordFragment;
import com.velronex.device.fragments.login.MyAccountFragment;
import com.velronex.device.fragments.login.SSOLoginFragment;
import com.velronex.device.fragments.login.SentDoneFragment;
import com.velronex.device.fragments.login.UserDetailFragment;
import com.velronex.device.fragments.manualcook.ManualCookHomeFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCookRiceFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCustomizedFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicFermentationFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicKneadFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicPureeFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicRoastFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSlowCookFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSmoothieFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSousVideFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSteamFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCleaningFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCustomizedFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookEggFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookFermentationFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookKettleFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookKneadFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookPureeFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRiceFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRoastFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookScaleFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSlowCookFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSmoothieFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSousVideFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSteamFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookTurboFragment;
import com.velronex.device.fragments.other.AgreeFragment;
import com.velronex.device.fragments.other.GuidedSetupFragment;
import com.velronex.device.fragments.other.HomeFragment;
import com.velronex.device.fragments.other.InitSetupFragment;
import com.velronex.device.fragments.other.ManualCookingTestFragment;
import com.velronex.device.fragments.other.NotificationFragment;
import com.velronex.device.fragments.other.OTAForceInstallFragment;
import com.velronex.device.fragments.other.OTAInstallFragment;
import com.velronex.device.fragments.other.PrivacyPolicyFragment;
import com.velronex.device.fragments.other.SplashFragment;
import com.velronex.device.fragments.pair.DevicePairingFragment;
import com.velronex.device.fragments.pair.EditDeviceNameFragment;
import com.velronex.device.fragments.pair.PairedDevicesFragment;
import com.velronex.device.fragments.personal.NewRecipesUpdatedFragment;
import com.velronex.device.fragments.personal.RecipeFavoriteFragment;
import com.velronex.device.fragments.personal.RecipeHistoryFragment;
import com.velronex.device.fragments.personal.TutorialsListFragment;
import com.velronex.device.fragments.personal.TutorialsVideoFragment;
import com.velronex.device.fragments.planner.WeeklyPlannerFragment;
import com.velronex.device.fragments.settings.AboutFragment;
import com.velronex.device.fragments.settings.BrightnessFragment;
import com.velronex.device.fragments.settings.CountryFragment;
import com.velronex.device.fragments.settings.CustomizationModeFragment;
import com.velronex.device.fragments.settings.LanguageFragment;
import com.velronex.device.fragments.settings.RecipeStorageFragment;
import com.velronex.device.fragments.settings.SettingsFragment;
import com.velronex.device.fragments.settings.SoundFragment;
import com.velronex.device.fragments.settings.StandbyTimeFragment;
import com.velronex.device.fragments.settings.WifiFragment;
import com.velronex.device.fragments.supermarket.OrderConfirmFragment;
import com.velronex.device.fragments.voicecontrol.VoiceAssistantSelectFragment;
import com.dalrodor.library.util.LogUtils;

import java.util.LinkedList;

/**
 * Maps fragment ids to fragment classes and builds fragment instances for them
 */
public class FragmentRouter {

    // Returns the id of the given fragment, or -1 when it is not known
    static public int getFragmentId(Fragment mTopFragment) {

        // Checks run top to bottom and the first instanceof that matches decides the id, so if one
        // of these classes extended another, the subclass would need to be tested before its
        // parent or it would get the parent's id. ManualCookingTestFragment uses -2147483647, one
        // above Integer.MIN_VALUE, which getFragmentTag and newFragment both accept as an explicit
        // case.
        if (mTopFragment instanceof ManualCookingTestFragment) {
            return -2147483647;
        } else if (mTopFragment instanceof HomeFragment) {
            // Ids are loosely grouped by hundreds: single digits for startup and setup screens,
            // 1xx for account and update screens, 2xx for manual cooking, 3xx for guided cooking
            // and recipes, 4xx for settings, 5xx and 6xx for personal content, 7xx for pairing,
            // 800 for the planner and 1000 for home.
            return 1000;
        } else if (mTopFragment instanceof SplashFragment) {
            return 1;
        } else if (mTopFragment instanceof SSOLoginFragment) {
            return 110;
        } else if (mTopFragment instanceof PrivacyPolicyFragment) {
            // Ids 100, 110, 111 and 112 all resolve to PrivacyPolicyFragment in the reverse
            // switches, but this lookup only ever gives back 111 for it.
            return 111;
        } else if (mTopFragment instanceof UserDetailFragment) {
            return 102;
        } else if (mTopFragment instanceof ForgotPasswordFragment) {
            return 103;
        } else if (mTopFragment instanceof SentDoneFragment) {
            return 106;
        } else if (mTopFragment instanceof OTAInstallFragment) {
            // OTAInstallFragment always reports 107 even though getFragmentTag and newFragment
            // also accept 108 for it, so an id that goes through a fragment and back can turn 108
            // into 107.
            return 107;
        } else if (mTopFragment instanceof OTAForceInstallFragment) {
            return 113;
        }else if (mTopFragment instanceof AccountSettingsFragment) {
            return 109;
        } else if (mTopFragment instanceof MyAccountFragment) {
            return 104;
        } else if (mTopFragment instanceof ChangePasswordFragment) {
            return 105;
        } else if (mTopFragment instanceof InitSetupFragment) {
            return 2;
        } else if (mTopFragment instanceof GuidedSetupFragment) {
            return 3;
        } else if (mTopFragment instanceof AgreeFragment) {
            return 4;
        } else if (mTopFragment instanceof SettingsFragment) {
            // Settings screens take 400 to 412, skipping 404, 406 and 408, while the notification
            // screen tested next sits at 603 in the 6xx group.
            return 400;
        } else if (mTopFragment instanceof NotificationFragment) {
            return 603;
        } else if (mTopFragment instanceof LanguageFragment) {
            return 401;
        } else if (mTopFragment instanceof CountryFragment) {
            return 412;
        } else if (mTopFragment instanceof BrightnessFragment) {
            return 402;
        } else if (mTopFragment instanceof SoundFragment) {
            return 403;
        } else if (mTopFragment instanceof WifiFragment) {
            return 405;
        } else if (mTopFragment instanceof DevicePairingFragment) {
            return 701;
        } else if (mTopFragment instanceof PairedDevicesFragment) {
            return 702;
        } else if (mTopFragment instanceof AboutFragment) {
            return 407;
        } else if (mTopFragment instanceof RecipeStorageFragment) {
            return 409;
        } else if (mTopFragment instanceof StandbyTimeFragment) {
            return 410;
        } else if (mTopFragment instanceof CustomizationModeFragment) {
            return 411;
        } else if (mTopFragment instanceof ManualCookHomeFragment) {
            // Classic manual-cook screens use 216 to 225 and the other manual-cook screens 201 to
            // 215; the mode names handled by getIdForMode point only into the 201 to 215 range.
            return 200;
        } else if (mTopFragment instanceof ManualClassicCustomizedFragment) {
            return 216;
        } else if (mTopFragment instanceof ManualClassicKneadFragment) {
            return 217;
        } else if (mTopFragment instanceof ManualClassicCookRiceFragment) {
            return 225;
        } else if (mTopFragment instanceof ManualClassicRoastFragment) {
            return 218;
        } else if (mTopFragment instanceof ManualClassicSteamFragment) {
            return 219;
        } else if (mTopFragment instanceof ManualClassicFermentationFragment) {
            return 220;
        } else if (mTopFragment instanceof ManualClassicSlowCookFragment) {
            return 221;
        } else if (mTopFragment instanceof ManualClassicSousVideFragment) {
            return 222;
        } else if (mTopFragment instanceof ManualClassicPureeFragment) {
            return 224;
        } else if (mTopFragment instanceof ManualClassicSmoothieFragment) {
            return 223;
        } else if (mTopFragment instanceof ManualCookScaleFragment) {
            return 201;
        } else if (mTopFragment instanceof ManualCookTurboFragment) {
            return 210;
        } else if (mTopFragment instanceof ManualCookEggFragment) {
            return 206;
        } else if (mTopFragment instanceof ManualCookSousVideFragment) {
            return 207;
        } else if (mTopFragment instanceof ManualCookSlowCookFragment) {
            return 208;
        } else if (mTopFragment instanceof ManualCookFermentationFragment) {
            return 209;
        } else if (mTopFragment instanceof ManualCookCleaningFragment) {
            return 211;
        } else if (mTopFragment instanceof ManualCookSmoothieFragment) {
            return 212;
        } else if (mTopFragment instanceof ManualCookPureeFragment) {
            return 215;
        } else if (mTopFragment instanceof ManualCookKneadFragment) {
            return 202;
        } else if (mTopFragment instanceof ManualCookRiceFragment) {
            return 213;
        } else if (mTopFragment instanceof ManualCookKettleFragment) {
            return 214;
        } else if (mTopFragment instanceof ManualCookSteamFragment) {
            return 205;
        } else if (mTopFragment instanceof ManualCookRoastFragment) {
            return 204;
        } else if (mTopFragment instanceof ManualCookCustomizedFragment) {
            return 203;
        } else if (mTopFragment instanceof RecipeFilterFragment) {
            // Recipe browsing screens take 301 to 305, with the guided-cook home at 300 and order
            // confirmation at 307.
            return 301;
        } else if (mTopFragment instanceof RecipeFilterResultFragment) {
            return 302;
        } else if (mTopFragment instanceof RecipeSearchResultFragment) {
            return 303;
        } else if (mTopFragment instanceof RecipeDetailFragment) {
            return 304;
        } else if (mTopFragment instanceof RecipeSearchFragment) {
            return 305;
        } else if (mTopFragment instanceof GuidedCookHomeFragment) {
            return 300;
        } else if (mTopFragment instanceof RecipeHistoryFragment) {
            // History, favorites, tutorial list, notifications and new-recipes screens share the
            // 600s, while the tutorial video and guided-cook recipe screens sit at 501 and 502.
            return 600;
        } else if (mTopFragment instanceof RecipeFavoriteFragment) {
            return 601;
        } else if (mTopFragment instanceof NewRecipesUpdatedFragment) {
            return 604;
        } else if (mTopFragment instanceof OrderConfirmFragment) {
            return 307;
        } else if (mTopFragment instanceof TutorialsListFragment) {
            return 602;
        } else if (mTopFragment instanceof GuidedCookRecipeFragment) {
            return 502;
        } else if (mTopFragment instanceof TutorialsVideoFragment) {
            return 501;
        } else if (mTopFragment instanceof VoiceAssistantSelectFragment) {
            return 5;
        } else if (mTopFragment instanceof EditDeviceNameFragment) {
            return 703;
        } else if (mTopFragment instanceof WeeklyPlannerFragment) {
            return 800;
        }else {
            return -1;
        }
    }

    // Returns the manual cook fragment id for a mode name, or 0 when the mode is not known
    static public int getIdForMode(String mode) {

        // Stays 0 when no name matches; 0 is no case in newFragment or getFragmentTag, so routing
        // it yields a SplashFragment.
        int id = 0;

        // mode must not be null, since equals is called on it directly. Matching is exact and
        // case-sensitive, so "Steaming" gives 0 while "steaming" gives 205, which newFragment
        // turns into a ManualCookSteamFragment.
        if (mode.equals("customized")) {
            id = 203;
        } else if (mode.equals("steaming")) {
            id = 205;
        } else if (mode.equals("kneading")) {
            id = 202;
        } else if (mode.equals("roasting")) {
            id = 204;
        } else if (mode.equals("scale")) {
            id = 201;
        } else if (mode.equals("turbo")) {
            id = 210;
        } else if (mode.equals("sous_vide")) {
            id = 207;
        } else if (mode.equals("slow_cooking")) {
            id = 208;
        } else if (mode.equals("cooking_eggs")) {
            id = 206;
        } else if (mode.equals("precleaning")) {
            // The mode name "precleaning" maps to 211, the id that newFragment builds as
            // ManualCookCleaningFragment.
            id = 211;
        } else if (mode.equals("rice_cooking")) {
            id = 213;
        } else if (mode.equals("kettle")) {
            id = 214;
        } else if (mode.equals("fermentation")) {
            id = 209;
        } else if (mode.equals("puree")) {
            id = 215;
        } else if (mode.equals("smoothie")) {
            id = 212;
        }

        return id;
    }

    // Searches the fragment stack from the top for a fragment whose tag matches the id
    private static BaseFragment findFragment(FragmentNavigator fragmentNavigator, int fragmentId) {

        // With no navigator there is no stack to search, so findOrCreateFragment then always
        // builds a new fragment.
        if (fragmentNavigator == null) {
            return null;
        }

        // The last element of this list is treated as the top of the stack, which is why the loop
        // below runs backwards.
        LinkedList<BaseFragment> fragments = fragmentNavigator.getStack().getStack();

        // Walking from the end means that when several fragments with the same tag are stacked,
        // the one nearest the top is returned; an empty list skips the loop and yields null.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            // Matching is by tag alone: a fragment counts as found only when its tag equals the
            // simple class name for the id, so a fragment added under any other tag is never
            // found. Unknown ids compare against "SplashFragment" and can therefore match a splash
            // screen already on the stack.
            if (TextUtils.equals(getFragmentTag(fragmentId), fragments.get(i).getTag())) {
                return fragments.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the topmost stacked fragment for the id when there is one, otherwise a newly built
     * one, and in both cases sets the navigator as presenter and the bundle as arguments. A reused
     * fragment has its earlier arguments replaced by the new bundle, not merged with them.
     */
    public static BaseFragment findOrCreateFragment(FragmentNavigator fragmentNavigator,
                                                    Bundle params, int fragmentId) {
        Bundle bundle;
        // A non-null params is used itself, not copied, so later changes to it reach the fragment;
        // null becomes an empty Bundle, so the returned fragment never has null arguments.
        if(params != null){
            bundle = params;
        }else {
            bundle = new Bundle();
        }
        BaseFragment fragment = findFragment(fragmentNavigator, fragmentId);

        // newFragment never returns null, because its default case builds a SplashFragment, so the
        // presenter and argument calls below always have an instance to work on.
        if (fragment == null) {
            fragment = newFragment(fragmentId);
            // Logs the id each time no stacked fragment matched and a new one had to be built.
            LogUtils.Dewen("OTAForceInstallFragment newFragment----==null" + fragmentId);
        }
        // The presenter is set even when the navigator is null, in which case the fragment is
        // given a null presenter.
        fragment.setPresenter(fragmentNavigator);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Produces the tag used by findFragment: the simple class name for the id. For example 108
     * selects OTAInstallFragment.class and returns "OTAInstallFragment", the same tag that 107
     * produces.
     */
    private static String getFragmentTag(int fragmentId) {
        Class fragmentClass;

        // Several ids share one class and therefore one tag: 107 and 108 both give
        // "OTAInstallFragment", and 100, 110, 111 and 112 all give "PrivacyPolicyFragment", so a
        // search for any of them returns whichever matching fragment is highest on the stack.
        switch (fragmentId) {
            case 1:
                fragmentClass = SplashFragment.class;
                break;

            case 2:
                fragmentClass = InitSetupFragment.class;
                break;

            case 3:
                fragmentClass = GuidedSetupFragment.class;
                break;

            case 4:
                fragmentClass = AgreeFragment.class;
                break;

            case 102:
                fragmentClass = UserDetailFragment.class;
                break;

            case 103:
                fragmentClass = ForgotPasswordFragment.class;
                break;

            case 104:
                fragmentClass = MyAccountFragment.class;
                break;

            case 105:
                fragmentClass = ChangePasswordFragment.class;
                break;

            case 106:
                fragmentClass = SentDoneFragment.class;
                break;

            case 107:
            case 108:
                fragmentClass = OTAInstallFragment.class;
                break;
            case 113:
                fragmentClass = OTAForceInstallFragment.class;
                break;
            case 109:
                fragmentClass = AccountSettingsFragment.class;
                break;

            case 100:
            case 110:
            case 111:
            case 112:
                fragmentClass = PrivacyPolicyFragment.class;
                break;

            case 1000:
                fragmentClass = HomeFragment.class;
                break;

            // Case order here differs from getFragmentId and newFragment; only the id-to-class
            // pairs matter, since a switch picks its case by value.
            case 200:
                fragmentClass = ManualCookHomeFragment.class;
                break;

            case 203:
                fragmentClass = ManualCookCustomizedFragment.class;
                break;

            case 202:
                fragmentClass = ManualCookKneadFragment.class;
                break;

            case 204:
                fragmentClass = ManualCookRoastFragment.class;
                break;

            case 205:
                fragmentClass = ManualCookSteamFragment.class;
                break;

            case 206:
                fragmentClass = ManualCookEggFragment.class;
                break;

            case 207:
                fragmentClass = ManualCookSousVideFragment.class;
                break;

            case 208:
                fragmentClass = ManualCookSlowCookFragment.class;
                break;

            case 209:
                fragmentClass = ManualCookFermentationFragment.class;
                break;

            case 210:
                fragmentClass = ManualCookTurboFragment.class;
                break;

            case 211:
                fragmentClass = ManualCookCleaningFragment.class;
                break;

            case 212:
                fragmentClass = ManualCookSmoothieFragment.class;
                break;

            case 214:
                fragmentClass = ManualCookKettleFragment.class;
                break;

            case 213:
                fragmentClass = ManualCookRiceFragment.class;
                break;

            case 215:
                fragmentClass = ManualCookPureeFragment.class;
                break;

            case 201:
                fragmentClass = ManualCookScaleFragment.class;
                break;

            case 216:
                fragmentClass = ManualClassicCustomizedFragment.class;
                break;

            case 217:
                fragmentClass = ManualClassicKneadFragment.class;
                break;

            case 225:
                fragmentClass = ManualClassicCookRiceFragment.class;
                break;

            case 218:
                fragmentClass = ManualClassicRoastFragment.class;
                break;

            case 219:
                fragmentClass = ManualClassicSteamFragment.class;
                break;

            case 220:
                fragmentClass = ManualClassicFermentationFragment.class;
                break;

            case 221:
                fragmentClass = ManualClassicSlowCookFragment.class;
                break;

            case 222:
                fragmentClass = ManualClassicSousVideFragment.class;
                break;

            case 223:
                fragmentClass = ManualClassicSmoothieFragment.class;
                break;

            case 224:
                fragmentClass = ManualClassicPureeFragment.class;
                break;

            case 300:
                fragmentClass = GuidedCookHomeFragment.class;
                break;

            case 301:
                fragmentClass = RecipeFilterFragment.class;
                break;

            case 305:
                fragmentClass = RecipeSearchFragment.class;
                break;

            case 302:
                fragmentClass = RecipeFilterResultFragment.class;
                break;

            case 304:
                fragmentClass = RecipeDetailFragment.class;
                break;

            case 303:
                fragmentClass = RecipeSearchResultFragment.class;
                break;

            case 400:
                fragmentClass = SettingsFragment.class;
                break;

            case 401:
                fragmentClass = LanguageFragment.class;
                break;

            case 402:
                fragmentClass = BrightnessFragment.class;
                break;

            case 403:
                fragmentClass = SoundFragment.class;
                break;

            case 405:
                fragmentClass = WifiFragment.class;
                break;

            case 409:
                fragmentClass = RecipeStorageFragment.class;
                break;

            case 410:
                fragmentClass = StandbyTimeFragment.class;
                break;

            case 411:
                fragmentClass = CustomizationModeFragment.class;
                break;
            case 603:
                fragmentClass = NotificationFragment.class;
                break;
            case 412:
                fragmentClass = CountryFragment.class;
                break;

            case 407:
                fragmentClass = AboutFragment.class;
                break;

            case 701:
                fragmentClass = DevicePairingFragment.class;
                break;

            case 702:
                fragmentClass = PairedDevicesFragment.class;
                break;

            case 600:
                fragmentClass = RecipeHistoryFragment.class;
                break;

            case 601:
                fragmentClass = RecipeFavoriteFragment.class;
                break;

            case 604:
                fragmentClass = NewRecipesUpdatedFragment.class;
                break;

            case 602:
                fragmentClass = TutorialsListFragment.class;
                break;

            case 501:
                fragmentClass = TutorialsVideoFragment.class;
                break;

            case 502:
                fragmentClass = GuidedCookRecipeFragment.class;
                break;

            case 703:
                fragmentClass = EditDeviceNameFragment.class;
                break;

            case 800:
                fragmentClass = WeeklyPlannerFragment.class;
                break;

            case 307:
                fragmentClass = OrderConfirmFragment.class;
                break;

            case 5:
                fragmentClass = VoiceAssistantSelectFragment.class;
                break;

            // Same constant that getFragmentId returns for ManualCookingTestFragment, so that
            // screen's tag round-trips like any other.
            case -2147483647:
                fragmentClass = ManualCookingTestFragment.class;
                break;

            // Unknown ids, including -1 from getFragmentId and 0 from getIdForMode, fall back to
            // SplashFragment, matching the default in newFragment so search and creation agree.
            default:
                fragmentClass = SplashFragment.class;
                break;
        }

        // getSimpleName drops the package, so two classes with the same simple name in different
        // packages would produce the same tag.
        return fragmentClass.getSimpleName();
    }

    /**
     * Builds a fresh instance for the id without touching any stack, with no presenter or
     * arguments yet. Its id-to-class pairs must stay the same as in getFragmentTag, or
     * findFragment would search for a tag that does not match the class created here.
     */
    private static BaseFragment newFragment(int fragmentId) {
        BaseFragment baseFragment;

        switch (fragmentId) {
            case 1:
                baseFragment = new SplashFragment();
                break;

            case 2:
                baseFragment = new InitSetupFragment();
                break;

            case 3:
                baseFragment = new GuidedSetupFragment();
                break;

            case 4:
                baseFragment = new AgreeFragment();
                break;

            case 102:
                baseFragment = new UserDetailFragment();
                break;

            case 103:
                baseFragment = new ForgotPasswordFragment();
                break;

            case 105:
                baseFragment = new ChangePasswordFragment();
                break;

            case 104:
                baseFragment = new MyAccountFragment();
                break;

            case 106:
                baseFragment = new SentDoneFragment();
                break;

            case 109:
                baseFragment = new AccountSettingsFragment();
                break;

            // 107 and 108 both create an OTAInstallFragment, and this method gives the instance no
            // record of which of the two ids was asked for.
            case 107:
                baseFragment = new OTAInstallFragment();
                break;

            case 113:
                baseFragment = new OTAForceInstallFragment();
                break;

            case 108:
                baseFragment = new OTAInstallFragment();
                break;

            // Ids 110, 100, 111 and 112 each produce a plain PrivacyPolicyFragment; nothing here
            // distinguishes them, so only the bundle set by the caller can differ.
            case 110:
                baseFragment = new PrivacyPolicyFragment();
                break;

            case 100:
                baseFragment = new PrivacyPolicyFragment();
                break;

            case 111:
                baseFragment = new PrivacyPolicyFragment();
                break;

            case 112:
                baseFragment = new PrivacyPolicyFragment();
                break;

            case 1000:
                baseFragment = new HomeFragment();
                break;

            case 200:
                baseFragment = new ManualCookHomeFragment();
                break;

            case 202:
                baseFragment = new ManualCookKneadFragment();
                break;

            case 204:
                baseFragment = new ManualCookRoastFragment();
                break;

            case 205:
                baseFragment = new ManualCookSteamFragment();
                break;

            case 206:
                baseFragment = new ManualCookEggFragment();
                break;

            case 207:
                baseFragment = new ManualCookSousVideFragment();
                break;

            case 208:
                baseFragment = new ManualCookSlowCookFragment();
                break;

            case 209:
                baseFragment = new ManualCookFermentationFragment();
                break;

            case 210:
                baseFragment = new ManualCookTurboFragment();
                break;

            case 211:
                baseFragment = new ManualCookCleaningFragment();
                break;

            case 212:
                baseFragment = new ManualCookSmoothieFragment();
                break;

            case 214:
                baseFragment = new ManualCookKettleFragment();
                break;

            case 213:
                baseFragment = new ManualCookRiceFragment();
                break;

            case 215:
                baseFragment = new ManualCookPureeFragment();
                break;

            case 201:
                baseFragment = new ManualCookScaleFragment();
                break;

            case 203:
                baseFragment = new ManualCookCustomizedFragment();
                break;

            // Classic manual-cook screens are created from 216 to 225, a range getIdForMode never
            // returns, so they are reached only by passing these ids directly.
            case 216:
                baseFragment = new ManualClassicCustomizedFragment();
                break;

            case 217:
                baseFragment = new ManualClassicKneadFragment();
                break;

            case 218:
                baseFragment = new ManualClassicRoastFragment();
                break;

            case 225:
                baseFragment = new ManualClassicCookRiceFragment();
                break;

            case 219:
                baseFragment = new ManualClassicSteamFragment();
                break;

            case 224:
                baseFragment = new ManualClassicPureeFragment();
                break;

            case 220:
                baseFragment = new ManualClassicFermentationFragment();
                break;

            case 221:
                baseFragment = new ManualClassicSlowCookFragment();
                break;

            case 222:
                baseFragment = new ManualClassicSousVideFragment();
                break;

            case 223:
                baseFragment = new ManualClassicSmoothieFragment();
                break;

            // The test screen is created only for this exact int; any other negative id, such as
            // -1, falls to the default below.
            case -2147483647:
                baseFragment = new ManualCookingTestFragment();
                break;

            case 300:
                baseFragment = new GuidedCookHomeFragment();
                break;

            case 301:
                baseFragment = new RecipeFilterFragment();
                break;

            case 305:
                baseFragment = new RecipeSearchFragment();
                break;

            case 302:
                baseFragment = new RecipeFilterResultFragment();
                break;

            case 304:
                baseFragment = new RecipeDetailFragment();
                break;

            case 303:
                baseFragment = new RecipeSearchResultFragment();
                break;

            case 400:
                baseFragment = new SettingsFragment();
                break;

            case 401:
                baseFragment = new LanguageFragment();
                break;

            case 412:
                baseFragment = new CountryFragment();
                break;

            case 402:
                baseFragment = new BrightnessFragment();
                break;

            case 403:
                baseFragment = new SoundFragment();
                break;

            case 405:
                baseFragment = new WifiFragment();
                break;

            case 409:
                baseFragment = new RecipeStorageFragment();
                break;

            case 410:
                baseFragment = new StandbyTimeFragment();
                break;

            case 411:
                baseFragment = new CustomizationModeFragment();
                break;
            case 603:
                baseFragment = new NotificationFragment();
                break;
            case 407:
                baseFragment = new AboutFragment();
                break;

            case 701:
                baseFragment = new DevicePairingFragment();
                break;

            case 702:
                baseFragment = new PairedDevicesFragment();
                break;
            case 703:
                baseFragment = new EditDeviceNameFragment();
                break;

            case 600:
                baseFragment = new RecipeHistoryFragment();
                break;

            case 601:
                baseFragment = new RecipeFavoriteFragment();
                break;

            case 604:
                baseFragment = new NewRecipesUpdatedFragment();
                break;

            case 602:
                baseFragment = new TutorialsListFragment();
                break;

            case 501:
                baseFragment = new TutorialsVideoFragment();
                break;

            case 502:
                baseFragment = new GuidedCookRecipeFragment();
                break;

            case 5:
                baseFragment = new VoiceAssistantSelectFragment();
                break;

            case 800:
                baseFragment = new WeeklyPlannerFragment();
                break;

            case 307:
                baseFragment = new OrderConfirmFragment();
                break;

            // Any id not listed, such as -1 or 0, produces a SplashFragment rather than null,
            // keeping both public entry points free of null fragments.
            default:
                baseFragment = new SplashFragment();
                break;
        }

        return baseFragment;
    }

    /**
     * Always builds a new instance and skips the stack search done by findOrCreateFragment, so
     * calling it for a screen already on the stack yields a second, separate instance; presenter
     * and arguments are set the same way.
     */
    public static BaseFragment createFragment(FragmentNavigator fragmentNavigator, Bundle params, int fragmentId) {
        // Same bundle handling as findOrCreateFragment: a non-null params is used itself, and null
        // becomes an empty Bundle.
        Bundle bundle = (params == null) ? new Bundle() : params;
        BaseFragment fragment = newFragment(fragmentId);

        // Presenter and arguments are applied right after construction, before the fragment is
        // attached anywhere, which is when Fragment.setArguments is allowed to be called.
        fragment.setPresenter(fragmentNavigator);
        fragment.setArguments(bundle);
        return fragment;
    }
}
