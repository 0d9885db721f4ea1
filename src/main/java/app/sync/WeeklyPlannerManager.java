/*
 * Keeps a user's weekly planner entries in the local database in step with the server.
 * removePlanner, updatePlanner and deletePlanners first write the change locally and call a
 * SyncCallback once it is stored, then send the matching request through WeeklyPlannerApi.
 * addPlanner goes straight to the server, and syncPlanners either pushes locally pending entries
 * for a range or, when there are none, pulls that range. Every successful reply carries the
 * server's entries for a range, and savePlannerEntities writes them over the local rows for the
 * same range. Ranges travel as 19-character "yyyy-MM-dd HH:mm:ss" strings that are converted to
 * GMT longs for the API, and the update and delete paths swap a reversed range before sending.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import app.download.LocalDataManager;
import app.net.api2.WeeklyPlannerApi;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.WeeklyPlannerInfoListEntity;
import com.velronex.device.net.model.WeeklyPlannerModel;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is class for managing user weekly planner
 *
 */
public class WeeklyPlannerManager {

  /**
   * Application context taken from DeviceApplication when the instance is built; it is read only
   * by the network checks in addPlanner and syncPlanners.
   */
  private Context context;

  /**
   * Private, so the one shared instance comes through InstanceHolder.
   */
  private WeeklyPlannerManager() {
    if (context == null) {
      context = DeviceApplication.getContext();
    }
  }

  /**
   * The holder class is loaded only on the first getInstance call, so the manager is created
   * lazily, and the JVM's class initialisation creates it once even across threads.
   */
  private static class InstanceHolder {
    private static WeeklyPlannerManager instance = new WeeklyPlannerManager();
  }

  public static WeeklyPlannerManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Pulls the server's entries for a range and writes them over the local rows. syncPlanners uses
   * it when nothing local is waiting to be sent. A bad user or bad times return silently without
   * calling the callback.
   */
  private void fetchWeeklyPlanners(final Long userId, final String startTime,
      final String endTime, final PlannerCallback callback) {
    // A null id, the guest id or a logged-out device sends nothing.
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("user id error");
      return;
    }
    // 19 is the length of "yyyy-MM-dd HH:mm:ss": 14 digits and 5 separators. Only the length is
    // checked, not the layout of the string.
    if (TextUtils.isEmpty(startTime) || startTime.length() != 19 ||
        TextUtils.isEmpty(endTime) || endTime.length() != 19) {
      LogUtils.Jacob("time data error");
      return;
    }
    WeeklyPlannerApi.getWeeklyPlannerByRange(
        TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss"),
        TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss"),
        new OnCallBack<WeeklyPlannerInfoListEntity>() {
          @Override
          public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
            // The save uses the original strings while the request used their GMT longs, so local
            // rows are replaced for the range the request asked for.
            savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), startTime,
                endTime, callback);
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            if (callback != null) {
              callback.onFailure(errorCode, msg);
            }
          }
        });

  }

  /**
   * Sends a batch of local changes for a range and stores the reply, and reports success or
   * failure to the callback. Unlike updatePlanners, it does not check the time strings, and
   * requestList must not be null.
   */
  private void updatePlannerList(final Long userId, final String startTime,
      final String endTime, final List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> requestList,
      final PlannerCallback callback) {
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("user id error");
      return;
    }
    // An empty batch returns without calling the callback.
    if (requestList.isEmpty()) {
      LogUtils.Jacob("list.isEmpty()");
      return;
    }
    long startTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
    long endTimeLong = TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss");
    // For example, if startTime parses to 2000 and endTime to 1000, the request goes out as 1000
    // to 2000.
    if (startTimeLong > endTimeLong) {
      // swap so the range starts at the earlier time
      startTimeLong = endTimeLong;
      // Re-parses startTime because startTimeLong already holds the old end value.
      endTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
      WeeklyPlannerApi.updateWeeklyPlannerEntries(startTimeLong, endTimeLong, requestList,
          new OnCallBack<WeeklyPlannerInfoListEntity>() {
            @Override
            public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
              // The strings are passed swapped as well, endTime first, so the local replace uses
              // the same earlier-to-later order as the request.
              savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), endTime,
                  startTime, callback);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
              if (callback != null) {
                callback.onFailure(errorCode, msg);
              }
            }
          });
    } else {
      // The range is already in order, so it is sent as given.
      WeeklyPlannerApi.updateWeeklyPlannerEntries(startTimeLong, endTimeLong, requestList,
          new OnCallBack<WeeklyPlannerInfoListEntity>() {
            @Override
            public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
              savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), startTime,
                  endTime, callback);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
              if (callback != null) {
                callback.onFailure(errorCode, msg);
              }
            }
          });
    }

  }

  /**
   * Runs off the caller thread: deletes local rows in the range, then inserts the server copy, so
   * rows the server no longer returns disappear locally. A null or empty list leaves the range
   * empty. The callback, if any, is told on the main thread once the rows are written.
   */
  private void savePlannerEntities(final Long userId,
      final List<WeeklyPlannerEntity> entities, final String startTime, final String endTime,
      final PlannerCallback callback) {
    RxHelper.single(e -> {
      // One transaction, so a read of the week in between never finds the range emptied.
      DBManager.getInstance().getSession().runInTx(() -> {
        LocalDataManager.getInstance().deleteWeeklyPlannerBetween(userId, startTime, endTime);
        if (entities != null && !entities.isEmpty()) {
          LocalDataManager.getInstance()
              .insertWeeklyPlannerFromService(entities);
        }
      });
      // Emitted only after runInTx returns. The observer ignores the value passed.
      e.onSuccess("");
    }, new RxHelper.BaseSingleObserver<String>() {
      @Override
      public void onSuccess(String written) {
        if (callback != null) {
          callback.onSuccess();
        }
      }
    });
  }

  /**
   * Result of a server round trip plus the local save. onFailure carries the API's error code and
   * message, or -1 from addPlanner when there is no network.
   */
  public interface PlannerCallback {

    void onSuccess();

    void onFailure(int errorCode, String msg);
  }

  /**
   * Refreshes one whole day for a given planner id and stores the reply with no callback, and
   * failures are dropped. The user id is not checked here.
   */
  private void fetchDayPlanners(final Long userId, final Long plannerId, final String day) {
    if (TextUtils.isEmpty(day) || day.length() != 19) {
      LogUtils.Jacob("time data error");
      return;
    }
    // Keeps the first 10 characters, the "yyyy-MM-dd" part, so any time of day maps to that day's
    // full 00:00:00 to 23:59:59 range.
    String startTime = day.substring(0, 10) + " 00:00:00";
    String endTime = day.substring(0, 10) + " 23:59:59";
    // 拿一整天的数据
    WeeklyPlannerApi.getWeeklyPlannerByDay(
        TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss"),
        TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss"),
        plannerId, new OnCallBack<WeeklyPlannerInfoListEntity>() {
          @Override
          public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
            savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), startTime,
                endTime, null);
          }

          @Override
          public void onFailure(int errorCode, String msg) {

          }
        });
  }

  /**
   * Works like updatePlannerList but also checks the time strings and a null list, and reports
   * neither success nor failure to anyone.
   */
  private void updatePlanners(final Long userId,
      final List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> requestList, final String startTime,
      final String endTime) {
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("user id error");
      return;
    }

    if (TextUtils.isEmpty(startTime) || startTime.length() != 19 ||
        TextUtils.isEmpty(endTime) || endTime.length() != 19) {
      LogUtils.Jacob("time data error");
      return;
    }

    if (requestList == null || requestList.isEmpty()) {
      LogUtils.Jacob("requestList empty");
      return;
    }

    long startTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
    long endTimeLong = TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss");
    // Same swap as in updatePlannerList: the earlier time is sent first.
    if (startTimeLong > endTimeLong) {
      // swap so the range starts at the earlier time
      startTimeLong = endTimeLong;
      endTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
      WeeklyPlannerApi.updateWeeklyPlannerEntries(startTimeLong, endTimeLong, requestList,
          new OnCallBack<WeeklyPlannerInfoListEntity>() {
            @Override
            public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
              // The swapped strings mirror the swapped longs, so the local replace covers the
              // range that was sent.
              savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), endTime,
                  startTime, null);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
          });
    } else {
      WeeklyPlannerApi.updateWeeklyPlannerEntries(startTimeLong, endTimeLong, requestList,
          new OnCallBack<WeeklyPlannerInfoListEntity>() {
            @Override
            public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
              savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), startTime,
                  endTime, null);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
          });
    }
  }

  /**
   * Asks the server to delete the ids within a range, then replaces the local range with the
   * reply. There is no callback, and the user id is checked by deletePlanners instead of here.
   */
  private void deletePlannersRemote(final List<Long> plannerIds, final Long userId,
      final String startTime, final String endTime) {
    if (TextUtils.isEmpty(startTime) || startTime.length() != 19 ||
        TextUtils.isEmpty(endTime) || endTime.length() != 19) {
      LogUtils.Jacob("time data error");
      return;
    }

    long startTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
    long endTimeLong = TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss");
    // Each branch assigns these once, so they stay effectively final and the anonymous callback
    // can capture them; the reassigned longs could not be captured.
    String startTimeNew;
    String endTimeNew;
    if (startTimeLong > endTimeLong) {
      // swap so the range starts at the earlier time
      startTimeLong = endTimeLong;
      endTimeLong = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
      startTimeNew = endTime;
      endTimeNew = startTime;
    } else {
      startTimeNew = startTime;
      endTimeNew = endTime;
    }
    List<WeeklyPlannerModel.MultipleDeleteRequest.RequestInfo> list = new ArrayList<>();
    // One delete entry per id, in list order, with duplicates sent as given. plannerIds must not
    // be null.
    for (Long id : plannerIds) {
      list.add(new WeeklyPlannerModel.MultipleDeleteRequest.RequestInfo(id));
    }
    WeeklyPlannerApi.deleteWeeklyPlannerEntries(startTimeLong, endTimeLong,
        list, new OnCallBack<WeeklyPlannerInfoListEntity>() {
          @Override
          public void onResponse(String msg,
              WeeklyPlannerInfoListEntity data) {
            savePlannerEntities(userId,
                data.formatToWeeklyPlannerEntityList(userId),
                startTimeNew, endTimeNew, null);
          }

          @Override
          public void onFailure(int errorCode, String msg) {
          }
        });
  }

  /**
   * Adds a recipe to the calendar's day on the server and replaces that day's local entries with
   * the reply. A bad user or recipe id returns without calling back; only the offline case reports
   * a failure, with code -1.
   */
  public void addPlanner(final Long userId, final Long recipeId, final Calendar calendar,
      final PlannerCallback callback) {
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("userId error");
      return;
    }
    if (recipeId == null || recipeId == 0) {
      LogUtils.Jacob("recipe id is error");
      return;
    }
    if (!NetUtils.isNetworkConnected(context)) {
      if (callback != null) {
        callback.onFailure(-1, "error");
      }
      return;
    }

    // Builds the day's bounds from the calendar's year, month and day strings. The start string is
    // also sent in AddRequest as the entry's time.
    final String startTime = String.format("%s-%s-%s 00:00:00", calendar.getYearString(),
        calendar.getMonthString(), calendar.getDayString());
    final String endTime = String.format("%s-%s-%s 23:59:59", calendar.getYearString(),
        calendar.getMonthString(), calendar.getDayString());
    // 拿一整天的数据
    WeeklyPlannerApi.addWeeklyPlannerEntries(
        TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss"),
        TimeUtils.clientGMTStringToGMTLong(endTime, "yyyy-MM-dd HH:mm:ss"),
        new WeeklyPlannerModel.AddRequest(recipeId.intValue(), startTime),
        new OnCallBack<WeeklyPlannerInfoListEntity>() {
          @Override
          public void onResponse(String msg, WeeklyPlannerInfoListEntity data) {
            savePlannerEntities(userId, data.formatToWeeklyPlannerEntityList(userId), startTime,
                endTime, callback);
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            if (callback != null) {
              callback.onFailure(errorCode, msg);
            }
          }
        });
  }

  /**
   * Marks the entry locally first so the UI can reflect it at once (written is told on the main
   * thread once the mark is stored), then refreshes that day from the server.
   */
  public void removePlanner(final Long planId, final Long userId, final String day,
      final SyncCallback written) {
    // An invalid user returns before the local mark, so written is never called.
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      return;
    }
    List<Long> list = new ArrayList<>();
    list.add(planId);
    // The mark is stored through RxHelper.single, and fetchDayPlanners below is called without
    // waiting for written.
    RxHelper.single(e -> {
      LocalDataManager.getInstance().updateWeeklyPlannerStatus(list, userId);
      e.onSuccess(list);
    }, new RxHelper.BaseSingleObserver<List<Long>>() {
      @Override
      public void onSuccess(List<Long> ids) {
        written.onComplete();
      }
    });
    // day must be a 19-character time string, or the refresh is skipped while the local mark still
    // stands.
    fetchDayPlanners(userId, planId, day);
  }

  /**
   * Writes the new day locally before the remote update (written is told on the main thread once
   * it is stored); the user id is not validated here, though updatePlanners later checks it.
   */
  public void updatePlanner(final Long userId, final Long plannerId, final String day,
      final String startTime, final String endTime, final SyncCallback written) {
    RxHelper.single(e -> {
      // Called without any user check, so a guest or logged-out user still gets the local write
      // and written, while updatePlanners then sends nothing.
      LocalDataManager.getInstance().updateWeeklyPlannerDate(plannerId, userId, day);
      e.onSuccess(day);
    }, new RxHelper.BaseSingleObserver<String>() {
      @Override
      public void onSuccess(String writtenDay) {
        written.onComplete();
      }
    });
    List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> list = new ArrayList<>();
    // The new day string is the entry's planned time in the request. startTime and endTime only
    // bound the range that is refreshed afterwards.
    list.add(new WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo(plannerId, day));
    updatePlanners(userId, list, startTime, endTime);
  }

  /**
   * Called once a local write is stored, or by syncPlanners once the server result is saved.
   */
  public interface SyncCallback {

    void onComplete();
  }

  /**
   * Pushes the range's pending local entries to the server, or pulls the range when none are
   * pending, always for the logged-in user. No network or no login returns silently, and callback
   * is called only on success.
   */
  public void syncPlanners(final String startTime, final String endTime,
      final SyncCallback callback) {
    if (!NetUtils.isNetworkConnected(context)) {
      LogUtils.Jacob("no network");
      return;
    }
    if (!UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("no login");
      return;
    }
    // The user comes from UserManager, not from the caller, so the whole sync works on the current
    // account.
    final long userId = UserManager.getInstance().getUserId();
    RxHelper.single(
        e -> e.onSuccess(
            LocalDataManager.getInstance().querySyncWeeklyPlanner(userId, startTime, endTime)),
        new RxHelper.BaseSingleObserver<List<WeeklyPlannerEntity>>() {
          @Override
          public void onSuccess(List<WeeklyPlannerEntity> data) {
            LogUtils.Jacob("syncList.size():" + data.size());
            // Nothing is pending, so the range is only fetched.
            if (data.isEmpty()) {
              LogUtils.Jacob("no sync data");
              fetchWeeklyPlanners(userId, startTime, endTime, new PlannerCallback() {
                @Override
                public void onSuccess() {
                  if (callback != null) {
                    callback.onComplete();
                  }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }
              });
              return;
            }
            List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> list = new ArrayList<>();
            for (WeeklyPlannerEntity entity : data) {
              LogUtils.Jacob("getStatus:" + entity.getStatus());
              // Changed entries send their new planned time and deleted entries send only the id.
              // Other statuses are left out, and if nothing remains, updatePlannerList returns
              // without calling back.
              if (entity.getStatus() == WeeklyPlannerEntity.LOCAL_CHANGE) {
                list.add(new WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo(entity.getPlannerId(),
                    entity.getPlannedTime()));
              } else if (entity.getStatus() == WeeklyPlannerEntity.LOCAL_DELETE) {
                list.add(new WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo(entity.getPlannerId()));
              }
            }
            updatePlannerList(userId, startTime, endTime, list, new PlannerCallback() {
              @Override
              public void onSuccess() {
                if (callback != null) {
                  callback.onComplete();
                }
              }

              @Override
              public void onFailure(int errorCode, String msg) {

              }
            });
          }
        });
  }

  /**
   * Marks the ids locally before the remote delete, so the local change stays even if the request
   * fails (written is told on the main thread once the mark is stored).
   */
  public void deletePlanners(final List<Long> plannerIds, final Long userId, final String startTime,
      final String endTime, final SyncCallback written) {
    // Same guard as the other entry points; when it fails, written is not called.
    if (userId == null || userId == UserManager.getInstance().getGuestId()
        || !UserManager.getInstance().deviceIsLogin()) {
      LogUtils.Jacob("user id error");
      return;
    }
    RxHelper.single(e -> {
      LocalDataManager.getInstance().updateWeeklyPlannerStatus(plannerIds, userId);
      e.onSuccess(plannerIds);
    }, new RxHelper.BaseSingleObserver<List<Long>>() {
      @Override
      public void onSuccess(List<Long> ids) {
        written.onComplete();
      }
    });
    // Called right after the local mark is started. It checks the time strings itself, so bad
    // times skip only the remote delete and leave the local mark.
    deletePlannersRemote(plannerIds, userId, startTime, endTime);
  }

}
