/*
 * Exposes the phone-call domain to the edge framework as a lazily created singleton that forwards
 * most EdgeDomainInterface calls to one PhoneCallSolver. Contacts are loaded through initEdge,
 * which accepts only a JSONObject, and persisted contacts round-trip through obtainPersistData and
 * restoreFromPersistData. Encryption and decryption skip the solver and call ContactEncryptor's
 * static methods directly. getNormalizeDataForAsr is the one method with its own logic: it reduces
 * contact names to Chinese characters, ASCII letters and digits.
 */
package com.xiaomi.ai.domain.phonecall;

import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.util.ContactEncryptor;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeDomainInterface;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonecallAppFacade implements EdgeDomainInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger(
        PhonecallAppFacade.class);
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PhonecallAppFacade instance;
    private PhoneCallSolver phoneCallSolver;

    private PhonecallAppFacade() throws IOException {
        phoneCallSolver = new PhoneCallSolver();
    }

    /**
     * If the constructor throws, the stack trace is printed and null is returned; instance stays
     * null, so a later call tries construction again.
     */
    public static PhonecallAppFacade getInstance() {
        if (PhonecallAppFacade.instance == null) {
            synchronized (PhonecallAppFacade.class) {
                if (PhonecallAppFacade.instance == null) {
                    try {
                        instance = new PhonecallAppFacade();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public List<Contact> obtainPersistData() {
        return phoneCallSolver.obtainPersistData();
    }

    public JSONArray clearPrivacyInfo(JSONArray contextArray) throws JSONException {
        return phoneCallSolver.clearPrivacyInfo(contextArray);
    }

    public String decrypt(String passString, String decryptKey, String secretIv) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return ContactEncryptor.decrypt(passString, decryptKey, secretIv);
    }

    public String encrypt(String plainString, String encryptKey, String iv) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return ContactEncryptor.encrypt(plainString, encryptKey, iv);
    }

    public JSONObject clearPrivacyInfo(JSONObject context) throws JSONException {
        return phoneCallSolver.clearPrivacyInfo(context);
    }

    @Override
    public String getDomain() {
        return phoneCallSolver.getDomain();
    }

    @Override
    public List<String> getNormalizeDataForAsr(EdgeRequestEnv envConfig) {
        List<String> list = new ArrayList<>();
        for (String name : phoneCallSolver.getContactNames()) {
            // The character class keeps U+4E00 to U+9FA5, ASCII letters and digits, so "Mom (work)
            // 2" becomes "Momwork2".
            list.add(name.replaceAll("[^\u4e00-\u9fa5a-zA-Z0-9]", ""));
        }
        return list;
    }

    @Override
    public boolean initEdge(Object object) {
        JSONObject contactJS = null;
        if (object instanceof JSONObject) {
            contactJS = (JSONObject) object;
        }
        // Any argument that is not a JSONObject, including null, returns false without touching
        // the solver.
        if (contactJS != null) {
            try {
                // initContacts returns a count; any non-negative value, including zero contacts,
                // counts as success.
                return phoneCallSolver.initContacts(contactJS) >= 0;
            } catch (JSONException e) {
                LOGGER.error("init edge occur exception: {}", e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public JSONObject parse(String text, EdgeRequestEnv envConfig) {
        return phoneCallSolver.parse(text, envConfig);
    }

    @Override
    public EdgeAnswerResult provide(JSONObject offlineRequestContext,
        JSONObject onlineRequestContext, EdgeRequestEnv envConfig) {
        return phoneCallSolver.provide(offlineRequestContext, onlineRequestContext, envConfig);
    }

    @Override
    public boolean restoreFromPersistData(Object jsonObject) {
        return phoneCallSolver.restoreFromPersistData(jsonObject);
    }
}
