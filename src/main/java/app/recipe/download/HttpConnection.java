/*
 * Adapts an HttpURLConnection to FileDownloader's connection interface, and supplies a factory
 * that gives every connection the signature-check listener from OtaUpdateManager. Headers passed
 * to addHeader go onto the request, except one whose value is held back as a request body.
 * execute() then does one of two things. If the first encryption-method header value matches, it
 * switches to POST and writes that body; otherwise it just connects. ending() hands the final URL
 * and the response headers to the listener.
 */
package app.recipe.download;

import android.net.TrafficStats;

import com.dalrodor.library.util.LogUtils;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpConnection implements FileDownloadConnection {

  protected URLConnection connection;
  private HeaderListener listener;
  private String payload;

  public HttpConnection(String url) throws IOException {
    this(new URL(url));
  }

  /**
   * The cast means a URL whose connection is not an HttpURLConnection fails here with
   * ClassCastException, so the other methods work on an HTTP connection.
   */
  public HttpConnection(URL url) throws IOException {

    connection = (HttpURLConnection) url.openConnection();
  }

  @Override
  public String getResponseHeaderField(String name) {
    return connection.getHeaderField(name);
  }

  /**
   * FileDownloader calls this when it is done with the connection; without a listener set, nothing
   * happens.
   */
  @Override
  public void ending() {
    if (listener != null) {
      listener.onHeadersReceived(
              connection.getURL().toString(), connection.getHeaderFields());
    }
  }

  public void setHeaderListener(HeaderListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean dispatchAddResumeOffset(String etag, long totalLength) {
    return false;
  }

  @Override
  public void addHeader(String name, String value) {
    // the payload is kept back and written as the POST body in execute()
    if (name.equals("X-Temp-Payload")) {
      payload = value;
    } else {
      connection.addRequestProperty(name, value);
    }
  }

  @Override
  public Map<String, List<String>> getRequestHeaderFields() {
    return connection.getRequestProperties();
  }

  @Override
  public boolean setRequestMethod(String method) throws ProtocolException {
    ((HttpURLConnection) connection).setRequestMethod(method);
    return false;
  }

  @Override
  public Map<String, List<String>> getResponseHeaderFields() {
    return connection.getHeaderFields();
  }

  @Override
  public int getResponseCode() throws IOException {
    // Returns 0 only if a subclass has put a non-HTTP connection in the protected field.
    if (connection instanceof HttpURLConnection) {
      return ((HttpURLConnection) connection).getResponseCode();
    }
    return 0;
  }

  @Override
  public void execute() throws IOException {
    // Tags sockets opened on this thread with this object's hash code, so Android's traffic
    // statistics can attribute them.
    TrafficStats.setThreadStatsTag(hashCode());
    Map<String, List<String>> headerMap = connection.getRequestProperties();
    // Only the first value of the encryption-method header is compared; a request without that
    // header takes the plain connect path.
    if (headerMap.containsKey("X-Encrypt-Method") && headerMap.get("X-Encrypt-Method").size() > 0
        && headerMap.get("X-Encrypt-Method").get(0).equals("DS28C36")) {

      for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
        String keyName = entry.getKey();
        List<String> list = entry.getValue();
        for (int i = 0; i < list.size(); i++) {
          // the API key is not written to the log
          String value = "x-api-key".equalsIgnoreCase(keyName) ? "***" : list.get(i);
          LogUtils.Dewen(keyName + ":" + value);
        }
      }
      ((HttpURLConnection) connection).setRequestMethod("POST");
      // POST and output must be set before getOutputStream(), which opens the connection and sends
      // the headers; payload must already hold the body given to addHeader, and it is encoded as
      // UTF-8.
      connection.setDoOutput(true);
      connection.getOutputStream().write(payload.getBytes("UTF-8"));
    } else {
      try {
        // A connect failure is logged and swallowed, so execute() still returns normally.
        connection.connect();
      } catch (Exception e) {
        LogUtils.Jacob("execute.mConnection.connect.error:" + e);
        e.printStackTrace();
      }
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return connection.getInputStream();
  }

  public interface HeaderListener {
    void onHeadersReceived(String url, Map<String, List<String>> headers);
  }

  public static class HttpConnectionFactory implements FileDownloadHelper.ConnectionCreator {
    @Override
    public HttpConnection create(String url) throws IOException {
      // Every connection this factory creates gets the same verify listener, whichever task it
      // serves.
      HttpConnection httpConnection = new HttpConnection(url);
      httpConnection.setHeaderListener(OtaUpdateManager.getInstance().getVerifyListener());
      return httpConnection;
    }
  }
}
