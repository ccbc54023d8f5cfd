package com.norronix.jobhunting_cdpfemt.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES half of the protocol (RSAUtil does the RSA half). AES/CBC/PKCS5Padding, and the IV is
 * the key bytes themselves: the 16 ASCII bytes of the 16 hex chars that RSAUtil.generateKeyPair
 * makes (an AES-128 key). Texts are UTF-8, ciphertexts Base64 (DEFAULT flags, as in RSAUtil). The
 * server mirrors exactly this, so change both sides together.
 */
public class AESCBCUtils {

    public static final String AES_CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";

    /**
     * 加密，返回Base64密文
     */
    public static String encrypt(String content, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /**
     * 解密Base64密文，key为16位的AES密钥字符串
     */
    public static String decrypt(String content, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
