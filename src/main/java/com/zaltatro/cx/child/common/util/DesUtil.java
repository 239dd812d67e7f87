package com.zaltatro.cx.child.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the password before it is sent: DES with DES_KEY in TRANSFORMATION over the UTF-8
 * bytes, then standard Base64 without line breaks. The server undoes it with the same constants.
 */
public class DesUtil {
    public static final String DES_KEY = "kidsdes8";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(Charset.forName("UTF-8")))));
            byte[] encrypted = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
