// Stand-in for ZBLibrary's HttpManager: real HTTP over HttpURLConnection on a background thread (GET with a query
// string, POST as a form); the body (or null) and the exception are handed back on the main thread.
package zuo.biao.library.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;

public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() { return instance; }

    public void get(Map<String, Object> params, String url, int requestCode, OnHttpResponseListener listener) {
        String query = encode(params);
        request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, requestCode, listener);
    }

    public void post(Map<String, Object> params, String url, int requestCode, OnHttpResponseListener listener) {
        request("POST", url, encode(params), requestCode, listener);
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
              .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private void request(String method, String url, String form, int requestCode, OnHttpResponseListener listener) {
        new Thread(() -> {
            String result = null;
            Exception error = null;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod(method);
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream os = c.getOutputStream()) { os.write(form.getBytes(StandardCharsets.UTF_8)); }
                }
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) throw new java.io.IOException("HTTP " + code + " for " + url);
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    result = out.toString("UTF-8");
                }
            } catch (Exception e) {
                error = e;
            } finally {
                if (c != null) c.disconnect();
            }
            final String r = result;
            final Exception ex = error;
            if (listener != null) handler.post(() -> listener.onHttpResponse(requestCode, r, ex));
        }, "HttpManager").start();
    }
}
