/*
 * Maps a slot value to the value the extractor stores under a given key, using one shared
 * FactoidExtractor set up when the class loads. Anything not resolved comes back as the input.
 */
package com.xiaomi.ai.nlp.factoid;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FactoidLabeler {
    public static String label(String entity, String slotName, String mark) {
        return label(entity, slotName, mark, new DateTime());
    }

    public static String label(String entity, String slotName, String mark, DateTime dt) {
        // Date sorting words in video slots with a date or year mark short-circuit to "des"
        // without extraction.
        if (dateSortingWords.contains(entity) && (slotName.equals("video") || slotName.equals("mobileVideo")) &&
                (mark.equals("date") || mark.equals("year"))) {
            return "des";
        }
        try {
            List<FactoidEntity> entityList = factoidExtractor.extract(entity, slotName, dt);
            List<String> parsedEntityList = new ArrayList<String>();
            for (FactoidEntity factoidEntity : entityList) {
                // Only entities spanning the whole input string count, and the first one with a
                // value for mark wins.
                if (factoidEntity.getToken().equals(entity)) {
                    Map<String, String> refValues = factoidEntity.getRefValues();
                    if (refValues.containsKey(mark)) {
                        parsedEntityList.add(refValues.get(mark));
                    }
                }
            }
            if (parsedEntityList.size() > 0) {
                return parsedEntityList.get(0);
            }
        } catch (Exception e) {
        }
        // Reached on no match and on any exception, which is swallowed.
        return entity;
    }

    static private FactoidExtractor factoidExtractor;
    static private Set<String> dateSortingWords;

    static {
        factoidExtractor = new FactoidExtractor();
        try {
            // Uses 16 threads and a 100 ms per-level timeout. An init failure becomes a
            // RuntimeException, failing class initialization.
            factoidExtractor.init(16);
            factoidExtractor.setExecTimeOut(100);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static {
        dateSortingWords = new HashSet<String>(Arrays.asList("最近", "这几天", "这几周", "这些天", "这两天", "刚才"));
    }
}
