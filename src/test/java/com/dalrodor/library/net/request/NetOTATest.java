/*
 * Publishes a set of releases to the shared local cloud server, sends one update check through
 * NetOTA.getSystemUpdateInfo and reads the answer through CloudCall. release builds the JSON the
 * server stores for each published build. The request states the device type and the app and image
 * versions the device already has, and these decide what comes back.
 */
package com.dalrodor.library.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.SystemUpdateEntity;
import com.dalrodor.library.net.model.SystemUpdateModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/**
 * The system update check as UpdateChecker sends it: the cloud stand-in answers with the newest
 * published image above the device's version, and no app when none is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class NetOTATest {

    private static JsonObject release(String packageName, String deviceType, int versionCode) {
        JsonObject info = new JsonObject();
        info.addProperty("packageName", packageName);
        info.addProperty("deviceType", deviceType);
        info.addProperty("versionCode", versionCode);
        // versionName and url are derived from the code, so each release stays distinct; the url
        // points at loopback and is never fetched here.
        info.addProperty("versionName", "1." + versionCode);
        info.addProperty("url", "http://127.0.0.1/update-" + versionCode);
        return info;
    }

    @Test
    public void systemUpdateAnswersTheNewestImageAboveTheDevicesVersion() throws Exception {
        CloudServer server = CloudServer.startShared();
        server.publishRelease("image", release("system", "MC3.0", 5));
        server.publishRelease("image", release("system", "MC3.0", 7));
        // Version 9 is higher but belongs to another device type, so it must not be chosen; 7
        // beats 5 for the request's type.
        server.publishRelease("image", release("system", "MC2.0", 9));
        // This app release has the same version code as the request's current app, so it is not
        // newer.
        server.publishRelease("app", release("com.velronex.device.mc30", "MC3.0", 3));

        SystemUpdateModel.Request request = new SystemUpdateModel.Request();
        request.setAppPackageName("com.velronex.device.mc30");
        request.setDeviceType("MC3.0");
        request.setCurrentAppVersionCode(3);
        request.setCurrentImageVersionCode(5);
        CloudCall<SystemUpdateEntity> check = new CloudCall<>();
        NetOTA.getSystemUpdateInfo("en-GB", "device-1", request, check);
        check.await(10);
        assertNotNull("update check answered " + check.message, check.data);
        assertEquals(7, check.data.getImage().getVersionCode());
        // With the app already at 3, no app update is sent.
        assertNull(check.data.getApp());
    }
}
