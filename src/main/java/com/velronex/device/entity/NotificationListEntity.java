/*
 * Holds one page of notifications. The page metadata comes from BasePageResponse, and the current
 * page's items are kept in the list below.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.net.base.BasePageResponse;

import java.util.List;

/**
 * Notification list.
 */
public class NotificationListEntity extends BasePageResponse {
  /**
   * Stays null until set.
   */
  private List<NotificationEntity> currentPageData;

  public List<NotificationEntity> getCurrentPageData() {
    return currentPageData;
  }

  public void setCurrentPageData(List<NotificationEntity> currentPageData) {
    this.currentPageData = currentPageData;
  }
}
