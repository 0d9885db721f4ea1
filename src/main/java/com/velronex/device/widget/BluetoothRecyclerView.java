/*
 * Shows Bluetooth devices in a vertical, divided list with a fall-down layout animation and tracks
 * one selected device address. The selected address is kept in shared preferences under
 * "SelectedBluetoothDevice": it is restored into the adapter when the view is built, and
 * setPairedAddress writes it there again. getPairedAddress returns the adapter's current
 * selection. The device list object is created here and handed to the adapter.
 */
package com.velronex.device.widget;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BluetoothDeviceAdapter;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BluetoothRecyclerView extends RecyclerView {

    /**
     * This list must be assigned before initView runs, because the adapter is built around this
     * same list reference.
     */
    private List<BluetoothDevice> pairedDevices;
    private BluetoothDeviceAdapter adapter;

    /**
     * Each constructor allocates the list and then calls initView, so the view works whether it is
     * created from code or inflated from XML.
     */
    public BluetoothRecyclerView(@NonNull Context context) {
        super(context);
        pairedDevices = new ArrayList<>();
        initView();

    }

    public BluetoothRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        pairedDevices = new ArrayList<>();
        initView();
    }

    public BluetoothRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pairedDevices = new ArrayList<>();
        initView();
    }

    /**
     * The adapter is created first because the later steps attach it to the view and set its
     * selection.
     */
    private void initView() {
        adapter = new BluetoothDeviceAdapter(getContext(), pairedDevices);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.lib_res_anim_list_fall_down));
        addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        setAdapter(adapter);
        //读取保存的绑定设备的地址
        String selectedAddress = "" + SharedPreferencesUtils.get(getContext(), "SelectedBluetoothDevice", "");
        adapter.setSelectedAddress(selectedAddress);
        LogUtils.Stan("初始化设备地址  " + selectedAddress);
    }

    public String getPairedAddress() {
        // This returns whatever the adapter holds: the restored value, or the last value given to
        // setPairedAddress.
        return adapter.getSelectedAddress();
    }

    public void setOnItemClickListener(OnItemClickListener<BluetoothDevice> onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setPairedAddress(String pairedAddress) {
        // The address is persisted before the adapter is updated, so the next view built from this
        // class restores the same selection.
        SharedPreferencesUtils.put(getContext(), "SelectedBluetoothDevice", pairedAddress);
        adapter.setSelectedAddress(pairedAddress);
    }
}
