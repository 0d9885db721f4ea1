/*
 * Converts between FavoriteEntity and the stored Favorite model around a FavoriteReceiver. Writes
 * call toModel before handing the data to the receiver, and reads wrap the returned model in a new
 * entity. Methods not overridden here keep the BaseCommand defaults.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.FavoriteEntity;
import com.dalrodor.library.device.database.model.Favorite;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FavoriteEntityCommand extends BaseCommand<FavoriteEntity> {
    private final FavoriteReceiver receiver;

    public FavoriteEntityCommand(FavoriteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long insert(FavoriteEntity entity) {
        // A null entity, or one with translation id 0, is not stored, and the method returns -1
        // instead of a row id.
        if (entity == null || entity.getTranslationId() == 0) {
            return -1;
        }
        return receiver.insert(entity.toModel());
    }

    @Override
    public void insert(List<FavoriteEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        // Each element goes through the single-entity insert, so rejected elements are skipped
        // silently and the rest are stored one at a time.
        for (FavoriteEntity entity : entities) {
            insert(entity);
        }
    }

    @Override
    public FavoriteEntity query(long id) {
        Favorite favorite = receiver.query(id);
        // A missing row gives null rather than an empty entity.
        return favorite == null ? null : new FavoriteEntity(favorite);
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        receiver.delete(cond, condMore);
    }

    @Override
    public void update(FavoriteEntity entity) {
        if (entity == null) {
            return;
        }
        receiver.update(entity.toModel());
    }

    @Override
    public void delete() {
        receiver.delete();
    }
}
