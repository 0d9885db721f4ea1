/*
 * Displays paired devices in a vertical list over a device list the view owns and refills in
 * place. Unpair clicks are forwarded through the adapter's listener.
 */
package com.velronex.device.widget.select;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PairedDeviceAdapter;

import com.dalrodor.library.device.database.entity.PairedDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile devices paired with this robot, each with its unpair button.
 */
public class PairedDeviceRecyclerView extends RecyclerView {
    /**
     * Passed once to the adapter; setList refills it rather than replacing it.
     */
    private final List<PairedDeviceEntity> devices = new ArrayList<>();
    private final PairedDeviceAdapter adapter;

    public PairedDeviceRecyclerView(Context context) {
        this(context, null);
    }

    public PairedDeviceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new PairedDeviceAdapter(context, devices);
        setAdapter(adapter);
    }

    /**
     * The listener goes straight to the adapter; the view keeps no copy of it.
     */
    public void setClickListener(PairedDeviceAdapter.OnUnpairListener listener) {
        adapter.setOnUnpairListener(listener);
    }

    /**
     * A null list leaves no rows, and every call redraws the whole list.
     */
    public void setList(List<PairedDeviceEntity> list) {
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
