/*
 * updateList asks the Callback to fill a new list with buildList and reshape it with filterList,
 * then copies the result into itemList and notifies the adapter. The adapter always reads this
 * same list object. It hands holder creation to the callback and lets the callback bind first,
 * falling back to its own binding when the callback returns false or is unset. Every change to
 * itemList ends with a notify and an onDataSetChanged call. setCallback must come before the first
 * updateList, or the list comes out empty.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The list inside {@link StickyRecyclerView}: holds the flat item list (headers, groups and the
 * children of expanded groups) and asks its {@link Callback} to build and flatten it, to create
 * the holders and to bind them.
 */
public class CommonStickyRecyclerView extends RecyclerView {

    /**
     * Builds, flattens and binds the items of the list.
     */
    public interface Callback {
        /** Fills the source data (the list passed is a scratch list). */
        void buildList(List<IRecyclerItem> dataList);

        /** Replaces the contents of dataList with the flat list to show. */
        void filterList(List<IRecyclerItem> dataList);

        /** Binds an item; false lets the holder bind itself. */
        boolean onBindViewHolder(RecyclerView.ViewHolder holder, IRecyclerItem element, int position);

        RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

        void onDataSetChanged();
    }

    /**
     * Shared by reference with the adapter, so it is changed only in place and never reassigned.
     */
    private final List<IRecyclerItem> itemList = new ArrayList<>();
    private final BaseStickyRecyclerAdapter adapter;
    /**
     * Null until setCallback; every use checks for null.
     */
    private Callback callback;

    public CommonStickyRecyclerView(Context context) {
        super(context);
        // Called from the constructor, so an override of initLayoutManager runs before its
        // subclass's fields are initialised.
        setLayoutManager(initLayoutManager(context));
        adapter = new BaseStickyRecyclerAdapter(context, itemList) {
            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
                return callback != null ? callback.onCreateItemViewHolder(parent, viewType) : null;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (callback == null || !callback.onBindViewHolder(holder, getItem(position), position)) {
                    super.onBindViewHolder(holder, position);
                }
            }
        };
        setAdapter(adapter);
    }

    /**
     * @return the layout manager of the list; a vertical linear one by default
     */
    protected RecyclerView.LayoutManager initLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @return the flat list shown, held by reference
     */
    public List<IRecyclerItem> getItemList() {
        return itemList;
    }

    public IRecyclerItem getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * @return the view type of the first group row, used for the floating header; 0 without groups
     */
    public int getItemViewTypeWithHeader() {
        // Linear scan where the first group item decides: [header, group of type 2, child] gives
        // 2.
        for (IRecyclerItem item : itemList) {
            if (item instanceof IStickyGroupItem) {
                return item.getType();
            }
        }
        return 0;
    }

    /**
     * Rebuilds the flat list from the callback and shows it.
     */
    public void updateList() {
        // Built in a separate list, so itemList keeps its old contents while the callbacks run.
        List<IRecyclerItem> newList = new ArrayList<>();
        if (callback != null) {
            callback.buildList(newList);
            callback.filterList(newList);
        }
        // Clearing and refilling in place keeps the adapter's reference valid.
        itemList.clear();
        itemList.addAll(newList);
        notifyChanged();
    }

    /**
     * Rebuilds the list on the next frame, after the current layout or scroll pass.
     */
    public void updateListAsync() {
        // post runs the rebuild later on the UI thread, outside the current layout or scroll pass,
        // during which RecyclerView rejects data-set notifications.
        post(this::updateList);
    }

    public void reloadData() {
        updateList();
    }

    /**
     * Empties the list on the next frame.
     */
    public void clearList() {
        post(this::clearListImmediately);
    }

    public void clearListImmediately() {
        itemList.clear();
        notifyChanged();
    }

    public void removeItemImmediately(IRecyclerItem item) {
        // indexOf uses equals, so the first equal item is the one removed.
        int index = itemList.indexOf(item);
        if (index < 0) {
            return;
        }
        itemList.remove(index);
        // An item-level notify keeps the removal animation, unlike the full refresh of the other
        // removals.
        adapter.notifyItemRemoved(index);
        if (callback != null) {
            callback.onDataSetChanged();
        }
    }

    public void removeItemImmediately(List<? extends IRecyclerItem> items) {
        // Null or empty input returns without notifying.
        if (items == null || items.isEmpty()) {
            return;
        }
        // removeAll drops every occurrence of each listed item and ignores items not present; the
        // whole adapter is then refreshed.
        itemList.removeAll(items);
        notifyChanged();
    }

    /**
     * The shared end of every bulk change: a full adapter refresh, then the callback hook.
     */
    private void notifyChanged() {
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onDataSetChanged();
        }
    }
}
