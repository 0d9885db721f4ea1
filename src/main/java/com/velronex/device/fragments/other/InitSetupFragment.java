/*
 * Shows a setup-choice screen with three tappable rows, all sharing one click listener. The skip
 * row opens the fragment that FragmentRouter returns for code 100, and the guided row opens the
 * one for code 3. Each time the view is bound, the screen also writes a preference flag before the
 * user has chosen anything.
 */
package com.velronex.device.fragments.other;

import android.view.View;
import android.widget.LinearLayout;

import app.navigation.FragmentRouter;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.util.SharedPreferencesUtils;

public class InitSetupFragment extends BaseFragment {

    private LinearLayout skipLayout;
    private LinearLayout guidedLayout;
    private LinearLayout manualLayout;

    /**
     * Dispatches on the clicked view's id; a tap whose id has no case here falls through the
     * switch without effect.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.fragment_init_setup_ll_skip:
                    presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 100), false);
                    break;
                case R.id.fragment_init_setup_ll_guided:
                    presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 3), false);
                    break;
            }
        }
    };

    /**
     * Stores true under "sp_is_skip_step" through the library's preference helper, using the
     * context held by the base class.
     */
    private void saveSkipStepFlag() {
        SharedPreferencesUtils.put(context, "sp_is_skip_step", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_init_setup;
    }

    @Override
    protected void bindContentView(View rootView) {
        skipLayout = rootView.findViewById(R.id.fragment_init_setup_ll_skip);
        skipLayout.setOnClickListener(clickListener);

        guidedLayout = rootView.findViewById(R.id.fragment_init_setup_ll_guided);
        guidedLayout.setOnClickListener(clickListener);

        manualLayout = rootView.findViewById(R.id.fragment_init_setup_ll_manual);
        manualLayout.setOnClickListener(clickListener);

        // Runs on every bind, so the flag is set before any row is tapped, whichever row the user
        // picks later.
        saveSkipStepFlag();
    }
}
