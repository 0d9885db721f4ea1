/*
 * Runs a drag of one item across the inner lists shown as children of an outer RecyclerView.
 * startDrag records the item, its inner list and both positions in fields, hides the item and sets
 * dragging. onTouch then feeds each move to moveTo, which finds the column and row under the
 * finger, moves the item in the adapters' data lists and updates those fields. The fields are the
 * only state, shared by every call. onTouch does nothing until startDrag succeeds, and a drop or
 * cancel ends the drag and shows the item again.
 */
package com.dalrodor.library.device.widget.multilmove.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.widget.multilmove.adapter.BaseItemAdapter;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.item.ItemData;
import com.dalrodor.library.device.widget.multilmove.item.ItemDrag;
import com.dalrodor.library.device.widget.multilmove.listener.OnItemDragListener;

import java.util.List;

/**
 * Drags an item of an inner list to another position or another inner list of an outer list
 * (for example a recipe between the day columns of the planner). A long press starts the drag
 * ({@link #startDrag}); the touch events of the screen, passed to {@link #onTouch}, move it; the
 * item follows the finger in the inner lists whose adapter is a {@link BaseItemAdapter}. While
 * dragged the item is invisible in its list.
 */
public class ItemDragHelper {

    private final RecyclerView outerRecycler;
    private OnItemDragListener listener;
    private boolean dragging;
    private ItemData dragItem;
    /**
     * The inner list that holds the item now, together with its position in the outer list and the
     * item's own position; all three change together when a move succeeds.
     */
    private RecyclerView currentRecycler;
    private int currentRecyclerPosition;
    private int currentItemPosition;
    /**
     * A scratch buffer for screen origins, overwritten by every getLocationOnScreen call.
     */
    private final int[] location = new int[2];

    public ItemDragHelper(RecyclerView outerRecycler) {
        this.outerRecycler = outerRecycler;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.listener = listener;
    }

    /**
     * Starts dragging the item of the holder; items that say they cannot be dragged are ignored.
     *
     * @return true when the drag started
     */
    public boolean startDrag(BaseViewHolder holder) {
        Object data = holder.getItemData();
        // The holder's item must be an ItemData; one that also implements ItemDrag is refused when
        // isCanDrag is false.
        if (!(data instanceof ItemData) || (data instanceof ItemDrag && !((ItemDrag) data).isCanDrag())) {
            return false;
        }
        // findParentRecycler skips the item view itself and returns its nearest RecyclerView
        // ancestor, which is the inner list. A holder inside no list cannot start a drag.
        RecyclerView inner = findParentRecycler(holder.itemView);
        if (inner == null) {
            return false;
        }
        dragItem = (ItemData) data;
        currentRecycler = inner;
        // This is NO_POSITION when the inner list is not inside the outer list.
        currentRecyclerPosition = outerPositionOf(inner);
        currentItemPosition = holder.getItemPosition();
        // The item is hidden through its data, and the whole inner adapter is told to rebind so
        // its row can pick up the new visibility.
        dragItem.setVisibility(View.INVISIBLE);
        notifyChanged(inner);
        dragging = true;
        if (listener != null) {
            // onDragPrepared runs first so that the listener's original-position fields are set
            // before onDragStart.
            listener.onDragPrepared(dragItem, currentRecyclerPosition, currentItemPosition);
            listener.onDragStart();
        }
        return true;
    }

    /**
     * Moves the dragged item with the finger (raw screen coordinates are used).
     *
     * @return true while a drag is running
     */
    public boolean onTouch(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        // Raw coordinates are used because the events can come from any view; moveTo converts them
        // into each list's own frame.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before the drag ends, so the drop lands where the
                // finger lifted, and the listener receives the list and position the item ended
                // in.
                moveTo(event.getRawX(), event.getRawY());
                dragging = false;
                dragItem.setVisibility(View.VISIBLE);
                notifyChanged(currentRecycler);
                if (listener != null) {
                    listener.onDragFinish(outerRecycler, currentRecyclerPosition, currentItemPosition);
                }
                break;
            default:
                break;
        }
        // This returns true for every event of a running drag, including down and other actions,
        // so the caller can treat the event as consumed.
        return true;
    }

    private void moveTo(float rawX, float rawY) {
        // Subtracting the outer list's screen origin gives its local coordinates. For example,
        // with the list at (0, 200) and the finger at (50, 260), the local point is (50, 60).
        outerRecycler.getLocationOnScreen(location);
        View column = outerRecycler.findChildViewUnder(rawX - location[0], rawY - location[1]);
        if (column == null) {
            return;
        }
        // The first RecyclerView found depth-first inside the column is taken as the target inner
        // list.
        RecyclerView target = findChildRecycler(column);
        if (target == null) {
            return;
        }
        int targetPosition = itemPositionUnder(target, rawX, rawY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // When the finger enters another list, an ItemDrag item that refuses list changes stays
        // where it is, and the listener may veto the change. Otherwise the item moves and all
        // three fields follow it.
        if (target != currentRecycler) {
            if (dragItem instanceof ItemDrag && !((ItemDrag) dragItem).isCanChangeRecycler()) {
                return;
            }
            int targetRecyclerPosition = outerRecycler.getChildAdapterPosition(column);
            if (listener != null && !listener.onRecyclerChanged(currentRecycler, target,
                    currentRecyclerPosition, targetRecyclerPosition, currentItemPosition, targetPosition)) {
                return;
            }
            // The fields change only when moveBetween succeeds, so a list without a
            // BaseItemAdapter leaves the drag where it was.
            if (moveBetween(currentRecycler, target, currentItemPosition, targetPosition)) {
                currentRecycler = target;
                currentRecyclerPosition = targetRecyclerPosition;
                currentItemPosition = targetPosition;
            }
        } else if (targetPosition != currentItemPosition
                && !(dragItem instanceof ItemDrag && !((ItemDrag) dragItem).isCanMove())) {
            // Within the same list, nothing happens when the finger is over the item's own slot or
            // when an ItemDrag item refuses moves.
            if (moveBetween(currentRecycler, currentRecycler, currentItemPosition, targetPosition)) {
                currentItemPosition = targetPosition;
            }
        }
    }

    /**
     * Moves the item between (or within) lists backed by a {@link BaseItemAdapter}.
     */
    private boolean moveBetween(RecyclerView from, RecyclerView to, int fromPosition, int toPosition) {
        if (!(from.getAdapter() instanceof BaseItemAdapter) || !(to.getAdapter() instanceof BaseItemAdapter)) {
            return false;
        }
        List<Object> fromList = ((BaseItemAdapter) from.getAdapter()).getDataList();
        List<Object> toList = ((BaseItemAdapter) to.getAdapter()).getDataList();
        // The item must still be at fromPosition in the source list; a stale position, or a list
        // changed elsewhere, aborts the move.
        if (fromPosition < 0 || fromPosition >= fromList.size() || fromList.get(fromPosition) != dragItem) {
            return false;
        }
        fromList.remove(fromPosition);
        // Removal comes first, so within one list the indices after fromPosition have already
        // shifted down, and the clamp keeps the index within 0..size. For example, moving item 1
        // to 3 in four items: after removal the size is 3, and the item is inserted at min(3, 3) =
        // 3, the last slot.
        toList.add(Math.max(0, Math.min(toPosition, toList.size())), dragItem);
        // Both adapters rebind fully, and a move within one list notifies that list only once.
        notifyChanged(from);
        if (to != from) {
            notifyChanged(to);
        }
        return true;
    }

    private int itemPositionUnder(RecyclerView recycler, float rawX, float rawY) {
        recycler.getLocationOnScreen(location);
        View child = recycler.findChildViewUnder(rawX - location[0], rawY - location[1]);
        if (child != null) {
            return recycler.getChildAdapterPosition(child);
        }
        // When the finger is over no row, for example below the last one, the result is the last
        // position in the item's own list and the end of another list, so the item is appended
        // there. With three rows this gives 2 in the own list and 3 in another list; an empty own
        // list gives 0.
        int count = recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
        return recycler == currentRecycler ? Math.max(0, count - 1) : count;
    }

    private int outerPositionOf(RecyclerView inner) {
        View view = inner;
        // Climbs from the inner list to its ancestor that is a direct child of the outer list, the
        // column, and returns that column's adapter position.
        while (view.getParent() instanceof View && view.getParent() != outerRecycler) {
            view = (View) view.getParent();
        }
        return view.getParent() == outerRecycler ? outerRecycler.getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
    }

    private static RecyclerView findParentRecycler(View view) {
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view instanceof RecyclerView) {
                return (RecyclerView) view;
            }
        }
        return null;
    }

    private static RecyclerView findChildRecycler(View view) {
        // The search is depth-first and checks the view itself first. The first RecyclerView found
        // wins, so a column must reach its inner list before any other nested RecyclerView.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findChildRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void notifyChanged(RecyclerView recycler) {
        // A null list or one without an adapter is ignored; otherwise every row is rebound.
        if (recycler != null && recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
    }
}
