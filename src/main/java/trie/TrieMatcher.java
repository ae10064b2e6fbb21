package trie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Character trie over a word list (UTF-8 text, one word per line; a word's index is its line
 * number). match returns the indexes of the words that start at a given offset of a text.
 */
public class TrieMatcher {

    private static class Node {
        final Map<Character, Node> children = new HashMap<>();
        int index = -1;
    }

    private final Node root = new Node();

    public void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        int index = 0;
        while ((line = reader.readLine()) != null) {
            String word = line.trim();
            if (!word.isEmpty()) {
                insert(word, index);
            }
            index++;
        }
    }

    public void insert(String word, int index) {
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            node = node.children.computeIfAbsent(word.charAt(i), c -> new Node());
        }
        node.index = index;
    }

    /**
     * Indexes of the dictionary words that begin at offset, shortest first; at most maxCount of
     * them when maxCount is above 0, and only words of at least minLength characters.
     */
    public List<Integer> match(String text, int offset, int maxCount, int minLength) {
        List<Integer> result = new ArrayList<>();
        Node node = root;
        for (int i = offset; i < text.length(); i++) {
            node = node.children.get(text.charAt(i));
            if (node == null) {
                break;
            }
            if (node.index >= 0 && i - offset + 1 >= minLength) {
                result.add(node.index);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }
}
