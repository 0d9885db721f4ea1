/*
 * Keeps the table of paired devices, each tied to a companion app id, and offers delete, insert,
 * lookup and reset operations on it. Deletes run parameterized SQL straight on the session
 * database, while inserts, queries and reset go through the generated DAO. The constructor reads
 * the inherited daoSession, so that field must already be set when it runs.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.PairedDeviceDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.device.database.model.PairedDevice;

import java.util.ArrayList;
import java.util.List;

public class PairedDeviceReceiver extends BaseReceiver<PairedDevice> {
    private final PairedDeviceDao pairedDeviceDao ;

    public PairedDeviceReceiver() {
        // The typed DAO serves the methods here, and the inherited baseDao field is pointed at the
        // same DAO.
        pairedDeviceDao = daoSession.getPairedDeviceDao();
        baseDao = daoSession.getPairedDeviceDao();
    }

    // delete
    @Override
    public void delete(Long pk) {
        // The column name comes from the DAO properties, so the SQL follows the mapped column.
        String sqlcommand = "DELETE FROM PAIRED_DEVICE WHERE " + PairedDeviceDao.Properties.Id.columnName + " = ? ";
        // The key is bound as text through string concatenation.
        String[] sqlparams = { ""+ pk};
        daoSession.getDatabase().execSQL(sqlcommand,sqlparams);
    }

    public void deleteByCompanionId(String companionId) {
        String sqlcommand = "delete from PAIRED_DEVICE where " + PairedDeviceDao.Properties.CompanionAppId.columnName + " = ?";
        String[] sqlparams = { ""+ companionId};
        daoSession.getDatabase().execSQL(sqlcommand,sqlparams);
    }

    // insert
    @Override
    public long insert(PairedDevice model) {
        // A row with the same key is replaced instead of causing a conflict, and the row id is
        // returned.
        return pairedDeviceDao.insertOrReplace(model);
    }

    // query
    public PairedDevice queryByCompanionId(String companionId) {
        // Returns null when no row has this companion id, and throws if more than one row does.
        return pairedDeviceDao.queryBuilder().where(PairedDeviceDao.Properties.CompanionAppId.eq(companionId)).unique();
    }

    /**
     * Loads every paired device and wraps each one in a PairedDeviceEntity, keeping the query
     * order; an empty table gives an empty list.
     */
    public List<PairedDeviceEntity> queryAllEntityList() {
        List<PairedDevice> list = pairedDeviceDao.queryBuilder().list();
        List<PairedDeviceEntity> entityList = new ArrayList<>();
        for(PairedDevice pairedDevice : list){
            entityList.add(new PairedDeviceEntity(pairedDevice));
        }
        return entityList;
    }

    // reset
    @Override
    public void reset() {
        // Clears the whole table, so reset keeps no paired devices.
        pairedDeviceDao.deleteAll();
    }
}
