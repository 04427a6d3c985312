/*
 * encrypt and decrypt share one stored layout: 16 IV bytes followed by AES/CBC/PKCS5 cipher text,
 * as unwrapped Base64. Both derive the same 128-bit key from the key string, so decrypt recovers
 * the text only under the key string used to encrypt it. Every exception is rethrown as
 * RuntimeException.
 */
package com.mivitor.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored account passwords: AES/CBC under the first 16 bytes of the SHA-256 of the
 * key string, a random IV in front of the cipher text, kept as Base64 text.
 */
public class Crypter {

	public static String encrypt(String key, String text) {
		try {
			byte[] iv = new byte[16];
			// A fresh IV for each call, so encrypting the same text twice gives different strings.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 0, 16, "AES"), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			// Example: a 5-byte text pads to one 16-byte block, so stored holds 32 bytes, which is
			// 44 Base64 characters.
			byte[] stored = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, stored, 0, iv.length);
			System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
			return Base64.encodeToString(stored, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decrypt(String key, String stored) {
		try {
			byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Input that decodes to fewer than 16 bytes makes IvParameterSpec throw, and the
			// exception is wrapped like any other failure.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 0, 16, "AES"), new IvParameterSpec(bytes, 0, 16));
			return new String(cipher.doFinal(bytes, 16, bytes.length - 16), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
