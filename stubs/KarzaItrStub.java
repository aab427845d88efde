// Stand-in for Karza's ITR API, for local runs and tests only: Karza can't be reached from here.
// Run: java stubs/KarzaItrStub.java [port] [x-karza-key] [secret]
// (defaults: 8089, and the key and secret of application.properties).
// POST /v2/itr/efiling-access {pan, consent} and /v2/itr/authenticate {ack, consent}, the paths data.sql
// names, bodies both ways encrypted as KarzaEncryptionDecryption does: AES/GCM/NoPadding, key = SHA-256 of
// the secret, the 12-byte IV before the cipher text, all in Base64. It also serves as an HTTP proxy.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KarzaItrStub {
	private static final int IV_LENGTH = 12;
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String key = args.length > 1 ? args[1] : "karza-local-key";
		String secret = args.length > 2 ? args[2] : "karza-local-secret";
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/v2/itr/efiling-access", exchange -> handle(exchange, key, secret, "pan", "ACCESS_GRANTED"));
		server.createContext("/v2/itr/authenticate", exchange -> handle(exchange, key, secret, "ack", "AUTHENTICATED"));
		server.start();
		System.out.println("Karza ITR stand-in listening on port " + port);
	}

	private static void handle(HttpExchange exchange, String key, String secret, String idField, String grantedStatus)
			throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!key.equals(exchange.getRequestHeaders().getFirst("x-karza-key"))) {
			send(exchange, 401, "{\"error\":\"invalid x-karza-key\"}");
			return;
		}
		try {
			String json = decrypt(secret, new String(body, StandardCharsets.UTF_8));
			String id = field(json, idField);
			String consent = field(json, "consent");
			if (id == null || consent == null) {
				send(exchange, 400, "{\"error\":\"" + idField + " and consent are required\"}");
				return;
			}
			boolean consented = consent.equalsIgnoreCase("Y");
			String result = "{\"statusCode\":" + (consented ? 101 : 102) + ",\"result\":{\"" + idField + "\":\"" + id
					+ "\",\"status\":\"" + (consented ? grantedStatus : "CONSENT_REQUIRED") + "\"}}";
			send(exchange, 200, encrypt(secret, result));
			// a body shorter than the GCM tag makes the JDK throw ProviderException, not a GeneralSecurityException
		} catch (GeneralSecurityException | RuntimeException e) {
			send(exchange, 400, "{\"error\":\"body does not decrypt\"}");
		}
	}

	// a JSON string field, left escaped as it came, so that it can be written back into JSON as it is
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static String encrypt(String secret, String text) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, secret, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
	}

	private static String decrypt(String secret, String text) throws GeneralSecurityException {
		byte[] data = Base64.getDecoder().decode(text.trim());
		byte[] plain = cipher(Cipher.DECRYPT_MODE, secret, data).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	// the IV is the first IV_LENGTH bytes of iv
	private static Cipher cipher(int mode, String secret, byte[] iv) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv, 0, IV_LENGTH));
		return cipher;
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
