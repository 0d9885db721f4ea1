/*
 * Reads the steps of one recipe for one serving size with raw SQL on the receiver's greenDAO
 * database and turns each row into a StepEntity that carries its landscape video.
 * queryOnlyStepList returns only the step fields and the video. queryStepGroupList also attaches
 * one device setting, combined with that setting's first parameter row. Both queries join STEP to
 * SERVING_SIZE through the serving-size group, restricted to the recipe, and then keep only rows
 * whose serving size id matches. Both bind the recipe id twice and the serving size id once, in
 * placeholder order. Both read the cursor by column name and close it after the last row.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.ParameterDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.device.library.database.dao.VideoFileDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.entity.VideoFileEntity;
import com.dalrodor.library.device.database.receiver.StepReceiver;

import java.util.ArrayList;
import java.util.List;

public class StepEntityCommand extends BaseCommand<StepEntity> {

    /**
     * Alias for the step's id in both select lists, so the cursor reads the step id under this
     * fixed name rather than the plain id column name.
     */
    private static final String COLUMN_STEP_ID = "STEP_ID";

    /**
     * Supplies the daoSession whose database runs both raw queries.
     */
    private final StepReceiver receiver;

    public StepEntityCommand(StepReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns the steps in ascending step order, each with a landscape VideoFileEntity. When there
     * are no matching rows, or the cursor is null, the returned list is empty.
     */
    public List<StepEntity> queryOnlyStepList(long recipeId, long servingSizeId) {
        List<StepEntity> list = new ArrayList<>();
        // The Order column is bracketed because ORDER is an SQL keyword. Each fragment starts with
        // spaces so the concatenated tokens stay apart. Because the WHERE clause tests SZ's id,
        // steps with no serving-size row for this recipe drop out even though the join is LEFT.
        String sql = "SELECT" +
                " S." + StepDao.Properties.Name.columnName + "," +
                "        S.[" + StepDao.Properties.Order.columnName + "]," +
                "        S." + StepDao.Properties.Description.columnName + "," +
                "        S." + StepDao.Properties.Id.columnName + " AS " + COLUMN_STEP_ID + "," +
                "        S." + StepDao.Properties.Step.columnName + "," +
                "        S." + StepDao.Properties.TranslationId.columnName + "," +

                "        V." + VideoFileDao.Properties.Hls.columnName + "," +
                "        V." + VideoFileDao.Properties.Dash.columnName + "," +
                "        V." + VideoFileDao.Properties.File.columnName +

                "   FROM STEP S" +
                "        LEFT JOIN" +
                "        SERVING_SIZE SZ ON SZ." + ServingSizeDao.Properties.ServingSizeGroupId.columnName + " = S." +
                StepDao.Properties.ServingSizeGroupId.columnName + " AND" +
                "                                SZ." + ServingSizeDao.Properties.RecipeId.columnName + " = ?" +

                "        LEFT JOIN" +
                "        VIDEO_FILE V ON S." + StepDao.Properties.LandscapeId.columnName + " = V." + VideoFileDao.Properties.Id.columnName +

                "  WHERE S." + StepDao.Properties.RecipeId.columnName + " = ? AND" +
                "         SZ." + ServingSizeDao.Properties.Id.columnName + " = ?" +
                "  ORDER BY S.[" + StepDao.Properties.Order.columnName + "] ASC ";

        // The arguments fill the placeholders in text order: the join's SZ recipe id, then S's
        // recipe id, then SZ's id. For example, recipe 5 with serving size 12 binds
        // {"5","5","12"}.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql, new String[]{"" + recipeId, "" + recipeId, "" + servingSizeId});

        if (cursor == null)
            return list;

        StepEntity stepEntity;
        VideoFileEntity landScape;

        // Each row is one step. A step without a landscape video still gets a VideoFileEntity,
        // whose fields come from the LEFT JOIN's null columns.
        while (cursor.moveToNext()) {
            stepEntity = new StepEntity();
            stepEntity.setStepId(cursor.getLong(cursor.getColumnIndex(COLUMN_STEP_ID)));
            stepEntity.setOrder(cursor.getInt(cursor.getColumnIndex(StepDao.Properties.Order.columnName)));
            stepEntity.setName(cursor.getString(cursor.getColumnIndex(StepDao.Properties.Name.columnName)));
            stepEntity.setDescription(cursor.getString(cursor.getColumnIndex(StepDao.Properties.Description.columnName)));
            stepEntity.setStep(cursor.getFloat(cursor.getColumnIndex(StepDao.Properties.Step.columnName)));
            stepEntity.setTranslationId(cursor.getLong(cursor.getColumnIndex(StepDao.Properties.TranslationId.columnName)));

            landScape = new VideoFileEntity();
            landScape.setHls(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.Hls.columnName)));
            landScape.setDash(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.Dash.columnName)));
            landScape.setFile(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.File.columnName)));
            stepEntity.setLandscape(landScape);

            list.add(stepEntity);
        }
        cursor.close();
        return list;
    }

    /**
     * Like queryOnlyStepList, but it also sets the step's mode and a one-element device-setting
     * list built from DEVICE_SETTING and PARAMETER columns.
     */
    public List<StepEntity> queryStepGroupList(long recipeId, long servingSizeId) {

        List<StepEntity> list = new ArrayList<>();
        // The PARAMETER join uses a subquery that picks the single parameter id with the lowest
        // Order for the step's device setting (LIMIT 1). A setting whose parameters have Order 2
        // and 1 therefore joins only the Order 1 row, so each step still yields one row.
        String sql = "SELECT" +
                " S." + StepDao.Properties.Name.columnName + "," +
                "        S.[" + StepDao.Properties.Order.columnName + "]," +
                "        S." + StepDao.Properties.Description.columnName + "," +
                "        S." + StepDao.Properties.Id.columnName + " AS " + COLUMN_STEP_ID + "," +
                "        S." + StepDao.Properties.Step.columnName + "," +
                "        S." + StepDao.Properties.TranslationId.columnName + "," +

                "        V." + VideoFileDao.Properties.Hls.columnName + "," +
                "        V." + VideoFileDao.Properties.Dash.columnName + "," +
                "        V." + VideoFileDao.Properties.File.columnName + "," +

                "        DS." + DeviceSettingDao.Properties.Mode.columnName + "," +
                "        DS." + DeviceSettingDao.Properties.Reverse.columnName + "," +
                "        DS." + DeviceSettingDao.Properties.Size.columnName + "," +
                "        DS." + DeviceSettingDao.Properties.Texture.columnName + "," +
                "        DS." + DeviceSettingDao.Properties.CleaningMode.columnName + "," +
                "        DS." + DeviceSettingDao.Properties.Turbo.columnName + "," +

                "        P." + ParameterDao.Properties.Speed.columnName + "," +
                "        P." + ParameterDao.Properties.Temperature.columnName + "," +
                "        P." + ParameterDao.Properties.Time.columnName + "," +
                "        P." + ParameterDao.Properties.Weight.columnName +

                "   FROM STEP S" +
                "        LEFT JOIN" +
                "        SERVING_SIZE SZ ON SZ." + ServingSizeDao.Properties.ServingSizeGroupId.columnName + " = S." +
                StepDao.Properties.ServingSizeGroupId.columnName + " AND" +
                "                                SZ." + ServingSizeDao.Properties.RecipeId.columnName + " = ?" +

                "        LEFT JOIN" +
                "        DEVICE_SETTING DS ON S." + StepDao.Properties.DeviceSettingId.columnName + " = " + "DS." + DeviceSettingDao.Properties.Id.columnName +
                "        LEFT JOIN" +
                "        PARAMETER P ON P." + ParameterDao.Properties.Id.columnName + " = (" +
                "                                   SELECT " + ParameterDao.Properties.Id.columnName +
                "                                     FROM PARAMETER" +
                "                                    WHERE S." + StepDao.Properties.DeviceSettingId.columnName + " = " +
                ParameterDao.Properties.DeviceSettingId.columnName +
                "                                    ORDER BY [" + ParameterDao.Properties.Order.columnName + "]" +
                "                                    LIMIT 1" +
                "                               )" +

                "       LEFT JOIN" +
                "        VIDEO_FILE V ON S." + StepDao.Properties.LandscapeId.columnName + " = V." + VideoFileDao.Properties.Id.columnName +

                "  WHERE S." + StepDao.Properties.RecipeId.columnName + " = ? AND" +
                "         SZ." + ServingSizeDao.Properties.Id.columnName + " = ?" +
                "  ORDER BY S.[" + StepDao.Properties.Order.columnName + "] ASC ";

        // Same binding order as the other query: recipe id, recipe id, serving size id.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql, new String[]{"" + recipeId, "" + recipeId, "" + servingSizeId});

        if (cursor == null)
            return list;

        StepEntity stepEntity;
        DeviceSettingEntity deviceSettingEntity;
        List<DeviceSettingEntity> deviceSettings;
        VideoFileEntity landScape;
        String mode;

        while (cursor.moveToNext()) {
            stepEntity = new StepEntity();
            stepEntity.setStepId(cursor.getLong(cursor.getColumnIndex(COLUMN_STEP_ID)));
            stepEntity.setOrder(cursor.getInt(cursor.getColumnIndex(StepDao.Properties.Order.columnName)));
            stepEntity.setName(cursor.getString(cursor.getColumnIndex(StepDao.Properties.Name.columnName)));
            stepEntity.setDescription(cursor.getString(cursor.getColumnIndex(StepDao.Properties.Description.columnName)));
            stepEntity.setStep(cursor.getFloat(cursor.getColumnIndex(StepDao.Properties.Step.columnName)));
            stepEntity.setTranslationId(cursor.getLong(cursor.getColumnIndex(StepDao.Properties.TranslationId.columnName)));

            // The speed, temperature, time and weight fields come from the joined PARAMETER row,
            // not from DEVICE_SETTING, and are stored on the same DeviceSettingEntity.
            deviceSettingEntity = new DeviceSettingEntity();
            // The mode is held in a local because it is set both on the device setting and,
            // further down, on the step itself.
            mode = cursor.getString(cursor.getColumnIndex(DeviceSettingDao.Properties.Mode.columnName));
            deviceSettingEntity.setMode(mode);
            deviceSettingEntity.setReverse(cursor.getInt(cursor.getColumnIndex(DeviceSettingDao.Properties.Reverse.columnName)));
            deviceSettingEntity.setTurbo(cursor.getInt(cursor.getColumnIndex(DeviceSettingDao.Properties.Turbo.columnName)));
            deviceSettingEntity.setSize(cursor.getString(cursor.getColumnIndex(DeviceSettingDao.Properties.Size.columnName)));
            deviceSettingEntity.setTexture(cursor.getString(cursor.getColumnIndex(DeviceSettingDao.Properties.Texture.columnName)));
            deviceSettingEntity.setCleaningMode(cursor.getString(cursor.getColumnIndex(DeviceSettingDao.Properties.CleaningMode.columnName)));
            deviceSettingEntity.setSpeed(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Speed.columnName)));
            deviceSettingEntity.setTemperature(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Temperature.columnName)));
            deviceSettingEntity.setTime(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Time.columnName)));
            deviceSettingEntity.setWeight(cursor.getInt(cursor.getColumnIndex(ParameterDao.Properties.Weight.columnName)));

            landScape = new VideoFileEntity();
            landScape.setHls(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.Hls.columnName)));
            landScape.setDash(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.Dash.columnName)));
            landScape.setFile(cursor.getString(cursor.getColumnIndex(VideoFileDao.Properties.File.columnName)));

            // A fresh list is made for every step and holds exactly the one setting read from this
            // row.
            deviceSettings = new ArrayList<>();
            deviceSettings.add(deviceSettingEntity);

            stepEntity.setMode(mode);
            stepEntity.setDeviceSettings(deviceSettings);
            stepEntity.setLandscape(landScape);
            list.add(stepEntity);
        }

        cursor.close();
        return list;
    }
}
