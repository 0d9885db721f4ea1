/*
 * Reads and changes weekly planner entries over a time range. Every method reads the token and API
 * language at call time and converts both range bounds from milliseconds to seconds. Each one then
 * hands the Call to NetHelper.insertCall and enqueues it with a NetCallBack. All five report a
 * WeeklyPlannerInfoListEntity, so reads and changes share one result type.
 */
package app.net.api2;

import com.velronex.device.entity.WeeklyPlannerInfoListEntity;
import com.velronex.device.net.model.WeeklyPlannerModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;

import app.net.ApiService2;
import retrofit2.Call;

import java.util.List;

public class WeeklyPlannerApi {
    // Timestamps are passed in milliseconds and sent to the server in seconds.
    public static void getWeeklyPlannerByDay(long timestampInMS,long endTimestampInMS,long categoryItemId,OnCallBack<WeeklyPlannerInfoListEntity> callBack){
        String bearer = UserManager.getInstance().getToken();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();
        Call apiCall = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .getWeeklyPlannerByDay(bearer,language,timestampInMS/1000L,endTimestampInMS/1000L,categoryItemId);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }

    public static void addWeeklyPlannerEntries(long timestampInMS,long endTimestampInMS,WeeklyPlannerModel.AddRequest addRequest, OnCallBack<WeeklyPlannerInfoListEntity> callBack){
        String bearer = UserManager.getInstance().getToken();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();

        Call apiCall = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .addWeeklyPlannerEntries(bearer,language,timestampInMS/1000L,endTimestampInMS/1000L,addRequest);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }

    public static void getWeeklyPlannerByRange(long timestampInMS,long endTimestampInMS,OnCallBack<WeeklyPlannerInfoListEntity> callBack){
        String bearer = UserManager.getInstance().getToken();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();
        Call apiCall = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .getWeeklyPlannerByRange(bearer,language,timestampInMS/1000L,endTimestampInMS/1000L);

        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }

    public static void deleteWeeklyPlannerEntries(long timestampInMS,long endTimestampInMS,List<WeeklyPlannerModel.MultipleDeleteRequest.RequestInfo> requestList,OnCallBack<WeeklyPlannerInfoListEntity> callBack){
        String bearer = UserManager.getInstance().getToken();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();
        Call apiCall = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .deleteWeeklyPlannerEntries(bearer,language,timestampInMS/1000L,endTimestampInMS/1000L,requestList);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }

    public static void updateWeeklyPlannerEntries(long timestampInMS,long endTimestampInMS,List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> requestList,OnCallBack<WeeklyPlannerInfoListEntity> callBack){
        String bearer = UserManager.getInstance().getToken();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();
        Call apiCall = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .updateWeeklyPlannerEntries(bearer,language,timestampInMS/1000L,endTimestampInMS/1000L,requestList);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }
}
