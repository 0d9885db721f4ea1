/*
 * Schedules MQTTWorker as unique one-time work through WorkManager, using the application context.
 */
package com.velronex.device.widget.mqtt;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.iot.mqtt.worker.MQTTWorker;

/**
 * Starts the cloud MQTT connection: enqueues MQTTWorker once (a worker already queued or running
 * is kept).
 */
public class MqttWorkerManager {
    /**
     * The unique work name. With ExistingWorkPolicy.KEEP, repeat initWorker calls are ignored
     * while work under this name is pending or running, and new work is enqueued once it has
     * finished.
     */
    private static final String WORK_NAME = "mqtt_worker";
    private static final MqttWorkerManager INSTANCE = new MqttWorkerManager();

    public static MqttWorkerManager getInstance() {
        return INSTANCE;
    }

    public void initWorker() {
        WorkManager.getInstance(DeviceApplication.getContext())
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(MQTTWorker.class));
    }
}
