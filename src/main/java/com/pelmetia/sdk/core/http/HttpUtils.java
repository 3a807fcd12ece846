/*
 * Sends form-encoded POST requests to the SDK server. doPost builds and sends the request on a new
 * thread named by tag, prefixing the path with the configured server_url. It then hands the
 * outcome to post(), which switches to the main looper before calling doSucess or doFailure.
 * getRequestParamString is called beforehand to add the action field.
 */
package com.pelmetia.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 向SDK服务端发送表单POST请求
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * 在参数中加入action，返回要提交的参数
     */
    public static Map<String, String> getRequestParamString(Map<String, String> params, String action) {
        // Changes and returns the caller's map, so that map must be modifiable; an existing action
        // entry is replaced.
        params.put("action", action);
        return params;
    }

    /**
     * 在子线程请求服务端地址+url，结果回到主线程
     */
    public static void doPost(final String url, final Map<String, String> params, final HttpCallBack callBack, final String tag) {
        // Bound to the main looper rather than the calling thread, so callbacks reach the main
        // thread whichever thread calls doPost.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Pairs follow the map's iteration order and are joined with &, with key
                        // and value URL-encoded as UTF-8; for example, name "a b" becomes
                        // name=a+b. Values must not be null.
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    String server = ConfigInfo.getInstance().getConfigInfo().getProperty("server_url");
                    // Plain concatenation, so server_url must end with / for a path like
                    // sdk/login. Without server_url, null is prepended and URL throws
                    // MalformedURLException, an IOException that is reported as a network error.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + url).openConnection();
                    // Connecting and reading each give up after 10 seconds; a timeout is an
                    // IOException and ends in doFailure with code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    final int code = conn.getResponseCode();
                    // Any status other than 200 is a failure carrying that status as its code, and
                    // the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        post(handler, callBack, "请求失败:" + code, code, false);
                        return;
                    }
                    try (InputStream in = conn.getInputStream()) {
                        // The whole body is read, decoded as UTF-8 and passed on as the success
                        // string.
                        post(handler, callBack, new String(in.readAllBytes(), StandardCharsets.UTF_8), code, true);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, tag + "请求出错", e);
                    // Code -1 marks failures that have no HTTP status, such as a refused
                    // connection or a timeout.
                    post(handler, callBack, "网络错误:" + e.getMessage(), -1, false);
                }
            }
        }, tag).start();
    }

    private static void post(Handler handler, final HttpCallBack callBack, final String result, final int code, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.doSucess(result);
                } else {
                    callBack.doFailure(result, code);
                }
            }
        });
    }
}
