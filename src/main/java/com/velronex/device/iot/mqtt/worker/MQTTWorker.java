/*
 * Runs as a WorkManager task that sets up and opens the shared MQTT connection. doWork checks
 * whether GoogleMQTTSingleton has already been initiated. If it has not, doWork builds the connect
 * options, initializes the client with the server URL and the IDs derived from the device config
 * key, sets the topics and connects. Only a failure to build the options makes the work fail;
 * every other path reports success.
 */
package com.velronex.device.iot.mqtt.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.device.core.config.AppConstants;
import app.download.DeviceConfig;
import base.general.app.support.IotCoreUtils;

import com.velronex.device.widget.helper.ConnectionErrorNotifier;
import com.dalrodor.googleiotcore.mqtt.GoogleMQTTSingleton;
import com.dalrodor.googleiotcore.mqtt.OnConnectionError;
import com.dalrodor.googleiotcore.mqtt.model.MQTTParams;
import com.dalrodor.library.util.LogUtils;

import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MQTTWorker extends Worker {

    /**
     * Read once when the class loads and shared by every worker instance; it keys the topic,
     * server ID and client ID lookups.
     */
    private static final String deviceConfigKey = DeviceConfig.getConfigKey();


    public MQTTWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public synchronized Result doWork() {

        LogUtils.TGIE("mqtt doWork==" + GoogleMQTTSingleton.getInstance().hasInitiated());

        // When the singleton already reports initiated, nothing is rebuilt or reconnected, and the
        // work still succeeds.
        if (!GoogleMQTTSingleton.getInstance().hasInitiated()) {

            final MqttConnectOptions connectOptions = createConnectOptions();

            // Null means createConnectOptions caught an exception; WorkManager treats failure as
            // final and does not retry this request.
            if (connectOptions == null) {
                return Result.failure();
            }

            // Connection errors are forwarded with their reason code to the
            // ConnectionErrorNotifier singleton.
            final OnConnectionError listener = reasonCode -> ConnectionErrorNotifier.getInstance().onConnectionError(reasonCode);

            MQTTParams mqttParams = new MQTTParams();
            mqttParams.setTopics(IotCoreUtils.getTopics(deviceConfigKey));

            //服务地址
            final String url = AppConstants.MQTT_SERVER_URL;

            final String serverId = IotCoreUtils.getServerId(deviceConfigKey);
            final String clientId = IotCoreUtils.getClientId(deviceConfigKey);
            // Initialization comes first; the topics and the connect call are then applied to the
            // same singleton instance.
            GoogleMQTTSingleton.getInstance().initMQTTClient(getApplicationContext(), url, serverId, clientId, listener);


            GoogleMQTTSingleton.getInstance().setMQTTParams(mqttParams);
            GoogleMQTTSingleton.getInstance().connect(connectOptions);
        }

        return Result.success();
    }

    /**
     * Initialize MQTT connection parameters including account, password information
     *
     * @return MqttConnectOptions
     */
    private MqttConnectOptions createConnectOptions() {
        // Any exception while building the options is logged and turned into null, which doWork
        // reports as failure.
        try {
            final MqttConnectOptions connectOptions = new MqttConnectOptions();
            //设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
            connectOptions.setCleanSession(false);
            //设置连接的密码
            char[] token = IotCoreUtils.getPassword(getApplicationContext());
            connectOptions.setPassword(token);
            //设置连接的用户名
            connectOptions.setUserName("unused");//这里为固定值
            // 设置超时时间，单位为秒
            connectOptions.setConnectionTimeout(60);
            // 设置会话心跳时间，单位为秒
            connectOptions.setKeepAliveInterval(1200);
            // 关闭自动重连
            connectOptions.setAutomaticReconnect(false);
            // The Paho SSL property com.ibm.ssl.protocol sets the TLS version to 1.2 for this
            // connection.
            Properties props = new Properties();
            props.setProperty("com.ibm.ssl.protocol", "TLSv1.2");
            connectOptions.setSSLProperties(props);

            // Requesting MQTT 3.1.1 explicitly stops Paho from falling back to version 3.1 when it
            // connects.
            connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            return connectOptions;
        } catch (Exception e) {
            LogUtils.TGI("MqttConnectOptions:" + e.getMessage());
            return null;
        }
    }
}
