/*
 * Wraps AES in ECB mode with PKCS7 padding and uses the class-wide key string as the raw key
 * bytes. encrypt and decrypt each register the BouncyCastle provider and then build a fresh
 * Cipher. appDecrypt adds string clean-up, Base64 decoding and quote rewriting on top of decrypt.
 */
package com.zenvevel.ripple.data.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AES256Encryption {

    public static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
    public static String key = "YOUR_AES_256_KEY_32_BYTES_HERE__";

    /**
     * The byte length picks the AES variant (16, 24 or 32 bytes); any other length fails later at
     * cipher.init.
     */
    public static Key toKey(byte[] key) throws  Exception {
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    //加密
    public static byte[] encrypt(byte[] data) throws Exception {
        Key secretKey = toKey(key.getBytes());
        // addProvider leaves an already installed provider in place, so repeat calls do not add a
        // second copy; the "BC" lookup below needs it registered.
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // PKCS7 padding rounds the output up to the next 16-byte block: 20 input bytes give 32,
        // and exactly 16 give 32.
        return cipher.doFinal(data);
    }

    //解密
    public static byte[] decrypt(byte[] data) throws Exception {
        Key secretKey = toKey(key.getBytes());
        Security.addProvider(new BouncyCastleProvider());
        // No provider is named, so the lookup searches the installed providers; input whose length
        // is not a multiple of 16 fails in doFinal.
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public static String appDecrypt(String jsonStr) throws Exception {
        // For input containing '/' or longer than three characters, spaces are turned back into
        // '+', because form-URL decoding turns '+' into spaces in Base64 text.
        if (jsonStr.contains("/") || jsonStr.length() > 3) {
            if (jsonStr.contains(" ")) {
                jsonStr = jsonStr.replaceAll(" ", "+");
            }
        }
        // Drops the first and last character, such as surrounding quotes, so input shorter than
        // two characters throws.
        byte[] enscryByte = Base64Util.decode(jsonStr.substring(1, jsonStr.length() - 1));
        String dSstring = new String(decrypt(enscryByte));
        jsonStr = "{" + dSstring + "}";
        if (jsonStr.contains("'")) {
            jsonStr = jsonStr.replaceAll("'", "\"");
        }
        return jsonStr;
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        String str = "'method':'getCode','userid':'','token':'','params':{'phone':'10000000000','type':'1'}";
        System.out.println("原文" + str);
        System.out.println(key.length());
        try {
            byte[] myEnscryBytes = encrypt(str.getBytes());
            //从结果字节数组转成String
            String miStr = Base64Util.encode(myEnscryBytes);
            System.out.println("加密后的String:" + miStr);
            byte[] enscryBytes = Base64Util.decode(miStr);
            try {
                byte[] deSbytes = decrypt(enscryBytes);
                String dSstring = new String(deSbytes);
                System.out.println("解密后" + dSstring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
