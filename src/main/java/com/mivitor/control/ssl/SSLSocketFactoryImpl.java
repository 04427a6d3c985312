package com.mivitor.control.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory for the https scheme. Its TLS sockets trust a server only through
 * X509TrustManagerImpl, that is only a certificate stored in the "cer" folder. It is layered so
 * that the client plans https routes as secure.
 */
public class SSLSocketFactoryImpl implements LayeredSocketFactory {

	/**
	 * A new context and a new X509TrustManagerImpl are made for every socket.
	 * GeneralSecurityException is rethrown as IOException because the LayeredSocketFactory methods
	 * declare only that.
	 */
	private SSLSocketFactory getSSLSocketFactory() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new X509TrustManagerImpl(null) }, null);
			return context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public Socket createSocket() throws IOException {
		return getSSLSocketFactory().createSocket();
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSSLSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		if (null == sock)
			sock = createSocket();
		// Binds only when a local address or port is asked for; otherwise connect picks both.
		if (null != localAddress || localPort > 0)
			sock.bind(new InetSocketAddress(localAddress, localPort));
		// Socket.connect treats a timeout of 0 from params as no limit.
		sock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		return sock;
	}

	/**
	 * Only TLS sockets count as secure, so a plain socket handed in reports false.
	 */
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}
}
