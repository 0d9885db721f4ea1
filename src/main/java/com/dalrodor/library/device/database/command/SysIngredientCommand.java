/*
 * Gives SysIngredient rows a row count, delete-by-id and condition-based list queries by passing
 * each call unchanged to the receiver supplied at construction. Other operations fall back to
 * BaseCommand.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.SysIngredient;
import com.dalrodor.library.device.database.receiver.SysIngredientReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SysIngredientCommand extends BaseCommand<SysIngredient> {

    private final SysIngredientReceiver receiver;

    public SysIngredientCommand(SysIngredientReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long count() {
        // The count is taken directly from the receiver.
        return receiver.count();
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public List<SysIngredient> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.queryList(cond, condMore);
    }
}
