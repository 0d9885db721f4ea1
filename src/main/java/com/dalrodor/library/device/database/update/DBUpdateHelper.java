/*
 * Opens the greenDAO database and, when the version changes, runs the column migration after any
 * reset that the specific version needs. onUpgrade first calls the parent. It then chooses a path
 * from oldVersion and newVersion. Versions 1 to 4 stop without any migration. Version 5 going to 6
 * or 7 first resets the recipe tables through the receivers in resetAllRecipeTable. Every other
 * change goes straight on to DatabaseUpdateHelp, which compares each DAO's table with its declared
 * columns and rebuilds the tables that differ.
 */
package com.dalrodor.library.device.database.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.receiver.AuthorReceiver;
import com.dalrodor.library.device.database.receiver.CategoryReceiver;
import com.dalrodor.library.device.database.receiver.DeviceSettingReceiver;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.device.database.receiver.HistoryReceiver;
import com.dalrodor.library.device.database.receiver.ImageReceiver;
import com.dalrodor.library.device.database.receiver.IngredientAmountReceiver;
import com.dalrodor.library.device.database.receiver.IngredientGroupReceiver;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.NoteReceiver;
import com.dalrodor.library.device.database.receiver.NotificationReceiver;
import com.dalrodor.library.device.database.receiver.NutrientReceiver;
import com.dalrodor.library.device.database.receiver.ParameterReceiver;
import com.dalrodor.library.device.database.receiver.RecipeCategoryReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.device.database.receiver.RecipeSearchHistoryReceiver;
import com.dalrodor.library.device.database.receiver.ServingSizeReceiver;
import com.dalrodor.library.device.database.receiver.StepReceiver;
import com.dalrodor.library.device.database.receiver.TagReceiver;
import com.dalrodor.library.device.database.receiver.UserRatingReceiver;
import com.dalrodor.library.device.database.receiver.VideoFileReceiver;
import com.dalrodor.library.util.LogUtils;

import org.greenrobot.greendao.database.Database;

public class DBUpdateHelper extends DaoMaster.DaoMasterOpenHelper {
    public DBUpdateHelper(Context context, String name) {
        super(context, name);
    }

    public DBUpdateHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.Jacob("oldVersion " + oldVersion + " newVersion " + newVersion);

        // Equal versions leave nothing to migrate, so the method returns before it builds a master
        // or a session.
        if (oldVersion == newVersion) {
            return;
        }

        // The master and the session both wrap the db passed in, so the receivers and the DAOs
        // used below all act on the database being upgraded.
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();

        // Example: 5 to 7 resets the recipe tables and then still reaches the column migration at
        // the end. 3 to 7 returns at once, so no table is compared or rebuilt. 6 to 7 matches no
        // case and goes straight to the migration.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
                // no table migration for these versions
                return;
            case 5:
                // Only targets 6 and 7 trigger the reset. Going from 5 to any other version skips
                // it and goes on to the migration.
                switch (newVersion) {
                    case 6:
                    case 7:
                        resetAllRecipeTable(daoMaster, daoSession);
                        break;
                }
                break;
        }

        // Runs after any reset, so the column comparison sees the tables as the resets left them.
        // getAllDaos supplies every DAO registered in the session.
        DatabaseUpdateHelp.createDatabaseUpdateHelp(db).onUpgrade(daoSession.getAllDaos());
    }

    /**
     * Calls reset() on a receiver for each recipe-related table, one after another in the order
     * listed. Each receiver is built on the same master and session, so every reset works on the
     * database being upgraded.
     */
    private void resetAllRecipeTable(DaoMaster daoMaster, DaoSession daoSession) {
        new ImageReceiver(daoMaster, daoSession).reset();
        new VideoFileReceiver(daoMaster, daoSession).reset();
        new AuthorReceiver(daoMaster, daoSession).reset();
        new CategoryReceiver(daoMaster, daoSession).reset();
        new RecipeCategoryReceiver(daoMaster, daoSession).reset();
        new IngredientGroupReceiver(daoMaster, daoSession).reset();
        new IngredientAmountReceiver(daoMaster, daoSession).reset();
        new NutrientReceiver(daoMaster, daoSession).reset();
        new ServingSizeReceiver(daoMaster, daoSession).reset();
        new StepReceiver(daoMaster, daoSession).reset();
        new DeviceSettingReceiver(daoMaster, daoSession).reset();
        new ParameterReceiver(daoMaster, daoSession).reset();
        new TagReceiver(daoMaster, daoSession).reset();
        new UserRatingReceiver(daoMaster, daoSession).reset();
        new HistoryReceiver(daoMaster, daoSession).reset();
        new NoteReceiver(daoMaster, daoSession).reset();
        new RecipeSearchHistoryReceiver(daoMaster, daoSession).reset();
        new NotificationReceiver(daoMaster, daoSession).reset();
        new FavoriteReceiver(daoMaster, daoSession).reset();
        new UserRatingReceiver(daoMaster, daoSession).reset();
        new RecipeReceiver(daoMaster, daoSession).reset();
        new MapConfigReceiver(daoMaster, daoSession).reset();
    }
}
