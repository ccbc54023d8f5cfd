/*
 * Implements a hybrid scheme for exchanging strings. getNetHead AES-encrypts a payload with a
 * freshly generated key in hex-string form, RSA-encrypts that key string with the public key held
 * in HttpUtils, and joins the two results as "data@key". decryptByAesAndRsaPublickey splits that
 * layout, recovers the AES key by RSA decryption with a public key, and hands it to AESCBCUtils.
 * Both RSA directions decode a Base64 X.509 key and use RSA/ECB/PKCS1Padding.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class RSAUtil {

	/**
	 * 定义加密方式例如常用的：DES、RSA、HmacMD5、HmacSHA1、HmacSHA384、HmacSHA512等。
	 */
	public static final String RSA = "RSA";

	/**
	 * 与平台对应的加密/解密的传输标准，平台java版本使用的是-->RSA/ECB/PKCS1Padding<-- 对于安卓、ios、html等平台语言可能存在差异。
	 */
	public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

	public final static byte[] DEFAULT_SPLIT = "#PART#".getBytes();
	/**
	 * 256 - 11 = 245 bytes, because a 2048-bit modulus is 256 bytes and PKCS#1 v1.5 padding takes
	 * at least 11 of them.
	 */
	public static final int DEFAULT_BUFFERSIZE = (2048 / 8) - 11;// 当前密钥支持加密的最大字节数

	private KeyPair keyPair = null;

	public static final int DEFAULT_KEY_SIZE = 2048;

	/**
	 * 生成AES密钥，返回16进制字符串
	 * 
	 * @return
	 */
	public static String generateKeyPair() throws Exception {
		// Any failure is rethrown as a plain Exception that carries only the original message, so
		// the original type and stack trace are lost.
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");

			generator.init(64);

			SecretKey secretKey = generator.generateKey();

			byte[] bs = secretKey.getEncoded();

			return bytesToHexString(bs);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * @Title: bytesToHexString
	 * @Description: 将字节数组转换成16进制字符串
	 * @param bytes
	 *            需要转换的字节数组
	 * @return 16进制字符串
	 */
	public static String bytesToHexString(byte[] bytes) {
		// Each byte is masked to 0..255 and zero-padded to two digits, so 0x0A becomes "0a". A
		// null or empty array returns null, not an empty string.
		StringBuilder sb = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

	/**
	 * AES和RSA配合解密 AES解密部分
	 *
	 * @throws Exception
	 */
	public static String decryptByAesAndRsaPublickey(String cipherText, String key) throws Exception {
		// Null or empty input is returned unchanged. Otherwise the text has to split on "@" into
		// exactly two parts, ciphertext first and encrypted key second, and any other count
		// throws.
		if (cipherText == null || cipherText.equals("")) {
			return cipherText;
		}
		String[] strs = cipherText.split("@");
		if (strs.length != 2) {
			Log.e("error_pwd", "解密错误，不是有效的密文格式");
			throw new Exception("解密错误，不是有效的密文格式");
		}
		String aesKey = RSAUtil.decryptByPublicKey(strs[1], key);// 解出aesKey
		return AESCBCUtils.decrypt(strs[0], aesKey).trim();
	}

	/**
	 * 解密
	 * 
	 * @param str
	 *            密文
	 * @return 明文
	 */
	public static String decryptByPublicKey(String str, String key)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// The Base64 ciphertext is decoded and decrypted, and the resulting bytes become a String
		// in the platform default charset.
		return new String(decryptByPublicKey(Base64.decode(str, Base64.DEFAULT), key));
	}

	/**
	 * 使用公钥解密
	 * 
	 * @param data
	 *            待解密的数据
	 * @return 字节数组
	 */
	public static byte[] decryptByPublicKey(byte[] data, String key)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 得到公钥
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance(RSAUtil.RSA);
		PublicKey keyPublic = kf.generatePublic(x509EncodedKeySpec);
		// 对加密进行解密
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		// Decrypting with a public key can only recover data that was encrypted with the matching
		// private key.
		cipher.init(Cipher.DECRYPT_MODE, keyPublic);
		return cipher.doFinal(data);
	}

	/**
	 * rsa加密&aes加密数据，返回base64加密后的数据
	 * 
	 * @param obj
	 *            待加密的数据
	 * @return
	 * @throws Exception
	 */
	public static String getNetHead(String obj) throws Exception {
		String jsonStr = obj;
		String AES_KEY = generateKeyPair();
		Log.e("AES_KEY", "===" + AES_KEY.length());
		// The bytes of the hex key string, not the raw key bytes, are used as the AES key, and the
		// same bytes are what RSA encrypts, so the receiver gets back that string.
		String encryptData = AESCBCUtils.encrypt(jsonStr, AES_KEY.getBytes());// AES加密请求数据
		//公钥加密
		String key_aes = encryptByPublicKey(AES_KEY.getBytes(), HttpUtils.PUBLIC_KEY_STR);
		return new StringBuffer().append(encryptData).append("@").append(key_aes).toString();
	}
	/**
	 * 使用公钥加密
	 * 
	 * @param obj
	 *            待加密的数据
	 * @return Base64编码的密文
	 */
	public static String encryptByPublicKey(byte[] obj, String key) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// 得到公钥
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance(RSAUtil.RSA);
		PublicKey keyPublic = kf.generatePublic(x509EncodedKeySpec);
		// 加密数据
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
		// Base64.DEFAULT inserts line breaks every 76 characters, and these end up inside the
		// "@"-joined result.
		return Base64.encodeToString(cipher.doFinal(obj), Base64.DEFAULT);
	}
}
