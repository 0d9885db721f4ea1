/*
 * Refreshes the access token held by UserManager by posting the current token to the server's
 * refresh endpoint and storing the token that comes back. Both entry points are static
 * synchronized on the class, so concurrent callers queue. The time of the last success, kept in
 * lastUpdateTimes, lets callers that waited behind a refresh reuse its token for 5000 ms instead
 * of sending another request. The result is a string that holds the new token, a status code such
 * as "401", or null.
 */
package com.dalrodor.library.net.utils;

import android.text.TextUtils;

import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.util.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RefreshTokenHelper {

    /**
     * Window in milliseconds during which a token refreshed earlier is reused.
     */
    private static int LIMIT_TIME = 5000;
    public static int RETRY_COUNT = 3;
    /**
     * Set on each successful refresh here, and by UserManager.resetUserEntity when a new session
     * is stored.
     */
    private static final AtomicLong lastUpdateTimes = new AtomicLong(0);

    private static final String EXCEPTION = "exception";

    public static void setLastUpdateTimes(long times) {
        lastUpdateTimes.set(times);
    }

    public static void setRetryCount(int count) {
        RETRY_COUNT = count;
    }

    /**
     * Example with RETRY_COUNT of 3: a call with retry 0 that gets "401" each time calls itself
     * with 1, 2 and 3, and the call with 3 returns null, so at most three requests are sent. Only
     * "401" leads to a retry. Any other status is returned as its code string, and an exception
     * gives null. The recursion takes the same class lock again, which Java monitors allow.
     */
    public synchronized static String multiSyncRefreshTokenRetry(int retry) {
        if (retry >= RETRY_COUNT) {
            LogUtils.Sensi("RefreshTokenHelper.java",
                    "multiSyncRefreshTokenRetry(RefreshTokenHelper.java:43)Failed to refresh 3 times");
            return null;
        }
        String currentJwt = UserManager.getInstance().getUserEntity().getAccessToken();
        // Math.abs makes a timestamp ahead of the clock count as recent too. An empty current
        // token always forces a request.
        if (Math.abs(lastUpdateTimes.get() - System.currentTimeMillis()) < LIMIT_TIME && !TextUtils.isEmpty(currentJwt)) {
            LogUtils.Sensi("RefreshTokenHelper.java",
                    "multiSyncRefreshTokenRetry(RefreshTokenHelper.java:52)token Refreshed, no more requests");
            return currentJwt;
        }
        String result = singleSyncRefreshToken();
        if (String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED).equals(result)) {
            return multiSyncRefreshTokenRetry(retry + 1);
        }
        return result;
    }

    /**
     * Sends the current token both as a Bearer header and in a JSON body {"jwt": ...}. On HTTP 200
     * it reads the body's "jwt" field as the new token. A server URL that is not https makes the
     * cast fail; that, like a missing "jwt" field or any network error, is caught and gives null.
     */
    public synchronized static String singleSyncRefreshToken() {
        HttpsURLConnection httpURLConnection = null;
        int responseCode = -1;
        BufferedReader in = null;

        try {
            String jwt = UserManager.getInstance().getUserEntity().getAccessToken();

            String refreshApi = NetHelper.getInstance().getDefaultServerURL() + "/api/v1/token/refresh";

            URL url = new URL(refreshApi);

            httpURLConnection = (HttpsURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("Authorization", "Bearer " + jwt);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("X-Request-ID", UUID.randomUUID().toString());
            httpURLConnection.setRequestProperty("x-api-key", UrlConstant.BaseUrl.API_KEY);

            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.connect();

            // Create the JSON Object here
            DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("jwt", jwt);

            outputStream.writeBytes(jsonParam.toString());
            outputStream.flush();

            // The response code is read only after the body has been written, which is what sends
            // the request.
            responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                LogUtils.Sensi("RefreshTokenHelper.java",
                        "syncRefreshToken(RefreshTokenHelper.java:52)401 token invalid");
                return String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED);
            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtils.Sensi("RefreshTokenHelper.java",
                        "syncRefreshToken(RefreshTokenHelper.java:69)refresh failed ,responseCode=" + responseCode);
                return String.valueOf(responseCode);
            }
            InputStream is = httpURLConnection.getInputStream();
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                result.append(line);
            }

            JSONObject resultObject = new JSONObject(result.toString());
            String refreshToken = resultObject.getString("jwt");

            // updateToken sets the token in memory at once and saves the session to the encrypted
            // file on another thread.
            UserManager.getInstance().updateToken(refreshToken);

            // Stamping the time here lets a caller within LIMIT_TIME take the token just stored
            // instead of sending a new request.
            setLastUpdateTimes(System.currentTimeMillis());
            LogUtils.Sensi("RefreshTokenHelper.java",
                    "syncRefreshToken(RefreshTokenHelper.java:66)refresh success");

            return refreshToken;
        } catch (Exception e) {
            LogUtils.Sensi("RefreshTokenHelper.java",
                    "syncRefreshToken(RefreshTokenHelper.java:71)refresh happened exception=" + e.getMessage() + "," + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Disconnecting in finally releases the connection on every path, including the early
            // returns for error codes.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

    }

}
