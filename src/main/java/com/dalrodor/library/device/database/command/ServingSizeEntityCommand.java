/*
 * Reads and writes serving sizes through a receiver. queryServingSizeList runs a raw SQL join of
 * SERVING_SIZE with RECIPE for one recipe, maps each row to an entity by column name, and attaches
 * that size's steps through a StepEntityCommand built on a new StepReceiver. Insert and update
 * convert an entity to a model using its own group id and serving size id; delete and single-row
 * query delegate to the receiver.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.model.ServingSize;
import com.dalrodor.library.device.database.receiver.ServingSizeReceiver;
import com.dalrodor.library.device.database.receiver.StepReceiver;

import java.util.ArrayList;
import java.util.List;

public class ServingSizeEntityCommand extends BaseCommand<ServingSizeEntity> {
    private final ServingSizeReceiver receiver;

    public ServingSizeEntityCommand(ServingSizeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public long insert(ServingSizeEntity entity) {
        if (entity == null) {
            return -1;
        }
        // The model is keyed by the entity's own servingSizeGroupId and servingSizeId, passed in
        // that order.
        return receiver.insert(entity.toModel(entity.getServingSizeGroupId(), entity.getServingSizeId()));
    }

    @Override
    public ServingSizeEntity query(long id) {
        ServingSize model = receiver.query(id);
        return new ServingSizeEntity(model);
    }

    public List<ServingSizeEntity> queryServingSizeList(long recipeId) {
        List<ServingSizeEntity> servingSizeEntityList = new ArrayList<>();
        // The inner join returns only serving sizes that have a matching RECIPE row. The recipe id
        // is bound through the single placeholder, and rows come back with the smallest amount
        // first; for example, amounts 6, 2, 4 come back as 2, 4, 6.
        String sql = "SELECT SS." + ServingSizeDao.Properties.RecipeId.columnName + ",        SS."
                + ServingSizeDao.Properties.ServingSizeGroupId.columnName + ",        SS."
                + ServingSizeDao.Properties.Id.columnName + ",        SS." + ServingSizeDao.Properties.Amount.columnName
                + ",        SS." + ServingSizeDao.Properties.PreparationDuration.columnName
                + ",        SS." + ServingSizeDao.Properties.Duration.columnName
                + ",        SS." + ServingSizeDao.Properties.ServingUnit.columnName
                + ",        SS." + ServingSizeDao.Properties.Instruction.columnName
                + "   FROM SERVING_SIZE SS        INNER JOIN        RECIPE"
                + " R ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName
                + "  WHERE R." + RecipeDao.Properties.Id.columnName + " = SS." + ServingSizeDao.Properties.RecipeId.columnName
                + " AND         SS." + ServingSizeDao.Properties.RecipeId.columnName + " = ?"
                + "  ORDER BY SS." + ServingSizeDao.Properties.Amount.columnName + " ASC ";
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql, new String[]{recipeId + ""});
        // A null cursor yields an empty list.
        if (cursor == null) {
            return servingSizeEntityList;
        }
        while (cursor.moveToNext()) {
            ServingSizeEntity servingSizeEntity = new ServingSizeEntity();
            // Each column is found by name with getColumnIndex, so the order of columns in the
            // SELECT list does not matter.
            servingSizeEntity.setRecipeId(cursor.getLong(cursor.getColumnIndex(ServingSizeDao.Properties.RecipeId
                    .columnName)));
            servingSizeEntity.setServingSizeGroupId(cursor.getLong(cursor.getColumnIndex(ServingSizeDao.Properties
                    .ServingSizeGroupId.columnName)));
            servingSizeEntity.setServingSizeId(cursor.getLong(cursor.getColumnIndex(ServingSizeDao.Properties.Id
                    .columnName)));
            servingSizeEntity.setAmount(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Amount
                    .columnName)));
            servingSizeEntity.setPreparationDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties
                    .PreparationDuration.columnName)));
            servingSizeEntity.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration
                    .columnName)));
            servingSizeEntity.setServingUnit(cursor.getString(cursor.getColumnIndex(ServingSizeDao.Properties
                    .ServingUnit.columnName)));
            servingSizeEntity.setInstruction(cursor.getString(cursor.getColumnIndex(ServingSizeDao.Properties
                    .Instruction.columnName)));
            servingSizeEntityList.add(servingSizeEntity);
            // Steps are loaded with one extra query per serving size while the outer cursor is
            // still open, keyed by the recipe id and the size's own id.
            List<StepEntity> stepEntityList = queryOnlyStepList(recipeId, servingSizeEntity.getServingSizeId());
            servingSizeEntity.setStepList(stepEntityList);
        }
        cursor.close();
        return servingSizeEntityList;
    }

    private List<StepEntity> queryOnlyStepList(long recipeId, long servingSizeId) {
        // Each call builds a new receiver and command just for this lookup.
        StepReceiver stepReceiver = new StepReceiver();
        StepEntityCommand stepEntityCommand = new StepEntityCommand(stepReceiver);
        return stepEntityCommand.queryOnlyStepList(recipeId, servingSizeId);
    }

    @Override
    public void update(ServingSizeEntity entity) {
        if (entity == null) {
            return;
        }

        // As with insert, the model takes the entity's own group id and serving size id.
        receiver.update(entity.toModel(entity.getServingSizeGroupId(), entity.getServingSizeId()));
    }
}
