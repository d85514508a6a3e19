/*
 * Wraps the default TLS socket factory, which is built on the system trust manager. Every socket
 * that any createSocket overload returns passes through enableTls before it is handed out, so only
 * the enabled protocol list is widened; the handshake, certificate checks and cipher suites stay
 * the delegate's.
 */
package com.sylanor.serialportapi.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory that turns on TLS 1.1 and 1.2 on every socket it makes, which older Android
 * versions support but leave off. Certificates are checked by the system's trust store, whose
 * manager is trustManager: hand both to OkHttpClient.Builder.sslSocketFactory(factory, manager).
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * These versions are added on top of those a socket already enables, and each only where the
     * socket reports it as supported.
     */
    private static final String[] TLS_VERSIONS = {"TLSv1.1", "TLSv1.2"};

    public final X509TrustManager trustManager;
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store, so
            // certificates are checked against the system's CAs.
            factory.init((KeyStore) null);
            // The cast takes the first manager as the X509 one; the same object goes into the
            // SSLContext below and is exposed for OkHttp, so both check certificates alike.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (KeyStoreException e) {
            // KeyStoreException is rewrapped so the constructor declares only the two exceptions
            // that SSLContext.getInstance and init also throw.
            throw new KeyManagementException(e);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // There are no key managers, so no client certificate is offered; a null SecureRandom lets
        // the provider pick its default.
        context.init(null, new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // Only supported versions are added, because setEnabledProtocols throws
            // IllegalArgumentException for a name the socket does not know.
            List<String> supported = Arrays.asList(ssl.getSupportedProtocols());
            // Copied into an ArrayList because Arrays.asList is fixed-size and cannot take add;
            // existing entries keep their order. Example: enabled [TLSv1] with supported [TLSv1,
            // TLSv1.1, TLSv1.2] gives [TLSv1, TLSv1.1, TLSv1.2].
            List<String> enabled = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String version : TLS_VERSIONS) {
                if (supported.contains(version) && !enabled.contains(version)) {
                    enabled.add(version);
                }
            }
            ssl.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
