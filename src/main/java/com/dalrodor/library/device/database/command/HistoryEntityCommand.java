/*
 * Maps HistoryEntity objects to History models for a HistoryReceiver, and maps them back on reads.
 * Service-side entities are converted with toModelFromService, locally created ones with
 * toModelFromAdd. Every list read passes through getFormatList, which builds entities with
 * fromModel. Deletes, status updates and the sync query go straight to the receiver.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.model.History;
import com.dalrodor.library.device.database.receiver.HistoryReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class HistoryEntityCommand extends BaseCommand<HistoryEntity> {
    private final HistoryReceiver receiver;

    public HistoryEntityCommand(HistoryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long insert(HistoryEntity entity) {
        // Returning -1 for null means nothing was stored; otherwise the method returns whatever
        // the receiver's insert gives.
        if (entity == null) {
            return -1;
        }
        return receiver.insert(entity.toModelFromService());
    }


    public long insertFromLocal(HistoryEntity entity) {
        if (entity == null) {
            return -1;
        }
        // Works the same as insert, except that the conversion uses the local-add mapping.
        return receiver.insert(entity.toModelFromAdd());
    }

    @Override
    public void insert(List<HistoryEntity> entities) {
        // An empty list returns before any conversion happens.
        if (entities.isEmpty()) {
            return;
        }

        // All elements are converted first and then handed to the receiver in one call, not
        // inserted one by one.
        List<History> list = new ArrayList<>();
        for (HistoryEntity entity : entities) {
            list.add(entity.toModelFromService());
        }

        receiver.insert(list);
    }

    public void insertFromService(List<HistoryEntity> entities) {
        // Follows the same path as insert(List), so the service-side conversion applies.
        insert(entities);
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public void delete(Iterable<Long> keys) {
        receiver.delete(keys);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        receiver.delete(cond, condMore);
    }

    @Override
    public List<HistoryEntity> queryList(WhereCondition cond, WhereCondition... condMore) {
        List<History> historyList = receiver.queryList(cond, condMore);
        return getFormatList(historyList);
    }

    @Override
    public List<HistoryEntity> queryList(String... wheres) {
        List<History> historyList = receiver.queryList();
        return getFormatList(historyList);
    }

    @Override
    public void update(HistoryEntity entity) {
        if (entity == null) {
            return;
        }
        // Updates use the service-side conversion, the same as insert.
        receiver.update(entity.toModelFromService());
    }

    private List<HistoryEntity> getFormatList(List<History> historyList) {
        List<HistoryEntity> list = new ArrayList<>();
        // Null or empty input gives a new empty list, so the list queries in this class never
        // return null.
        if (historyList == null || historyList.isEmpty()) {
            return list;
        }

        for (History history : historyList) {
            list.add(new HistoryEntity().fromModel(history));
        }
        return list;
    }

    public void updateStatusWithHistoryId(List<Long> historyIds, Long userId, int status) {
        receiver.updateStatusWithHistoryId(historyIds, userId, status);
    }

    public List<HistoryEntity> querySyncList(Long userId) {
        List<History> historyList = receiver.querySyncList(userId);
        return getFormatList(historyList);
    }

    @Override
    public void delete() {
        receiver.delete();
    }
}
