/*
 * Shows settings entries as rows of icon, upper-cased title and optional red dot, and reports a
 * tap on a row to an OnItemClickListener. The caller's list is read on each bind, and each icon is
 * wrapped in a StateListDrawable that darkens it while pressed. A tap first calls reset on a
 * CookingSoundPlayer created from the context, then passes the row's position and item to the
 * listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;

import com.velronex.device.entity.SettingsItem;
import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    /**
     * Held by reference; getItemCount treats null as empty, and each bind reads the current
     * contents.
     */
    private List<SettingsItem> items;
    private Context context;
    private OnItemClickListener<SettingsItem> clickListener;

    public SettingsAdapter(Context context, List<SettingsItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<SettingsItem> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        SettingsItem item = items.get(position);
        holder.iconView.setImageDrawable(createStateDrawable(item.getImgRes()));
        // getText resolves the string resource; toUpperCase() without a locale uses the device's
        // default locale.
        holder.titleView.setText(this.context.getText(item.getTextRes()).toString().toUpperCase());
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        holder.redDotView.setVisibility(item.isShowRedDot()? View.VISIBLE:View.GONE);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored entirely, including the sound-player call.
                if (clickListener != null) {
                    CookingSoundPlayer.create(context).reset();
                    // Position and item were captured at bind time, so the listener gets them as
                    // they were when the row was last bound.
                    clickListener.onClick(position, item);
                }
            }
        });
    }

    @NotNull
    private StateListDrawable createStateDrawable(int icon) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = ContextCompat.getDrawable(context, icon);
        Drawable pressedDrawable = ContextCompat.getDrawable(context, icon);
        if (pressedDrawable != null) {
            pressedDrawable = pressedDrawable.mutate();
            pressedDrawable.setColorFilter(context.getColor(R.color.lib_res_color_text_gray_db_alpha_60), PorterDuff.Mode.MULTIPLY);
            // Added before the empty state set because a StateListDrawable uses the first matching
            // entry and the empty set matches every state; in reverse order the pressed look would
            // never show.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        // If the pressed copy failed to load, this is the only entry and the icon looks the same
        // when pressed.
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_settings_home, parent, false);
        return new SettingsViewHolder(view);
    }

    /**
     * Looks up the four row views once per holder, so binding only sets their content.
     */
    static class SettingsViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private ImageView iconView;
        private CommonTextView titleView;
        private ImageView redDotView;


        public SettingsViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_cl_setting_item);
            iconView = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_img_setting_item);
            titleView = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_tv_setting_item);
            redDotView = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_img_red_tip);
        }
    }
}
