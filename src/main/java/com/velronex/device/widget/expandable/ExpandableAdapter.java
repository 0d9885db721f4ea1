package com.velronex.device.widget.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic adapter that will provide an implementation for a recyclerview which has both groups and children.
 * This adapter works like ExpandableListView, but for RecyclerView.
 * A grid-like layout is supported where HeaderViewHolder is displayed in its own row while children share the rows
 * @param <T> class type representing a group (header)
 * @param <C> class type for the group header ViewHolder
 * @param <S> class type for the child item view
 */
public abstract class ExpandableAdapter<T,
        C extends RecyclerView.ViewHolder,
        S extends RecyclerView.ViewHolder,
        P extends RecyclerView.ViewHolder,
        N extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Index positions where the grouped data (headers) begins. */
    private List<Integer> headerPositions = new ArrayList<>();

    /** List of Header Data chunks. */
    protected List<T> items = new ArrayList<>();

    /**
     * While this is above 0, the list shows that many placeholder rows in place of data, whatever
     * items holds.
     */
    private int emptyCount;

    public ExpandableAdapter() {
        // Placeholders are shown until real data replaces them; IngredientAdapter.setData sets
        // this count to 0.
        emptyCount = 9;
    }

    /**
     * Set the count of placeholder view. Default value is 9.
     */
    public void setEmptyCount(int count) {
        emptyCount = count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // This previous lookup is fetched but never used; the new lookup below replaces it.
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header fills the whole grid row, while each child takes one span.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // empty placeholder view
        if (emptyCount > 0) {
            return TYPE_PLACEHOLDER;
        } else if (items == null || items.isEmpty()) {
            return TYPE_EMPTY;
        }

        return isHeaderPosition(position) ? TYPE_HEADER: TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return (RecyclerView.ViewHolder) onCreateHeaderViewHolder(parent,viewType);
        } else if (viewType == TYPE_CHILD) {
            return (RecyclerView.ViewHolder) onCreateChildViewHolder(parent, viewType);
        } else if (viewType == TYPE_PLACEHOLDER) {
            return (RecyclerView.ViewHolder) onCreatePlaceholderViewHolder(parent, viewType);
        }
        return (RecyclerView.ViewHolder) onCreateEmptyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder and empty rows have no header positions, so nothing is bound to them.
        if (headerPositions.isEmpty()) {
            return;
        }
        if (isHeaderPosition(position)) {
            int index = indexOfHeader(position);
            onBindHeaderViewHolder((C) holder, index);
        } else {
            int sectionPosition = findSectionIndex(position);
            int headerIndex = headerPositions.get(sectionPosition);
            // The child index counts from the row after its header. For example, with a header at
            // 4, position 6 is child 1.
            onBindChildViewHolder((S) holder, sectionPosition, position - headerIndex - 1);
        }
    }

    /**
     * Returns the number of sections (row headers) for this RecyclerView.
     */
    public abstract int getGroupCount();

    /**
     * Returns the number of rows in a section of the RecyclerView.
     */
    public abstract int getChildCount(int groupPosition);

    public abstract C onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract S onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract N onCreateEmptyViewHolder(ViewGroup parent, int viewType);

    public abstract P onCreatePlaceholderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(S holder, int groupPosition, int childPosition);

    public abstract void onBindHeaderViewHolder(C holder, int groupPosition);

    @Override
    public int getItemCount() {
        // Header positions are rebuilt here, so a bind or view-type lookup relies on getItemCount
        // having run after the last data change.
        headerPositions.clear();

        int currentContentPosition = 0;
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            // Every group after the first moves on one row past the previous group's last child.
            if (i != 0) {
                currentContentPosition++;
            }
            // save header positions for fast lookup
            headerPositions.add(new Integer(currentContentPosition));
            // increase by number of "children" for each outer group
            currentContentPosition += getChildCount(i);
        }
        // During placeholder mode the rebuilt positions are still kept, but the count returned is
        // the placeholder count.
        if (emptyCount > 0) {
            return emptyCount;
        } else {
            // currentContentPosition is the last row index, so one is added to get the count. For
            // groups of 2 and 3 children the headers are at 0 and 3, and the count is 7. With no
            // groups this returns 1, a single empty row.
            return currentContentPosition + 1;
        }
    }

    /** Return true if the particular position represents a header. */
    private boolean isHeaderPosition(int position) {
        return headerPositions.contains(new Integer(position));
    }

    /**
     * Find which section a particular data position is found. This is the
     * index located closest before the particular position.
     */
    private int findSectionIndex(int position) {
        int index = 0;
        while (index < headerPositions.size()) {
            if (headerPositions.get(index) > position) {
                // Returns the header just before the first header past the position. This is -1 if
                // the position lies before the first header.
                return index - 1;
            }
            index++;
        }
        // A position after the last header belongs to the last section.
        return headerPositions.size() - 1;
    }

    /** Return index of a header for a given position. */
    private int indexOfHeader(int position) {
        return headerPositions.indexOf(new Integer(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The header spans all columns in a staggered grid, as the span lookup does for a
            // grid.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }

        }
    }

    /**
     * These values are the view types RecyclerView uses to pick which holder to create and reuse.
     */
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_CHILD = 3;

    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_PLACEHOLDER = 0;


}
