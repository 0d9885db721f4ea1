/*
 * An abstract vertical list of selectable rows whose subclasses only supply the adapter. The view
 * owns the items list and passes it to createAdapter. After every row check, bulk change or reload
 * it recomputes the selection and tells the listener whether any rows and whether all rows are
 * selected. Selection lives in each item's own selected flag, which is counted on every
 * notification.
 */
package com.velronex.device.widget.select;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseSelectAdapter;

import com.velronex.device.entity.ItemSelectBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List whose rows can be selected one by one or all at once; the listener hears the row count,
 * whether any row is selected (edit state) and whether all are.
 */
public abstract class BaseSelectRecyclerView<T extends ItemSelectBaseEntity> extends RecyclerView {
    protected final List<T> items = new ArrayList<>();
    protected BaseSelectAdapter<T> adapter;
    private OnSelectedListener selectedListener;

    public BaseSelectRecyclerView(Context context) {
        this(context, null);
    }

    public BaseSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // createAdapter is called from this constructor, before a subclass's field initialisers
        // have run, so implementations should rely only on the list passed in and the view's
        // context.
        adapter = createAdapter(items);
        // Row checks ignore the reported position and item and simply recount the selection.
        adapter.setOnItemCheckListener((position, checked, item) -> notifySelection());
        setAdapter(adapter);
    }

    protected abstract BaseSelectAdapter<T> createAdapter(List<T> items);

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Replaces the rows and reports their count.
     */
    protected void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The count is reported before the selection, so the listener sees the new row total
        // first.
        if (selectedListener != null) {
            selectedListener.onCountChanged(items.size());
        }
        notifySelection();
    }

    /**
     * Every row's flag is set, then the whole list is redrawn and the selection reported. On an
     * empty list, both states come out false.
     */
    public void setAllSelected(boolean selected) {
        for (T item : items) {
            item.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    public void clearSelection() {
        setAllSelected(false);
    }

    protected List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (T item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void notifySelection() {
        if (selectedListener == null) {
            return;
        }
        int count = getSelectedItems().size();
        selectedListener.onEditStateChanged(count > 0);
        // All-selected needs at least one row: 3 of 3 selected gives true, while 0 of 0 gives
        // false because count is 0.
        selectedListener.onAllSelectedChanged(count > 0 && count == items.size());
    }

    /**
     * Hears the rows and their selection.
     */
    public interface OnSelectedListener {
        /**
         * @param selectedNumber the number of rows shown
         */
        void onCountChanged(int selectedNumber);

        void onEditStateChanged(boolean isInEditState);

        void onAllSelectedChanged(boolean isAllSelected);
    }
}
