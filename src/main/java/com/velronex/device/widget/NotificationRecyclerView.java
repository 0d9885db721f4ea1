/*
 * Vertical list of notification entities drawn with a thin divider under each row. initView builds
 * the adapter, layout manager, divider and exposure tracking once. The entity list arrives later
 * through setList, and setItemRead marks one entry and refreshes just that row. DividerDecoration
 * reserves a gap above each item and paints the line inside the gap below the item before it.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NotificationAdapter;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.RecyclerExposureUtils;
import com.dalrodor.library.util.ScreenUtils;

import java.util.List;

public class NotificationRecyclerView extends RecyclerView {

    /**
     * Null until setList is called, so isListEmpty reports true before then.
     */
    private List<NotificationEntity> entities;
    private NotificationAdapter adapter;

    private RecyclerExposureUtils exposureUtils;

    public NotificationRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NotificationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        DividerDecoration dividerDecoration = new DividerDecoration(getContext());
        addItemDecoration(dividerDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(linearLayoutManager);
        exposureUtils = new RecyclerExposureUtils();
        exposureUtils.recordViewShowCount(this);
        // entities is still null at this point; the list is supplied later through
        // setNotifications in setList.
        adapter = new NotificationAdapter(getContext(), entities);
        adapter.setViewedListener(new OnItemClickListener<NotificationEntity>() {
            @Override
            public void onClick(int position, NotificationEntity entity) {
                LogUtils.Stan("here item display");
            }
        });
        setAdapter(adapter);
    }

    public boolean isListEmpty() {
        return entities == null || entities.isEmpty();
    }

    public void setItemClickListener(OnItemClickListener<NotificationEntity> itemClickListener) {
        adapter.setClickListener(itemClickListener);
    }

    public void setItemLongClickListener(OnItemClickListener<NotificationEntity> longClickListener) {
        adapter.setLongClickListener(longClickListener);
    }

    public void setItemRead(NotificationEntity entity) {
        // indexOf matches by equals, so the entity must be in the current list; only the changed
        // row is rebound.
        int position = entities.indexOf(entity);
        entities.get(position).setRead(true);
        adapter.notifyItemChanged(position);
    }

    public void setList(List<NotificationEntity> entities) {
        this.entities = entities;
        adapter.setNotifications(entities);
    }


    public static class DividerDecoration extends ItemDecoration {

        private int dividerHeight;
        private int horizontalMargin;
        private int endMargin;
        private Paint paint;

        public DividerDecoration(Context context) {
            // Sizes are converted from dp once: a 1dp line with a 20dp inset on both sides.
            dividerHeight = ScreenUtils.dp2px(context, 1);
            horizontalMargin = ScreenUtils.dp2px(context, 20);
            endMargin = horizontalMargin;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(context.getColor(R.color.lib_res_color_black_194b4b4b));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the top offset is set, giving each item, including the first, a dividerHeight
            // gap above it.
            outRect.top = dividerHeight;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                float left = horizontalMargin;
                // The line runs from the child's bottom edge down by dividerHeight, filling the
                // gap reserved above the next item. Its left and right are fixed insets from the
                // list's edges, not from the child's.
                float top = view.getBottom();
                float right = parent.getWidth() - endMargin;
                float bottom = view.getBottom() + dividerHeight;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
