/*
 * Holds a list of weekly planner records next to the BaseListEntity data. It can turn them into
 * database entities for a given user.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.database.info.WeeklyPlannerInfo;

import java.util.ArrayList;
import java.util.List;

public class WeeklyPlannerInfoListEntity extends BaseListEntity {

    private List<WeeklyPlannerInfo> weeklyPlanner;

    /**
     * Always returns a new list. It is empty when weeklyPlanner is null or empty. Otherwise it
     * holds one entity per record, in input order, each built with toEntity(userId, 0).
     */
    public List<WeeklyPlannerEntity> formatToWeeklyPlannerEntityList(Long userId) {
        List<WeeklyPlannerEntity> list = new ArrayList<>();
        if (weeklyPlanner == null || weeklyPlanner.isEmpty()) {
            return list;
        }

        for (WeeklyPlannerInfo weeklyPlannerInfo : weeklyPlanner) {
            list.add(weeklyPlannerInfo.toEntity(userId, 0));
        }

        return list;
    }

    public List<WeeklyPlannerInfo> getWeeklyPlanner() {
        return weeklyPlanner;
    }

    public void setWeeklyPlanner(List<WeeklyPlannerInfo> weeklyPlanner) {
        this.weeklyPlanner = weeklyPlanner;
    }
}
