/*
 * Builds and opens the gateway's encrypted message format. An RSA public key wraps a 16-byte AES
 * key followed by a 16-byte IV, and AES-CBC encrypts an 8-character nonce followed by the payload.
 * decrypt reverses encrypt only with the private key matching the public key used. Both log and
 * return null on crypto errors and bad Base64 instead of throwing.
 */
package com.garlevel.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密：ue1_0_1$RSA(AES 密钥 + 向量)$AES(随机串 + 明文)，各段为 Base64
 */
public class CryptoUtil {
    private static final String VERSION = "ue1_0_1";
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/CBC/PKCS5Padding";

    /**
     * key16 and iv16 must each encode to 16 UTF-8 bytes, as BaseUtil's ASCII strings do, because
     * decrypt splits the RSA plaintext at bytes 16 and 32. nonce8 must encode to 8 bytes, because
     * decrypt drops exactly 8 leading bytes.
     */
    public static String encrypt(String data, String pubKey, String key16, String iv16, String nonce8) {
        try {
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey))));
            // RSA wraps key and IV together: 32 bytes for ASCII inputs, well under PKCS#1 v1.5's
            // limit of the key size minus 11 bytes.
            byte[] keys = rsa.doFinal((key16 + iv16).getBytes(StandardCharsets.UTF_8));
            byte[] body = aes(Cipher.ENCRYPT_MODE, key16.getBytes(StandardCharsets.UTF_8),
                    iv16.getBytes(StandardCharsets.UTF_8), (nonce8 + data).getBytes(StandardCharsets.UTF_8));
            // The output is three $-separated fields: version, Base64 RSA block, Base64 AES body.
            // Base64 never contains $, so decrypt can split on it.
            return VERSION + "$" + Base64.getEncoder().encodeToString(keys) + "$" + Base64.getEncoder().encodeToString(body);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.loge("CryptoUtil", e.getMessage());
            return null;
        }
    }

    public static String decrypt(String data, String priKey) {
        try {
            // The version field parts[0] is not read. Fewer than three fields, or null data,
            // throws a RuntimeException that the catch below turns into null.
            String[] parts = data.split("\\$");
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(priKey))));
            byte[] keys = rsa.doFinal(Base64.getDecoder().decode(parts[1]));
            // Bytes 0–15 of the unwrapped block are the AES key and bytes 16–31 the IV, matching
            // encrypt's key16 + iv16 order.
            byte[] body = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(keys, 0, 16),
                    Arrays.copyOfRange(keys, 16, 32), Base64.getDecoder().decode(parts[2]));
            // Skips the 8-byte nonce that encrypt prepended. A body shorter than 8 bytes gives a
            // negative length, which throws and ends as null.
            return new String(body, 8, body.length - 8, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil.loge("CryptoUtil", e.getMessage());
            return null;
        }
    }

    /**
     * Shared AES/CBC/PKCS5Padding step for both directions. A wrong key or padding on decrypt
     * surfaces as GeneralSecurityException in the callers' catch.
     */
    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance(AES);
        aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data);
    }
}
