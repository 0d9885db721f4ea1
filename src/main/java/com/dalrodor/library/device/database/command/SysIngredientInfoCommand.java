/*
 * Converts SysIngredientInfo objects into stored ingredient models. The single insert stores only
 * the ingredient model. The list insert also writes each ingredient's translations, their
 * categories and the ingredient's category icon, all inside one transaction run through a greenDAO
 * async session that shares the receiver's daoSession.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.info.SysIngredientInfo;
import com.dalrodor.library.device.database.info.SysIngredientTranslationInfo;
import com.dalrodor.library.device.database.model.SysIngredient;
import com.dalrodor.library.device.database.model.SysIngredientCategory;
import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;
import com.dalrodor.library.device.database.model.SysIngredientTranslation;
import com.dalrodor.library.device.database.receiver.SysIngredientReceiver;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;

public class SysIngredientInfoCommand extends BaseCommand<SysIngredientInfo> {

    private final SysIngredientReceiver receiver;

    public SysIngredientInfoCommand(SysIngredientReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns -1 for a null entity. Otherwise it returns the receiver's insert result for the
     * converted model, without writing any related rows.
     */
    @Override
    public long insert(SysIngredientInfo entity) {
        if (entity == null)
            return -1;

        return receiver.insert(entity.toModel());
    }

    /**
     * Returns at once for a null or empty list. The work is queued on an async session, so the
     * rows may not be written yet when this method returns.
     */
    @Override
    public void insert(final List<SysIngredientInfo> list) {
        if (list == null || list.size() == 0)
            return;

        AsyncSession asyncSession = receiver.daoSession.startAsyncSession();
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {

                AbstractDao<SysIngredientTranslation, Long> sysIngredientTranslationDao = receiver.daoSession.getSysIngredientTranslationDao();
                AbstractDao<SysIngredientCategory, Long> sysIngredientCategoryDao = receiver.daoSession.getSysIngredientCategoryDao();
                AbstractDao<SysIngredientCategoryIcon, Long> sysIngredientCategoryIconDao = receiver.daoSession.getSysIngredientCategoryIconDao();

                SysIngredient sysIngredient;
                SysIngredientCategory sysIngredientCategory;
                SysIngredientCategoryIcon sysIngredientCategoryIcon;
                SysIngredientTranslation sysIngredientTranslation;

                // Null entries in the list are skipped.
                for (SysIngredientInfo info : list) {
                    if (info == null)
                        continue;

                    sysIngredient = info.toModel();

                    // The ingredient and its category icon are written only when the ingredient
                    // has at least one translation. Ingredients without translations are skipped
                    // entirely.
                    if (info.getTranslations() != null && !info.getTranslations().isEmpty()) {
                        for (SysIngredientTranslationInfo trans : info.getTranslations()) {
                            if (trans == null)
                                continue;

                            sysIngredientTranslation = trans.toModel();

                            // The category is written before the translation, and its id is then
                            // copied into the translation's category link.
                            if (trans.getCategory() != null) {
                                sysIngredientCategory = trans.getCategory().toModel();
                                sysIngredientCategoryDao.insertOrReplace(sysIngredientCategory);
                                sysIngredientTranslation.setSysIngredientCategoryId(sysIngredientCategory.getId());
                            }

                            // The ingredient id comes from the model built by toModel, because the
                            // ingredient row itself is inserted only after its translations.
                            sysIngredientTranslation.setSysIngredientId(sysIngredient.getId());
                            sysIngredientTranslationDao.insertOrReplace(sysIngredientTranslation);
                        }

                        if (info.getCategoryIcon() != null) {
                            sysIngredientCategoryIcon = info.getCategoryIcon().toModel();
                            sysIngredientCategoryIconDao.insertOrReplace(sysIngredientCategoryIcon);
                        }

                        receiver.insert(sysIngredient);
                    }
                }
            }
        });
    }
}
