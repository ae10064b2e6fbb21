/*
 * Encrypts data with an RSA public key and signs data with an RSA private key, with both keys
 * passed as Base64 text. Encryption cuts the input into chunks so that input longer than one RSA
 * block can be handled, and joins the ciphertext of each chunk. The two methods share no state and
 * can be called in any order.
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

public class RsaUtil {

    /**
     * Decodes the Base64 X.509 public key, then encrypts the input one chunk at a time with PKCS#1
     * v1.5 padding. The result is one ciphertext block per chunk placed end to end, so the
     * receiver must decrypt it block by block.
     */
    public static byte[] encryptWithPublicKey(byte[] plainText, String key) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] keybytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keybytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey k = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, k);
        byte[] results;
        int inputLength = plainText.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 117 is the most plaintext that PKCS#1 v1.5 padding allows for a 1024-bit key (128 bytes
        // minus 11 bytes of padding). A larger chunk with such a key makes doFinal throw, and a
        // different key size needs a different value.
        int cryptBlockSize = 117;
        int offSet = 0;
        int i = 0;
        while (inputLength - offSet > 0) {
            byte[] doFinal;
            // Example: a 250-byte input gives chunks of 117, 117 and 16 bytes at offsets 0, 117
            // and 234. An empty input skips the loop and returns an empty array.
            if (inputLength - offSet > cryptBlockSize) {
                doFinal = cipher.doFinal(plainText, offSet, cryptBlockSize);
            } else {
                doFinal = cipher.doFinal(plainText, offSet, inputLength - offSet);
            }
            out.write(doFinal, 0, doFinal.length);
            i++;
            offSet = i * cryptBlockSize;
        }
        results = out.toByteArray();
        out.close();
        return results;
    }

    /**
     * Signs the SHA-256 digest of the input with the Base64 PKCS#8 private key and returns the
     * signature as Base64. Base64.DEFAULT inserts line breaks, so a verifier must accept or strip
     * them.
     */
    public static String signWithPrivateKey(byte[] plainText, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] keybytes = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keybytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey k = keyFactory.generatePrivate(keySpec);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(k);
        s.update(plainText);
        byte[] sign = s.sign();
        return Base64.encodeToString(sign, Base64.DEFAULT);
    }
}
