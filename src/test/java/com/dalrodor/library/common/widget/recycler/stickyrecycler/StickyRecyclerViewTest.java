/*
 * Builds a sticky list from two groups and checks the flat adapter size, the positions written
 * back onto the items, and the removal of a child. The first group is expanded with three
 * children, and the second is collapsed with two. The callback hands the view the test's own group
 * objects, so the positions and children lists that the view sets can be read straight off those
 * objects. updateList must follow setCallback, because the list is filled through buildList.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The sticky list flattens its groups: each group row is followed by its children only while the
 * group is expanded, and every item gets its positions in the flat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyRecyclerViewTest {

    /**
     * Type 2 marks children; getHolder below builds a child holder for any view type other than 1.
     */
    static class Child extends BaseStickyChildItem {
        @Override
        public int getType() {
            return 2;
        }
    }

    /**
     * The constructor sets the children first and then the expand flag, so the view receives a
     * complete group.
     */
    static class Group extends BaseStickyGroupItem<Child> {
        Group(boolean expand, int children) {
            List<Child> list = new ArrayList<>();
            for (int i = 0; i < children; i++) {
                list.add(new Child());
            }
            setChildrenList(list);
            setExpand(expand);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    private StickyRecyclerView<Child, Group> view;
    private List<Group> groups;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickyRecyclerView<>(activity);
        groups = new ArrayList<>(Arrays.asList(new Group(true, 3), new Group(false, 2)));
        view.setCallback(new StickyRecyclerView.Callback<Group>() {
            @Override
            public void buildList(List<Group> groupItems) {
                // Adds the same Group instances rather than copies, so the assertions on groups
                // see what the view wrote into them.
                groupItems.addAll(groups);
            }

            @Override
            public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
                TextView label = new TextView(parent.getContext());
                // View type 1 is the group type returned by Group.getType, so that type gets a
                // group holder.
                if (viewType == 1) {
                    return new BaseStickyGroupViewHolder<Group>(label, null) {
                        @Override
                        public void build(Group group, int groupPosition) {
                            label.setText("group " + groupPosition);
                        }
                    };
                }
                return new BaseStickyChildViewHolder<Child, Group>(label, null) {
                    @Override
                    public void build(Group group, Child child, int groupPosition, int childPosition) {
                        label.setText("child " + groupPosition + "." + childPosition);
                    }
                };
            }
        });
        // The view is attached with a fixed 400 by 800 size before the list is built.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 800));
        view.updateList();
    }

    @Test
    public void expandedGroupsShowTheirChildrenInTheFlatList() {
        RecyclerView list = view.getRecyclerView();
        // group 0, its 3 children, then group 1 without its children
        assertEquals(5, list.getAdapter().getItemCount());
        // The count of all items is 7, that is two groups plus five children, whether or not a
        // group is expanded.
        assertEquals(7, view.getAllItemCount());
        Group second = groups.get(1);
        // Flat positions are group 0 at 0, its three children at 1 to 3, and the collapsed group 1
        // at 4.
        assertSame(second, view.getItemByAdapterPosition(4));
        assertEquals(4, second.getListPosition());
        Child middle = groups.get(0).getChildrenList().get(1);
        // The middle child of group 0 is at flat position 2 and keeps child index 1 within its
        // group.
        assertEquals(2, middle.getListPosition());
        assertEquals(1, middle.getChildPosition());
        assertTrue(groups.get(0).isFirstGroup());
        assertTrue(second.isLastGroup());
    }

    @Test
    public void removingAChildShrinksItsGroupAndTheList() {
        Child removed = view.getChildItem(0, 1);
        // Removing child 1 of group 0 takes one row out of the adapter (5 becomes 4) and one entry
        // out of that group's own list.
        view.removeChildItem(0, 1);

        assertEquals(4, view.getRecyclerView().getAdapter().getItemCount());
        assertEquals(2, groups.get(0).getChildrenList().size());
        assertTrue(!groups.get(0).getChildrenList().contains(removed));
        // The former third child moves down and is renumbered to child index 1.
        assertEquals(1, view.getChildItem(0, 1).getChildPosition());
    }
}
