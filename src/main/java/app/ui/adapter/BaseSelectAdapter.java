/*
 * Abstract RecyclerView adapter for lists of selectable entities: it binds each item's selected
 * flag onto two views of a BaseViewHolder, sends taps on either view to the subclass's
 * onChildClicked, and passes check-box changes to an OnItemCheckListener. Subclasses supply the
 * holder through createItemViewHolder and extra binding through bindItem, which runs after the
 * base binding. Changing the selected position clears every item's flag and redraws the whole
 * list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.entity.ItemSelectBaseEntity;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.interfaces.OnItemClickListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.util.AnimationUtils;

import java.util.List;

public abstract class BaseSelectAdapter<T extends ItemSelectBaseEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Held by reference; getItemCount and getItem accept a null list, but onBindViewHolder and
     * setAllSelected need it non-null.
     */
    protected List<T> items;
    /**
     * An int field starts at 0, so a first call of setSelectedPosition(0) finds no change and
     * neither clears flags nor redraws.
     */
    protected int selectedPosition;
    protected Context context;
    protected OnItemCheckListener<T> checkListener;


    public BaseSelectAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Must return a BaseViewHolder subclass with contentView and imageView assigned, because
     * onBindViewHolder casts to it and uses both views.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Stores the index only and marks no item selected, so a caller that wants a row shown as
     * selected sets that item's flag after this call.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Clearing runs before notifyDataSetChanged so the redraw shows every row unselected.
            setAllSelected(false);
            notifyDataSetChanged();
        }
    }

    protected abstract void onChildClicked(View contentView, View imageView, int position, T item);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

    public void setOnItemCheckListener(OnItemCheckListener<T> checkListener) {
        this.checkListener = checkListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> clickListener) {

    }

    /**
     * A subclass returning false skips the scale animation, but the check listener is still
     * notified.
     */
    protected boolean isCheckable() {
        return true;
    }

    /**
     * Returns null for a null list or an index past the end, e.g. position 3 on a 3-item list; a
     * negative index still reaches List.get and throws.
     */
    protected T getItem(int position) {
        if (items == null) {
            return null;
        }
        if (position <= items.size() - 1) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Needs the button to carry its row position as a tag under R.id.item_recipe_list_img_check;
     * onBindViewHolder sets only keyless tags, and with a listener set, a missing keyed tag makes
     * the int unboxing throw.
     */
    private void notifyCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isCheckable()) {
            if (isChecked) {
                View view = buttonView;
                // Only checking scales the button; unchecking has no animation.
                AnimationUtils.startScale(view, 1f, 1.2f, 1f, 1.2f, 300, 0, true);
            }
        }
        if (checkListener != null) {
            int position = (int) buttonView.getTag(R.id.item_recipe_list_img_check);
            checkListener.onChanged(position, isChecked, getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The entity and position are captured by both click handlers, so a click reports them as
        // they were at the last bind.
        final ItemSelectBaseEntity entity = items.get(position);
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.contentView.setSelected(entity.isSelected());
        viewHolder.imageView.setSelected(entity.isSelected());
        // Keyless position tags let code that holds only the view find its row.
        viewHolder.contentView.setTag(position);
        viewHolder.imageView.setTag(position);
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClicked(viewHolder.contentView, viewHolder.imageView, position, (T) entity);
            }
        });
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClicked(viewHolder.contentView, viewHolder.imageView, position, (T) entity);
            }
        });
        // bindItem runs last, so anything a subclass sets on the same views, including click
        // listeners, replaces the base setup.
        bindItem(holder, position, items.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notifyCheckChanged(buttonView, isChecked);
    }

    private void setAllSelected(boolean selected) {
        for (T data : items) {
                data.setSelected(selected);
        }
    }

    /**
     * Non-static inner class, so holders are built through an adapter instance; subclass
     * constructors must assign both fields.
     */
    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected View contentView;
        protected ImageView imageView;
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
