/*
 * Shows Wi-Fi networks in a RecyclerView. Position 0 uses the active layout when its entity is in
 * the active state, and every other row uses the plain layout. Each bind stores the row's position
 * as a tag and attaches two shared handlers, which look the entity up by that tag when tapped.
 * Taps on an active entity go to ActiveWifiListener when one is set; other taps and long presses
 * go to the AdapterView-style listeners with a null parent. firstHolder keeps the last active
 * holder created so stopActiveScanning can cancel its animation. release clears the listeners.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.velronex.device.entity.WifiEntity;
import com.velronex.device.mc30.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {
    private Context context;
    private List<WifiEntity> entities;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private ActiveWifiListener activeListener;
    /**
     * Replaced each time an active holder is created. stopActiveScanning acts only on it.
     */
    private ActiveWifiViewHolder firstHolder;

    public WifiListAdapter(Context context, List<WifiEntity> entities, AdapterView.OnItemClickListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.context = context;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * The active holder is bound in two steps: bindEntity sets the content, then
     * setScanningVisible sets both animation views.
     */
    private void bindActiveHolder(ActiveWifiViewHolder holder, WifiEntity entity) {
        holder.bindEntity(entity, getSignalIcon(entity));
        // stopAnimation nulls scanningView, so it is looked up again here and a rebound holder can
        // show scanning once more.
        if (null == holder.scanningView) {
            holder.scanningView = holder.itemView.findViewById(R.id.fragment_wifi_lottie_scanning);
        }
        // Overrides the VISIBLE/INVISIBLE state set by bindEntity, leaving connectingView VISIBLE
        // or GONE, and notifies activeListener for each view.
        setScanningVisible(holder.connectingView, entity.isConnectingWifiState());
        setScanningVisible(holder.scanningView, entity.isShowScanningView());
    }

    private String getStateText(WifiEntity entity) {
        switch (entity.getWifiState()) {
            case CONNECTED:
                return context.getString(com.dalrodor.library.auth.R.string.connected);
            case CONNECTED_NO_INTERNET:
                return context.getString(com.dalrodor.library.auth.R.string.connected_no_internet);
            case DISCONNECTED:
                return context.getString(com.dalrodor.library.auth.R.string.disconnected);
            case CONNECTING:
                return context.getString(com.dalrodor.library.auth.R.string.connecting);
            case SAVED:
                return context.getString(com.dalrodor.library.auth.R.string.saved);
            case NORMAL:
                return "";
        }
        // Any state not listed above also gives empty text.
        return "";
    }

    private void bindWifiHolder(WifiViewHolder holder, int position) {
        WifiEntity entity = entities.get(position);
        holder.itemLayout.setBackground(context.getDrawable(com.dalrodor.library.auth.R.drawable.lib_res_selector_normal_trans_press_alpha_20));
        holder.ssidText.setTextColor(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_skin_gray_text));
        holder.ssidText.setText(entity.getWifi().SSID);
        // NORMAL rows hide the status line, which matches the empty text from getStateText.
        holder.statusText.setVisibility(entity.getWifiState() != WifiEntity.WifiState.NORMAL ? View.VISIBLE : View.GONE);
        holder.statusText.setText(getStateText(entity));
        holder.signalIcon.setImageResource(getSignalIcon(entity));
        holder.lockIcon.setVisibility(entity.isPwdLocked() ? View.VISIBLE : View.GONE);
    }

    /**
     * level is bucketed into four icons. 0 to -50 gives three bars, -51 to -80 two, -81 to -100
     * one, and anything else the no-Wi-Fi icon. For example -65 fails the first test and passes
     * the second, so it gets signal_2.
     */
    public int getSignalIcon(WifiEntity entity) {
        int level = entity.getWifi().level;
        if (level <= 0 && level >= -50) {
            return com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_signal_3;
        } else if (level < -50 && level >= -80) {
            return com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_signal_2;
        } else if (level < -80 && level >= -100) {
            return com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_signal_1;
        } else {
            return com.dalrodor.library.auth.R.drawable.lib_res_svg_no_wifi_gray;
        }
    }

    public void stopActiveScanning() {
        // Stops only when the list is non-empty and its first entity is still active.
        if (null != firstHolder && null != entities && entities.size() > 0 && entities.get(0).isActiveWifiState()) {
            firstHolder.stopAnimation();
        }
    }

    /**
     * Drops the listeners, so the adapter holds no reference to its screen after it closes.
     */
    public void release() {
        activeListener = null;
        itemClickListener = null;
        itemLongClickListener = null;
    }

    public void setActiveListener(ActiveWifiListener activeListener) {
        this.activeListener = activeListener;
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {
        WifiEntity entity = entities.get(position);
        // The cast holds because view type 1 is always created as ActiveWifiViewHolder.
        if (getItemViewType(position) == 1) {
            bindActiveHolder((ActiveWifiViewHolder) holder, entity);
        } else {
            bindWifiHolder(holder, position);
        }

        // The position recorded at bind time is what the shared handlers read on click.
        holder.itemLayout.setTag(R.id.wifi_item_position, position);
        holder.itemLayout.setOnClickListener(clickHandler);
        holder.itemLayout.setOnLongClickListener(longClickHandler);
    }

    public void setScanningVisible(LottieAnimationView scanningView, boolean isShowScanning) {
        int visibility = isShowScanning ? View.VISIBLE : View.GONE;
        // Visibility is set only when it changes, but the listener below is called on every call.
        if (scanningView.getVisibility() != visibility) {
            scanningView.setVisibility(visibility);
        }

        if (null != activeListener) {
            activeListener.onScanningVisibilityChanged(scanningView, isShowScanning);
        }
    }

    /**
     * Set entity list
     */
    public void setEntities(List<WifiEntity> entities) {
        // Keeps the caller's list itself and redraws every row.
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Update item info
     */
    public void updateEntity(List<WifiEntity> entities, int position) {
        // The entity is read from the passed list. If it is not active, the whole call is ignored,
        // including the new list.
        WifiEntity wifiEntity = entities.get(position);
        if (wifiEntity.isActiveWifiState()) {
            this.entities = entities;
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (entities == null || entities.isEmpty()) ? 0 : entities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        WifiEntity entity = entities.get(position);
        // Only position 0 can be the active type. An active entity at position 3, for example,
        // binds as type 2.
        if (position == 0 && entity.isActiveWifiState()) {
            return 1;
        } else {
            return 2;
        }
    }

    @NotNull
    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            firstHolder = new ActiveWifiViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_wifi_active_info, parent, false));
            return firstHolder;
        } else if (viewType == 2) {
            return new WifiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false));
        }
        // Any other view type falls back to the plain layout.
        return new WifiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false));
    }

    /**
     * One handler instance serves every row, because the row is identified by its tag.
     */
    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag(R.id.wifi_item_position);
            WifiEntity entity = entities.get(position);
            // A long press on a non-removable entity is still consumed, since true is returned,
            // but no listener is notified.
            if (entity.isRemovable()) {
                if (null != itemLongClickListener) {
                    // Passes a null parent and uses the position as the id.
                    itemLongClickListener.onItemLongClick(null, v, position, position);
                }
            }

            return true;
        }
    };

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.wifi_item_position);
            WifiEntity wifiEntity = entities.get(position);

            // Runs on every tap before the click is dispatched.
            CookingSoundPlayer.create(context).reset();

            // An active entity with no activeListener falls through to itemClickListener.
            if (wifiEntity.isActiveWifiState() && null != activeListener) {
                activeListener.onActiveWifiClick(wifiEntity);
            } else if (null != itemClickListener) {
                itemClickListener.onItemClick(null, v, position, position);
            }
        }
    };

    public static class WifiViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout itemLayout;
        protected ImageView connectedIcon;
        protected LottieAnimationView connectingView;
        protected TextView ssidText;
        protected TextView statusText;
        protected ImageView lockIcon;
        protected ImageView signalIcon;
        /**
         * Set only by the two-argument constructor. bindEntity relies on it and is only used by
         * the active holder, which uses that constructor.
         */
        protected Context context;

        public WifiViewHolder(View view) {
            super(view);

            // ActiveWifiViewHolder also runs these lookups against its own layout.
            itemLayout = view.findViewById(R.id.item_wifi_list_ll_wifi_info);
            connectedIcon = view.findViewById(R.id.item_wifi_list_img_wifi_connected);
            connectingView = view.findViewById(R.id.item_wifi_list_lottie_connecting);

            ssidText = view.findViewById(R.id.item_wifi_list_tv_wifi);
            statusText = view.findViewById(R.id.item_wifi_list_tv_status);
            lockIcon = view.findViewById(R.id.item_wifi_list_img_lock);
            signalIcon = view.findViewById(R.id.item_wifi_list_img_wifi_signal);
        }

        public WifiViewHolder(@NonNull View view, Context context) {
            this(view);
            this.context = context;
        }
    }

    public static class ActiveWifiViewHolder extends WifiViewHolder {
        private LottieAnimationView scanningView;

        public ActiveWifiViewHolder(Context context, View view) {
            super(view, context);
            // Found once here. stopAnimation clears it, and bindActiveHolder finds it again.
            scanningView = view.findViewById(R.id.fragment_wifi_lottie_scanning);
        }

        /**
         * Clears scanningView after stopping it, so a later call does nothing and the animation is
         * stopped at most once until the holder is bound again.
         */
        public void stopAnimation() {
            if (null != scanningView) {
                scanningView.cancelAnimation();
                scanningView = null;
            }
        }

        /**
         * The status text reads connecting, then connected without internet, then connected, in
         * that order of precedence. The no-internet state also replaces the signal icon whatever
         * the level.
         */
        public void bindEntity(WifiEntity entity, int signalIconId) {
            boolean isConnectedNoInternet = entity.getWifiState() == WifiEntity.WifiState.CONNECTED_NO_INTERNET;
            // Uses the untyped tag slot, which is separate from the keyed position tag set in
            // onBindViewHolder.
            itemLayout.setTag(entity);
            ssidText.setText(entity.getWifi().SSID);
            ssidText.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_red_b61e39));
            lockIcon.setVisibility(entity.isPwdLocked() ? View.VISIBLE : View.GONE);
            signalIcon.setImageResource(isConnectedNoInternet ? com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_signal_connected_no_internet_gray : signalIconId);
            statusText.setTextColor(entity.isConnectedNoInternetWifiState() ? ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_red_b61e39) : ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b));
            statusText.setText(entity.isConnectingWifiState() ? com.dalrodor.library.auth.R.string.connecting : isConnectedNoInternet ? com.dalrodor.library.auth.R.string.connected_no_internet : com.dalrodor.library.auth.R.string.connected);
            statusText.setVisibility(View.VISIBLE);
            connectedIcon.setVisibility(entity.isConnectedWifiState() || isConnectedNoInternet ? View.VISIBLE : View.GONE);
            connectedIcon.setImageResource(entity.isConnectedWifiState() ? com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_connected_selected : com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_connected_no_internet);
            connectingView.setVisibility(entity.isConnectingWifiState() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Implemented by the screen. release clears it so the adapter stops calling back.
     */
    public interface ActiveWifiListener {
        void onScanningVisibilityChanged(LottieAnimationView scanningView, boolean isVisible);

        void onActiveWifiClick(WifiEntity entity);
    }
}
