package com.beldelin.platform.android.gamecenter.anzhi;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the pay order, Base64 encoded; the key is the first 24 bytes
 * of the secret, padded with zeros.
 */
final class Des3Util {
	static String encrypt(String plain, String key) {
		try {
			byte[] keyBytes = new byte[24];
			byte[] given = key.getBytes("UTF-8");
			// Only the first 24 bytes of a longer key are used.
			System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 24));
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
			// NO_WRAP keeps the Base64 text on one line.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any encoding or cipher failure surfaces as an unchecked IllegalStateException
			// wrapping the cause.
			throw new IllegalStateException(e);
		}
	}
}
