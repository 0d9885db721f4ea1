/*
 * Holds the envelope fields of an event around a typed payload and fills both from one parameter
 * map: resource, version, action, language, timestamp, result code and message, and correlation
 * id. The payload is not created here. EventRequestEntity_MembersInjector assigns it, so it must
 * be set before getBehavior or setParam is called, or those calls throw NullPointerException.
 */
package com.dalrodor.library.ars.entity.topic;

import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;

public class EventRequestEntity<P extends PayloadBaseEntity> implements Serializable {
    /**
     * 資源類別
     */
    private String eventResource;
    /**
     * 事件版本
     */
    private String eventVersion;
    /**
     * CRUD
     */
    private String eventAction;
    /**
     * 語系
     */
    private String eventLanguage;
    /**
     * 時區
     */
    private String eventTimezone;
    /**
     * 事件執行時間戳記
     */
    private long eventTimestamp;

    /**
     * 回應代碼
     */
    private int result;
    /**
     * 回應訊息
     */
    private String resultMessage;
    /**
     * Cross  servers endpoint追蹤流程用辨識id
     */
    private String correlationId;

    protected P payload;

    public String getBehavior() {
        return payload.initAction();
    }

    /**
     * Passes the whole map to the payload first, then reads each envelope key. Each key falls back
     * to the default passed to MapUtils.getParamValue, such as "1.0" for eventVersion or 0L for
     * eventTimestamp. Returns this for chaining.
     */
    public EventRequestEntity setParam(HashMap<String, Object> map) {
        payload.setParam(map);
        eventResource = MapUtils.getParamValue(map, "eventResource", "API");
        eventVersion = MapUtils.getParamValue(map, "eventVersion", "1.0");
        eventAction = MapUtils.getParamValue(map, "eventAction", "C");
        eventLanguage = MapUtils.getParamValue(map, "eventLanguage", "en-US");
        correlationId = MapUtils.getParamValue(map, "correlationId", "");
        result = MapUtils.getParamValue(map, "result", 0);
        resultMessage = MapUtils.getParamValue(map, "resultMessage", "");
        eventTimestamp = MapUtils.getParamValue(map, "eventTimestamp", 0L);

        return this;
    }
}
