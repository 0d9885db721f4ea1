/*
 * Shows a list of nutrient entities as rows, each with a name, an amount and a unit. The
 * constructor keeps the caller's list, getItemCount reads its size, and onBindViewHolder maps each
 * entity onto a row inflated by onCreateViewHolder. Four known names are swapped for localized
 * strings, and the amount and unit views are hidden when their value is empty, so a row shows no
 * blank field.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NutrientEntity;

import java.util.List;

public class NutrientAdapter extends RecyclerView.Adapter<NutrientAdapter.NutrientViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show up on the next bind; a null list
     * gives zero rows in getItemCount.
     */
    private List<NutrientEntity> nutrients;
    public NutrientAdapter(Context context, List<NutrientEntity> nutrients){
        this.context = context;
        this.nutrients = nutrients;
    }

    /**
     * Matching ignores case, so "Protein" and "PROTEIN" both become the protein string; null or
     * empty input and any unknown name come back unchanged.
     */
    private String translateNutrientName(String source){
        if(TextUtils.isEmpty(source)){
            return source;
        }
        if("calories".equalsIgnoreCase(source)){
            return context.getString(R.string.calories);
        }
        if("protein".equalsIgnoreCase(source)){
            return context.getString(R.string.protein);
        }
        if("carbohydrate".equalsIgnoreCase(source)){
            return context.getString(R.string.carbohydrate);
        }
        if("fat".equalsIgnoreCase(source)){
            return context.getString(R.string.fat);
        }
        return source;
    }

    @Override
    public void onBindViewHolder(NutrientViewHolder holder, int position) {
        NutrientEntity nutrient = nutrients.get(position);
        holder.nameView.setText(translateNutrientName(nutrient.getName()));
        String unit = nutrient.getUnit();
        String amount = nutrient.getAmount();
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state; without the VISIBLE call, a row bound after one with no amount would stay hidden.
        if(TextUtils.isEmpty(amount)){
            holder.amountView.setVisibility(View.GONE);
        }else{
            holder.amountView.setVisibility(View.VISIBLE);
            // Trimmed so spaces stored around the value do not shift the text in the row.
            holder.amountView.setText(amount.trim());
        }

        if(TextUtils.isEmpty(unit)){
            holder.unitView.setVisibility(View.GONE);
        }else{
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(unit.trim());
        }
    }

    @Override
    public int getItemCount() {
        return nutrients == null ? 0 : nutrients.size();
    }

    @Override
    public void onClick(View v) {
        int tag = (int)v.getTag();

    }

    @Override
    public NutrientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NutrientViewHolder(LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_recipe_nutrient_list, parent, false));
    }

    /**
     * Finds the three text views once per inflated row, so binding does no view lookups.
     */
    class NutrientViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView nameView;
        private CommonTextView amountView;
        private CommonTextView unitView;

        public NutrientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_nutrient_list_tv_name);
            amountView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_nutrient_list_tv_amount);
            unitView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_nutrient_list_tv_unit);
        }
    }
}
