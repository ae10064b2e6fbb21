// Stand-in for the car transport SDK's key negotiation (the maker's, not served anywhere): the
// phone's half of the AUTH exchange with the car.
// - Each side has an auth key pair (EC P-256, ECDSA) and a fresh agreement key pair (ECDH).
// - Pairing with a PIN: an auth public key travels with HMAC-SHA256(key = derive(random, PIN)).
// - An agreement public key is signed by its side's auth key: over (own agreement key ||
//   random) from the phone, over (car agreement key || derive(phone agreement key, car random,
//   secret)) from the car.
// - Session key: derive(ECDH secret, derive(secret, car random)), used by t2.AuthCipher.
// - The car's auth public key is kept per car, so a later connection can skip the PIN.
// Keys and car records live in the app's SharedPreferences.
package negotiation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import crypto.KeyDerivation;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import t2.AuthCipher;

public class KeyNegotiator {
    private static final String PREFS = "carlink_key_store";
    private static final String LOCAL_ID = UUID.randomUUID().toString();

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();
    private KeyPair agreementKeyPair;
    private byte[] pin;

    public KeyNegotiator(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLocalId() {
        return LOCAL_ID;
    }

    public int getProtocolVersion() {
        return 1;
    }

    public byte[] toBytes(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    public void setPin(byte[] pin) {
        this.pin = pin;
    }

    /** The shared secret of this negotiation: the PIN, or nothing for a known car. */
    public byte[] getSecret() {
        return pin == null ? new byte[0] : pin;
    }

    private static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    public PublicKey generateAuthKey(String name) throws GeneralSecurityException {
        KeyPair pair = newKeyPair();
        prefs.edit()
                .putString(name + ".pub", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                .putString(name + ".priv", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .apply();
        return pair.getPublic();
    }

    public PublicKey getAuthKey(String name) throws GeneralSecurityException {
        String encoded = prefs.getString(name + ".pub", null);
        if (encoded == null) {
            throw new GeneralSecurityException("no auth key " + name);
        }
        return toPublicKey(Base64.decode(encoded, Base64.NO_WRAP));
    }

    private PrivateKey getAuthPrivateKey(String name) throws GeneralSecurityException {
        String encoded = prefs.getString(name + ".priv", null);
        if (encoded == null) {
            throw new GeneralSecurityException("no auth key " + name);
        }
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
    }

    public PublicKey generateAgreementKey() throws GeneralSecurityException {
        agreementKeyPair = newKeyPair();
        return agreementKeyPair.getPublic();
    }

    public PublicKey getAgreementKey() {
        return agreementKeyPair.getPublic();
    }

    public byte[] encodeKey(PublicKey key) {
        return key.getEncoded();
    }

    public byte[] decodeKey(String key) {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    public ECPublicKey toPublicKey(byte[] encoded) throws GeneralSecurityException {
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public byte[] sign(String authKeyName, byte[] data, byte[] salt) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(getAuthPrivateKey(authKeyName));
        signature.update(concat(data, salt));
        return signature.sign();
    }

    private byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    public byte[] computeHmac(byte[] data, byte[] salt) throws GeneralSecurityException {
        return hmac(KeyDerivation.derive(salt, getSecret()), data);
    }

    /** Checks the car's auth key against its HMAC and gives it back; fails for our own key. */
    public ECPublicKey verifyAuthPk(byte[] authPk, byte[] localAuthPk, byte[] hmacKey, byte[] authPkHmac)
            throws GeneralSecurityException {
        if (MessageDigest.isEqual(authPk, localAuthPk)) {
            throw new GeneralSecurityException("peer sent our own auth key");
        }
        if (!MessageDigest.isEqual(hmac(hmacKey, authPk), authPkHmac)) {
            throw new GeneralSecurityException("auth key hmac mismatch");
        }
        return toPublicKey(authPk);
    }

    /** Checks the car's agreement key against its signature by the car's auth key. */
    public ECPublicKey verifyAgreementPk(byte[] agreementPk, byte[] boundKey, byte[] agreementPkSig,
                                         ECPublicKey authPk) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initVerify(authPk);
        signature.update(concat(agreementPk, boundKey));
        if (!signature.verify(agreementPkSig)) {
            throw new GeneralSecurityException("agreement key signature mismatch");
        }
        return toPublicKey(agreementPk);
    }

    public boolean agreeSessionKey(ECPublicKey peerAgreementPk, byte[] salt) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(agreementKeyPair.getPrivate());
            agreement.doPhase(peerAgreementPk, true);
            AuthCipher.setSessionKey(KeyDerivation.derive(agreement.generateSecret(), salt));
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private static String recordKey(byte[] serverId) {
        return "car." + new String(serverId, StandardCharsets.UTF_8);
    }

    public boolean saveCarRecord(byte[] serverId, byte[] authPk) {
        return prefs.edit().putString(recordKey(serverId), Base64.encodeToString(authPk, Base64.NO_WRAP)).commit();
    }

    public String loadCarRecord(byte[] serverId) {
        return prefs.getString(recordKey(serverId), null);
    }

    public void deleteCarRecord(byte[] serverId, String authKeyName) {
        prefs.edit().remove(recordKey(serverId)).remove(authKeyName + ".pub").remove(authKeyName + ".priv").apply();
    }
}
