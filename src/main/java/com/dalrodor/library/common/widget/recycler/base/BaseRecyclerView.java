/*
 * A RecyclerView that owns its adapter. A CommonRecyclerViewCallBack supplies the data list and
 * creates holders, and the inner adapter asks this view for count, type and item, so both see the
 * same positions. In load header mode the view shows a one-item list holding a BaseLoadHeaderItem,
 * whose holder spins a LoadImageView; notifyDataSetChanged ends that mode. One grid and one linear
 * layout manager are made on first use and kept, and isGridStyle picks between them. Call
 * setCallback and a layout manager setter, then firstLoad or initNeedLoadHeader, before
 * setLoadHeader, which uses the adapter.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.widget.image.LoadImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ClassName:BaseRecyclerView
 * Description: 基础的{@code RecyclerView} , 封装了 {@link RecyclerView.Adapter} 下沉到布局中
 */
abstract class BaseRecyclerView<I extends IRecyclerItem> extends RecyclerView {

    /** 控制是否使用 GridLayoutManager , 默认 false */
    protected boolean isGridStyle;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private CommonRecyclerViewCallBack<I> callback;
    private List<I> list;
    private List<I> defaultHeaderList;
    private BaseRecyclerAdapter adapter;
    /**
     * Number of IRecyclerHeaderItem entries in list; recomputed on each load or refresh.
     */
    private int headerCount;
    /** 控制是否显示默认的 加载头部 */
    protected boolean isLoadHeader;
    /**
     * Drawable resource id for the loading spinner; 0 unless a subclass sets it.
     */
    protected int loadImageIcon;
    /**
     * Touch state for the direction check in onTouchEvent: the flag says a vertical drag has
     * already been claimed for this gesture.
     */
    private boolean isRedefineTouchEvent, hasMoveActionRun;
    private float startX, startY;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Counts header items anywhere in the list, not only at the start: [header, item, header]
     * gives 2.
     */
    private int calculateHeaderCounts() {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (int index = 0; index <= list.size() - 1; index++) {
            if (list.get(index) instanceof IRecyclerHeaderItem) {
                count++;
            }
        }
        return count;
    }

    private BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter() {
            @Override
            public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // In load header mode every view type gets the spinner holder, and the callback is
                // not asked.
                if (isLoadHeader) {
                    return createLoadHeaderViewHolder(BaseRecyclerView.this);
                }
                if (callback != null) {
                    return callback.onCreateViewHolder(parent, viewType);
                }
                return null;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
    }

    private BaseHeaderViewHolder<BaseLoadHeaderItem> createLoadHeaderViewHolder(ViewGroup parent) {
        // The container fills the parent and centres the spinner, so the single loading row covers
        // the view.
        LinearLayout containerLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setGravity(Gravity.CENTER);
        containerLayout.setLayoutParams(layoutParams);

        LoadImageView imageView = new LoadImageView(parent.getContext());
        imageView.setImageResource(loadImageIcon);
        containerLayout.addView(imageView);
        return new BaseLoadHeaderViewHolder<>(containerLayout);
    }

    public void firstLoad() {
        if (callback != null) {
            // Keeps the callback's own list object, unlike notifyDataSetChanged, which copies into
            // the list it already holds.
            list = callback.getData();
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        if (adapter == null) {
            // The adapter is made once and reused; setAdapter still runs on each call.
            adapter = createAdapter();
        }
        headerCount = calculateHeaderCounts();
        setAdapter(adapter);
    }

    public LinearLayoutManager getCustomLayoutManager() {
        // Returns null when the chosen manager has not been made yet.
        return isGridStyle ? gridLayoutManager : linearLayoutManager;
    }

    public List<I> getDataList() {
        // The live list; after changing it, call notifyDataSetChangedBind so the header count and
        // adapter catch up.
        return list;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public I getItem(int position) {
        // While load header mode is on, positions index the loader list and the data list is
        // ignored.
        if (isLoadHeader) {
            return defaultHeaderList.get(position);
        }
        // Out-of-range positions give null, which onBindViewHolder treats as nothing to bind.
        if (list == null || position < 0 || position >= getItemCount()) {
            return null;
        }
        return list.get(position);
    }

    public int getItemCount() {
        return isLoadHeader
                ? defaultHeaderList.size() : list == null
                ? 0 : list.size();
    }

    /**
     * Mirrors getItem: load header mode reads the loader item's type, otherwise a null item or
     * out-of-range position gives type 0.
     */
    public int getItemViewType(int position) {
        if (isLoadHeader) {
            return defaultHeaderList.get(position).getType();
        } else {
            int type = 0;
            if (list != null && position >= 0 && position < list.size()) {
                IRecyclerItem item = list.get(position);
                if (item != null) {
                    type = item.getType();
                }
            }
            return type;
        }
    }

    protected void initNeedLoadHeader() {
        // This list is read only while isLoadHeader is true, which this method leaves as it is.
        defaultHeaderList = new ArrayList<>();
        ((List) defaultHeaderList).add(new BaseLoadHeaderItem());
        firstLoad();
    }

    /**
     * Copies the callback's data into the existing list, even when the callback returns that same
     * list; a null from getData() throws. Any call here also ends load
     * header mode.
     */
    public void notifyDataSetChanged() {
        if (callback != null) {
            List<I> data = new ArrayList<>(callback.getData());
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            list.addAll(data);
        }
        if (isLoadHeader) {
            isLoadHeader = false;
        }
        // Recounted after the list is refilled so the count matches the new data.
        headerCount = calculateHeaderCounts();
        if (adapter == null) {
            adapter = createAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes from the current list without asking the callback, for edits made through
     * getDataList.
     */
    public void notifyDataSetChangedBind() {
        headerCount = calculateHeaderCounts();
        if (adapter == null) {
            adapter = createAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the first move of a gesture decides direction. From down at (100,100), a move to
        // (130,110) has dx 30 > dy 10: the event is declined and the parent may intercept, and
        // later moves check again. A move to (105,140) latches vertical and stops the parent from
        // intercepting for the rest of the gesture.
        if (isRedefineTouchEvent) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = e.getX();
                    startY = e.getY();
                    hasMoveActionRun = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    startX = 0;
                    startY = 0;
                    hasMoveActionRun = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!hasMoveActionRun) {
                        float endX = e.getX();
                        float endY = e.getY();
                        if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        } else {
                            hasMoveActionRun = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Only switches between managers already made; if the chosen one is missing, only the flag
     * changes.
     */
    public void replaceLayoutManagerStyle(boolean isGridStyle) {
        this.isGridStyle = isGridStyle;
        LinearLayoutManager newLm = this.isGridStyle ? gridLayoutManager : linearLayoutManager;
        if (newLm != null) {
            setLayoutManager(newLm);
        }
    }

    public void setCallback(CommonRecyclerViewCallBack<I> callback) {
        this.callback = callback;
    }

    /**
     * The manager is made once; later calls reuse it with the first span count and map. It shares
     * the field with the horizontal setter, so whichever runs first fixes the orientation.
     */
    public void setGridLayoutManager(final int defaultSpanCount, final Map<Integer, Integer> spanMap) {
        isGridStyle = true;
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The map goes from view type to span. With defaultSpanCount 2 and map {1:2,
                    // 2:1}, type 1 rows take the full width and type 2 rows take half. The loading
                    // row always takes defaultSpanCount.
                    if (spanMap != null && !spanMap.isEmpty() && !isLoadHeader) {
                        return spanMap.get(getItemViewType(position));
                    } else {
                        return defaultSpanCount;
                    }
                }
            };
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }
        setLayoutManager(gridLayoutManager);
    }

    /**
     * Same as setGridLayoutManager but scrolls sideways, if this call is the one that makes the
     * manager.
     */
    public void setGridLayoutManagerHorizontal(final int defaultSpanCount, final Map<Integer, Integer> spanMap) {
        isGridStyle = true;
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount, GridLayoutManager.HORIZONTAL, false);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (spanMap != null && !spanMap.isEmpty() && !isLoadHeader) {
                        return spanMap.get(getItemViewType(position));
                    } else {
                        return defaultSpanCount;
                    }
                }
            };
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }
        setLayoutManager(gridLayoutManager);
    }

    /**
     * The linear manager is shared with the horizontal setter, so the first call to make it fixes
     * its orientation.
     */
    public void setLinearLayoutManager() {
        isGridStyle = false;
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        }
        setLayoutManager(linearLayoutManager);
    }

    public void setLinearLayoutManagerHorizontal() {
        isGridStyle = false;
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        }
        setLayoutManager(linearLayoutManager);
    }

    public void setLoadHeader() {
        isLoadHeader = true;
        if (defaultHeaderList == null) {
            defaultHeaderList = new ArrayList<>();
            ((List) defaultHeaderList).add(new BaseLoadHeaderItem());
        }
        // The adapter must already exist, so firstLoad has to run before this.
        adapter.notifyDataSetChanged();
    }

    public void setRedefineTouchEvent(boolean redefineTouchEvent) {
        isRedefineTouchEvent = redefineTouchEvent;
    }

    /**
     * Adapter whose count, types and items all come from the outer view; holder creation goes
     * through the final onCreateViewHolder to onCreateItemViewHolder.
     */
    abstract class BaseRecyclerAdapter extends Adapter {

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return onCreateItemViewHolder(viewGroup, viewType);
        }

        @Override
        public int getItemCount() {
            return BaseRecyclerView.this.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return BaseRecyclerView.this.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binds only holders that implement IRecyclerViewHolder, and only for non-null items.
            I item = getItem(position);
            if (holder instanceof IRecyclerViewHolder && item != null) {
                ((IRecyclerViewHolder) holder).bind(item, position);
            }
        }

        public abstract ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType);
    }
}
