/*
 * Reads the ordered parameter rows of one recipe step for one serving size and turns each row into
 * a DeviceSettingEntity. It does not use greenDAO query builders; it runs raw SQL on the
 * receiver's session database, joining PARAMETER to STEP through their shared device-setting id.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.ParameterDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.receiver.DeviceSettingReceiver;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingEntityCommand extends BaseCommand<DeviceSettingEntity> {
    private final DeviceSettingReceiver receiver;

    public DeviceSettingEntityCommand(DeviceSettingReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns an empty list when the step has no matching rows or the cursor is null. The mode
     * argument is not read from the database; it is copied onto every entity built.
     */
    public List<DeviceSettingEntity> queryDeviceSettingList(String mode, long stepId, long servingSizeId) {
        List<DeviceSettingEntity> deviceSettingList = new ArrayList<>();

        // Column names come from the generated DAO properties, so they follow the schema. Order is
        // bracket-quoted because ORDER is an SQL keyword, and rows come back sorted by ascending
        // parameter order.
        String sql = "SELECT P." + ParameterDao.Properties.Speed.columnName + ",         P." + ParameterDao.Properties.Temperature.columnName +
                ",         P." + ParameterDao.Properties.Time.columnName + ",         P." + ParameterDao.Properties.Weight.columnName +
                "    FROM PARAMETER P         LEFT JOIN         STEP S ON P." + ParameterDao.Properties.DeviceSettingId.columnName +
                " = S." + StepDao.Properties.DeviceSettingId.columnName + "   WHERE S." + StepDao.Properties.Id.columnName + " = ? AND          S." + StepDao.Properties.ServingSizeId.columnName + " = ?   ORDER BY P.[" + ParameterDao.Properties.Order.columnName + "] ASC  ";

        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql,
                new String[]{stepId + "", servingSizeId + ""});

        if (cursor == null) {
            return deviceSettingList;
        }

        while (cursor.moveToNext()) {
            DeviceSettingEntity deviceSettingEntity = new DeviceSettingEntity();
            deviceSettingEntity.setMode(mode);
            deviceSettingEntity.setSpeed(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Speed.columnName)));
            deviceSettingEntity.setTemperature(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Temperature.columnName)));
            int time = cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Time.columnName));
            // Time is capped at 20: a stored 35 becomes 20, while 12 stays 12.
            deviceSettingEntity.setTime(time > 20 ? 20 : time);
            deviceSettingEntity.setWeight(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Weight.columnName)));
            deviceSettingList.add(deviceSettingEntity);
        }

        cursor.close();

        return deviceSettingList;
    }
}
