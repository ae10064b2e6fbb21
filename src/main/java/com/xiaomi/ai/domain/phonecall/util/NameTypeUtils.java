/*
 * Classifies a contact name as famous, relative, yellow-page, digit or normal. The checks use
 * three name sets loaded once from classpath resources in a static initializer. The getters return
 * these same live sets.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class NameTypeUtils {

    private static final String YELLOW_PAGES_FILE = "/yellow-pages.dat";
    private static final String RELATIVE_NAMES_FILE = "/relative-names.dat";
    private static final String FAMOUS_NAMES_FILE = "/famous-names.dat";

    /**
     * Three or more characters, each an ASCII digit or a Chinese numeral character.
     */
    private static final Pattern DIGIT_NUMBER_PAT = Pattern.compile("^[零一二三四五六七八九0-9]{3,}$");

    private static Set<String> famousNamesSet;
    private static Set<String> relativeNamesSet;
    private static Set<String> yellowPageSet;

    public static Set<String> getFamousNamesSet() {
        return famousNamesSet;
    }

    static {
        // Exceptions other than IOException that escape the loaders are wrapped in a
        // RuntimeException, which makes the class fail to initialise. Read errors (IOException)
        // are printed and leave a set empty or partly filled.
        try {
            // read NamesFile
            famousNamesSet = new HashSet<>();
            readNamesFile(FAMOUS_NAMES_FILE, famousNamesSet);
            relativeNamesSet = new HashSet<>();
            readNamesFile(RELATIVE_NAMES_FILE, relativeNamesSet);
            yellowPageSet = new HashSet<>();
            readYellowPageFile(YELLOW_PAGES_FILE, yellowPageSet);
        } catch (Exception e) {
            throw new RuntimeException("failed to init static NameTypeUtils", e);
        }

    }

    /**
     * The order of checks decides the result for overlapping names: a name in several sets gets
     * the first match, so famous wins over relative and yellow-page. The digit test runs on
     * DigitQc.getQc(name), not on the raw name.
     */
    public static NameType getNameType(String name) {
        if (famousNamesSet.contains(name)) {
            return NameType.FAMOUS;
        } else if (relativeNamesSet.contains(name)) {
            return NameType.RELATIVE;
        } else if (yellowPageSet.contains(name)) {
            return NameType.YELLOW_PAGE;
        } else if (DIGIT_NUMBER_PAT.matcher(DigitQc.getQc(name)).matches()) {
            return NameType.DIGIT;
        } else {
            return NameType.NORMAL;
        }
    }

    public static Set<String> getRelativeNamesSet() {
        return relativeNamesSet;
    }

    public static Set<String> getYellowPageSet() {
        return yellowPageSet;
    }

    /**
     * Each non-empty line not starting with '#' is one name, added exactly as written with no
     * trimming.
     */
    private static void readNamesFile(String namesFile, Set<String> namesSet) {
        try (InputStream is = PhoneType.class.getResourceAsStream(namesFile);
                BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                namesSet.add(line);
            }
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }

    private static void readYellowPageFile(String yellowPageFile, Set<String> yellowPageSet) {
        try (InputStream is = PhoneType.class.getResourceAsStream(yellowPageFile);
                BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                // Only the text before the first ':' is used; it holds '|'-separated aliases, and
                // each alias becomes its own entry.
                String[] mNames = line.split("\\:")[0].split("\\|");
                for(String mName: mNames) {
                    yellowPageSet.add(mName);
                }
            }
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }

}
