/*
 * Shows paired companion devices in a RecyclerView, each row with the app name, a formatted
 * connection time and an unpair button. The hosting screen registers an OnUnpairListener. A click
 * on a row's button logs the entity as JSON with Gson and then reports that row's bound position
 * and entity to the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PairedDeviceAdapter extends RecyclerView.Adapter<PairedDeviceAdapter.PairedDeviceViewHolder> {

    private Context context;
    private List<PairedDeviceEntity> devices;
    private OnUnpairListener unpairListener;

    /**
     * Callback for unpair clicks; it receives the position and entity captured when the row was
     * bound.
     */
    public interface OnUnpairListener {
        void onUnpair(int position, PairedDeviceEntity entity);
    }

    public PairedDeviceAdapter(Context context, List<PairedDeviceEntity> devices) {
        this.devices = devices;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return null == devices ? 0 : devices.size();
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull PairedDeviceAdapter.PairedDeviceViewHolder holder, int position) {
        PairedDeviceEntity entity = devices.get(position);
        holder.messageText.setText(entity.getCompanionAppName());
        // A null connection time clears the date text, so a recycled row does not keep the
        // previous device's value.
        if (entity.getConnectedTime() != null) {
            String date = TimeUtils.setLocalTime(entity.getConnectedTime());
            // device_connect_time is a format string into which the local time produced by
            // TimeUtils is substituted.
            holder.dateText.setText(String.format(context.getString(R.string.device_connect_time), date));
        } else {
            holder.dateText.setText("");
        }
        // The listener captures position and entity at bind time; unpairListener is read on click
        // and is called without a null check, so it must be set before any button can be pressed.
        holder.unpairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.Jack("PAIRED  onBindData position=="+position+"   entity=="+new Gson().toJson(entity));
                unpairListener.onUnpair(position, entity);
            }
        });
    }

    @NonNull
    @NotNull
    @Override
    public PairedDeviceAdapter.PairedDeviceViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflates with the stored context, not the parent's, using the row layout from the device
        // app's resources, while the strings come from the library R imported above.
        return new PairedDeviceViewHolder(LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_paired_device_list, parent, false));
    }

    protected class PairedDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView messageText;
        private TextView dateText;
        private CommonTextView unpairButton;

        public PairedDeviceViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(com.velronex.device.mc30.R.id.item_paired_device_list_tv_message);
            dateText = itemView.findViewById(com.velronex.device.mc30.R.id.item_paired_device_list_tv_date);
            unpairButton = itemView.findViewById(com.velronex.device.mc30.R.id.item_paired_device_list_tv_unpair);
        }
    }

    public void setOnUnpairListener(OnUnpairListener listener) {
        this.unpairListener = listener;
    }
}
