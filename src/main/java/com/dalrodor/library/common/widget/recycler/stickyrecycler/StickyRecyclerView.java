/*
 * Lays a floating group header over a grouped, scrolling list, so the group that owns the top
 * visible row stays pinned above it. Callers fill mGroupList through setItemList or
 * Callback.buildList, and filterList flattens it into adapter rows, giving each item its group,
 * child and list positions and first/last flags. After each layout pass and scroll, updateHeader
 * finds the group row that owns the top row, rebinds the header holder to that row through the
 * adapter, and slides it up as the next group row pushes in. The header holder is built lazily by
 * a Handler message queued after data changes, not when the view is constructed. mGroupList is
 * shared with the list's callbacks and is read and written under its own lock.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吸附顶部的RecyclerView封装
 */
public class StickyRecyclerView<C extends IStickyChildItem, G extends IRecyclerItem> extends FrameLayout {

    /**
     * Constant switch; header creation, removal and translation all sit behind it.
     */
    private static final boolean USE_HEADER = true;
    private static final int MSG_UPDATE_HEADER = 1;
    /**
     * Last translation applied to the header view, kept so setTranslationY runs only when the
     * offset changes.
     */
    private int mCurrentTranslationY;
    /**
     * While true, header rebinds still happen but onStickyChanged is not sent.
     */
    private boolean isFollowScroll;

    private CommonStickyRecyclerView mCommonRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ViewHolder mHeaderHolder;
    /**
     * Header holders keyed by view type, filled each time initHeader builds one.
     */
    private final Map<Integer, RecyclerView.ViewHolder> mHeaderHolderMap = new HashMap<>();

    private Callback mCallback;
    private final List<G> mGroupList = new ArrayList<>();
    /**
     * Adapter row that the header was last bound to. It starts at -1 so the first updateHeader
     * always binds.
     */
    private int mCurrentGroupPosition = -1;

    private boolean useStickyHeader = true;
    private StickyRecyclerViewScrollListener stickyRecyclerViewScrollListener;

    /**
     * Makes the next updateHeader rebind even when the top group row has not changed. It is set by
     * the Handler message and updateListAsync, and cleared after the bind.
     */
    private boolean forceUpdateHeader;

    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private int viewStatus;

    /**
     * From the sticky_header_shadow attribute; adds elevation to header views built afterwards.
     */
    private boolean isStickyHeaderShadow;

    public StickyRecyclerView(Context context) {
        this(context, null);
    }

    public StickyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With no header holder yet the update waits 300 ms; once one exists it runs on the next pass
     * of the message queue. Each call queues one more message.
     */
    private void checkUpdateHeaderDelay() {
        long delay = mHeaderHolder == null ? 300 : 0;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_HEADER, delay);
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both casts reach the same lookup. Any
     * other manager, or none, gives -1, which makes updateHeader stop.
     */
    private int getFirstVisibleItem() {
        if (mLayoutManager == null) {
            return -1;
        }
        LinearLayoutManager linearLayoutManager;
        if (mLayoutManager instanceof GridLayoutManager) {
            linearLayoutManager = (GridLayoutManager) mLayoutManager;
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) mLayoutManager;
        } else {
            return -1;
        }
        // Gives RecyclerView.NO_POSITION (-1) when no item is visible.
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Finds the next group row below the top row, which decides how far the header is pushed up.
     */
    private View getSecondVisibleItem(int firstVisibleItem) {
        if (mLayoutManager == null) {
            return null;
        }
        if (mLayoutManager instanceof GridLayoutManager) {
            //需要查找在同一行中有没有其他的GroupItem
            return getSecondVisibleItemInGrid(firstVisibleItem + 1);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            // In a linear list only the row straight after the top one is checked; if it is not a
            // group row, updateHeader leaves the header offset at 0.
            return mLayoutManager.findViewByPosition(firstVisibleItem + 1);
        }
        return null;
    }

    /**
     * Steps forward one position at a time until it reaches a row whose holder is a group holder,
     * or a position with no laid-out view, which yields null. Example: top row 4, rows 5 and 6 are
     * children with views and row 7 is a group, so the view of row 7 is returned.
     */
    private View getSecondVisibleItemInGrid(int position) {
        View nextView = mLayoutManager.findViewByPosition(position);
        if (nextView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mCommonRecyclerView.getChildViewHolder(nextView);
        if (holder instanceof BaseStickyGroupViewHolder) {
            return nextView;
        }
        return getSecondVisibleItemInGrid(++position);
    }

    /**
     * The manager has to exist before initRecyclerView, because the list asks for it through
     * initLayoutManager.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StickyRecyclerView);
        isStickyHeaderShadow = typedArray.getBoolean(R.styleable.StickyRecyclerView_sticky_header_shadow, false);
        // Linear is the default. Both anonymous managers call updateHeader after each layout pass,
        // so the header follows data changes as well as scrolls.
        if (typedArray.getBoolean(R.styleable.StickyRecyclerView_sticky_linear_manger, true)) {
            mLayoutManager = new StableLinearLayoutManager(context) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    updateHeader();
                }
            };
        } else {
            // Span count defaults to 1. Span sizes per view type come later from
            // setGridLayoutManager.
            int spanCount = typedArray.getInt(R.styleable.StickyRecyclerView_sticky_span_count, 1);
            mLayoutManager = new GridLayoutManager(context, spanCount) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    updateHeader();
                }
            };
        }
        typedArray.recycle();

        // The list is added first, so it is child 0 and a header added later by initHeader lands
        // above it as child 1, which setStickyHeaderVisible relies on.
        initRecyclerView(context);
        FrameLayout.LayoutParams recyclerViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCommonRecyclerView.setLayoutParams(recyclerViewLayoutParams);
        addView(mCommonRecyclerView);
    }

    /**
     * Returns null when there is no callback or the view type is 0, so no header is built in those
     * cases.
     */
    private RecyclerView.ViewHolder initHeader(int viewType) {
        if (mCallback == null || viewType == 0) {
            return null;
        }
        // The header is an ordinary holder from the same callback as the list rows, so the adapter
        // can bind it like any row.
        RecyclerView.ViewHolder holder = mCallback.getHolder(this, viewType);
        // Without params of its own, the header spans the full width at its natural height.
        if (holder.itemView.getLayoutParams() == null) {
            FrameLayout.LayoutParams params = new FrameLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
        }
        if (isStickyHeaderShadow) {
            holder.itemView.setElevation(ScreenUtils.dp2px(getContext(), 4.0F));
        }
        // Added after the list, so it draws on top of it.
        addView(holder.itemView);
        mHeaderHolderMap.put(viewType, holder);
        return holder;
    }

    /**
     * The subclass hands over the manager built in init, not one of its own.
     */
    private void initRecyclerView(Context context) {
        mCommonRecyclerView = new CommonStickyRecyclerView(context) {
            @Override
            protected RecyclerView.LayoutManager initLayoutManager(Context context) {
                return mLayoutManager;
            }
        };
        mCommonRecyclerView.addOnScrollListener(recyclerScrollListener);
        mCommonRecyclerView.setCallback(mCommonRecyclerViewCallback);
    }

    /**
     * Acts on child 1, the header view. The callback fires only when visibility really changes
     * between VISIBLE and GONE.
     */
    private void setStickyHeaderVisible(boolean visible) {
        if (getChildAt(1) == null) {
            return;
        }
        if (visible && getChildAt(1).getVisibility() != VISIBLE) {
            getChildAt(1).setVisibility(VISIBLE);
            if (mCallback != null) {
                mCallback.onStickyVisible(true);
            }
        } else if (!visible && getChildAt(1).getVisibility() != GONE) {
            getChildAt(1).setVisibility(GONE);
            if (mCallback != null) {
                mCallback.onStickyVisible(false);
            }
        }
    }

    /**
     * Runs on every layout pass and scroll, and from the Handler message. It needs sticky mode on,
     * a callback, an adapter and a laid-out top row; otherwise it returns and changes nothing.
     */
    private void updateHeader() {
        if (!useStickyHeader) {
            return;
        }
        RecyclerView.Adapter adapter = mCommonRecyclerView.getAdapter();
        if (mLayoutManager == null
                || mCallback == null
                || adapter == null) {
            return;
        }
        int firstVisibleItem = getFirstVisibleItem();
        if (firstVisibleItem < 0) {
            return;
        }
        View firstItem = mLayoutManager.findViewByPosition(firstVisibleItem);
        if (firstItem == null) {
            return;
        }
        // Looked up before binding; it is used below to push the header up.
        View secondItem = getSecondVisibleItem(firstVisibleItem);
        RecyclerView.ViewHolder holder = mCommonRecyclerView.getChildViewHolder(firstItem);

        // A page header item at the top hides the floating group header. A group or child item at
        // the top shows it again.
        if (holder instanceof BaseStickyHeaderViewHolder) {
            setStickyHeaderVisible(false);
        }
        // Stays 0 when the top row is a page header item or a child whose group index is out of
        // range, so the header is then bound to row 0.
        int groupItemActualPosition = 0;
        if (holder instanceof BaseStickyGroupViewHolder) {
            setStickyHeaderVisible(true);
            groupItemActualPosition = firstVisibleItem;
        } else {
            //查询actualPosition
            List<IRecyclerItem> dataList = mCommonRecyclerView.getItemList();
            // The view may be laid out while the item list has already shrunk, so the index is
            // checked first.
            if (firstVisibleItem < dataList.size()) {
                IRecyclerItem element = dataList.get(firstVisibleItem);
                //通过组详情来计算actualPosition
                if (element instanceof IStickyChildItem) {
                    setStickyHeaderVisible(true);
                    IStickyChildItem childItem = (IStickyChildItem) element;
                    synchronized (mGroupList) {
                        // Maps the child's group index back to that group's adapter row by
                        // searching the flattened list.
                        if (childItem.getGroupPosition() < mGroupList.size()) {
                            IStickyGroupItem groupItem = (IStickyGroupItem) mGroupList.get(childItem.getGroupPosition());
                            //在现有列表中搜索索引位置
                            groupItemActualPosition = dataList.indexOf(groupItem);
                        }
                    }
                }
            }
        }

        // Rebinds only when the owning group row changes or a rebind is forced. Example: scrolling
        // through the children of the group at row 5 keeps binding row 5 once; reaching the next
        // group at row 9 rebinds to 9.
        if (mCurrentGroupPosition != groupItemActualPosition || forceUpdateHeader) {
            mCurrentGroupPosition = groupItemActualPosition;
            forceUpdateHeader = false;
            // Binds the current group's data into the floating holder through the list's own
            // adapter.
            adapter.onBindViewHolder(mHeaderHolder, mCurrentGroupPosition);

            if (mCallback != null && !isFollowScroll) {
                mCallback.onStickyChanged(mCurrentGroupPosition);
            }
        }

        // 滑动HeaderView
        if (USE_HEADER && mHeaderHolder != null) {
            RecyclerView.ViewHolder secondViewHolder
                    = secondItem != null ? mCommonRecyclerView.getChildViewHolder(secondItem) : null;
            int height;
            int top;
            int dy = 0;
            // Only a group row below pushes the header. Example: the next group row has height 48
            // and top 20, so dy = -(48 - 20) = -28 and the header moves up 28 px. With top 48 or
            // more, dy stays 0.
            if (secondViewHolder instanceof BaseStickyGroupViewHolder) {
                top = secondItem.getTop();
                height = secondItem.getHeight();
                if (top < height) {
                    dy = -(height - top);
                }
            }
            // When the row below is not a group, dy is 0, which resets any earlier shift.
            if (mCurrentTranslationY != dy) {
                mCurrentTranslationY = dy;
                mHeaderHolder.itemView.setTranslationY(dy);
            }
        }
    }

    /**
     * 清空列表
     */
    public void clearList() {
        // Unlike removeAll, this clears through clearList and also drops the header holder.
        synchronized (mGroupList) {
            mGroupList.clear();
        }
        if (mCommonRecyclerView != null) {
            mCommonRecyclerView.clearList();
        }
        // The header view is detached and the reference dropped. The next delayed update builds a
        // new holder.
        if (USE_HEADER && mHeaderHolder != null) {
            removeStickyHeader();
        }
    }

    public BaseStickyRecyclerAdapter getAdapter() {
        return (BaseStickyRecyclerAdapter) mCommonRecyclerView.getAdapter();
    }

    /**
     * 获取全部的item数量 包含分组
     */
    public int getAllItemCount() {
        // Counts one per entry plus the children of each group entry. Example: groups with 2 and 3
        // children give 2 + 2 + 3 = 7. If getChildCount throws, that entry counts as 1.
        int count = 0;
        synchronized (mGroupList) {
            for (G item : mGroupList) {
                count++;
                try {
                    if (item instanceof IStickyGroupItem) {
                        count += ((IStickyGroupItem) item).getChildCount();
                    }
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * 查询Child数据
     *
     * @param groupPosition 组位置
     * @param childPosition Child位置
     * @return Child详情
     */
    public C getChildItem(int groupPosition, int childPosition) {
        // Takes group and child indices, not adapter rows. Out-of-range indices or a null children
        // list give null.
        IStickyGroupItem groupItem = (IStickyGroupItem) getGroupItem(groupPosition);
        if (groupItem == null) {
            return null;
        }
        List<C> childrenList = (List<C>) groupItem.getChildrenList();
        if (childrenList == null || childPosition < 0 || childPosition >= childrenList.size()) {
            return null;
        }
        return childrenList.get(childPosition);
    }

    /**
     * 通过适配器位置查询ChildItemData
     *
     * @param actualPosition 适配器位置
     * @return 详情
     */
    public IRecyclerItem getChildItemByAdapterPosition(int actualPosition) {
        // actualPosition is an adapter row from the flattened list. Rows that are not child items
        // give null.
        if (mCommonRecyclerView != null) {
            IRecyclerItem recyclerItem = mCommonRecyclerView.getItem(actualPosition);
            if (recyclerItem instanceof IStickyChildItem) {
                return recyclerItem;
            }
        }
        return null;
    }

    /**
     * 获取ChildItem数量
     */
    public int getChildItemCount() {
        // Sums getChildCount over group entries only. A group whose count throws adds nothing.
        int count = 0;
        synchronized (mGroupList) {
            for (G item : mGroupList) {
                try {
                    if (item instanceof IStickyGroupItem) {
                        count += ((IStickyGroupItem) item).getChildCount();
                    }
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * Out-of-range positions give null, not an exception.
     */
    public G getGroupItem(int position) {
        synchronized (mGroupList) {
            if (position >= 0 && position < mGroupList.size()) {
                return mGroupList.get(position);
            }
            return null;
        }
    }

    /**
     * 通过适配器位置查询GroupItemData
     *
     * @param actualPosition 适配器位置
     * @return 详情
     */
    public IStickyGroupItem getGroupItemByAdapterPosition(int actualPosition) {
        // Gives null for rows that are not group items, or when there is no list.
        if (mCommonRecyclerView != null) {
            IRecyclerItem recyclerItem = mCommonRecyclerView.getItem(actualPosition);
            if (recyclerItem instanceof IStickyGroupItem) {
                return (IStickyGroupItem) recyclerItem;
            }
        }
        return null;
    }

    /**
     * 获取Group的数量
     */
    public int getGroupItemCount() {
        synchronized (mGroupList) {
            return mGroupList.size();
        }
    }

    /**
     * 查询item
     *
     * @param actualPosition adapter中的位置
     * @return 查询的item详情
     */
    public IRecyclerItem getItemByAdapterPosition(int actualPosition) {
        // Any item kind at that row is returned; null when there is none.
        if (mCommonRecyclerView != null) {
            IRecyclerItem recyclerItem = mCommonRecyclerView.getItem(actualPosition);
            if (recyclerItem != null) {
                return recyclerItem;
            }
        }
        return null;
    }

    public CommonStickyRecyclerView getRecyclerView() {
        return mCommonRecyclerView;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public boolean isEmpty() {
        synchronized (mGroupList) {
            return mGroupList.isEmpty();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending header updates, so the Handler does not touch the view after it leaves the
        // window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void reloadData() {
        if (mCommonRecyclerView != null) {
            mCommonRecyclerView.reloadData();
        }
    }

    /**
     * 移除所有详情
     */
    public void removeAll() {
        // Clears through clearListImmediately and, unlike clearList, leaves the header holder in
        // place.
        synchronized (mGroupList) {
            mGroupList.clear();
        }
        if (mCommonRecyclerView != null) {
            mCommonRecyclerView.clearListImmediately();
        }
    }

    /**
     * Same as the three-argument form with a list refresh.
     */
    public void removeChildItem(int groupPosition, int childPosition) {
        removeChildItem(groupPosition, childPosition, true);
    }

    /**
     * 移除详情
     *
     * @param groupPosition 移除的组位置
     * @param childPosition 移除的列位置
     */
    public void removeChildItem(int groupPosition, int childPosition, boolean needUpdateList) {
        // A child that cannot be found by index is ignored.
        C childItem = getChildItem(groupPosition, childPosition);
        if (childItem != null) {
            removeChildItem(childItem, needUpdateList);
        }
    }

    public void removeChildItem(IStickyChildItem childItem) {
        removeChildItem(childItem, true);
    }

    /**
     * The group is found through the child's stored group index, so that index must still match
     * mGroupList.
     */
    public void removeChildItem(IStickyChildItem childItem, boolean needUpdateList) {
        if (childItem == null) {
            return;
        }
        IStickyGroupItem groupItem = (IStickyGroupItem) getGroupItem(childItem.getGroupPosition());
        List<? extends IStickyChildItem> childrenList = groupItem.getChildrenList();
        if (childrenList != null) {
            // The child leaves both its group's list and the shown rows.
            if (childrenList.contains(childItem)) {
                childrenList.remove(childItem);
                if (mCommonRecyclerView != null) {
                    mCommonRecyclerView.removeItemImmediately(childItem);
                }
            }
            // Checked even when the child was not in the list, so an already empty group is
            // removed too. The group removal skips its own refresh, leaving one updateList below.
            if (childrenList.isEmpty()) {
                removeGroupItem(groupItem, false);
            }
        }
        if (needUpdateList) {
            updateList();
        }
    }

    public void removeGroupItem(int groupPosition) {
        removeGroupItem(groupPosition, true);
    }

    /**
     * A group that cannot be found by index is a no-op, because the next overload returns on null.
     */
    public void removeGroupItem(int groupPosition, boolean needUpdateList) {
        IStickyGroupItem groupItem = (IStickyGroupItem) getGroupItem(groupPosition);
        removeGroupItem(groupItem, needUpdateList);
    }

    public void removeGroupItem(IStickyGroupItem groupItem) {
        removeGroupItem(groupItem, true);
    }

    /**
     * Removes the group row and all its child rows from the shown list. When asked, updateList
     * runs while the mGroupList lock is still held.
     */
    public void removeGroupItem(IStickyGroupItem groupItem, boolean needUpdateList) {
        if (groupItem == null) {
            return;
        }
        synchronized (mGroupList) {
            // A group that is not in mGroupList is left alone, and no refresh runs.
            if (mGroupList.contains(groupItem)) {
                mGroupList.remove(groupItem);
                if (mCommonRecyclerView != null) {
                    mCommonRecyclerView.removeItemImmediately(groupItem);
                    // 移除下方的孩子
                    mCommonRecyclerView.removeItemImmediately(groupItem.getChildrenList());
                }
                if (needUpdateList) {
                    updateList();
                }
            }
        }
    }

    public void removeItemByAdapterPosition(int actualPosition) {
        removeItemByAdapterPosition(actualPosition, true);
    }

    /**
     * Dispatches on the kind of item at that row; page header items and other kinds are ignored.
     */
    public void removeItemByAdapterPosition(int actualPosition, boolean needUpdateList) {
        if (mCommonRecyclerView != null) {
            IRecyclerItem recyclerItem = mCommonRecyclerView.getItem(actualPosition);
            if (recyclerItem instanceof IStickyGroupItem) {
                removeGroupItem((IStickyGroupItem) recyclerItem, needUpdateList);
            } else if (recyclerItem instanceof IStickyChildItem) {
                removeChildItem((IStickyChildItem) recyclerItem, needUpdateList);
            }
        }
    }

    /**
     * 移除悬浮头，使其自动重新加载
     */
    public void removeStickyHeader() {
        // The next Handler update with data present builds a fresh holder through initHeader.
        if (USE_HEADER && mHeaderHolder != null) {
            try {
                removeView(mHeaderHolder.itemView);
            } catch (Exception ignored) {
            }
            mHeaderHolder = null;
        }
    }

    /**
     * Supplies the group data and the view holders for list rows and the floating header.
     */
    public abstract static class Callback<G extends IStickyGroupItem> {

        /**
         * 构建数据
         *
         * @param groupItems 详情
         */
        public abstract void buildList(List<G> groupItems);

        /**
         * 创建详情
         */
        public abstract RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType);

        /**
         * 回调onDataSetChanged 通知相关联的界面进行刷新
         */
        public void onDataSetChanged() {
        }

        /**
         * 回调悬浮头发生了变化
         */
        public void onStickyChanged(int groupPosition) {
        }

        /**
         * Sent from setStickyHeaderVisible when the header view switches between VISIBLE and GONE.
         */
        public void onStickyVisible(boolean visible) {
        }
    }

    public interface StickyRecyclerViewScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. It carries
     * the queued header update.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HEADER:
                    if (USE_HEADER) {
                        // The header is built once, only when sticky mode is on and there is data.
                        // Its view type comes from the list.
                        if (useStickyHeader && mHeaderHolder == null && !isEmpty()) {
                            int itemViewType = mCommonRecyclerView.getItemViewTypeWithHeader();
                            mHeaderHolder = initHeader(itemViewType);
                        }
                        if (mHeaderHolder != null && mHeaderHolder.itemView != null) {
                            // The header is hidden whenever there are no groups.
                            mHeaderHolder.itemView.setVisibility(isEmpty() ? GONE : VISIBLE);
                            mHeaderHolder.itemView.requestLayout();
                        }
                    }
                    // Forced because the holder may be new, or its data may have changed at the
                    // same row.
                    forceUpdateHeader = true;
                    updateHeader();
                    break;
            }
        }
    };

    /**
     * Forwards scroll events to the outside listener, then moves the header.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (stickyRecyclerViewScrollListener != null) {
                stickyRecyclerViewScrollListener.onScrolled(recyclerView, dx, dy);
            }
            updateHeader();
        }
    };

    private CommonStickyRecyclerView.Callback mCommonRecyclerViewCallback
            = new CommonStickyRecyclerView.Callback() {

        // The incoming dataList is not touched here. mGroupList is cleared and handed to
        // Callback.buildList to fill under the lock.
        @Override
        public void buildList(List<IRecyclerItem> dataList) {
            if (mCallback != null) {
                synchronized (mGroupList) {
                    mGroupList.clear();
                    mCallback.buildList(mGroupList);
                }
            }
        }

        @Override
        public void filterList(List<IRecyclerItem> dataList) {
            if (dataList == null) {
                return;
            }
            List<IRecyclerItem> newList = new ArrayList<>();
            synchronized (mGroupList) {
                int headerCount = 0;
                int actualPosition = 0;
                for (int i = 0; i < mGroupList.size(); i++) {
                    IRecyclerItem groupItem = mGroupList.get(i);
                    // Page header items count toward headerCount, so the first real group is the
                    // one whose index equals the number of headers before it.
                    if (groupItem instanceof IStickyHeaderItem) {
                        newList.add(groupItem);
                        headerCount++;
                        actualPosition++;
                        continue;
                    }
                    if (groupItem instanceof IStickyGroupItem) {
                        IStickyGroupItem stickyGroupItem = ((IStickyGroupItem) groupItem);
                        stickyGroupItem.setGroupPosition(i);
                        stickyGroupItem.setListPosition(actualPosition);
                        // The first and last flags are recomputed on every rebuild, so an item
                        // that moves does not keep its earlier flag.
                        stickyGroupItem.setFirstGroup(i == headerCount);
                        // Only an entry at the very end of mGroupList is flagged as the last
                        // group.
                        stickyGroupItem.setLastGroup(i == mGroupList.size() - 1);
                        newList.add(stickyGroupItem);
                        actualPosition++;

                        List<? extends IStickyChildItem> childList = stickyGroupItem.getChildrenList();
                        // Children of a collapsed group keep the positions from an earlier rebuild
                        // and add no rows.
                        if (childList != null && stickyGroupItem.isExpand()) {
                            for (int j = 0; j < childList.size(); j++) {
                                IStickyChildItem childItem = childList.get(j);
                                if (childItem != null) {
                                    childItem.setGroupPosition(i);
                                    childItem.setChildPosition(j);
                                    childItem.setListPosition(actualPosition);
                                    childItem.setFirstItem(j == 0);
                                    childItem.setLastItem(j == childList.size() - 1);
                                    actualPosition++;
                                }
                            }
                            newList.addAll(childList);
                        }
                    }
                }
            }
            // Fills the given list in place, so the caller's reference sees the new rows.
            dataList.clear();
            dataList.addAll(newList);
        }

        @Override
        public boolean onBindViewHolder(RecyclerView.ViewHolder holder, IRecyclerItem element,
                                        int position) {
            if (holder == null || element == null) {
                return true;
            }
            if (element instanceof IStickyHeaderItem) {
                IStickyHeaderItem headerData = (IStickyHeaderItem) element;
                if (holder instanceof BaseStickyHeaderViewHolder) {
                    ((BaseStickyHeaderViewHolder) holder).build(headerData, headerData.getType());
                }
            } else if (element instanceof IStickyGroupItem) {
                IStickyGroupItem groupData = (IStickyGroupItem) element;
                if (holder instanceof BaseStickyGroupViewHolder) {
                    ((BaseStickyGroupViewHolder) holder).build(groupData, groupData.getGroupPosition());
                }
            } else if (element instanceof IStickyChildItem) {
                IStickyChildItem childData = (IStickyChildItem) element;
                if (holder instanceof BaseStickyChildViewHolder) {
                    BaseStickyChildViewHolder childViewHolder = ((BaseStickyChildViewHolder) holder);
                    synchronized (mGroupList) {
                        // The child's group index must still be inside mGroupList; otherwise the
                        // holder is not bound.
                        if (mGroupList.size() > childData.getGroupPosition()) {
                            childViewHolder.build((IStickyGroupItem) mGroupList.get(childData.getGroupPosition()), childData,
                                    childData.getGroupPosition(),
                                    childData.getChildPosition());
                            // First when its child index is 0; last when getChildItem finds
                            // nothing at the next index.
                            childViewHolder.itemStatus(childData.getChildPosition() == 0,
                                    getChildItem(childData.getGroupPosition(), childData.getChildPosition() + 1) == null);
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int layoutId) {
            if (mCallback != null) {
                return mCallback.getHolder(parent, layoutId);
            }
            return null;
        }

        @Override
        public void onDataSetChanged() {
            checkUpdateHeaderDelay();
            if (mCallback != null) {
                mCallback.onDataSetChanged();
            }
        }
    };

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * While true, the header still rebinds but onStickyChanged is not sent.
     */
    public void setFollowScroll(boolean followScroll) {
        isFollowScroll = followScroll;
    }

    /**
     * 延迟设置是否跟随滑动
     *
     * @param followScroll
     */
    public void setFollowScrollDelay(final boolean followScroll) {
        // Applied 300 ms later through the view's own message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setFollowScroll(followScroll);
            }
        }, 300);
    }

    /**
     * 设置GridLayoutManager的类型
     *
     * @param spanMap 每种类型占用的格数
     */
    public void setGridLayoutManager(final Map<Integer, Integer> spanMap) {
        // Only works when the grid manager was chosen by the sticky_linear_manger attribute. Each
        // view type the adapter returns needs an entry in spanMap.
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return spanMap.get(mCommonRecyclerView.getAdapter().getItemViewType(position));
                }
            };
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(lookup);
        }
    }

    /**
     * Keeps references to the caller's group items, not the caller's list, then rebuilds the rows
     * and queues a header update.
     */
    public void setItemList(List<G> groupList) {
        synchronized (mGroupList) {
            mGroupList.clear();
            mGroupList.addAll(groupList);
        }
        updateList();
    }

    public void setStickyRecyclerViewScrollListener(StickyRecyclerViewScrollListener listener) {
        stickyRecyclerViewScrollListener = listener;
    }

    /**
     * Turning sticky mode off drops the header view and holder; turning it on queues the update
     * that builds a new one.
     */
    public void setUseStickyHeader(boolean enable) {
        useStickyHeader = enable;
        // The header view and mHeaderHolder are dropped, so a new header is built once stickiness
        // is turned on again.
        if (!enable && mHeaderHolder != null) {
            try {
                removeView(mHeaderHolder.itemView);
            } catch (Exception ignored) {
            }
            mHeaderHolder = null;
        } else if (enable) {
            checkUpdateHeaderDelay();
        }
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    /**
     * 更新刷新列表
     */
    public void updateList() {
        // Rebuilds the list, then queues the header update, which rebinds with force.
        if (mCommonRecyclerView != null) {
            mCommonRecyclerView.updateList();
        }
        checkUpdateHeaderDelay();
    }

    public void updateListAsync() {
        // Only the force flag is set here. The rebind happens on the next updateHeader call, such
        // as from a layout pass or a scroll.
        forceUpdateHeader = true;
        if (mCommonRecyclerView != null) {
            mCommonRecyclerView.updateListAsync();
        }
    }

}
