// Stand-in for two hosts of the com.midenix gateway SDK, both on 127.0.0.1 (a device and a cloud
// service can't be had here): the home gateway, a TCP server speaking the 8-byte instruction frames
// of KLWCommunicater (login F3 A3, query F3 A6, control frames echoed and applied to the devices it
// holds), and the cloud account service that BayMinSDK asks for the gateway's address (HTTP form
// POST of name + MD5 password, JSON reply with locip/port). Point the SDK here with the system
// property midenix.cloud (see BayMinSDK).
package com.midenix.standin;

import com.alibaba.fastjson.JSONObject;
import com.midenix.command.Instruction;
import com.midenix.utils.MyMD5;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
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

public class KLWGatewayStandIn {
    private final ServerSocket server;
    private final HttpServer cloud;
    private final String gwkey;
    private final String user;
    private final String password;
    /** device and scene frames, in the order they were added */
    private final List<byte[]> objects = new ArrayList<>();
    /** every control frame received, in order */
    public final List<Instruction> received = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    /** gwkey: gateway password; user/password: the cloud account that finds this gateway */
    public KLWGatewayStandIn(String gwkey, String user, String password) throws IOException {
        this.gwkey = gwkey;
        this.user = user;
        this.password = password;
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(0, 5, lo);
        cloud = HttpServer.create(new InetSocketAddress(lo, 0), 5);
        cloud.createContext("/service/mobileservices.do", ex -> {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            if (user.equals(form.get("name")) && MyMD5.getInstance().encrypt(password, 32).equals(form.get("pwd"))) {
                JSONObject data = new JSONObject();
                data.put("locip", "127.0.0.1");
                data.put("port", server.getLocalPort());
                reply.put("code", 0);
                reply.put("data", data);
            } else {
                reply.put("code", 1);
            }
            byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        cloud.start();
        Thread accept = new Thread(this::acceptLoop, "klw-gateway-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** base URL of the cloud account service, the value for midenix.cloud */
    public String getCloudUrl() {
        return "http://127.0.0.1:" + cloud.getAddress().getPort();
    }

    /** a device F3 type floor room device state 0 */
    public synchronized void addDevice(int type, int floor, int room, int device) {
        objects.add(new Instruction(0xF3, type, floor, room, device, 0, 0).getInst());
    }

    /** a scene ED 0 floor room scene 0 0 */
    public synchronized void addScene(int floor, int room, int scene) {
        objects.add(new Instruction(0xED, 0, floor, room, scene, 0, 0).getInst());
    }

    /** D6 (the on/off or level byte) of the device at floor/room/device, or -1 */
    public synchronized int stateOf(int floor, int room, int device) {
        byte[] d = find(floor, room, device);
        return d == null ? -1 : d[5] & 0xFF;
    }

    private byte[] find(int floor, int room, int device) {
        for (byte[] d : objects) {
            if ((d[0] & 0xFF) == 0xF3 && (d[2] & 0xFF) == floor && (d[3] & 0xFF) == room && (d[4] & 0xFF) == device) {
                return d;
            }
        }
        return null;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "klw-gateway-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        boolean logged = false;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] f = new byte[8];
            while (true) {
                in.readFully(f);
                int d1 = f[0] & 0xFF, d2 = f[1] & 0xFF;
                if (d1 == 0xF3 && d2 == 0xA3) {
                    String md5 = MyMD5.getInstance().encrypt(gwkey, 32);
                    logged = true;
                    for (int i = 0; i < 5; i++) {
                        logged &= (byte) Integer.parseInt(md5.substring(i * 2, i * 2 + 2), 16) == f[2 + i];
                    }
                    out.write(new Instruction(0xF3, 0xA3, logged ? 1 : 0, 0, 0, 0, 0).getInst());
                } else if (!logged) {
                    continue;
                } else if (d1 == 0xF3 && d2 == 0xA6) {
                    synchronized (this) {
                        for (byte[] d : objects) {
                            out.write(d);
                        }
                    }
                } else {
                    byte[] state = apply(f);
                    out.write(f);
                    if (state != null) {
                        out.write(state);
                    }
                }
                out.flush();
            }
        } catch (IOException e) {
            // client gone
        }
    }

    /** records a control frame and applies it to the addressed device; returns its new state frame */
    private synchronized byte[] apply(byte[] f) {
        received.add(new Instruction(f));
        if ((f[0] & 0xFF) != 0xF3) {
            return null;
        }
        byte[] d = find(f[2] & 0xFF, f[3] & 0xFF, f[4] & 0xFF);
        if (d == null) {
            return null;
        }
        int cmd = f[1] & 0xFF;
        int value = cmd == 0x9A ? 1 : cmd == 0x9E ? 0 : f[5] & 0xFF;
        byte[] n = new Instruction(d[0], d[1], d[2], d[3], d[4], value, d[6]).getInst();
        System.arraycopy(n, 0, d, 0, 8);
        return d.clone();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    public void close() {
        cloud.stop(0);
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
    }
}
