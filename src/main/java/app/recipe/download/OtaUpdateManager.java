/*
 * Wraps FileDownloader behind one lazily created instance to start, queue, pause and clear
 * downloads, and turns its callbacks into TaskListener events. Plain downloads go through
 * createRequest. startSecureRequest adds the headers that HttpConnection turns into an encrypted
 * POST body. Progress callbacks become a percentage plus an estimate of minutes left. The verify
 * listener checks the signature header of each response against the expected SHA-256 signature
 * held by UpdateManager. On a mismatch or a key error it removes the download and reports failure.
 */
package app.recipe.download;

import android.text.TextUtils;
import android.util.Base64;


import app.net.api.ResponseKeyUpdater;
import app.update.UpdateManager;
import app.download.DeviceConfig;
import app.device.core.recipe.KeyRequestFactory;

import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.keymodel.ResponseKeyUpdateModel;
import com.dalrodor.library.net.model.OTAPackageModel;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.seencryption.util.SEUtils;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.encrypt.IEncryptionProvider;
import com.dalrodor.library.util.encrypt.KeyStoreSingleton;
import com.dalrodor.library.util.exception.WrongResponseKeyException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OtaUpdateManager {
    /**
     * The holder class is loaded, and the instance created, only on the first getInstance() call,
     * and class initialisation guarantees this happens once.
     */
    private static class OtaInstanceHolder {
        private static OtaUpdateManager instance = new OtaUpdateManager();
    }

    private OtaUpdateManager() {
    }

    public static OtaUpdateManager getInstance() {
        return OtaInstanceHolder.instance;
    }

    /**
     * Builds but does not start a task; FileDownloader retries it up to five times on failure.
     */
    public BaseDownloadTask createRequest(String url, String path) {

        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setAutoRetryTimes(5);
        task.setPath(path);
        return task;
    }

    public BaseDownloadTask startSecureRequest(String url, String path, TaskListener listener) {

        BaseDownloadTask task = createRequest(url, path);
        // The request carries the current UTC time in whole seconds, e.g. 5,999 ms gives 5.
        OTAPackageModel.Request request = new OTAPackageModel.Request(TimeUtils.clientGetUTCMilliSec()
                / 1000L);
        String requestSerial = JsonUtils.toJson(request);
        // The JSON request is encoded with the secure-element key store and serialised again;
        // HttpConnection sends this string as the POST body.
        String payload = JsonUtils.toJson(SEUtils.encodeECCRequest(requestSerial,
                SEKeyStore.getInstance()));
        // This header value is what makes HttpConnection.execute() switch to POST.
        // HttpConnection.addHeader keeps back the X-Temp-Payload value below and never sends it as
        // a header. All headers must be added before start().
        task.addHeader("X-Encrypt-Method", "DS28C36");
        task.addHeader("Content-Type", "application/json;charset=utf-8");
        task.addHeader("x-api-key", UrlConstant.BaseUrl.API_KEY);
        task.addHeader("X-Request-Id", UUID.randomUUID().toString());
        task.addHeader("X-Key-Id", DeviceConfig.getKeyId());
        task.addHeader("X-Temp-Payload", payload);
        task.start();
        task.setListener(createTaskListener(listener));
        return task;
    }

    public FileDownloadListener createTaskListener(final TaskListener listener) {
        return new  FileDownloadListener() {

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.Jacob("-----downloadTask  completed");
                if (listener != null) {
                    listener.onCompleted(task.getTargetFilePath(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (listener != null) {
                    listener.onConnected(task, etag, isContinue, soFarBytes, totalBytes);
                }

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {

                    // Multiplying as a long keeps bytes times 100 from overflowing an int above
                    // about 21 MB; e.g. 1,000,000 of 4,000,000 bytes gives 100,000,000 / 4,000,000
                    // = 25 percent.
                    long totalResult = soFarBytes * 100L;
                    float speed = task.getSpeed();
                    // FileDownloader reports speed in KB/s. With 3,000,000 bytes left at speed 50,
                    // the steps give ceil(3000 / 50) = 60 seconds, then ceil(60 / 60) = 1 minute.
                    // At speed 1 or below, -1 is passed as the time left.
                    if (speed > 1) {
                        // remaining time in minutes
                        int timeLeft = (int) Math.ceil(
                                Math.ceil(
                                        Math.ceil((totalBytes - soFarBytes) / 1000.0F) / speed) / 60.0);
                        listener.onProgress(timeLeft, (int) (totalResult / totalBytes));

                    } else {
                        listener.onProgress(-1, (int) (totalResult / totalBytes));
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.Jacob("-----downloadTask  paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtils.Jacob("-----downloadTask  error " + e.getMessage());
                if (listener == null) {
                    return;
                }
                // -1 covers any failure that is not an HTTP status error; otherwise the listener
                // gets the HTTP status code.
                int errorCode = -1;
                if (e instanceof FileDownloadHttpException) {
                    errorCode = ((FileDownloadHttpException) e).getCode();
                }
                listener.onError(errorCode);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtils.Jacob("-----downloadTask  warn");
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.Jacob("-----downloadTask  pending");
                if (listener != null) {
                    listener.onPending();
                }
            }

        };
    }

    /**
     * Installed on each HttpConnection by its factory; it runs when ending() delivers the response
     * headers.
     */
    private HttpConnection.HeaderListener verifyListener = new HttpConnection.HeaderListener() {
        @Override
        public void onHeadersReceived(String url, Map<String, List<String>> headers) {
            LogUtils.Dewen("url:" + url + " headers:" + headers);
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String keyName = entry.getKey();
                List<String> list = entry.getValue();
                for (int i = 0; i < list.size(); i++) {
                    // Only the first value of a header named exactly x-enc-signature, compared
                    // case-sensitively, is checked; responses without it cause no action.
                    if (!TextUtils.isEmpty(keyName) && keyName.equals("x-enc-signature") && i == 0) {
                        byte[] responseSignature = Base64.decode(list.get(i), Base64.NO_WRAP);
                        IEncryptionProvider responseEncrypt = SEKeyStore.getInstance().getResponseKeyProvider();
                        try {
                            // The decoded signature is decrypted with the response key and
                            // compared as text with the update info's SHA-256 signature; a
                            // mismatch removes the download and reports -2.
                            byte[]responseData= KeyStoreSingleton.getInstance().decrypt(responseSignature,"response-key",responseEncrypt,null);
                            String decryptedSignature =new String(responseData);
                            LogUtils.Dewen("decryptedSignature:" + decryptedSignature);
                            LogUtils.Dewen("OTAUpdateSingleton.getInstance().getOTAEntity()" +
                                    ".getSHA256Signature():" + UpdateManager.getInstance().getUpdateInfo().getSha256Signature());
                            if(decryptedSignature.equals(UpdateManager.getInstance().getUpdateInfo()
                                    .getSha256Signature())){
                                LogUtils.Dewen("verify SHA256Signature success");
                            }else{
                                UpdateManager.getInstance().removeDownload();
                                UpdateManager.getInstance().getAppUpdateListenerSet().onFail(-2);
                            }

                        } catch (WrongResponseKeyException e) {

                            // A wrong response key removes the download and reports -3, then a
                            // request for a new response key is built and sent.
                            UpdateManager.getInstance().removeDownload();
                            UpdateManager.getInstance().getAppUpdateListenerSet().onFail(-3);
                            // update the response key
                            ResponseKeyUpdateModel.ResponseKeyUpdateRequest request = KeyRequestFactory.create();
                            String encodeDataHex = KeyRequestFactory.encrypt(request);
                            ResponseKeyUpdater.updateResponseKey(encodeDataHex, request);

                        }

                    }
                }
            }
        }
    };

    public HttpConnection.HeaderListener getVerifyListener() {
        return verifyListener;
    }

    public void downloadAll(List<String> urls, List<String> filePaths, TaskListener listener) {
        // Returns without downloading anything unless both lists are non-empty and each URL has a
        // path at the same index.
        if (urls == null || filePaths == null || urls.isEmpty() || filePaths.isEmpty() || urls.size() != filePaths.size()) {
            return;
        }
        FileDownloadListener all = createTaskListener(listener);

        for (int i = 0; i < urls.size(); i++) {
            // All tasks share one listener and have progress callbacks turned off, so the
            // TaskListener gets pending, connected, completed and error events per file, but no
            // progress.
            FileDownloader.getImpl().create(urls.get(i))
                    .setPath(filePaths.get(i))
                    .setCallbackProgressTimes(0)
                    .setListener(all)
                    .asInQueueTask()
                    .enqueue();
        }

        // Starts the queued tasks bound to that listener; true runs them one after another rather
        // than in parallel.
        FileDownloader.getImpl().start(all, true)
        ;
    }

    public BaseDownloadTask startDownload(String url, String path, TaskListener listener) {

        // Adds no custom headers, so HttpConnection does not take its encrypted POST branch.
        BaseDownloadTask task = createRequest(url, path);
        task.start();
        task.setListener(createTaskListener(listener));
        return task;
    }

    public void clearDownload(String url, String path) {
        // The task is built only for its id, which FileDownloader derives from the URL and path,
        // so clear() targets the stored state of the matching download.
        BaseDownloadTask task = createRequest(url, path);
        FileDownloader.getImpl().clear(task.getId(), path);
    }

    public void cancelDownload(String url, String path) {
        // Pauses the running download that has the same URL and path, found through the derived
        // id.
        BaseDownloadTask task = createRequest(url, path);
        FileDownloader.getImpl().pause(task.getId());
    }

    public void enqueueDownload(String url, String path) {

        // Swaps the listener of the task for this URL and path for one built with a null
        // TaskListener, which only logs its events.
        FileDownloader.getImpl().replaceListener(url, path, createTaskListener(null));

    }
}
