/*
 * Lists recipe steps with a number, a name and an optional duration, and marks one step as
 * selected. setSelectedPosition stores the highlighted index, and the caller has to notify the
 * adapter for the change to show. Each bind sets the duration visibility and all colors in both
 * branches, so recycled rows never keep another step's state. A click on the row root reports the
 * bound position and entity to the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.download.StepTimeFormatter;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.StepEntity;

import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> implements View.OnClickListener{
    private Context context;
    private List<StepEntity> steps;
    /**
     * -1 matches no position, so no row is highlighted until a value is set.
     */
    private int selectedPosition = -1;

    public StepAdapter(Context context, List<StepEntity> steps) {
        this.context = context;
        this.steps = steps;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * May stay null; row clicks then do nothing.
     */
    private OnItemClickListener listener;
    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        StepEntity stepEntity = steps.get(position);
        holder.descriptionView.setText(stepEntity.getName());
        // The duration needs a step number and at least one device setting, and then either more
        // than one setting or a first setting with time above zero; e.g. a single setting with
        // time 0 hides it, while two settings show it even if both times are 0.
        if(stepEntity.getStep() != null && stepEntity.getDeviceSettings() != null && !stepEntity.getDeviceSettings().isEmpty()){
            if(stepEntity.getDeviceSettings().size() > 1 || stepEntity.getDeviceSettings().get(0).getTime() > 0){
                holder.durationView.setVisibility(View.VISIBLE);
                // StepTimeFormatter gets the whole settings list, not only the first entry.
                String time = StepTimeFormatter.format(context, stepEntity.getDeviceSettings());
                holder.durationView.setText(time);
            }else{
                holder.durationView.setVisibility(View.GONE);
            }
        } else{
            holder.durationView.setVisibility(View.GONE);
        }

        // The selected row gets the red color resource on all five text views and a tinted
        // background; other rows get the black text and white background back, which a recycled
        // highlighted row needs to lose its colors.
        if(selectedPosition == position){
            holder.stepNumberView.setTextColor(context.getColor(R.color.lib_res_color_red_b61e39));
            holder.colonView.setTextColor(context.getColor(R.color.lib_res_color_red_b61e39));
            holder.durationView.setTextColor(context.getColor(R.color.lib_res_color_red_b61e39));
            holder.stepView.setTextColor(context.getColor(R.color.lib_res_color_red_b61e39));
            holder.descriptionView.setTextColor(context.getColor(R.color.lib_res_color_red_b61e39));
            holder.rootView.setBackgroundColor(context.getColor(R.color.lib_res_color_red_0cb61e39));
        }else{
            holder.stepNumberView.setTextColor(context.getColor(R.color.lib_res_color_text_black_4b4b4b));
            holder.colonView.setTextColor(context.getColor(R.color.lib_res_color_text_black_4b4b4b));
            holder.durationView.setTextColor(context.getColor(R.color.lib_res_color_text_black_4b4b4b));
            holder.stepView.setTextColor(context.getColor(R.color.lib_res_color_text_black_4b4b4b));
            holder.descriptionView.setTextColor(context.getColor(R.color.lib_res_color_text_black_4b4b4b));
            holder.rootView.setBackgroundColor(context.getColor(R.color.lib_res_color_white));
        }

        // getStep() may be null, as the duration check above allows; such a row shows no number.
        holder.stepNumberView.setText(stepEntity.getStep() == null ? "" : stepEntity.getStep().intValue() + "");
        // The lambda captures position and entity at bind time, so a row that moves without being
        // rebound still reports the values it was bound with.
        holder.rootView.setOnClickListener((v) -> {
            if(listener != null){
                listener.onClick(position, stepEntity);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    @Override
    public void onClick(View v) {
        int tag = (int)v.getTag();

    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepViewHolder(LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_recipe_steps_list, parent, false));
    }

    static class StepViewHolder extends RecyclerView.ViewHolder {
        private final CommonTextView stepNumberView;
        private final View rootView;
        private final CommonTextView durationView;
        private final CommonTextView stepView;
        private final CommonTextView colonView;
        private final CommonTextView descriptionView;

        public StepViewHolder(View view) {
            super(view);
            rootView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_rl_root);
            stepNumberView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_tv_step_number);
            stepView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_tv_step);
            colonView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_tv_colon);
            durationView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_tv_duration);
            descriptionView = view.findViewById(com.velronex.device.mc30.R.id.item_recipe_steps_list_tv_description);
        }
    }
}
