/*
 * Process-wide singleton that binds to ARSService and forwards events built from a shared
 * parameter map. initParam captures device and app details in an ARSParam, and setValid(true)
 * binds the service while setValid(false) unbinds it. A Builder registers itself with the
 * singleton when constructed. Its setters collect event fields, and setCustomParam merges them
 * with the ARSParam values into the caller's map. postEvent then wraps that map in a TopicFactory
 * topic and passes it to the bound service, so the working order is initParam, setValid(true),
 * Builder setters, setCustomParam, postEvent.
 */
package com.dalrodor.library.ars.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalrodor.library.ars.entity.topic.TopicFactory;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public class ARSHelper {

    /**
     * Most recently constructed Builder; getEvent and postEvent read its customParam no matter
     * which Builder instance they were called through.
     */
    private Builder builder;

    private ARSParam param;

    private ARSService service;

    private Context context;

    /**
     * Starts true and is set false only by unbindService; while false, postEvent drops every
     * event.
     */
    private boolean isValid = true;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ARSService.ARSBinder binder = (ARSService.ARSBinder) service;
            ARSHelper.this.service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Here service is the helper's field, since this callback has no parameter of that
            // name; clearing it makes postEvent drop events until the next connection.
            service = null;
        }
    };

    private ARSHelper() {

    }

    private void bindService() {

        // Binds when the helper was invalidated, when no connection has delivered a service yet,
        // or when AndroidUtils reports ARSService is not running; otherwise the current binding
        // stays.
        if (!isValid ||
                service == null ||
                !AndroidUtils.isServiceRunning(context, ARSService.class.getName())) {

            Intent intent = new Intent(context, ARSService.class);
            // Binding completes asynchronously: service stays null until onServiceConnected runs,
            // and events posted before then are discarded.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            isValid = true;
        }
    }

    private Object getEvent(String eventName) {

        // Builds the topic without sending it; a Builder must have been constructed first, or
        // builder is null here.
        return new TopicFactory(eventName).getTopic().setParam(builder.customParam);
    }

    public static ARSHelper getInstance() {

        return ARSHelperHolder.instance;
    }

    private void postEvent(String eventName) {

        if (!isValid) {
            return;
        }

        // No queuing happens here: with no connected service the event is discarded, and holding
        // events while the network is busy is left to ARSService.
        if (service != null) {
            service.postEvent(new TopicFactory(eventName)
                    .getTopic()
                    .setParam(builder.customParam));
        }
    }

    private void unbindService() {

        // Cleared before the null check so that posting stops even when there is nothing to
        // unbind.
        isValid = false;
        if (connection != null && service != null) {
            context.unbindService(connection);
            service = null;
        }
    }

    /**
     * Must run before any Builder.setCustomParam, which dereferences param through the singleton.
     */
    public void initParam(Context context, int deviceType, int deviceCountry) {

        param = new ARSParam(context, deviceType, deviceCountry);
        this.context = context;
    }

    public void setLanguage(String language) {

        if (param != null) {
            param.setEventLanguage(language);
        }
    }

    public void setValid(boolean valid) {

        if (valid) {
            bindService();
        }
        else {
            unbindService();
        }
    }

    public static class Builder {

        private String eventAction;

        private String correlationId;

        private String eventResource;

        private long eventTimestamp;

        private int result;

        private String resultMessage;

        private long uid;

        private String guid;

        private String token;

        private HashMap<String, Object> customParam;

        public Builder() {

            // Registers this instance as the singleton's current builder, replacing any earlier
            // one.
            getInstance().builder = this;

            // Seconds since the epoch, truncated: 1700000000999 ms becomes 1700000000.
            eventTimestamp = System.currentTimeMillis() / 1000;
        }

        public Object getEvent(String eventName) {

            return getInstance().getEvent(eventName);
        }

        public void postEvent(String eventName) {

            getInstance().postEvent(eventName);
        }

        public Builder setCorrelationId(String correlationId) {

            this.correlationId = correlationId;
            return this;
        }

        /**
         * Reads the builder's fields and param at call time, so setters called afterwards never
         * reach the map; the caller's own map object is the one handed to MapUtils and later sent.
         */
        public Builder setCustomParam(HashMap<String, Object> params) {

            customParam = params;
            MapUtils.setParamValue(customParam, "eventResource", "API", eventResource);
            MapUtils.setParamValue(customParam, "eventVersion",
                    "1.0", "1.0");
            MapUtils.setParamValue(customParam, "eventAction",
                    "C", eventAction);
            MapUtils.setParamValue(customParam, "eventLanguage",
                    "en-US", getInstance().param.getEventLanguage());
            MapUtils.setParamValue(customParam, "eventTimestamp", 0L, eventTimestamp);

            MapUtils.setParamValue(customParam, "correlationId", "", correlationId);

            // Collapses any nonzero result to 1: setResult(0) gives 0, while setResult(-7) or
            // setResult(3) gives 1.
            MapUtils.setParamValue(customParam, "result", 0, (result == 0) ? 0 : 1);
            MapUtils.setParamValue(customParam, "resultMessage", "SUCCESS", resultMessage);

            MapUtils.setParamValue(customParam, "uid", 999999999999L, uid);

            MapUtils.setParamValue(customParam, "guid", "", guid);

            MapUtils.setParamValue(customParam, "appVersion", "",
                    getInstance().param.getAppVersion());
            MapUtils.setParamValue(customParam, "platformVersion", "",
                    getInstance().param.getPlatformVersion());
            MapUtils.setParamValue(customParam, "deviceType", 0,
                    getInstance().param.getDeviceType());
            MapUtils.setParamValue(customParam, "deviceVersion", "",
                    getInstance().param.getDeviceVersion());
            MapUtils.setParamValue(customParam, "deviceCountry",
                    0, getInstance().param.getDeviceCountry());

            return this;
        }

        public Builder setEventAction(String eventAction) {

            this.eventAction = eventAction;
            return this;
        }

        public Builder setEventResource(String eventResource) {

            this.eventResource = eventResource;
            return this;
        }

        public Builder setGuid(String guid) {

            this.guid = guid;
            return this;
        }

        public Builder setResult(int result) {

            this.result = result;
            return this;
        }

        public Builder setResultMessage(String resultMessage) {

            this.resultMessage = resultMessage;
            return this;
        }

        public Builder setToken(String token) {

            this.token = token;
            return this;
        }

        public Builder setUid(long uid) {

            this.uid = uid;
            // Zero or negative ids fall back to 999999999999L, so setUid(-1) stores 999999999999.
            if (this.uid <= 0L) {

                this.uid = 999999999999L;
            }

            return this;
        }
    }

    private static class ARSHelperHolder {

        /**
         * Created when the holder class is first initialized, which the JVM does once, on the
         * first getInstance call.
         */
        private static ARSHelper instance = new ARSHelper();
    }
}
