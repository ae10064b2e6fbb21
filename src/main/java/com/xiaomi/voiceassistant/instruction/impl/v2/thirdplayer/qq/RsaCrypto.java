/*
 * Provides two stateless RSA helpers that take their keys as Base64 text. One encrypts bytes of
 * any length with a public key by splitting them into chunks small enough for PKCS#1 padding, and
 * the other signs bytes with a private key using SHA-256 with RSA and returns the signature as
 * Base64. Each call builds its own key, cipher or signature object, so calls share nothing and
 * need no order.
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

/**
 *
 * RSA 加密与签名实现
 *
 */
public class RsaCrypto {

    /**
     * 加密
     *
     * @param srcBytes 明文字节
     * @return 密文字节
     * @throws IOException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] encryptWithPublicKey(byte[] srcBytes, String publicKeyStr)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key text must be Base64 of an X.509 public key encoding; malformed text or key data
        // raises an exception rather than giving a null result.
        byte[] decoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
        PublicKey pubKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // Chunks of at most 117 bytes are encrypted one by one and the outputs are joined; for
        // example, 300 input bytes become chunks of 117, 117 and 66, giving three cipher blocks.
        // An empty input skips the loop and returns an empty array.
        int i = 0;
        final int maxBlock= 117;
        int length= srcBytes.length;
        int offSet= i * maxBlock;
        ByteArrayOutputStream out= new ByteArrayOutputStream();
        while (length - offSet> 0) {
            byte[] cache;
            if (length - offSet> maxBlock) {
                // Each doFinal call finishes one block and resets the cipher, so the same
                // initialized instance can encrypt the next chunk.
                cache= cipher.doFinal(srcBytes, offSet, maxBlock);
            }else {
                cache= cipher.doFinal(srcBytes, offSet, length - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet= i * maxBlock;
        }
        byte[] cipherBytes= out.toByteArray();
        out.close();
        return cipherBytes;
    }

    /**
     * 签名
     *
     * @param content 签名的数据
     * @return 签名结果
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws SignatureException
     * @throws InvalidKeySpecException
     */
    public static String signWithPrivateKey(byte[] content, String privateKeyStr)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException,
            InvalidKeySpecException {
        // Expects Base64 of a PKCS#8 private key.
        byte[] pkcs8Bytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
        PrivateKey privateKey =
                KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8Bytes));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(content);
        byte[] signBytes = signature.sign();
        // Base64.DEFAULT wraps the output into lines and ends it with a newline, so callers see
        // those line breaks in the returned string.
        return Base64.encodeToString(signBytes, Base64.DEFAULT);
    }

}
