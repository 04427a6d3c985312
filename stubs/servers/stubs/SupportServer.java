package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the support server (reports.example) that ReportActivity sends its tickets to
 * through ProtocolManager: http on port 80 answers GET /cert.ashx with the server's certificate
 * (DER), or with the status in certStatus, https on port 44433 takes POST /supportBuiltin.ashx,
 * decodes the form fields SUBJECT and MESSAGE_BODY, records and prints them, and answers with
 * what it recorded. Its key is alias
 * "stub" (password changeit) of the PKCS12 keystore named by -Dsupport.keystore.file, else by
 * -Dgreenmail.tls.keystore.file.
 */
public class SupportServer {
	/** The tickets received, each a map of SUBJECT and MESSAGE_BODY. */
	public static final List<Map<String, String>> tickets = new CopyOnWriteArrayList<Map<String, String>>();

	/** The status /cert.ashx answers with; anything but 200 comes with no body. */
	public static volatile int certStatus = 200;

	private static HttpServer http;
	private static HttpsServer https;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Support stand-in: http://reports.example/cert.ashx, https://reports.example:44433/supportBuiltin.ashx");
	}

	public static synchronized void start() throws Exception {
		String file = System.getProperty("support.keystore.file", System.getProperty("greenmail.tls.keystore.file"));
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		final byte[] cert = ks.getCertificate("stub").getEncoded();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		tickets.clear();
		certStatus = 200;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/cert.ashx", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (certStatus != 200) {
					ex.sendResponseHeaders(certStatus, -1);
					ex.close();
					return;
				}
				reply(ex, "application/x-x509-ca-cert", cert);
			}
		});
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 44433), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/supportBuiltin.ashx", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> form = new HashMap<String, String>();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				// Like a form handler, it reads the fields only from a form-encoded body.
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					for (String pair : body.split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0)
							form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				Map<String, String> ticket = new HashMap<String, String>();
				ticket.put("SUBJECT", form.get("SUBJECT"));
				ticket.put("MESSAGE_BODY", form.get("MESSAGE_BODY"));
				String recorded = "SUBJECT=" + ticket.get("SUBJECT") + "\nMESSAGE_BODY=" + ticket.get("MESSAGE_BODY");
				System.out.println("Support ticket:\n" + recorded);
				tickets.add(ticket);
				reply(ex, "text/plain; charset=UTF-8", recorded.getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		https.start();
	}

	public static synchronized void stop() {
		http.stop(0);
		https.stop(0);
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
