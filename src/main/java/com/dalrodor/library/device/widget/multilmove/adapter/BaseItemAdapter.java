package com.dalrodor.library.device.widget.multilmove.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.ViewHolderManager;
import com.dalrodor.library.device.widget.multilmove.item.ItemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a multi-type list: each item is shown by a {@link ViewHolderManager}, either its own
 * (an {@link ItemManager} item) or the one registered for its class. Each manager is one view type.
 */
public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Object> dataItems = new ArrayList<>();
    private final Map<Class<?>, ViewHolderManager> managersByClass = new HashMap<>();
    private final List<ViewHolderManager> viewTypes = new ArrayList<>();

    /**
     * Shows items of a class with the given manager.
     */
    public <T> void register(@NonNull Class<T> itemClass, @NonNull ViewHolderManager<T, ? extends BaseViewHolder> manager) {
        managersByClass.put(itemClass, manager);
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setDataItems(List<?> items) {
        dataItems.clear();
        if (items != null) {
            dataItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the items shown, held by the adapter (a drag moves items in this list)
     */
    public List<Object> getDataList() {
        return dataItems;
    }

    private ViewHolderManager managerOf(Object item) {
        if (item instanceof ItemManager) {
            return ((ItemManager) item).getViewHolderManager();
        }
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            ViewHolderManager manager = managersByClass.get(c);
            if (manager != null) {
                return manager;
            }
        }
        throw new IllegalStateException("No ViewHolderManager for " + item.getClass().getName());
    }

    @Override
    public int getItemViewType(int position) {
        ViewHolderManager manager = managerOf(dataItems.get(position));
        int type = viewTypes.indexOf(manager);
        if (type < 0) {
            viewTypes.add(manager);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewTypes.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = dataItems.get(position);
        managerOf(item).bindViewHolder(holder, item, payloads);
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }
}
