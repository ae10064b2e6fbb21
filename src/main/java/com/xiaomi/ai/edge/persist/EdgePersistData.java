/*
 * Holds the contact list, byte-array map and app data string that EdgePersistHelper stores and
 * reloads, and prints their sizes for inspection.
 */
package com.xiaomi.ai.edge.persist;

import com.xiaomi.ai.domain.phonecall.contact.Contact;

import java.util.HashMap;
import java.util.List;

public class EdgePersistData {
    public HashMap<String, byte[]> velroTixMap;
    public List<Contact> contactList;
    public String appDataStr;

    /**
     * Serialized along with the other fields; deserializeData rejects stored data whose version
     * differs from this same literal.
     */
    String version = "1.0.136";

    public void print() {
        System.out.println("========= persist data ========");
        System.out.println("Version: " + version);
        System.out.println("Contact List: " + (contactList != null ? contactList.size() : null));
        System.out.println("Hot Query: " + (velroTixMap != null ? velroTixMap.size() : null));
        System.out.println("App Data: " + appDataStr);
        System.out.println("===============================");
    }

}
