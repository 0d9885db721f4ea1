/*
 * Gives UserRating rows condition-based deletes, inserts, and single and list queries by passing
 * each call unchanged to the receiver supplied at construction.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.UserRating;
import com.dalrodor.library.device.database.receiver.UserRatingReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UserRatingCommand extends BaseCommand<UserRating> {

    private final UserRatingReceiver receiver;

    public UserRatingCommand(UserRatingReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        receiver.delete(cond, condMore);
    }

    @Override
    public long insert(UserRating entity) {
        // The entity is passed on without a null check, and the receiver's result is returned as
        // is.
        return receiver.insert(entity);
    }

    @Override
    public UserRating query(WhereCondition cond, WhereCondition... condMore) {
        return receiver.query(cond, condMore);
    }

    @Override
    public List<UserRating> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.queryList(cond, condMore);
    }
}
