/*
 * Gives SysIngredientCategoryIcon rows delete-by-id and condition-based list queries by passing
 * each call unchanged to the receiver supplied at construction. Other BaseCommand operations keep
 * the base class behavior.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;
import com.dalrodor.library.device.database.receiver.SysIngredientCategoryIconReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SysIngredientCategoryIconCommand extends BaseCommand<SysIngredientCategoryIcon> {

    private final SysIngredientCategoryIconReceiver receiver;

    public SysIngredientCategoryIconCommand(SysIngredientCategoryIconReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public List<SysIngredientCategoryIcon> queryList(WhereCondition cond, WhereCondition... condMore) {
        // The result is whatever list the receiver returns for these conditions.
        return receiver.queryList(cond, condMore);
    }
}
