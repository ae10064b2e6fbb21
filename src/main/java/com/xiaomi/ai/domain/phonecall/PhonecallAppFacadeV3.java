/*
 * Adapts the same PhoneCallSolver to the abstract edge domain base, again as a lazily built
 * singleton. Most calls forward unchanged, but parse and provide go to the solver's 3.0 variants,
 * and provide takes one request context plus a list of pending instructions instead of an
 * offline/online pair. Extra entry points let callers invalidate loaded contacts, ask whether
 * contact data is empty, and clear privacy data from an Instruction, which yields a Context.
 * initEdge logs its start, the number of contacts loaded and, on failure, whether the input was
 * missing.
 */
package com.xiaomi.ai.domain.phonecall;

import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.util.ContactEncryptor;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeDomainAbstract;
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

public class PhonecallAppFacadeV3 extends EdgeDomainAbstract {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            PhonecallAppFacadeV3.class);
    /**
     * volatile is needed for the double-checked locking in getInstance to hand other threads a
     * fully built instance.
     */
    private static volatile PhonecallAppFacadeV3 instance;
    private PhoneCallSolver phoneCallSolver;

    private PhonecallAppFacadeV3() throws IOException {
        phoneCallSolver = new PhoneCallSolver();
    }

    /**
     * A failed construction prints the stack trace and returns null, and the next call tries again
     * because instance is still null.
     */
    public static PhonecallAppFacadeV3 getInstance() {
        if (PhonecallAppFacadeV3.instance == null) {
            synchronized (PhonecallAppFacadeV3.class) {
                if (PhonecallAppFacadeV3.instance == null) {
                    try {
                        instance = new PhonecallAppFacadeV3();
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
            // Same normalization as the older facade: everything outside U+4E00 to U+9FA5, ASCII
            // letters and digits is removed.
            list.add(name.replaceAll("[^\u4e00-\u9fa5a-zA-Z0-9]", ""));
        }
        return list;
    }

    @Override
    public boolean initEdge(Object object) {
        LOGGER.info("provide3.0 initEdge start");
        JSONObject contactJS = null;
        if (object instanceof JSONObject) {
            contactJS = (JSONObject) object;
        }
        if (contactJS != null) {
            try {
                int numberOfContacts = phoneCallSolver.initContacts(contactJS);

                LOGGER.info("provide3.0 initEdge end contacts number is " + numberOfContacts);
                // Zero contacts still counts as success; only a negative count from initContacts
                // reports failure.
                return numberOfContacts >= 0;
            } catch (JSONException e) {
                // Unlike the older facade, the catch does not return, so a JSONException reaches
                // the shared log and return false below.
                LOGGER.error("provide3.0 init edge occur exception:", e);
            }
        }
        // Logs true when the argument was not a JSONObject and false when it was one but
        // initContacts threw.
        LOGGER.info("provide3.0 initEdge end,contactJS is null:{}", contactJS == null);
        return false;
    }

    public void invalidContactsData() {
        phoneCallSolver.invalidContactsData();
    }

    @Override
    public JSONObject parse(String text, EdgeRequestEnv envConfig) {
        // Routes to the solver's 3.0 parser rather than the parse used by the older facade.
        return phoneCallSolver.parseFor3_0(text, envConfig);
    }

    @Override
    public EdgeAnswerResult provide(JSONObject requestContext, List<Instruction> pendingInst, EdgeRequestEnv envConfig) {
        return phoneCallSolver.provideFor3_0(requestContext, pendingInst, envConfig);
    }

    @Override
    public boolean restoreFromPersistData(Object jsonObject) {
        return phoneCallSolver.restoreFromPersistData(jsonObject);
    }

    public boolean contactDataIsEmpty() {
        return phoneCallSolver.contactDataIsEmpty();
    }

    public Context clearPrivacyInfo(Instruction instruction) {
        return phoneCallSolver.clearPrivacyInfo(instruction);
    }
}
