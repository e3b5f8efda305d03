/*
 * Sends a JSON body by HTTP POST and returns the response text; every exception is logged and
 * becomes a null return instead of being thrown. Each call builds its own client, so no connection
 * state is shared between calls.
 */
package com.minozo.collection.util;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 工具类
 */
public class HttpUtil {

    private final static Logger log = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * POST JSON，timeout 单位毫秒；失败或状态非 200 时返回 null
     */
    public static String doPost(String url, JSONObject body, int timeout) {
        try {
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(timeout)).build();
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofMillis(timeout))
                    .header("Content-Type", "application/json;charset=utf-8")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toJSONString()))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // Any status other than 200, including 201 or 204, gives null exactly like a failure,
            // so callers cannot tell the two apart.
            return response.statusCode() == 200 ? response.body() : null;
        } catch (Exception e) {
            log.error("请求失败：{}", url, e);
            return null;
        }
    }
}
