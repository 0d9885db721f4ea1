/*
 * Keeps the signed-in user's cook history in step between the local database and the server. sync
 * reads the rows pending upload and the rows marked removed, sends each non-empty set, and after
 * each successful request pulls the first page of server history and rebuilds the user's local
 * rows from it. addHistory, removeHistory and migrateGuestHistory run the same steps for one
 * change, or for guest rows at sign-in. The singleton's pendingCount is shared across sync calls
 * and counts finished branches when both sets are sent.
 */
package app.sync;

import android.content.Context;
import android.util.Pair;

import app.download.LocalDataManager;
import app.net.CookHistoryApi;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.CookHistoryListInfoEntity;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CookHistoryManager {
    private Context context;
    /**
     * Counts finished upload and delete branches in one sync run; it is reset to 0 before the
     * branches start and is only read when both branches run.
     */
    private int pendingCount = 0;

    private CookHistoryManager() {
        if (context == null) {
            context = DeviceApplication.getContext();
        }
    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily, and
     * JVM class initialisation makes this thread-safe.
     */
    public static CookHistoryManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static CookHistoryManager instance = new CookHistoryManager();
    }

    /**
     * callback.onDone runs only when every started branch and its follow-up refresh succeed; with
     * no network, no login, or any failed request, it is never called.
     */
    public void sync(@NotNull final DoneCallback callback) {
        if (!NetUtils.isNetworkConnected(context)) {
            LogUtils.Jacob("no network");
            return;
        }

        if(!UserManager.getInstance().deviceIsLogin()) {
            LogUtils.Jacob("no login");
            return;
        }

        // The id is read once here, so the query and every request in this run use the same user
        // even if the login state changes meanwhile.
        long userId = UserManager.getInstance().getUserId();

        // Both lists are read in one step and passed on as a Pair, so the observer decides what to
        // send from a single snapshot.
        RxHelper.single((emitter) -> {
            List<HistoryEntity> recipeHistoryRemote2AddEntityList = LocalDataManager.getInstance().queryPendingHistory(userId);
            List<HistoryEntity> recipeHistoryRemote2RemoveEntityList = LocalDataManager.getInstance().queryRemovedHistory(userId);
            emitter.onSuccess(new Pair<>(recipeHistoryRemote2AddEntityList, recipeHistoryRemote2RemoveEntityList));
        }, new RxHelper.BaseSingleObserver<Pair<List<HistoryEntity>, List<HistoryEntity>>>() {
            @Override
            public void onSuccess(Pair<List<HistoryEntity>, List<HistoryEntity>> data) {
                List<HistoryEntity> recipeHistoryRemote2AddEntityList = data.first;
                List<HistoryEntity> recipeHistoryRemote2RemoveEntityList = data.second;

                // Nothing is waiting to go up, so the server list is only pulled and stored, and
                // the callback fires once that refresh succeeds.
                if (recipeHistoryRemote2AddEntityList.isEmpty() && recipeHistoryRemote2RemoveEntityList.isEmpty()) {
                    LogUtils.Jacob("no sync data");
                    fetchCookHistory(userId, new SyncListener() {
                        @Override
                        public void onSuccess() {
                            callback.onDone();
                        }

                        @Override
                        public void onFailure() {
                            //Empty
                        }
                    });
                    return;
                }

                // For 3 pending adds and 2 removals this is true, and onDone waits for both
                // branches; for 3 adds and 0 removals it is false, and the upload branch calls
                // onDone alone.
                final boolean hasBothCopy = recipeHistoryRemote2AddEntityList.size() > 0 && recipeHistoryRemote2RemoveEntityList.size() > 0;
                // The counter lives on the singleton, so it must be cleared before either branch
                // can report back.
                pendingCount = 0;
                if (recipeHistoryRemote2AddEntityList.size() > 0) {
                    LogUtils.Jacob("sync add");
                    uploadHistory(recipeHistoryRemote2AddEntityList, userId, new SyncListener() {
                        @Override
                        public void onSuccess() {
                            if (!hasBothCopy) {
                                callback.onDone();
                                return;
                            }
                            // With both branches running, the first success raises the count to 1
                            // and does nothing; the second raises it to 2 and calls onDone exactly
                            // once.
                            pendingCount++;
                            if (pendingCount == 2) {
                                callback.onDone();
                            }
                        }

                        @Override
                        public void onFailure() {
                            //Empty
                        }
                    });
                }

                if (recipeHistoryRemote2RemoveEntityList.size() > 0) {
                    LogUtils.Jacob("sync delete");
                    // The server delete takes ids only, so the removed rows are reduced to their
                    // history ids in list order.
                    List<Long> historyIds = new ArrayList<>();
                    for (HistoryEntity entity : recipeHistoryRemote2RemoveEntityList) {
                        historyIds.add(entity.getHistoryId());
                    }

                    deleteRemoteHistory(historyIds, userId, new SyncListener() {
                        @Override
                        public void onSuccess() {
                            if (!hasBothCopy) {
                                callback.onDone();
                                return;
                            }
                            pendingCount++;
                            if (pendingCount == 2) {
                                callback.onDone();
                            }
                        }

                        @Override
                        public void onFailure() {
                            //Empty
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the given rows as one add request; on success marks them with status 0 and refreshes
     * from the server, which in turn calls listener.onSuccess.
     */
    private void uploadHistory(List<HistoryEntity> recipeHistoryRemote2AddEntityList, Long userId, SyncListener listener) {
        // A null id, the guest id or a logged-out device ends the call without notifying the
        // listener, so a waiting sync callback never fires.
        if (userId == null || userId == UserManager.getInstance().getGuestId() || !UserManager.getInstance().deviceIsLogin()) {
            LogUtils.Jacob("userId error");
            return;
        }

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        CookHistorySyncModel.AddRequest.RequestInfo info = new CookHistorySyncModel.AddRequest.RequestInfo();
        // The response body is not inspected; any call to onResponse counts as success.
        CookHistoryApi.syncCookHistory(info.formatRecipe(recipeHistoryRemote2AddEntityList), new OnCallBack<CookHistorySyncModel.Response>() {
            @Override
            public void onResponse(String errorMessage, CookHistorySyncModel.Response data) {
                LogUtils.Jacob("sync add cook history success");

                List<Long> historyIds = new ArrayList<>();

                for (HistoryEntity entity : recipeHistoryRemote2AddEntityList) {
                    historyIds.add(entity.getHistoryId());
                }

                // The status update is queued separately and fetchCookHistory is started without
                // waiting for it.
                RxHelper.single(emitter->{
                    LocalDataManager.getInstance().updateHistoryStatus(historyIds, userId, 0);
                });

                fetchCookHistory(userId, listener);

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.Jacob("sync fail:" + "code = " + errorCode + " message = " + errorMessage);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
    /**
     * Asks the server to delete the given history ids, then drops the same ids locally and
     * refreshes; the network check runs before the user check here, the reverse of uploadHistory.
     */
    private void deleteRemoteHistory(List<Long> historyIds, Long userId, SyncListener listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        if (userId == null || userId == UserManager.getInstance().getGuestId() || !UserManager.getInstance().deviceIsLogin()) {
            LogUtils.Jacob("userId error");
            return;
        }

        // An empty id list ends the call without a request and without notifying the listener.
        if (historyIds.isEmpty()) {
            LogUtils.Jacob("historyIds is empty");
            return;
        }

        CookHistorySyncModel.DeleteRequest.RequestInfo syncInfo = new CookHistorySyncModel.DeleteRequest.RequestInfo();
        CookHistoryApi.deleteCookHistory(syncInfo.formatIds(historyIds), new OnCallBack<CookHistorySyncModel.Response>() {
            @Override
            public void onResponse(String errorMessage, CookHistorySyncModel.Response data) {
                LogUtils.Jacob("delete success");
                // Local rows are removed only after the server confirms, so a failed request
                // leaves them marked removed for the next sync.
                RxHelper.single((emitter)->{
                    LocalDataManager.getInstance().deleteHistoryByIds(historyIds);
                });

                fetchCookHistory(userId, listener);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.Jacob("delete fail:" + "code = " + errorCode + " message = " + errorMessage);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
    /**
     * Pulls a single page, index 1 with up to 100 entries, so a user with more server records gets
     * only those first 100 stored locally.
     */
    private void fetchCookHistory(Long userId, SyncListener listener) {
        // Guests have no server history, so nothing is fetched and the listener is not called.
        if (userId == UserManager.getInstance().getGuestId()) {
            return;
        }
        final int pageIndex = 1;
        final int pageSize = 100;

        CookHistoryApi.fetchCookHistory(pageIndex, pageSize, new OnCallBack<CookHistoryListInfoEntity>() {
            @Override
            public void onResponse(String errorMessage, CookHistoryListInfoEntity data) {
                // The server entries are converted to local entities tagged with this user's id
                // before they replace the local rows.
                List<HistoryEntity> list = data.formatToHistoryEntityList(userId);
                replaceLocalHistory(userId, list, listener);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.Jacob("get list fail:" + "code = " + errorCode + " message = " + errorMessage);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }
    private void replaceLocalHistory(Long userId, List<HistoryEntity> list, SyncListener listener) {
        RxHelper.single((emitter) -> {
            // The user's local rows are replaced by the server list; rows still pending upload are
            // kept, so an empty server list does not clear them.
            List<HistoryEntity> pendingList = LocalDataManager.getInstance().queryPendingHistory(userId);
            LocalDataManager.getInstance().deleteHistoryByUser(userId);
            if (list != null && !list.isEmpty()) {
                LocalDataManager.getInstance().insertHistoryFromService(list);
            }
            for (HistoryEntity entity : pendingList) {
                LocalDataManager.getInstance().insertHistory(entity);
            }
            // The single emits even on an empty or null list, so listener.onSuccess is called.
            emitter.onSuccess(list == null ? new ArrayList<>() : list);
        }, new RxHelper.BaseSingleObserver<List<HistoryEntity>>() {
            @Override
            public void onSuccess(List<HistoryEntity> historyEntities) {
                // The listener is null when called through refreshCookHistory, so only sync-driven
                // refreshes report success.
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Records one cooked recipe for the current user id, stores it locally, and, when logged in,
     * uploads it at once.
     */
    public void addHistory(RecyclerRecipeEntity recipeEntity) {
        HistoryEntity historyEntity = new HistoryEntity().getAddHistoryEntity(recipeEntity, UserManager.getInstance().getUserId());

        RxHelper.single((emitter) -> {
            // The id returned by the local insert is written back onto the entity so later status
            // updates can find the row.
            historyEntity.setHistoryId(LocalDataManager.getInstance().insertHistory(historyEntity));
        });

        // The upload is started right after the insert is queued, not from inside it; a logged-out
        // device only keeps the local row.
        if (UserManager.getInstance().deviceIsLogin()) {
            CookHistoryManager.getInstance().uploadHistoryEntry(historyEntity, UserManager.getInstance().getUserId());
        }
    }
    /**
     * Uploads one entry; it checks only the network, so callers handle the login and guest cases,
     * and on failure it only logs.
     */
    public void uploadHistoryEntry(HistoryEntity historyEntity, Long userId) {
        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        CookHistorySyncModel.AddRequest.RequestInfo info = new CookHistorySyncModel.AddRequest.RequestInfo();
        CookHistoryApi.syncCookHistory(info.formatRecipe(historyEntity), new OnCallBack<CookHistorySyncModel.Response>() {
            @Override
            public void onResponse(String errorMessage, CookHistorySyncModel.Response data) {
                LogUtils.Jacob("sync add cook history success");
                RxHelper.single(emitter->{
                    // On success the local row's status is reset, then the full server list is
                    // pulled without a listener.
                    LocalDataManager.getInstance().resetHistoryStatus(historyEntity);
                });
                refreshCookHistory(userId);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.Jacob("sync fail:" + "code = " + errorCode + " message = " + errorMessage);
            }
        });
    }

    public void migrateGuestHistory(Long userId) {
        // Guest records are moved to the user and uploaded; without any, only the server list is refreshed
        Single.<List<HistoryEntity>>create((emitter) -> {

            LogUtils.Jacob("queryCookHistoryByUserAdded");
            // Reads the rows still pending under the guest id; an empty result is signalled as an
            // error so the observer takes the refresh-only path.
            List<HistoryEntity> list = LocalDataManager.getInstance().queryPendingHistory(UserManager.getInstance().getGuestId());

            if (list.isEmpty()) {
                emitter.onError(new Throwable());
                return;
            }
            emitter.onSuccess(list);

        }).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<List<HistoryEntity>>() {
                    @Override
                    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<HistoryEntity> list) {
                        //Guest record
                        LogUtils.Jacob("updateCookHistoryGuestToUser");
                        // The guest rows are reassigned to the user in a queued step, and the list
                        // read earlier is uploaded with no listener, so its refresh runs silently.
                        RxHelper.single((emitter) -> {
                            LocalDataManager.getInstance().updateCookHistoryGuestToUser(userId);
                        });

                        // list then sync to cloud
                        uploadHistory(list, userId, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Jacob("getCookHistory");
                        // Reached when there were no guest rows or the query itself failed; either
                        // way only the server list is pulled.
                        refreshCookHistory(userId);
                    }

                });

    }
    /**
     * A fetch with no listener, used where no caller waits for the result.
     */
    private void refreshCookHistory(Long userId) {
        fetchCookHistory(userId, null);
    }

    /**
     * Guests delete locally only, because they have no server copy; a signed-in user marks the
     * rows first and then asks the server.
     */
    public void removeHistory(List<Long> historyIds, Long userId, SyncListener listener) {
        if (userId == UserManager.getInstance().getGuestId()) {
            RxHelper.single((emitter) -> {
                LocalDataManager.getInstance().deleteHistoryByIds(historyIds);
            });
            return;
        }

        // The rows are marked removed before the remote delete, so if the request fails, the next
        // sync sends it again through queryRemovedHistory.
        RxHelper.single((emitter) -> {
            LocalDataManager.getInstance().markHistoryRemoved(historyIds, userId);
        });

        // On success this deletes the marked rows locally and refreshes, then reports to the
        // listener.
        deleteRemoteHistory(historyIds, userId, listener);
    }

    /**
     * Reports the result of one request together with the refresh that follows it; onFailure is
     * also used when the refresh fails.
     */
    public interface SyncListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Fired once per sync run when all of its started work has succeeded.
     */
    public interface DoneCallback {
        void onDone();
    }
}
