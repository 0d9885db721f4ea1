package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.info.CookHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cook history list data.
 */
public class CookHistoryListInfoEntity extends BaseListEntity {
  /**
   * Format cook History Info To History EntityList.
   *
   * @param deviceId Id passed to each history entity.
   * @return List<HistoryEntity>
   */
  public List<HistoryEntity> formatToHistoryEntityList(Long deviceId) {
    // Always returns a new list, empty when recipes is null or empty, so callers never get null.
    List<HistoryEntity> list = new ArrayList<>();
    if (recipes != null && !recipes.isEmpty()) {
      for (CookHistoryInfo info : recipes) {
        // Every entry gets the same device id and 0 as its second argument.
        list.add(info.toEntity(deviceId, 0));
      }
    }
    return list;
  }

  public List<CookHistoryInfo> getRecipes() {
    return recipes;
  }

  public void setRecipes(List<CookHistoryInfo> recipes) {
    this.recipes = recipes;
  }

  /**
   * CookHistoryItemInfo list.
   */
  private List<CookHistoryInfo> recipes;
}
