/*
 * A request callback that turns each outcome into one ARS event posted under the given name, with
 * resource "API", action "U" and the user id from UserManager; success and failure differ only in
 * correlation id, result and message.
 */
package app.core.common.net;

import com.dalrodor.library.ars.core.ARSHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;

import java.util.HashMap;

/**
 * A callback of a user request that reports the request's outcome to ARS (analytics) under the
 * event name it is given, e.g. "USER_UPDATE"; subclasses call super to send the report.
 *
 * @param <T> the response type
 */
public class NamedUserCallback<T> implements OnCallBack<T> {

    private final String eventName;

    public NamedUserCallback(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void onResponse(String requestId, T data) {
        // Success is reported as result 0 with an empty message, correlated by the request id the
        // library passes in.
        report(requestId, 0, "");
    }

    @Override
    public void onFailure(int status, String errMsg) {
        // A failure carries no request id, so the UUID from UserManager is used instead, and a
        // null message becomes empty.
        report(UserManager.getInstance().getUUID(), status, errMsg == null ? "" : errMsg);
    }

    private void report(String correlationId, int result, String message) {
        new ARSHelper.Builder()
                .setEventResource("API")
                .setEventAction("U")
                .setResult(result)
                .setResultMessage(message)
                .setCorrelationId(correlationId)
                .setUid(UserManager.getInstance().getUserId())
                .setCustomParam(new HashMap<>())
                .postEvent(eventName);
    }
}
