/*
 * Wraps one day of the weekly planner as an item for the multi-move adapter, pairing an optional
 * day entity with the holder manager that renders it.
 */
package app.planner.adapter;

import com.velronex.device.entity.WeeklyPlannerRecipeDayEntity;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.ViewHolderManager;
import com.dalrodor.library.device.widget.multilmove.item.ItemManager;

public class WeeklyPlannerDayItem implements ItemManager {

    private final ViewHolderManager <? extends WeeklyPlannerDayItem, ? extends BaseViewHolder> holderManager;
    /**
     * Null until setDayEntity is called.
     */
    private WeeklyPlannerRecipeDayEntity dayEntity;

    public WeeklyPlannerDayItem(ViewHolderManager<? extends WeeklyPlannerDayItem, ? extends BaseViewHolder> holderManager) {
        this.holderManager = holderManager;
    }

    public WeeklyPlannerRecipeDayEntity getDayEntity() {
        return dayEntity;
    }

    public void setDayEntity(WeeklyPlannerRecipeDayEntity dayEntity) {
        this.dayEntity = dayEntity;
    }

    @Override
    public String getItemTypeName() {
        // The class does not override toString, so Object's version is used and the name belongs
        // to this instance, not to the class.
        return this.toString();
    }

    @Override
    public ViewHolderManager getViewHolderManager() {
        return holderManager;
    }
}
