package lmdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Language-model vocabulary: words and "prev word" bigram keys, one per line (UTF-8); a key's
 * index is its line number and selects its LmEntry.
 */
public class Vocabulary {
    private final Map<String, Integer> indexes = new HashMap<>();

    public void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        int index = 0;
        while ((line = reader.readLine()) != null) {
            indexes.put(line, index++);
        }
    }

    /**
     * The key's index, or -1 when it is not in the vocabulary.
     */
    public int indexOf(String key) {
        Integer index = indexes.get(key);
        return index == null ? -1 : index;
    }

    public int size() {
        return indexes.size();
    }
}
