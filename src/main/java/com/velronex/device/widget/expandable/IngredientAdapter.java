/*
 * Expandable ingredient list: each IngredientGroupItem becomes a header row, followed by its
 * ingredients as child rows while that group is expanded. Expanded state is tracked per group
 * index. setData marks every group expanded and switches off the base adapter's placeholder rows,
 * which it shows until setData is called. A header click flips its group's flag and refreshes the
 * whole list, which makes the base class rebuild header positions from getChildCount.
 */
package com.velronex.device.widget.expandable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.mc30.R;
import com.velronex.device.widget.detail.IngredientGroupItem;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;

import java.util.List;

public class IngredientAdapter extends ExpandableAdapter<IngredientGroupItem, IngredientAdapter.GroupViewHolder, IngredientAdapter.ChildViewHolder, IngredientAdapter.PlaceholderViewHolder, IngredientAdapter.EmptyViewHolder> {
    private LayoutInflater inflater;

    /**
     * Maps a group index to its expanded flag; an index missing from the array reads as false,
     * meaning collapsed.
     */
    private SparseBooleanArray expandedStates;

    public IngredientAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header is laid out. For example,
        // groups of 3 and 2 ingredients with the first collapsed give the rows header, header,
        // child, child.
        int size = items.get(groupPosition).getIngredients().size();
        return expandedStates.get(groupPosition) ? size : 0;
    }

    @Override
    public GroupViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(inflater.inflate(R.layout.item_ingredient_group_header, parent, false));
    }

    @Override
    public PlaceholderViewHolder onCreatePlaceholderViewHolder(ViewGroup parent, int viewType) {
        return new PlaceholderViewHolder(inflater.inflate(R.layout.item_place_holder_child, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.item_ingredient_child, parent, false));
    }

    @Override
    public EmptyViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_no_data, parent, false));
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition) {
        IngredientGroupItem group = items.get(groupPosition);
        // Children are cast to RecyclerIngredientEntity, so every group's ingredient list must
        // hold that type.
        RecyclerIngredientEntity ingredientEntity = (RecyclerIngredientEntity) group.getIngredients().get(childPosition);
        holder.nameView.setText(ingredientEntity.getName());

        // Shows the amount, or empty text, with the unit appended after a space when one is
        // present; for example, amount "200" and unit "g" give "200 g".
        holder.amountView.setText(TextUtils.isEmpty(ingredientEntity.getAmount()) ? "" : ingredientEntity.getAmount());
        if (!TextUtils.isEmpty(ingredientEntity.getUnit()))
            holder.amountView.setText(holder.amountView.getText() + " " + ingredientEntity.getUnit());

        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindHeaderViewHolder(final GroupViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName());
        // The arrow rests at 0 degrees when the group is expanded and at 180 when collapsed,
        // matching where animateArrow ends.
        holder.arrowView.setRotation(expandedStates.get(position) ? 0f : 180f);
        holder.root.setTag(position);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                final boolean isExpanded = expandedStates.get(index);
                animateArrow(holder.arrowView, isExpanded);
                expandedStates.put(index, !isExpanded);
                // The full refresh makes the base adapter recount its rows, because header
                // positions are rebuilt inside getItemCount.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Rotates the arrow over 200 ms, from 0 to 180 degrees when shouldRotateUp is true and from
     * 180 to 0 otherwise. It is passed the old expanded flag, so an expanded group turns to the
     * collapsed angle.
     */
    private void animateArrow(View view, boolean shouldRotateUp) {
        float rotateBy = 0f;
        float rotateTo = 180f;

        if (!shouldRotateUp) {
            rotateBy = 180f;
            rotateTo = 0f;
        }

        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, rotateBy, rotateTo);
        arrowAnimator.setDuration(200);
        arrowAnimator.start();
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        protected View divider;
        protected CommonTextView nameView;
        protected CommonTextView amountView;
        protected ChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_ingredient_child_tv_ingredient_name);
            amountView = itemView.findViewById(R.id.item_ingredient_child_tv_ingredient_amount);
            divider = itemView.findViewById(R.id.item_ingredient_child_line);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        protected View root;
        protected CommonTextView nameView;
        protected ImageView arrowView;
        protected GroupViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_ingredient_group_header_root);
            nameView = itemView.findViewById(R.id.item_ingredient_group_header_tv_name);
            arrowView = itemView.findViewById(R.id.item_ingredient_group_header_img_arrow);
        }
    }

    /**
     * Setting emptyCount to 0 makes the base adapter show real rows, or a single no-data row when
     * the list is empty. No change notification is sent here, so the caller must refresh.
     */
    public void setData(List<IngredientGroupItem> items) {
        setEmptyCount(0);
        this.items.clear();
        this.items.addAll(items);
        expandedStates.clear();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            expandedStates.put(i, true);
        }
    }
}
