/*
 * Forwards cook history paging, syncing and deletion to CookingApi from app.net.api2 with no
 * version check, passing each argument and callback through unchanged.
 */
package app.net;

import app.net.api2.CookingApi;

import com.velronex.device.entity.CookHistoryListInfoEntity;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.dalrodor.library.net.listener.OnCallBack;

import java.util.List;

public class CookHistoryApi {

    public static void fetchCookHistory(int page, int pageSize, final OnCallBack<CookHistoryListInfoEntity> callBack) {
        CookingApi.getCookHistory(page, pageSize, callBack);
    }

    /**
     * Sync adds the listed entries through addCookHistory, and deletion below uses a separate
     * request type; both report through a CookHistorySyncModel.Response callback.
     */
    public static void syncCookHistory(List<CookHistorySyncModel.AddRequest.RequestInfo> list, final OnCallBack<CookHistorySyncModel.Response> callBack) {
        CookingApi.addCookHistory(list, callBack);
    }

    public static void deleteCookHistory(List<CookHistorySyncModel.DeleteRequest.RequestInfo> list, final OnCallBack<CookHistorySyncModel.Response> callBack) {
        CookingApi.deleteCookHistory(list, callBack);
    }

}
