/*
 * Encrypts outgoing JSON bodies and decrypts Base64 replies with AES-GCM, using a key derived from
 * a configured secret. Each encryption draws a fresh random IV from the shared SecureRandom.
 * Decryption reads the IV back from the front of the decoded bytes and passes the whole array to
 * cipher, which uses only its first IV_LENGTH bytes.
 */
package com.ng.integrations.karza.commons;

import com.ng.integrations.commons.dto.ResponseDetails;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KarzaEncryptionDecryption {
	private static final int IV_LENGTH = 12;

	@Value("${karza.encryption.secret}")
	private String secret;

	private final SecureRandom random = new SecureRandom();

	public String populateKarzaRequestBody(String json) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		// The output holds the IV, then the cipher text, then a 16-byte tag: a 10-byte JSON body
		// gives 12 + 10 + 16 = 38 bytes, which is 52 Base64 characters.
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(json.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
	}

	public void populateKarzaBodyFromResponse(ResponseDetails rd, String response) throws GeneralSecurityException {
		// Trimming drops surrounding whitespace such as a trailing newline, and input that is not
		// Base64 makes the decoder throw IllegalArgumentException.
		byte[] data = Base64.getDecoder().decode(response.trim());
		// Decryption starts after the IV; a changed byte or a wrong secret fails the GCM tag check
		// with AEADBadTagException, and the body is then left unset.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, data).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		rd.setBody(new String(plain, StandardCharsets.UTF_8));
	}

	// AES/GCM/NoPadding, key = SHA-256 of the shared secret, the 12-byte IV before the cipher text, all in Base64
	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv, 0, IV_LENGTH));
		return cipher;
	}
}
