package com.sylanor.serialportapi.http;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import okhttp3.OkHttpClient;

import org.junit.Test;

// job A1 (start: the app's OkHttp clients are built with this factory)
public class SSLSocketFactoryCompatTest {
    @Test
    public void okHttpTakesItAndItsSocketsOfferTls12() throws Exception {
        SSLSocketFactoryCompat factory = new SSLSocketFactoryCompat();
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(factory, factory.trustManager).build();
        assertSame(factory, client.sslSocketFactory());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback);
             SSLSocket socket = (SSLSocket) factory.createSocket(loopback, server.getLocalPort())) {
            assertTrue(Arrays.asList(socket.getEnabledProtocols()).contains("TLSv1.2"));
        }
    }
}
