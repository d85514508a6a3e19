/*
 * Stand-in for a Wi-Fi smart module (the device the dtcloud SDK talks to), for runs and tests on
 * this machine. It speaks the SDK's frames:
 * - LAN discovery: answers each UDP probe (cmd$1 heartbeat, cmd$2/cmd$3 search) with a type-9 frame
 *   "ip$..&mac$..&type$.." and can announce itself once to a UDP port (the SDK listens on 8091);
 * - TCP control: takes the 13-byte-header command frames (cmd 15 carries "TT"+uid block+EEEE
 *   packet) and answers cmd 15 with a status report "TT"+mac+category+EEEE packet of message type
 *   1801 carrying the data it was sent; other commands get "k1$mac&k0$cmd&k5$1";
 * - MQTT: with a broker URI, listens on dtcloud/app2dev/<mac> and answers on dtcloud/dev2app/<mac>
 *   in the same way.
 */
package com.bradavan.dtcloud.standin;

import com.bradavan.dtcloud.util.ByteUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WifiModuleStandIn {

    public final String mac;           // 12 hex digits, upper case
    public final String ip;
    public final int category = 0x0bd7; // device category written into reports
    /** EEEE packets received (as hex), in order */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private ServerSocket tcp;
    private DatagramSocket udp;
    private MqttClient mqtt;
    private volatile boolean running = true;

    public WifiModuleStandIn(String mac, String ip) {
        this.mac = mac.toUpperCase();
        this.ip = ip;
    }

    /** TCP control server on ip:port (the SDK connects to port 8080). */
    public void startTcp(int port) throws Exception {
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(ip, port));
        thread("module-tcp", new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try (Socket s = tcp.accept()) {
                        s.setSoTimeout(3000);
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        byte[] header = new byte[13];
                        in.readFully(header);
                        int cmd = ByteUtils.bytesToShort(Arrays.copyOfRange(header, 0, 2));
                        int length = ByteUtils.bytesToInt(Arrays.copyOfRange(header, 3, 7));
                        byte[] body = new byte[length - 13];
                        in.readFully(body);
                        OutputStream out = s.getOutputStream();
                        out.write(answer(cmd, body));
                        out.flush();
                    } catch (Exception e) {
                        if (running) {
                            System.out.println("module tcp: " + e);
                        }
                    }
                }
            }
        });
    }

    /** UDP discovery responder on port (the SDK probes port 8090). */
    public void startUdp(int port) throws Exception {
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(port));
        thread("module-udp", new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                while (running) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        udp.receive(p);
                        String body = new String(p.getData(), 13, Math.max(0, p.getLength() - 13), "utf-8");
                        if (body.startsWith("cmd$")) {
                            byte[] reply = infoFrame();
                            udp.send(new DatagramPacket(reply, reply.length, p.getAddress(), p.getPort()));
                        }
                    } catch (Exception e) {
                        if (running) {
                            System.out.println("module udp: " + e);
                        }
                    }
                }
            }
        });
    }

    /** Sends one type-9 "I am here" frame to host:port (the SDK's gateway listener is on 8091). */
    public void announce(String host, int port) throws Exception {
        byte[] frame = infoFrame();
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(host), port));
        }
    }

    /** Connects to the broker and serves commands published for this module. */
    public void startMqtt(String brokerUri) throws Exception {
        mqtt = new MqttClient(brokerUri, "module-" + mac, new MemoryPersistence());
        mqtt.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                byte[] reply = answer(15, message.getPayload());
                mqtt.publish("dtcloud/dev2app/" + mac, reply, 1, false);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        mqtt.connect();
        mqtt.subscribe("dtcloud/app2dev/" + mac, 1);
    }

    public void stop() {
        running = false;
        try {
            if (tcp != null) tcp.close();
            if (udp != null) udp.close();
            if (mqtt != null) {
                mqtt.disconnect();
                mqtt.close();
            }
        } catch (Exception e) {
            System.out.println("module stop: " + e);
        }
    }

    byte[] answer(int cmd, byte[] body) throws Exception {
        if (cmd != 15) {
            return ("k1$" + mac + "&k0$" + cmd + "&k5$1").getBytes("utf-8");
        }
        byte[] packet;
        if (body.length > 2 && body[0] == 'T' && body[1] == 'T') {
            // "TT", uid block (its first byte is its length), then the binary EEEE packet
            packet = Arrays.copyOfRange(body, 2 + (body[2] & 0xff), body.length);
        } else {
            // application header: 2 hex digits of length + "01" + app id hex, then hex text
            int headerLen = Integer.parseInt(new String(body, 0, 2), 16);
            String text = new String(body, 2 * headerLen, body.length - 2 * headerLen, "utf-8");
            packet = ByteUtils.hexToBytes(text);
        }
        received.add(ByteUtils.bytesToHex(packet).toUpperCase());
        int seq;
        byte[] data;
        if ((packet[0] & 0xff) == 0xAA) {
            // AA, length(1), sequence(1), source(4), target(4), message type(2), 0000, data, checksum(1)
            seq = packet[2] & 0xff;
            data = Arrays.copyOfRange(packet, 15, packet.length - 1);
        } else {
            // EEEE, length(2), sequence(1), message type(2), data, checksum(1)
            seq = packet[4] & 0xff;
            data = Arrays.copyOfRange(packet, 7, packet.length - 1);
        }
        byte[] report = eeee(seq, "1801", data);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('T');
        out.write('T');
        out.write(ByteUtils.hexToBytes(mac));
        out.write(category & 0xff);
        out.write((category >> 8) & 0xff);
        out.write(report);
        return out.toByteArray();
    }

    static byte[] eeee(int seq, String type, byte[] data) {
        String hexData = data.length == 0 ? "" : ByteUtils.bytesToHex(data);
        String s = "EEEE" + String.format("%04x", data.length + 8) + String.format("%02x", seq) + type + hexData;
        String low = Integer.toHexString(ByteUtils.checksum(s) & 0xff);
        return ByteUtils.hexToBytes(s + (low.length() < 2 ? "0" + low : low));
    }

    byte[] infoFrame() throws Exception {
        byte[] body = ("ip$" + ip + "&mac$" + mac + "&type$1").getBytes("utf-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteUtils.shortToBytes((short) 9));
        out.write(1);
        out.write(ByteUtils.intToBytes(13 + body.length));
        out.write(ByteUtils.checksum(body), 0, 2);
        out.write(ByteUtils.intToBytes(0));
        out.write(body);
        return out.toByteArray();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
