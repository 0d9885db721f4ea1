/*
 * Forwards recipe deletes, condition-based list queries and updates to RecipeReceiver, using the
 * Recipe model directly as the command type with no entity conversion.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RecipeCommand extends BaseCommand<Recipe> {

    private final RecipeReceiver receiver;

    public RecipeCommand(RecipeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public List<Recipe> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.queryList(cond, condMore);
    }

    @Override
    public void update(Recipe obj) {
        receiver.update(obj);
    }

}
