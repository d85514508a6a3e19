/*
 * Stand-in for the device-cloud HTTP API of the dtcloud SDK, for runs and tests on this machine
 * (point DtCloudManager's URL setting at http://127.0.0.1:<port>/). It keeps accounts and bound
 * devices in memory and answers the SDK's signed form POSTs with {"errcode":..,"errmsg":..,"data":..}:
 * new/user/register, new/user/login, new/user/get_user_info, device/bind, device/get_user_device,
 * device/del_user_device. The package-name check always refuses. Other paths answer "unsupported".
 */
package com.bradavan.dtcloud.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * serve flattens the form fields to their first values and hands them to handle, which runs under
 * the object's lock and picks the action by the end of the URI; the token-checked actions need the
 * uid and token pair from register or login, and each login replaces the token, so an older token
 * then gets 400011. A thrown error becomes errcode 500, still sent as HTTP 200.
 */
public class CloudApiStandIn extends NanoHTTPD {

    /** username -> [password, uid, token] */
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    /** uid -> (device id -> mac) */
    private final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
    /** mac -> online */
    private final Map<String, Boolean> online = new HashMap<String, Boolean>();
    private int nextId = 1000;

    public CloudApiStandIn(int port) {
        super("127.0.0.1", port);
    }

    public synchronized void setOnline(String mac, boolean isOnline) {
        online.put(mac, isOnline);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> p = new HashMap<String, String>();
        try {
            session.parseBody(new HashMap<String, String>());
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                p.put(e.getKey(), e.getValue().get(0));
            }
            return json(handle(session.getUri(), p));
        } catch (Exception e) {
            return json(result(500, e.toString(), null));
        }
    }

    private synchronized JSONObject handle(String uri, Map<String, String> p) throws Exception {
        if (uri.endsWith("new/user/register")) {
            if (users.containsKey(p.get("username"))) {
                return result(400001, "user exists", null);
            }
            String[] u = {p.get("password"), "" + (nextId++), UUID.randomUUID().toString()};
            users.put(p.get("username"), u);
            return result(0, "", login(u));
        }
        if (uri.endsWith("new/user/login")) {
            String[] u = users.get(p.get("username"));
            if (u == null || !u[0].equals(p.get("password"))) {
                return result(400002, "wrong user name or password", null);
            }
            u[2] = UUID.randomUUID().toString();
            return result(0, "", login(u));
        }
        if (uri.endsWith("product/check_package_name")) {
            return result(400100, "package not registered", null);
        }
        String[] user = userOf(p.get("uid"), p.get("token"));
        if (user == null) {
            return result(400011, "token invalid", null);
        }
        Map<String, String> mine = devices.get(user[1]);
        if (mine == null) {
            mine = new LinkedHashMap<String, String>();
            devices.put(user[1], mine);
        }
        if (uri.endsWith("new/user/get_user_info")) {
            return result(0, "", new JSONObject().put("uid", user[1]));
        }
        if (uri.endsWith("device/bind")) {
            String id = "" + (nextId++);
            mine.put(id, p.get("device_mac"));
            return result(0, "", new JSONObject().put("id", id).put("device_id", p.get("device_mac")));
        }
        if (uri.endsWith("device/get_user_device")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> d : mine.entrySet()) {
                Boolean on = online.get(d.getValue());
                list.put(new JSONObject().put("id", d.getKey()).put("mac", d.getValue())
                        .put("status", on == null || on ? "1" : "0"));
            }
            return result(0, "", list);
        }
        if (uri.endsWith("device/del_user_device")) {
            mine.remove(p.get("id"));
            return result(0, "", null);
        }
        return result(400404, "unsupported by the stand-in: " + uri, null);
    }

    private String[] userOf(String uid, String token) {
        for (String[] u : users.values()) {
            if (u[1].equals(uid) && u[2].equals(token)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject login(String[] u) throws Exception {
        return new JSONObject().put("uid", u[1]).put("token", u[2]);
    }

    private static JSONObject result(int errcode, String errmsg, Object data) {
        try {
            JSONObject o = new JSONObject().put("errcode", errcode).put("errmsg", errmsg);
            if (data != null) {
                o.put("data", data);
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Response json(JSONObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", o.toString());
    }
}
