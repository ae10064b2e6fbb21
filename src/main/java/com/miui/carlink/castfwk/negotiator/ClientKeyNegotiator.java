/*
 * Runs the phone side of a key negotiation with a car. buildAuthRequest produces the AuthRequest
 * to send, and handleAuthResponse checks the car's AuthResponse and agrees on a session key. The
 * two calls must come in that order on the same instance, because buildAuthRequest creates the
 * negotiationState that the response is parsed into and that holds the server id. A normal
 * connection sets the PIN, sends a fresh auth key with an HMAC and saves the car's auth key as a
 * record; a quick connection reuses that stored record instead. Response-side failures delete the
 * record, so the next request falls back to a normal connection.
 */
package com.miui.carlink.castfwk.negotiator;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.google.protobuf.ByteString;
import com.miui.carlink.castfwk.wireless.bt.BleUtils;
import com.miui.carlink.databus.proto.UCarProto.AuthRequest;
import com.miui.carlink.databus.proto.UCarProto.AuthResponse;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.ECPublicKey;

import crypto.KeyDerivation;
import negotiation.KeyNegotiator;

/**
 * The type Client key negotiator.
 */
public class ClientKeyNegotiator extends KeyNegotiator {

    private static final String TAG = "KeyNegotiator";

    /**
     * The enum Result.
     */
    public enum Result {
        /**
         * Ok result.
         */
        OK,
        /**
         * Error and restart normal connection result.
         */
        ERROR_AND_RESTART_NORMAL_CONNECTION,
        /**
         * Error and ask user confirmation result.
         */
        ERROR_AND_ASK_USER_CONFIRMATION,
        /**
         * Error from server result.
         */
        ERROR_FROM_SERVER,
        /**
         * Error connectivity result.
         */
        ERROR_CONNECTIVITY,
        /**
         * Work mode negotiation error result.
         */
        ERROR_WORK_MODE_NEGOTIATION,
        /**
         * Error result.
         */
        ERROR
    }


    /**
     * The enum Connection type.
     */
    public enum ConnectionType {
        /**
         * Normal connection type.
         */
        NORMAL,
        /**
         * Quick connection type.
         */
        QUICK,
        /**
         * Quick connection with user confirmation.
         */
        QUICK_W_UC,
    }


    /**
     * Local id bytes, filled lazily from KeyNegotiator.getLocalId on the first request and kept
     * for later ones.
     */
    public byte[] localKey;

    /**
     * Per-attempt state that every buildAuthRequest replaces; it is null until the first request.
     */
    public NegotiationState negotiationState;

    /**
     * Instantiates a new Client key negotiator.
     *
     * @param appCtx the app ctx
     */
    public ClientKeyNegotiator(Context appCtx) {
        super(appCtx);
    }


    /**
     * Build auth request auth request.
     *
     * @param serverId       the server id
     * @param clientId       the client id
     * @param pinCode        the pin code
     * @param connectionType the connection type
     * @param workMode       the work mode
     * @return the auth request
     * @throws Exception the exception
     */
    public AuthRequest buildAuthRequest(
            byte[] serverId,
            byte[] clientId,
            byte[] pinCode,
            ConnectionType connectionType,
            int workMode) throws Exception {
        // A fresh state for each request discards anything parsed from an earlier response.
        negotiationState = new NegotiationState();
        negotiationState.serverId = serverId;
        if (localKey == null) {
            localKey = toBytes(KeyNegotiator.getLocalId());
        }

        final String existingAuthPk;
        // NORMAL always ignores stored records; QUICK and QUICK_W_UC use one only if loadCarRecord
        // finds a record for this server.
        if (connectionType != ConnectionType.NORMAL) {
            existingAuthPk = loadCarRecord(serverId);
        } else {
            existingAuthPk = null;
        }
        // A quick type with no stored record falls through to the normal branch, which then
        // requires a PIN.
        final boolean isQuick = existingAuthPk != null;

        if (isQuick) {
            final byte[] agreementPublicKey = encodeKey(generateAgreementKey());
            // The 32 random bytes are sent as they are and signed together with the agreement key,
            // which ties the signature to this request.
            final byte[] random = randomBytes(32);
            LogUtils.info(TAG, "key negotiation: " + "quick connection initiated, "
                    + "server=" + new String(serverId, StandardCharsets.UTF_8)
                    + " client=" + new String(clientId, StandardCharsets.UTF_8)
            );
            // Quick requests send the auth key and its HMAC as empty byte strings, and
            // userConfirmed is true only for QUICK_W_UC.
            return AuthRequest.newBuilder()
                    .setVersion(getProtocolVersion())
                    .setAuthPk(ByteString.copyFrom(new byte[0]))
                    .setAuthPkHmac(ByteString.copyFrom(new byte[0]))
                    .setAgreementPk(ByteString.copyFrom(agreementPublicKey))
                    .setAgreementPkSig(ByteString.copyFrom(
                            sign(buildClientAuthKeyName(negotiationState.serverId), agreementPublicKey, random)))
                    .setRandom(ByteString.copyFrom(random))
                    .setId(ByteString.copyFrom(clientId))
                    .setModel(BleUtils.getModelName())
                    .setUserConfirmed(connectionType == ConnectionType.QUICK_W_UC)
                    .setWorkModes(workMode)
                    .setProductName("CarWith")
                    .build();

        } else {
            // A missing PIN aborts here with a RuntimeException, before any keys are generated.
            if (pinCode == null) {
                LogUtils.error(TAG, "normal connection is needed while the pin is invalid");
                throw new RuntimeException("failed to generate key negotiation info");
            }

            //NORMAL connection
            setPin(pinCode);
            // The auth key is generated under the per-server key name, so each car gets its own
            // client auth key.
            final byte[] localAuthPk =
                    encodeKey(generateAuthKey(buildClientAuthKeyName(negotiationState.serverId)));
            final byte[] agreementPublicKey = encodeKey(generateAgreementKey());
            final byte[] random = randomBytes(32);

            LogUtils.info(TAG, "key negotiation: " + "normal connection initiated, server");
            // Normal requests always set userConfirmed. The HMAC covers the encoded auth key and
            // the same random bytes that the signature covers.
            return AuthRequest.newBuilder()
                    .setVersion(getProtocolVersion())
                    .setAuthPk(ByteString.copyFrom(localAuthPk))
                    .setAuthPkHmac(ByteString.copyFrom(computeHmac(localAuthPk, random)))
                    .setAgreementPk(ByteString.copyFrom(agreementPublicKey))
                    .setAgreementPkSig(ByteString.copyFrom(
                            sign(buildClientAuthKeyName(negotiationState.serverId),
                                    agreementPublicKey,
                                    random)))
                    .setRandom(ByteString.copyFrom(random))
                    .setId(ByteString.copyFrom(clientId))
                    .setModel(BleUtils.getModelName())
                    .setUserConfirmed(true)
                    .setWorkModes(workMode)
                    .setProductName("CarWith")
                    .build();

        }
    }


    /**
     * Example: a server id whose UTF-8 bytes read ABC gives client_auth_key_for_server_ABC. The
     * same name is used to sign, to fetch the auth key and to delete the record.
     */
    public final String buildClientAuthKeyName(byte[] serverId) {
        return "client_auth_key_for_server_" + new String(serverId, StandardCharsets.UTF_8);
    }

    /**
     * Copies each response field into negotiationState. If no buildAuthRequest came first, the
     * state is null, the access throws inside the try, and the method returns false.
     */
    public final boolean parseServerInfo(AuthResponse res) {
        try {
            negotiationState.version = res.getVersion();
            negotiationState.authPk = res.getAuthPk().toByteArray();
            negotiationState.authPkHmac = res.getAuthPkHmac().toByteArray();
            negotiationState.agreementPk = res.getAgreementPk().toByteArray();
            negotiationState.agreementPkSig = res.getAgreementPkSig().toByteArray();
            negotiationState.random = res.getRandom().toByteArray();
            negotiationState.result = res.getResult();
            // When the response omits workModes, the field keeps its previous value, which is 0 in
            // a fresh state.
            if (res.hasWorkModes()) {
                negotiationState.workModes = res.getWorkModes();
            }
            return true;
        } catch (Exception e) {
            LogUtils.info(TAG, "parseServerInfo fail, the err msg: " + e.getMessage());
            return false;
        }

    }

    /**
     * 认证结果
     */
    public Result handleAuthResponse(AuthResponse res) {
        try {
            if (!parseServerInfo(res)) {
                LogUtils.error(TAG, "server response is ill-formed");
                return Result.ERROR;
            }

            // Result 1 and result 3 delete the stored record, so later requests start a normal
            // connection; 2 keeps it and asks for confirmation; 4 reports a work mode failure. Any
            // other code continues to the key checks.
            switch (negotiationState.result) {
                case 1:
                    deleteCarRecord(negotiationState.serverId,
                            buildClientAuthKeyName(negotiationState.serverId));
                    return Result.ERROR_AND_RESTART_NORMAL_CONNECTION;
                case 2:
                    return Result.ERROR_AND_ASK_USER_CONFIRMATION;
                case 3:
                    deleteCarRecord(negotiationState.serverId,
                            buildClientAuthKeyName(negotiationState.serverId));
                    return Result.ERROR_FROM_SERVER;
                case 4:
                    LogUtils.error(TAG, "work mode negotiation failed");
                    return Result.ERROR_WORK_MODE_NEGOTIATION;
                default:
                    break;
            }

            // Both paths need the agreement key and the random, so an empty value ends here
            // without deleting the record.
            if (negotiationState.agreementPk.length == 0
                    || negotiationState.random.length == 0) {
                LogUtils.error(TAG, "server response contains key info of 0 length");
                return Result.ERROR;
            }

            // normal connection share this code.
            if (negotiationState.authPk.length != 0 && negotiationState.authPkHmac.length != 0) {
                LogUtils.debug(TAG, "auth pk or auth pk mac is first.");
                byte[] authKey = encodeKey(getAuthKey(buildClientAuthKeyName(negotiationState.serverId)));
                // The server's auth key is checked against its HMAC using a key derived from the
                // server random and the secret. The checked key then verifies the agreement key
                // signature.
                ECPublicKey serverAuthPkPublicKey =
                        verifyAuthPk(negotiationState.authPk,
                                authKey,
                                KeyDerivation.derive(negotiationState.random, getSecret()),
                                negotiationState.authPkHmac);

                byte[] agreementKey =
                        KeyDerivation.derive(encodeKey(getAgreementKey()),
                                negotiationState.random,
                                getSecret());
                ECPublicKey serverAgreementPkPublicKey =
                        verifyAgreementPk(negotiationState.agreementPk,
                                agreementKey,
                                negotiationState.agreementPkSig,
                                serverAuthPkPublicKey);
                // Session key material is derived from the secret and the server random.
                byte[] sessionKey =
                        KeyDerivation.derive(getSecret(),
                                negotiationState.random);
                boolean isSessionKeyAgreed = agreeSessionKey(serverAgreementPkPublicKey, sessionKey);
                // saveCarRecord runs only after the session key is agreed, because of
                // short-circuit evaluation. It stores the server auth key that quick connections
                // later load.
                if (!isSessionKeyAgreed || !saveCarRecord(negotiationState.serverId, negotiationState.authPk)) {
                    LogUtils.error(TAG, "normal connection cannot agree on session key "
                            + "or cannot save the car's record");
                    deleteCarRecord(negotiationState.serverId,
                            buildClientAuthKeyName(negotiationState.serverId));
                    return Result.ERROR;
                }
            } else { // quick connection share this code
                // The quick path verifies the agreement signature against the server key stored by
                // an earlier normal connection.
                String localKeyStr = loadCarRecord(negotiationState.serverId);
                LogUtils.debug(TAG, "auth pk or auth pk mac = " + localKeyStr);
                if (localKeyStr == null) {
                    LogUtils.error(TAG, "quick connection has no stored car record to verify the server");
                    return Result.ERROR;
                }
                ECPublicKey serverAgreementPkPublicKey =
                        toPublicKey(decodeKey(localKeyStr));
                byte[] agreementKey =
                        KeyDerivation.derive(encodeKey(getAgreementKey()),
                                negotiationState.random,
                                getSecret());

                ECPublicKey cmpk =
                        verifyAgreementPk(negotiationState.agreementPk,
                                agreementKey,
                                negotiationState.agreementPkSig,
                                serverAgreementPkPublicKey);
                byte[] sessionKey =
                        KeyDerivation.derive(getSecret(),
                                negotiationState.random);
                // On success no record is saved here; the existing record stays in place.
                if (!agreeSessionKey(cmpk, sessionKey)) {// session key agreement fails
                    LogUtils.error(TAG, "quick connection cannot agree on session key");
                    deleteCarRecord(negotiationState.serverId,
                            buildClientAuthKeyName(negotiationState.serverId));
                    return Result.ERROR;
                }
            }

            return Result.OK;
        } catch (Exception e) {
            LogUtils.error(TAG, "auth Exception." + e.getLocalizedMessage());
            if (negotiationState != null) {
                deleteCarRecord(negotiationState.serverId,
                        buildClientAuthKeyName(negotiationState.serverId));
            }
            return Result.ERROR;
        }
    }

    /**
     * Build auth request auth request.
     *
     * @param serverId       the server id
     * @param clientId       the client id
     * @param pinCode        the pin code
     * @param connectionType the connection type
     * @param workMode       the work mode
     * @return the auth request
     * @throws Exception the exception
     */
    public AuthRequest buildAuthRequestFromStrings(
            String serverId,
            String clientId,
            String pinCode,
            ConnectionType connectionType,
            int workMode
    ) throws Exception {
        // All three strings go through toBytes before delegating; the connection type and work
        // mode pass through unchanged.
        return buildAuthRequest(
                toBytes(serverId),
                toBytes(clientId),
                toBytes(pinCode),
                connectionType,
                workMode
        );
    }

    /**
     * Created by buildAuthRequest with only serverId set; parseServerInfo fills the remaining
     * fields from the car's response.
     */
    public static class NegotiationState {
        /**
         * The Server id.
         */
        public byte[] serverId;
        /**
         * The Version.
         */
        public int version;
        /**
         * The Auth pk.
         */
        public byte[] authPk;
        /**
         * The Auth pk hmac.
         */
        public byte[] authPkHmac;
        /**
         * The Agreement pk.
         */
        public byte[] agreementPk;
        /**
         * The Agreement pk sig.
         */
        public byte[] agreementPkSig;
        /**
         * The Random.
         */
        public byte[] random;
        /**
         * The Result.
         */
        public int result;
        /**
         * The Work modes.
         */
        public int workModes;

    }

}
