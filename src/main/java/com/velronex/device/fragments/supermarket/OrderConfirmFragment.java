/*
 * Shows the order confirmation layout and wires its done button so that a click calls the
 * inherited releasePresenter.
 */
package com.velronex.device.fragments.supermarket;

import android.view.View;
import android.widget.TextView;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;

public class OrderConfirmFragment extends BaseFragment {

    private TextView doneButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_confirm;
    }

    @Override
    protected void bindContentView(View v) {
        doneButton = v.findViewById(R.id.fragment_order_confirm_done);

        doneButton.setOnClickListener(doneClickListener);
    }

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checking the id means a click from any other view given this listener releases
            // nothing.
            if (v.getId() == R.id.fragment_order_confirm_done) {
                releasePresenter();
            }
        }
    };
}
