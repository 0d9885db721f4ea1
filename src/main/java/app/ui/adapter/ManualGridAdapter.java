/*
 * Fills a RecyclerView grid with manual cooking modes, each shown as an icon and an upper-cased
 * label taken from resource ids on the item. Every bind builds a fresh icon drawable with
 * createStateDrawable, which darkens the icon while it is pressed. A tap resets the cooking sound
 * player and then passes the position and item to the listener, but only when a listener is set.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;

import com.velronex.device.entity.GridManualItem;
import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ManualGridAdapter extends RecyclerView.Adapter<ManualGridAdapter.GridViewHolder> {
    private Context context;
    private List<GridManualItem> items;
    private OnItemClickListener<GridManualItem> onItemClickListener;

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private ImageView modeImage;
        private CommonTextView modeText;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_ll_manual_item);
            this.modeImage = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_img_mode);
            this.modeText = itemView.findViewById(com.velronex.device.mc30.R.id.item_manual_mode_grid_view_tv_mode);
        }

    }

    public ManualGridAdapter(Context context, List<GridManualItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Builds a two-state drawable. The pressed copy is tinted by multiplying it with a translucent
     * gray colour, and the untinted copy serves every other state.
     */
    @NotNull
    private StateListDrawable createStateDrawable(int imgRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable defaultImg = ContextCompat.getDrawable(context, imgRes);
        Drawable pressImg = ContextCompat.getDrawable(context, imgRes);

        // mutate gives this copy its own state, so the colour filter does not spread to other
        // drawables loaded from the same resource. A null result leaves only the default state.
        if (pressImg != null) {
            pressImg.mutate().setColorFilter(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_text_gray_db_alpha_60),
                    PorterDuff.Mode.MULTIPLY);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        }

        // Added last on purpose: StateListDrawable uses the first entry whose states match, and an
        // empty state set matches everything, so putting it first would hide the pressed image.
        stateListDrawable.addState(new int[]{}, defaultImg);

        return stateListDrawable;
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        GridManualItem item = items.get(position);

        holder.modeImage.setImageDrawable(createStateDrawable(item.getImgRes()));
        holder.modeText.setText(context.getString(item.getTextRes()).toUpperCase());
        // Captures the bound position; the listener field is read at click time. Without a
        // listener the tap does nothing, not even the sound reset.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    CookingSoundPlayer.create(context).reset();
                    onItemClickListener.onClick(position, item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<GridManualItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if it moves in the list.
        return position;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(com.velronex.device.mc30.R.layout.item_manual_mode_grid_view, parent, false);

        return new GridViewHolder(view);
    }
}
