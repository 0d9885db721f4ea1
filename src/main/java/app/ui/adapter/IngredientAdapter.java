/*
 * Lists recipe ingredients as rows of name, amount and unit text in a RecyclerView.
 * onCreateViewHolder inflates the row layout with the stored context, and the holder looks up its
 * text views once. onBindViewHolder then fills them from the entry at the given position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;

import java.util.List;

public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> implements View.OnClickListener {

    private Context context;
    private List<RecyclerIngredientEntity> ingredients;

    static class IngredientViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView nameView;
        private CommonTextView amountView;
        private CommonTextView unitView;

        public IngredientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_recipe_ingredient_list_tv_name);
            amountView = itemView.findViewById(R.id.item_recipe_ingredient_list_tv_amount);
            unitView = itemView.findViewById(R.id.item_recipe_ingredient_list_tv_unit);
            ImageView ingredientView = itemView.findViewById(R.id.item_recipe_ingredient_list_img_ingredient);

        }
    }


    public IngredientAdapter(Context context, List<RecyclerIngredientEntity> data) {
        this.ingredients = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return null == ingredients ? 0 : ingredients.size();
    }

    @Override
    public void onBindViewHolder(IngredientAdapter.IngredientViewHolder holder, final int position) {
        RecyclerIngredientEntity ingredientBean = ingredients.get(position);
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to the view.
        holder.nameView.setText("" + ingredientBean.getName());
        String amount = ingredientBean.getAmount();
        // A null or empty amount hides the view; otherwise the amount is shown trimmed. Visibility
        // is set in both branches because holders are recycled between rows.
        if (TextUtils.isEmpty(amount)) {
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.amountView.setVisibility(View.VISIBLE);
            holder.amountView.setText(amount.trim());
        }
        // With unit set to an empty string, the unit view is hidden on every bind.
        String unit = "";
        if (TextUtils.isEmpty(unit)) {
            holder.unitView.setVisibility(View.GONE);
        } else {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(unit.trim());
        }
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IngredientViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recipe_ingredient_list, viewGroup, false));
    }

    @Override
    public void onClick(View view) {
        int bundleId = (int) view.getTag();

    }


}
