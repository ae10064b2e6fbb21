/*
 * Two RSA helpers that take Base64 keys: one encrypts bytes with an X.509 public key under PKCS#1
 * v1.5 padding, chunk by chunk, and the other signs bytes with a PKCS#8 private key using SHA-256
 * and returns Base64 text. They share no state, and each call decodes its key and builds a fresh
 * Cipher or Signature.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.qq;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Returns the ciphertext blocks written back to back, one block for each input chunk; a
     * malformed key string surfaces as InvalidKeySpecException.
     */
    public static byte[] encryptWithPublicKey(byte[] data, String publicKeyStr) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] publicKeyBuffer = Base64.decode(publicKeyStr, 0);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int length = data.length;
        int count = 0;
        int offSet = 0;
        byte[] cache = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encrypt in blocks of at most 117 bytes
        while (length - offSet > 0) {
            // Only the final chunk can be shorter than 117 bytes, so a full slice is taken
            // whenever more than 117 bytes remain.
            if (length - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
            } else {
                cache = cipher.doFinal(data, offSet, length - offSet);
            }
            out.write(cache, 0, cache.length);
            count++;
            // The offset is recomputed from the chunk count. For 250 bytes the chunks start at 0,
            // 117 and 234 (16 bytes), then an offset of 351 ends the loop. Empty data skips the
            // loop and returns an empty array.
            offSet = count * 117;
        }
        byte[] retStr = out.toByteArray();
        out.close();
        return retStr;
    }

    /**
     * Decodes the PKCS#8 key, hashes and signs the whole input in a single update, and returns the
     * signature as Base64.
     */
    public static String signWithPrivateKey(byte[] data, String privateKeyStr) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {

        byte[] privateKeyBuffer = Base64.decode(privateKeyStr, 0);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        byte[] signBuffer = signature.sign();
        // Base64.DEFAULT wraps lines and ends with a newline, so any consumer that compares this
        // string exactly must allow for those characters.
        return Base64.encodeToString(signBuffer, Base64.DEFAULT);
    }

}
