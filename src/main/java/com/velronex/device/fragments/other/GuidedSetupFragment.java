/*
 * Shows a start screen whose single button opens fragment 1000 through the presenter.
 */
package com.velronex.device.fragments.other;

import android.view.View;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;

public class GuidedSetupFragment extends BaseFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guided_setup;
	}

	@Override
	protected void bindContentView(View rootView) {
		rootView.findViewById(R.id.fragment_guided_setup_btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third argument here is false, while AgreeFragment opens the same id with
				// true.
				presenter.openFragmentById(1000, null, false);
			}
		});
	}
}
