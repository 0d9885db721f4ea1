/*
 * Extends RecipeInfo with one cooking-history record (its id, the cooked timestamp string and a
 * preparation duration) and turns it into a HistoryEntity for storage. The recipe and translation
 * ids are taken from the inherited RecipeInfo getters.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.util.TimeUtils;

import java.io.Serializable;

public class CookHistoryInfo extends RecipeInfo implements Serializable
{
    private static final long serialVersionUID = 1383317749409043410L;

    private String cookedTimestamp;

    private Long cookingHistoryId;

    private Integer preparationDuration;

    public String getCookedTimestamp()
    {
        return cookedTimestamp;
    }

    public Long getCookingHistoryId()
    {
        return cookingHistoryId;
    }

    public Integer getPreparationDuration()
    {
        return preparationDuration;
    }

    public void setCookedTimestamp(String cookedTimestamp)
    {
        this.cookedTimestamp = cookedTimestamp;
    }

    public void setCookingHistoryId(Long cookingHistoryId)
    {
        this.cookingHistoryId = cookingHistoryId;
    }

    public void setPreparationDuration(Integer expectSeconds)
    {
        this.preparationDuration = expectSeconds;
    }

    /**
     * userId and status come from the caller because this object holds neither;
     * preparationDuration is not copied to the entity.
     */
    public HistoryEntity toEntity(Long userId, int status)
    {
        HistoryEntity historyEntity = new HistoryEntity();

        // A null history id leaves the HistoryEntity's own default id untouched rather than
        // setting null.
        if (cookingHistoryId != null)
        {
            historyEntity.setHistoryId(cookingHistoryId);
        }
        historyEntity.setRecipeId(getId());
        historyEntity.setTranslationId(getTranslationId());
        historyEntity.setUserId(userId);
        historyEntity.setStatus(status);
        // The timestamp string is converted to a Long by TimeUtils using the pattern given here,
        // so cookedTimestamp must follow that layout.
        historyEntity.setTime(TimeUtils.clientUTCStringToUTCLong(getCookedTimestamp(), "yyyy-MM-dd HH:mm:ss.ssssss"));

        return historyEntity;
    }

}
