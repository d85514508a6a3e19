// Stand-in for the cloud server of the com.selrelio.open vendor SDK (a vendor's server can't be
// had here), on 127.0.0.1: the HTTP JSON API that ApiClient posts to (APP/login,
// APP/queryhardwarelist, APP/queryequipmentlist; tokens are handed out at login and checked after)
// and the TCP text-frame server that TcpClient/DeviceControl talk to
// (@wifi^auth^xid^command^count^no^content^end#: login answered ok/fail, control frames answered
// with a "reply" frame carrying the same content). Point the SDK here with the system properties
// selrelio.host (HTTP base), selrelio.ip and selrelio.port (socket), see ApiClient and DpUrls.
package com.selrelio.open.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrelio.open.utils.Md5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VendorServerStandIn {
    private final HttpServer http;
    private final ServerSocket tcp;
    private final String phone;
    private final String password;
    private final String userId = "1";
    private final Map<String, String> tokens = new HashMap<>();
    /** hardware_id -> gateway JSON */
    private final Map<String, JsonObject> hardware = new HashMap<>();
    /** hardware_id -> equipment JSON list */
    private final Map<String, JsonArray> equipment = new HashMap<>();
    /** every socket frame received, in order */
    public final List<String> frames = new ArrayList<>();

    public VendorServerStandIn(String phone, String password) throws IOException {
        this.phone = phone;
        this.password = password;
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, 0), 5);
        http.createContext("/APP/login", ex -> {
            Map<String, String> f = form(ex);
            JsonObject r = new JsonObject();
            if (phone.equals(f.get("phone")) && Md5Utils.md5(password).equals(f.get("password"))) {
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(token, userId);
                }
                JsonObject c = new JsonObject();
                c.addProperty("user_id", userId);
                c.addProperty("access_token", token);
                c.addProperty("phone", phone);
                r.addProperty("status", "ok");
                r.add("content", c);
            } else {
                error(r, "用户名或密码错误");
            }
            send(ex, r);
        });
        http.createContext("/APP/queryhardwarelist", ex -> {
            JsonObject r = new JsonObject();
            if (authorized(form(ex))) {
                JsonArray list = new JsonArray();
                synchronized (this) {
                    hardware.values().forEach(list::add);
                }
                r.addProperty("status", "ok");
                r.add("content", list);
            } else {
                error(r, "未登录");
            }
            send(ex, r);
        });
        http.createContext("/APP/queryequipmentlist", ex -> {
            Map<String, String> f = form(ex);
            JsonObject r = new JsonObject();
            if (authorized(f)) {
                JsonArray list;
                synchronized (this) {
                    list = equipment.getOrDefault(f.get("hardware_id"), new JsonArray());
                }
                r.addProperty("status", "ok");
                r.add("content", list);
            } else {
                error(r, "未登录");
            }
            send(ex, r);
        });
        http.start();
        tcp = new ServerSocket(0, 5, lo);
        Thread t = new Thread(this::acceptLoop, "vendor-standin");
        t.setDaemon(true);
        t.start();
    }

    /** base URL, the value for selrelio.host */
    public String getHttpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public synchronized void addHardware(String hardwareId, String hardwareNo, String title) {
        JsonObject h = new JsonObject();
        h.addProperty("hardware_id", hardwareId);
        h.addProperty("hardware_no", hardwareNo);
        h.addProperty("title", title);
        hardware.put(hardwareId, h);
        equipment.put(hardwareId, new JsonArray());
    }

    public synchronized void addEquipment(String hardwareId, String equipmentNo, String type, String title) {
        JsonObject e = new JsonObject();
        e.addProperty("equipment_no", equipmentNo);
        e.addProperty("type", type);
        e.addProperty("title", title);
        e.addProperty("scene_num", "0");
        equipment.get(hardwareId).add(e);
    }

    private boolean authorized(Map<String, String> f) {
        synchronized (tokens) {
            String id = tokens.get(f.get("access_token"));
            return id != null && id.equals(f.get("user_id"));
        }
    }

    private static void error(JsonObject r, String code) {
        r.addProperty("status", "error");
        r.addProperty("error_code", code);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, JsonObject r) throws IOException {
        byte[] body = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                Thread t = new Thread(() -> serve(s), "vendor-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        StringBuilder buf = new StringBuilder();
        boolean logged = false;
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.append(new String(b, 0, n, StandardCharsets.UTF_8));
                int end;
                while ((end = buf.indexOf("#")) >= 0) {
                    String frame = buf.substring(0, end + 1);
                    buf.delete(0, end + 1);
                    synchronized (frames) {
                        frames.add(frame);
                    }
                    String[] p = frame.split("\\^");
                    if (p.length != 8) {
                        continue;
                    }
                    String reply;
                    if ("login".equals(p[3])) {
                        String[] cred = p[6].split("/");
                        synchronized (tokens) {
                            logged = cred.length == 2 && phone.equals(cred[0]) && tokens.containsKey(cred[1]);
                        }
                        reply = logged ? "ok" : "fail";
                        p[3] = "login";
                    } else if (!logged) {
                        reply = "fail";
                        p[3] = "login";
                    } else {
                        reply = p[6];
                        p[3] = "reply";
                    }
                    String answer = p[0] + "^" + p[1] + "^" + p[2] + "^" + p[3] + "^1^1^" + reply + "^end#";
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // client gone
        }
    }

    public void close() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException e) {
            // closed
        }
    }
}
