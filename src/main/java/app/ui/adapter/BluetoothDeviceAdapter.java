/*
 * Shows Bluetooth devices in a RecyclerView and highlights the row whose address equals the stored
 * selected address. Row taps go to an optional listener. The device list is the caller's own list
 * object. onBindViewHolder reads the list and the selection each time a row is bound, so changes
 * to either show only after the caller triggers a rebind.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;

import java.util.List;

/**
 * Bluetooth device adapter.
 *
 */
@Deprecated
public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.BluetoothViewHolder> {
    private Context context;
    private List<BluetoothDevice> devices;
    private OnItemClickListener<BluetoothDevice> onItemClickListener;
    /**
     * Starts as an empty string rather than null because onBindViewHolder calls equals on it for
     * every row.
     */
    private String selectedAddress = "";

    public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public String getSelectedAddress() {
        return this.selectedAddress;
    }

    @Override
    public void onBindViewHolder(BluetoothViewHolder holder, final int position) {
        final BluetoothDevice device = devices.get(position);

        // The selected row gets the red name colour, pair mark, selected icon and red Bluetooth
        // icon. Every other row resets all four, because recycled holders keep whatever a previous
        // bind set.
        if (selectedAddress.equals(device.getAddress())) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_red_b61e39));
            holder.pairMarkText.setVisibility(View.VISIBLE);
            holder.selectedIconLayout.setVisibility(View.VISIBLE);
            holder.bluetoothIcon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.lib_res_svg_bluetooth_red));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_black_4b4b4b));
            holder.pairMarkText.setVisibility(View.GONE);
            holder.selectedIconLayout.setVisibility(View.GONE);
            holder.bluetoothIcon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.lib_res_svg_bluetooth_black));
        }
        // TextUtils.isEmpty treats null and empty names alike, so a nameless device shows the
        // localized unknown-device text. Real names are shown upper-cased.
        if (TextUtils.isEmpty(device.getName())) {
            holder.nameText.setText(context.getString(R.string.unknown_device));
        } else {
            holder.nameText.setText(device.getName().toUpperCase());
        }

        // A fresh listener per bind captures this row's position and device. The listener field is
        // read at tap time, so a listener set after binding still receives the tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, device);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<BluetoothDevice> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not notify the adapter, so the caller must request a rebind for the highlight to move.
     */
    public void setSelectedAddress(String address) {
        this.selectedAddress = address;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public BluetoothViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context)
                .inflate(com.velronex.device.mc30.R.layout.item_bluetooth_list, parent, false);
        return new BluetoothViewHolder(view);
    }

    static class BluetoothViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView nameText;
        private RelativeLayout itemLayout;
        private RelativeLayout selectedIconLayout;
        private CommonTextView pairMarkText;
        private ImageView bluetoothIcon;

        /**
         * Looks up the five row views once so every later bind can reuse them.
         */
        public BluetoothViewHolder(View itemView) {
            super(itemView);
            this.nameText = (CommonTextView) itemView.findViewById(com.velronex.device.mc30.R.id.item_bluetooth_list_tv_name);
            this.itemLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_bluetooth_list_ll_item);
            this.selectedIconLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_bluetooth_list_ll_bluetooth_selected_icon);
            this.pairMarkText = itemView.findViewById(com.velronex.device.mc30.R.id.item_bluetooth_list_tv_pair_mark);
            this.bluetoothIcon = itemView.findViewById(com.velronex.device.mc30.R.id.item_bluetooth_list_ll_bluetooth_icon);
        }
    }
}
