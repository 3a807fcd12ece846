// 替身：SDK服务端（无法获得），用JDK的HttpServer在本机回环地址上运行。
// 按action处理：login、switchAccount发放新token并记住；certification记录已发放token的实名信息。
// 单独运行：java -cp target/classes com.pelmetia.sdk.server.SdkServer 端口
package com.pelmetia.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    /**
     * 已发放的token -> 渠道token或user_id
     */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * 已认证的token -> 姓名/身份证号
     */
    public final Map<String, String> certifications = new ConcurrentHashMap<>();

    private final HttpServer server;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> params) {
        String action = params.getOrDefault("action", "");
        String token = params.getOrDefault("token", "");
        switch (action) {
            case "login":
                return token.isEmpty() ? refuse("缺少token") : issue(token);
            case "switchAccount":
                String userId = params.getOrDefault("user_id", "");
                return userId.isEmpty() || token.isEmpty() ? refuse("缺少user_id或token") : issue(userId);
            case "certification":
                String name = params.getOrDefault("name", "");
                String idNumber = params.getOrDefault("id_number", "");
                if (!tokens.containsKey(token)) {
                    return refuse("token无效");
                }
                if (name.isEmpty() || idNumber.length() != 18) {
                    return refuse("姓名或身份证号无效");
                }
                certifications.put(token, name + "/" + idNumber);
                return "{\"code\":200,\"data\":{}}";
            default:
                return refuse("未知action");
        }
    }

    private String issue(String owner) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, owner);
        return "{\"code\":200,\"data\":{\"val\":\"" + token + "\"}}";
    }

    private String refuse(String info) {
        return "{\"code\":400,\"info\":\"" + info + "\"}";
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]));
        System.out.println("SDK服务端替身: http://localhost:" + server.getPort() + "/");
    }
}
