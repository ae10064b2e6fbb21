package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the yellow-page contacts (public service numbers) from "/yellow-pages.dat": one entry a
 * line, "name|alias...:number", '#' lines are comments. Loaded once.
 */
public class YellowPageDataLoader {
    private static final String YELLOW_PAGES_FILE = "/yellow-pages.dat";
    private static volatile YellowPageDataLoader instance;

    private final ContactData yellowPageData;

    private YellowPageDataLoader() {
        List<Contact> contacts = new ArrayList<>();
        try (InputStream is = PhoneType.class.getResourceAsStream(YELLOW_PAGES_FILE)) {
            if (is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String line;
                int id = 0;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#") || line.isEmpty() || !line.contains(":")) {
                        continue;
                    }
                    String[] parts = line.split(":", 2);
                    String[] names = parts[0].split("\\|");
                    Contact contact = new Contact("yp" + (id++), names[0]);
                    for (int i = 1; i < names.length; i++) {
                        contact.addNickName(names[i]);
                    }
                    contact.addPhone(parts[1].trim(), 0);
                    contact.getYellowPageNumbers().add(parts[1].trim());
                    contacts.add(contact);
                }
            }
        } catch (IOException e) {
            contacts.clear();
        }
        yellowPageData = contacts.isEmpty() ? null : new ContactData(contacts);
    }

    public static YellowPageDataLoader getInstantce() {
        if (instance == null) {
            synchronized (YellowPageDataLoader.class) {
                if (instance == null) {
                    instance = new YellowPageDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The yellow-page contacts, or null when the file has none.
     */
    public ContactData getYellowPageData() {
        return yellowPageData;
    }
}
