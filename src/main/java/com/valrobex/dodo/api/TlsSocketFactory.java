/*
 * Supplies the HttpClient library with SSL sockets taken from a TLS SSLContext that uses the
 * platform's default key and trust managers. createDefault builds the factory around an empty
 * keystore of the default type, because the superclass constructor needs one. It returns null if
 * any step throws. The layered createSocket wraps an existing socket, completes the handshake and
 * then checks the host name with the default HttpsURLConnection verifier.
 */
package com.valrobex.dodo.api;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class TlsSocketFactory extends cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory {
    /**
     * Context used by both createSocket overloads; it is set up once in the constructor.
     */
    private SSLContext sslContext;
    public final class TrustAllManager implements X509TrustManager{
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Private, so instances come only from createDefault.
     */
    private TlsSocketFactory(KeyStore keyStore)throws Throwable {
        super(keyStore);
        try {
            sslContext = SSLContext.getInstance("TLS");
            // platform default trust managers validate the server certificate
            sslContext.init(null, null, null);
        } catch (Exception e) {
        }
    }

    public static cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory createDefault(){
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty keystore, which KeyStore requires
            // before use.
            keyStore.load(null, null);
            return new TlsSocketFactory(keyStore);
        }catch (Throwable t){
            t.getMessage();
            t.printStackTrace();
            // Callers receive null when the keystore or context cannot be created and must handle
            // it.
            return null;
        }
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // The handshake runs first because the session has peer certificates to verify only once
        // it completes.
        sslSocket.startHandshake();
        // On a host name mismatch the socket is closed before the exception is thrown, so no open
        // socket escapes.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException{
        // Returns an unconnected socket from the same context; this overload does not run the host
        // name check.
        return sslContext.getSocketFactory().createSocket();
    }
}
