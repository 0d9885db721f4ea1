/*
 * Builds a horizontal outer RecyclerView of two day columns, each an inner vertical RecyclerView
 * of recipes, all through BaseItemAdapter and view holder managers that create their views in
 * code. ItemDragHelper is started on one recipe's holder and then fed move and up events in screen
 * coordinates over the outer list. The listener records start and finish as a column index and an
 * item index. Layout is done by hand at fixed sizes so the cell under a point is known: Monday
 * covers x 0 to 200, Tuesday x 200 to 400, and each recipe row is 50 pixels high.
 */
package com.dalrodor.library.device.widget.multilmove.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.widget.multilmove.adapter.BaseItemAdapter;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolderManager;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.ViewHolderManager;
import com.dalrodor.library.device.widget.multilmove.item.BaseItemData;
import com.dalrodor.library.device.widget.multilmove.item.ItemManager;
import com.dalrodor.library.device.widget.multilmove.listener.OnItemDragListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dragging an item from one column of the outer list to another moves it between the columns'
 * lists and reports where it came from and where it was dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemDragHelperTest {

    /**
     * This is the item being dragged. RecipeManager applies its visibility on every bind.
     */
    static class Recipe extends BaseItemData {
        final String name;

        Recipe(String name) {
            this.name = name;
        }
    }

    static class RecipeManager extends BaseViewHolderManager<Recipe> {
        @Override
        protected int getItemLayoutId() {
            // There is no layout resource; getItemView builds the row in code instead.
            return 0;
        }

        @Override
        protected View getItemView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull Recipe itemData, List<Object> payloads) {
            ((TextView) holder.itemView).setText(itemData.name);
            // Applies the item's visibility, so a recipe that is picked up shows as hidden in its
            // row.
            holder.itemView.setVisibility(itemData.getVisibility());
        }
    }

    /** One day column: an inner list of recipes. */
    static class Day implements ItemManager {
        final BaseItemAdapter adapter = new BaseItemAdapter();
        final DayManager manager;

        Day(DayManager manager, Recipe... recipes) {
            this.manager = manager;
            adapter.register(Recipe.class, new RecipeManager());
            // The recipes are copied into an ArrayList so the drag can add and remove entries,
            // which a list from Arrays.asList, being fixed in size, would not allow.
            adapter.setDataItems(new ArrayList<>(Arrays.asList(recipes)));
        }

        @Override
        public ViewHolderManager getViewHolderManager() {
            // Both columns share one DayManager, which gives each inner list its own Day's
            // adapter.
            return manager;
        }

        @NonNull
        @Override
        public String getItemTypeName() {
            return "day";
        }
    }

    static class DayManager extends BaseViewHolderManager<Day> {
        @Override
        protected int getItemLayoutId() {
            return 0;
        }

        @Override
        protected View getItemView(ViewGroup parent) {
            RecyclerView inner = new RecyclerView(parent.getContext());
            inner.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            inner.setLayoutParams(new RecyclerView.LayoutParams(200, 400));
            return inner;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull Day itemData, List<Object> payloads) {
            ((RecyclerView) holder.itemView).setAdapter(itemData.adapter);
        }
    }

    private RecyclerView outer;
    private Day monday;
    private Day tuesday;
    private Recipe soup;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        outer = new RecyclerView(activity);
        outer.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        BaseItemAdapter days = new BaseItemAdapter();
        DayManager dayManager = new DayManager();
        soup = new Recipe("soup");
        monday = new Day(dayManager, soup, new Recipe("bread"));
        tuesday = new Day(dayManager, new Recipe("rice"));
        // The list of columns never changes size, so a fixed-size list is enough here.
        days.setDataItems(Arrays.asList(monday, tuesday));
        outer.setAdapter(days);
        FrameLayout root = new FrameLayout(activity);
        root.addView(outer, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        // Lays everything out before any test reads child views or holders.
        layout();
    }

    private void layout() {
        // Lays out the outer list at 400 by 400 first. Each inner column is then measured at 200
        // by 400 so it lays out its own recipe rows.
        outer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        outer.layout(0, 0, 400, 400);
        for (int i = 0; i < outer.getChildCount(); i++) {
            View inner = outer.getChildAt(i);
            inner.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            // Keeps the left offset the outer layout gave each column, which puts Monday at x 0
            // and Tuesday at x 200.
            inner.layout(inner.getLeft(), 0, inner.getLeft() + 200, 400);
        }
    }

    private static MotionEvent at(View view, float x, float y, int action) {
        int[] loc = new int[2];
        // Offsets the local point by the view's position on screen, so the events carry screen
        // coordinates.
        view.getLocationOnScreen(loc);
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, loc[0] + x, loc[1] + y, 0);
    }

    @Test
    public void dragMovesTheItemToTheColumnItIsDroppedOn() {
        ItemDragHelper helper = new ItemDragHelper(outer);
        List<String> events = new ArrayList<>();
        helper.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onDragStart() {
                // These fields belong to the listener and are expected to be filled by the helper
                // before onDragStart runs.
                events.add("start " + originalRecyclerPosition + "/" + originalItemPosition);
            }

            @Override
            public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPosition, int itemPosition) {
                // dragItemData is expected to still be the recipe that was picked up when the drop
                // completes.
                assertSame(soup, dragItemData);
                events.add("finish " + itemRecyclerPosition + "/" + itemPosition);
            }
        });
        RecyclerView mondayList = (RecyclerView) outer.getChildAt(0);
        // The first row of Monday's inner list holds soup.
        BaseViewHolder soupHolder = (BaseViewHolder) mondayList.getChildViewHolder(mondayList.getChildAt(0));

        // startDrag accepts the holder and marks soup INVISIBLE while it is carried.
        assertTrue(helper.startDrag(soupHolder));
        assertEquals(View.INVISIBLE, soup.getVisibility());
        // over Tuesday, below its only recipe
        helper.onTouch(at(outer, 300, 200, MotionEvent.ACTION_MOVE));
        helper.onTouch(at(outer, 300, 200, MotionEvent.ACTION_UP));

        // Start reports column 0, item 0. Finish reports column 1, item 1, because y 200 lies
        // below rice's row at 0 to 50.
        assertEquals(Arrays.asList("start 0/0", "finish 1/1"), events);
        assertEquals(1, monday.adapter.getDataList().size());
        // Soup is appended after rice in Tuesday's list and removed from Monday's list.
        assertEquals(Arrays.asList(tuesday.adapter.getDataList().get(0), soup), tuesday.adapter.getDataList());
        // The dropped recipe is visible again.
        assertEquals(View.VISIBLE, soup.getVisibility());
        // Once the drag has finished, the helper no longer consumes move events.
        assertFalse(helper.onTouch(at(outer, 300, 200, MotionEvent.ACTION_MOVE)));
    }

    @Test
    public void aRefusedColumnKeepsTheItemWhereItWas() {
        ItemDragHelper helper = new ItemDragHelper(outer);
        List<String> events = new ArrayList<>();
        helper.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public boolean onRecyclerChanged(RecyclerView lastRecycler, RecyclerView currentRecycler,
                                             int lastRecyclerPosition, int currentRecyclerPosition,
                                             int lastItemPosition, int currentItemPosition) {
                // Refusing every change of column keeps the drag in its starting list.
                return false;
            }

            @Override
            public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPosition, int itemPosition) {
                events.add("finish " + itemRecyclerPosition + "/" + itemPosition);
            }
        });
        RecyclerView mondayList = (RecyclerView) outer.getChildAt(0);
        helper.startDrag((BaseViewHolder) mondayList.getChildViewHolder(mondayList.getChildAt(0)));
        helper.onTouch(at(outer, 300, 200, MotionEvent.ACTION_MOVE));
        helper.onTouch(at(outer, 300, 200, MotionEvent.ACTION_UP));

        // Finish reports the starting position, column 0 and item 0, and soup stays first in
        // Monday's list.
        assertEquals(Arrays.asList("finish 0/0"), events);
        assertEquals(2, monday.adapter.getDataList().size());
        assertSame(soup, monday.adapter.getDataList().get(0));
    }
}
