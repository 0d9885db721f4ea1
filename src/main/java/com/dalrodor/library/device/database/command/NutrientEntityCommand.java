/*
 * Exposes nutrient entity lookups by greenDAO WhereCondition through BaseCommand, and overrides
 * only the condition-based list query.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.NutrientEntity;
import com.dalrodor.library.device.database.receiver.NutrientReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NutrientEntityCommand extends BaseCommand<NutrientEntity> {

    private final NutrientReceiver receiver;

    public NutrientEntityCommand(NutrientReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public List<NutrientEntity> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.queryEntityListByKey(cond,condMore);
    }
}
