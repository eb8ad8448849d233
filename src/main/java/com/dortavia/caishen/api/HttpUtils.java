/*
 * Small HTTP helpers. The callback forms of post and get start a request thread per call. The
 * String-returning forms connect, send the request and read the whole body as UTF-8 on the calling
 * thread. Parameters become key=value pairs joined with &, sent as a form body for POST or
 * appended after ? for GET.
 */
package com.dortavia.caishen.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    // 在新线程中POST请求，结果交给callback
    public static void post(String url, Map params, StringCallback callback) {
        // The cast means params must be a HashMap; any other Map type throws ClassCastException.
        new PostRequestThread(url, (HashMap) params, callback).start();
    }

    // 在新线程中GET请求，结果交给callback
    public static void get(String url, Map params, StringCallback callback) {
        new GetRequestThread(url, (HashMap) params, callback).start();
    }

    // 以表单提交参数，返回结果
    public static String post(String url, Map params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(join(params).getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    // 参数拼接在url后面，返回结果
    public static String get(String url, Map params) throws IOException {
        // Empty params still add the ?, so the request then goes to url followed by a bare ?.
        return read((HttpURLConnection) new URL(url + "?" + join(params)).openConnection());
    }

    // key=value用&连接，参数值已由调用者转码
    private static String join(Map params) {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, so {a=1, b=2} can give "a=1&b=2" or "b=2&a=1".
        for (Object key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(params.get(key));
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        connection.disconnect();
        return out.toString("UTF-8");
    }
}
