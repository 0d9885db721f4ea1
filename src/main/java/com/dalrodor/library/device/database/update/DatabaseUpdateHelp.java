/*
 * Migrates greenDAO tables whose stored columns no longer match their DAO, keeping the data in the
 * columns that both layouts share. onUpgrade(Collection) makes three passes that must run in this
 * order. First, each DAO's table is checked and, if its columns differ, copied into a temporary
 * NAME_TEMP table and dropped. Next, DaoMaster.createAllTables creates every missing table with
 * the current schema. Last, restoreData copies rows from each temporary table into its new table
 * and drops the copy. Matching tables and new tables get no temporary copy, so restoreData finds
 * nothing to do for them.
 */
package com.dalrodor.library.device.database.update;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class DatabaseUpdateHelp {
    private Database database;

    private static final String SQLITE_MASTER = "sqlite_master";  //sqlite 語句表
    /**
     * The temporary copies made by generateTempTables are listed in sqlite_temp_master, not
     * sqlite_master, which is why isTableExists takes an isTemp flag.
     */
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master"; //sqlite臨時語句表

    /**
     * 私有化，不允许其他地方实例化
     */
    private DatabaseUpdateHelp(Database db) {
        this.database = db;
    }

    /**
     * 判断数组中是否包含该字段（忽略大小写）
     *
     * @return true 包含   false 不包含
     */
    private boolean checkStringArray(String[] checkArray, String str) {
        boolean isHave = false;
        // Linear, case-insensitive search, so a stored column `name` matches a DAO column `NAME`.
        // An empty array yields false.
        for (String temp : checkArray) {
            if (temp.equalsIgnoreCase(str)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * 判断表是否需要更新
     * @return false 不需要更新
     */
    private boolean checkTableNeedUpdate(AbstractDao<?, ?> dao) {
        String tableName = dao.getTablename();
        LogUtils.Jacob("checkTableNeedUpdate " + tableName);
        // A table not yet in the file is reported as needing no update. It holds no data to keep,
        // and createAllTables in onUpgrade creates it.
        if (!isTableExists(false, tableName)) { //新添加table
            LogUtils.Jacob("【New Table】" + tableName + "this table not exist, continue");
            return false;
        }
        List<TableInfo> localTable = getTableInfoList(tableName);
        String[] columns = dao.getAllColumns();
        // Example: the table holds 5 columns and the DAO declares 6, so an update is needed. When
        // the counts are equal, the loop below still catches a renamed column, because its stored
        // name is missing from the DAO's list.
        if (localTable.size() != columns.length) {
            LogUtils.Jacob(tableName + " need update:localTable.size(): " + localTable.size() + " ,columns: " + columns.length + "," + JsonUtils.toJson(localTable));
            return true;
        }
        for (TableInfo tableInfo : localTable) {
            if (tableInfo.getName() == null) {
                continue;
            }
            boolean exist = checkStringArray(columns, tableInfo.getName());

            if (!exist) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建新表
     */
    private void createAllTables(@NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        reflectMethod("createTable", false, daoClasses);
    }

    /**
     * 实例化 DatabaseUpdateHelp
     */
    public static DatabaseUpdateHelp createDatabaseUpdateHelp(Database db) {
        return new DatabaseUpdateHelp(db);
    }

    /**
     * 删除所有的表
     */
    private void dropAllTables(@NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        reflectMethod("dropTable", true, daoClasses);
    }

    /**
     * 将表的数据备份到临时表，并删除原表
     */
    private void generateTempTables(String tableName) {
        LogUtils.Jacob("start generateTempTables " + tableName);
        try {
            String tempTableName = tableName.concat("_TEMP");
            StringBuilder insertTableStringBuilder = new StringBuilder();
            // Any earlier temp copy is dropped first so that it cannot block the CREATE. The
            // original table is dropped only after the copy succeeds: an SQLException jumps to the
            // catch and leaves the original in place.
            insertTableStringBuilder.append("DROP TABLE IF EXISTS ").append(tempTableName).append(";");
            database.execSQL(insertTableStringBuilder.toString());
            LogUtils.Jacob("【DROP TABLE IF EXISTS】" + tempTableName);

            insertTableStringBuilder = new StringBuilder();
            // CREATE TEMPORARY TABLE ... AS SELECT copies the rows and column names into the
            // connection's temp schema. That table lasts only as long as the connection, so
            // restoreData must run during the same upgrade.
            insertTableStringBuilder.append("CREATE TEMPORARY TABLE ").append(tempTableName);
            insertTableStringBuilder.append(" AS SELECT * FROM `").append(tableName).append("`;");
            LogUtils.Jacob("【Create Temp Table】" + tableName);
            database.execSQL(insertTableStringBuilder.toString());

            insertTableStringBuilder = new StringBuilder();
            insertTableStringBuilder.append("DROP TABLE IF EXISTS ").append(tableName).append(";");
            database.execSQL(insertTableStringBuilder.toString());
            LogUtils.Jacob("【DROP TABLE IF EXISTS】" + tableName);
        } catch (SQLException e) {
            e.toString();
            LogUtils.Jacob("【Failed to generate temp table】" + tableName);
        }
    }

    /**
     * 获取表的信息
     */
    private List<TableInfo> getTableInfoList(String tableName) {
        String sql = "PRAGMA table_info(`" + tableName + "`)";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null) {
            LogUtils.Jacob("cursor is null return ");
            return new ArrayList<>();
        }

        List<TableInfo> list = new ArrayList<TableInfo>();
        while (cursor.moveToNext()) {
            TableInfo tableInfo = new TableInfo();
            tableInfo.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
            tableInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            tableInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
            Integer notnull = cursor.getInt(cursor.getColumnIndex("notnull"));
            tableInfo.setNotnull(notnull != null && notnull != 0);
            tableInfo.setDfltValue(cursor.getString(cursor.getColumnIndex("dflt_value")));
            Integer pk = cursor.getInt(cursor.getColumnIndex("pk"));
            tableInfo.setPk(pk != null && pk != 0);

            list.add(tableInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 判断 表是否存在
     * @return false 不存在
     */
    private boolean isTableExists(boolean isTemp, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;

        int count = 0;
        // The table name is bound as a parameter, and the schema table comes only from the two
        // constants. Any query error is logged and leaves count at 0, so a failure reads as "table
        // absent".
        String sql = "SELECT COUNT(*) FROM " + (isTemp ? SQLITE_TEMP_MASTER : SQLITE_MASTER) + " WHERE type = ? AND name = ?";

        try {
            cursor = database.rawQuery(sql, new String[]{"table", tableName});
            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                return false;
            }
            count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Jacob("Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count > 0;
    }

    /**
     * 反射修改表的操作
     */
    private void reflectMethod(String methodName, boolean ifExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Each class must declare a static createTable or dropTable(Database, boolean), because
        // the method is invoked with a null receiver. The try wraps the whole loop, so the first
        // missing method or failing call stops the remaining classes and is only printed.
        if (daoClasses.length < 1) {
            return;
        }
        try {
            for (Class cls : daoClasses) {
                Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, database, ifExists);
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复 备份更新内的数据
     */
    private void restoreData(String tableName) {
        LogUtils.Jacob("Start restoreTableData -> " + tableName);
        String tempTableName = tableName.concat("_TEMP");

        // Only tables that generateTempTables copied have a temporary table, so unchanged tables
        // and new tables return here.
        if (!isTableExists(true, tempTableName)) {
            LogUtils.Jacob( tempTableName + " this temp table not exist, continue  ");
            return;
        }
        try {
            List<TableInfo> newTableInfos = getTableInfoList(tableName);
            LogUtils.Jacob("newTableInfos " + JsonUtils.toJson(newTableInfos));

            List<TableInfo> tempTableInfos = getTableInfoList(tempTableName);
            LogUtils.Jacob("tempTableInfos " + JsonUtils.toJson(tempTableInfos));

            ArrayList<String> selectColumns = new ArrayList<>(newTableInfos.size());
            ArrayList<String> intoColumns = new ArrayList<>(newTableInfos.size());

            //表格增加了字段使用判断
            for (TableInfo tableInfo : tempTableInfos) {
                // Which columns count as shared depends on how TableInfo defines equality. Each
                // shared column is read from the temp table and written under the same name.
                if (newTableInfos.contains(tableInfo)) {
                    String column = "`";
                    column += tableInfo.getName();
                    column += "`";
                    intoColumns.add(column);
                    selectColumns.add(column);
                }
            }

            // 填充其他字段
            for (TableInfo enty : newTableInfos) {
                // A new NOT NULL column that the old table lacks gets a quoted literal, so the
                // copied rows still have a value for it. Example: a new NOT NULL `SCORE` with
                // default 0 selects '0' AS `SCORE`, and with no default it selects '' AS `SCORE`.
                // New nullable columns are left out of the insert.
                if (enty.getNotnull() && !tempTableInfos.contains(enty)) {
                    String column = "`";
                    column += enty.getName();
                    column += "`";

                    intoColumns.add(column);
                    String column4Insert = "'";
                    if (enty.getDfltValue() != null) {
                        column4Insert += enty.getDfltValue();
                        column4Insert += "' AS ";
                    } else {
                        column4Insert += "' AS ";
                    }
                    column4Insert += column;
                    selectColumns.add(column4Insert);
                }
            }

            LogUtils.Jacob("intoColumns " + JsonUtils.toJson(intoColumns));
            LogUtils.Jacob("selectColumns " + JsonUtils.toJson(selectColumns));

            // The built statement reads REPLACE INTO `T` (`a`,`b`) SELECT `a`,`b` FROM T_TEMP.
            // Because REPLACE is used, a copied row whose key clashes with an existing row
            // overwrites that row.
            if (intoColumns.size() != 0) {
                StringBuilder insertTableStringBuilder = new StringBuilder();
                insertTableStringBuilder.append("REPLACE INTO")
                        .append(" `").append(tableName).append("` (");

                insertTableStringBuilder.append(TextUtils.join(",", intoColumns)).append(") SELECT ");

                insertTableStringBuilder.append(TextUtils.join(",", selectColumns))
                        .append(" FROM ").append(tempTableName).append(";");

                LogUtils.Jacob("insertTableStringBuilder " + insertTableStringBuilder.toString());
                database.execSQL(insertTableStringBuilder.toString());
            }

            // The temp table is dropped even when no column was copied, so it does not carry over
            // into a later upgrade.
            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
            database.execSQL(dropTableStringBuilder.toString());
            LogUtils.Jacob ("DROP TABLE " + tempTableName);
        } catch (SQLException e) {
            e.toString();
            LogUtils.Jacob(e.toString());
        }
    }

    /**
     * 更新表的主要入口
     */
    public void onUpgrade(Collection<AbstractDao<?, ?>> daos) {
        try {
            // An exception in any pass ends the method with only a log line and skips the passes
            // after it.
            for (AbstractDao<?, ?> dao : daos) {
                onUpgrade(dao);
            }
            // Passing true creates only tables that do not exist. The tables dropped above come
            // back in the new layout, and unchanged tables keep their rows.
            DaoMaster.createAllTables(database, true);
            for (AbstractDao<?, ?> dao : daos) {
                restoreData(dao.getTablename());
            }
            LogUtils.Jacob("【Restore data】complete");
        } catch (Exception ex) {
            LogUtils.Jacob("ex   " + ex.getMessage());
        }
    }

    /**
     * 表结构有变化时，将表备份到临时表
     */
    public void onUpgrade(AbstractDao<?, ?> abstractDao) {
        String tableName = abstractDao.getTablename();

        // Only a table whose columns differ is backed up and dropped. restoreData later relies on
        // the presence of its temp table to know which tables to refill.
        if (!checkTableNeedUpdate(abstractDao)) {
            LogUtils.Jacob(" tableName no need update  " + tableName);
            return;
        }

        generateTempTables(tableName);
    }
}
