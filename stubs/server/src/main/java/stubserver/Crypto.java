/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * This file is the server's mirror of the app's RSAUtil / AESCBCUtils / HttpUtils.getRequestBody.
 *
 * Request body (HttpUtils.getRequestBody):  {"sign": md5hex(json), "head": "B64(AES(json))@B64(RSA_pub(aesKey))"}
 * Reply body (a JSON string literal, since Retrofit reads it through a strict Gson String converter):
 *     "B64(AES(envelope))@B64(RSA_priv(aesKey))"
 * aesKey: 16 ASCII hex chars used as an AES-128 key; AES/CBC/PKCS5Padding with IV = the key bytes.
 * RSA: RSA/ECB/PKCS1Padding, 2048-bit; the app holds the public key (HttpUtils.PUBLIC_KEY_STR),
 * only this file holds the private key.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    /** Base64 PKCS#8 private key of the project's RSA-2048 pair (public half: HttpUtils.PUBLIC_KEY_STR). */
    private static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDA3iqRviq2/oW97UcW2YtwD92dhlwc9zgVPHsOF7zBT86jp1Cg8314N9RY5KnsJS4RzXBUnniO8grGS+wcMbMr++0GzyH3cqHZNEe6EMajk4766iGIdWXYt/8cQFO7uGUtQmtoBPd8aSJtlNxnO74e1jQvU1DuKT9bu6xHk39itwxRl0XCkLpBbc+VSCNcEjv/fzVMl0OR1awYM4wr5a1YH3VZNOr2IeRHIhFiAzLS/kL0upXAQIC6xgmceHDpZzWgI4QBf4MHazGWOMMhImr3VGdZSDIVdSCYsnoTJ5NuXH6TfJ+89i/w0ZA5sfbhH2L0xKBchRt+xPJnssEiazOJAgMBAAECggEAFfEwpqQb9/W9AX6dN9xIINetPt6qXCFEICZhWZkZwGRz/eprIeSRwbuYTQS20Ebqltvoi7f7v0eKMkUw94Qv/jELJlsqYhyIjU2FW4XNE48WFTXN2tiAXceRHoWzAQhZemy0C4GFJoJPiGgHKzeAycFU7o1sB6xpqOYRE5OUSoaWMGyEJmcWkAhguOjtto8C16yj9CQkUbUW4drJhDPZvXLZCI+kmJGMoCx/5sOEdMYJCUqIB9NWPxmCjhQFmfdWxpyksj/7vhgZyddgc1YoqfeOqcWI1hx/jV6YwJZFKe1XL8k8aZQ8e4Aguv4Dar7ElSuzfNw/Vk0AgVN5FSaUgQKBgQDgD0yi1HOQejfjcAqo+r4anxVuhpYi3RHc2/GDJcS7j5ao/733ofujrDN40EwlTU9TVIjk6+5AsMv13HjVMF/fhDw8zOxY4ZQR+NqfYJbcJ7iGV0P2BeyD2jghkh2RUGllI8OjQ3CsfLMhtBi04eddCGBpmBGYg+GSr9gGg58fIwKBgQDcXJFYqrTjw/Nspo6OLLPx5wXxmK3ibZMr1pHZ0GHW0f2Wq5H3cQ3nAD/l6pfnVPrSiHMEzMoTdRwUlpIo+fUuoC5OYo9jWMxqQq8XTGdwCu6JELR9CMIZqJE1X4/ajntNLK/HFyocu6bNLb6rLDDnktYuyE5JNcuElRu+uBRDYwKBgF/e7AG4OgKV6RgONuF6+KDXdQon2FHumdgQ3FQrcvR2Shbh5tzwmIW+BwAo0IwdelXDlBevw/A2Ne9reOBvpHY1VLkHThHx47OU8abEY4isDk6dRF0ex8bbNq1WogQtjgtStEFFeA62BMflEbVD/AVYsjg8czr5Iynqx9pxs0JVAoGASCdbRDApKMcZpsLmvLDwfs3JiXEXxqNgZCNPAIYV8zQxF6u4ENCI39GaGpt0/784ncUl/DVeGX7oIemnlBk8afbzEqF9F+eUj1qkYDmZSPubXXAF2UcL30Dtww82WDb9MqjmKYdxN5VOKbLH0t6WaM0QqqLV12zw5cm5GvrFT8cCgYEA3xupuCKplevmoAZK1A0MRhEnrBIt+7kDJiwWWubl2bxfAMhRcX/oQQQxtRNQllFc8BcbjOcWBRMj462bImKRhtBErjX08bVAAcP0Zq/meGI1NRP558O8Ff9HUeNu10aE63G8NYKGe5Hln9522GYLsI/ZhGYXXah/mG2CmzcWrr4=";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final PrivateKey KEY;

    static {
        try {
            KEY = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Crypto() {
    }

    /** Thrown when a request is not in the protocol's form or its sign does not match. */
    public static final class BadRequest extends Exception {
        public BadRequest(String message) {
            super(message);
        }
    }

    /**
     * Reads a request body: decrypts "head" and checks that MD5(json) equals "sign". An empty body
     * (a Retrofit call without a parameter, e.g. getBanner) is the empty request {}.
     */
    public static String decryptRequest(String body) throws BadRequest {
        if (body == null || body.trim().isEmpty()) {
            return "{}";
        }
        String sign;
        String head;
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            sign = string(o.get("sign"));
            head = string(o.get("head"));
        } catch (RuntimeException e) {
            throw new BadRequest("请求格式错误");
        }
        if (head == null || sign == null) {
            throw new BadRequest("请求格式错误");
        }
        String[] parts = head.split("@");
        if (parts.length != 2) {
            throw new BadRequest("请求格式错误");
        }
        String json;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KEY);
            byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(parts[1]));
            json = new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getMimeDecoder().decode(parts[0])),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BadRequest("解密失败");
        }
        if (!md5(json).equals(sign)) {
            throw new BadRequest("签名错误");
        }
        return json;
    }

    /** Encrypts a reply envelope and returns the whole reply body, quotes included. */
    public static String encryptReply(String json) {
        try {
            byte[] raw = new byte[8];
            RANDOM.nextBytes(raw);
            byte[] aesKey = hex(raw).getBytes(StandardCharsets.US_ASCII);
            String data = Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, aesKey, json.getBytes(StandardCharsets.UTF_8)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KEY);
            String key = Base64.getEncoder().encodeToString(rsa.doFinal(aesKey));
            // Base64 without line breaks has no character that needs escaping in a JSON string.
            return "\"" + data + "@" + key + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as MD5Util.MD5Encode. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
