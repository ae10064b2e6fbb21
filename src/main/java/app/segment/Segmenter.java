/*
 * Splits a phrase into words with a scored word lattice. buildLattice normalizes the text and adds
 * candidate tokens at every position from character runs, spans and trie matches. markBestPath
 * then has updateScores score each edge through scoreArc, keeps the best-scoring predecessor per
 * node, and walks back from EOS to link the winning path. mergeWords finally joins adjacent words
 * whose concatenation appears in a word set. loadModels must run first, since it fills trie and
 * languageModel, which all scoring uses; the public segment methods all end in segmentLattice.
 */
package app.segment;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;
import com.xiaomi.ai.nlp.tokenizer.dict.SpecialWord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tokenizer.dict.StringMap;
import tokenizer.dict.Tokenizer;
import tokenizer.dict.WordSet;
import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeEdge;
import lattice.LatticeNode;
import match.MatchFinder;
import text.TextUtils2;

public class Segmenter {

    /**
     * Assigned only by loadModels; until then it is null and any scoring call through it throws
     * NullPointerException.
     */
    public LanguageModel languageModel;
    public final Tokenizer trie = new Tokenizer();
    public final WordSet extraWords = new WordSet();
    public final StringMap punctuation = new StringMap();
    /**
     * Caps how far mergeWords keeps concatenating. The check is made before each word is added, so
     * a merged candidate can end up slightly longer than 80.
     */
    public final int maxLength = 80; // 最长词语的长度

    /**
     * 计算一条边的得分：根据两端词语是否在语言模型中，得到分数及其类型
     * @param e 词格中的边
     * @param lm 用于打分的语言模型
     * @return 包含score和type的得分结果
     */
    public final JsonObject scoreArc(LatticeEdge e, LanguageModel lm) {
        Entity2 e1 = e.getFrom().getEntity();
        Entity2 e2 = e.getTo().getEntity();
        String token1 = e1.getToken();
        String token2 = e2.getToken();
        float score;
        JsonObject details = new JsonObject();
        // Four cases on whether each token is in lm: u-w when only token1 is unknown, u-u when
        // both are, w-u when only token2 is, and the plain bigram details from lm.getScoreDetails when both are
        // known.
        if (lm.containsUnigram(token1) || !lm.containsUnigram(token2)) {
            if (!lm.containsUnigram(token1) && !lm.containsUnigram(token2)) {
                // token2 is unknown, so it is split greedily with the dictionary. Scoring starts
                // from the first piece's unigram score and adds bigram scores for later pieces
                // while the characters covered so far are under 4. For pieces "ab","c","de","f",
                // lengths run 2, 3, 5, so the scores for "c" and "de" are added and "f" is
                // ignored.
                List<String> r = splitByDictionary(token2, trie);
                score = lm.getUnigramScore(r.get(0));
                int length = r.get(0).length();
                for (int i = 1; i < r.size() && length < 4; length += r.get(i).length(), i++) {
                    score += lm.getScoreDetails(r.get(i), r.get(i - 1)).get("score").getAsFloat();
                }
                details.addProperty("score", score);
                details.addProperty("type", "u-u");
            } else if (lm.containsUnigram(token1) && !lm.containsUnigram(token2)) {
                // Unlike u-u, the known left token contributes its unigram probability (not its
                // score) before token2's pieces are scored the same way.
                score = lm.getUnigramProb(token1);
                List<String> r = splitByDictionary(token2, trie);
                score += lm.getUnigramScore(r.get(0));
                int length = r.get(0).length();
                for (int i = 1; i < r.size() && length < 4; length += r.get(i).length(), i++) {
                    score += lm.getScoreDetails(r.get(i), r.get(i - 1)).get("score").getAsFloat();
                }
                details.addProperty("score", score);
                details.addProperty("type", "w-u");
            } else {
                // Both tokens known: the bigram result from lm.getScoreDetails is returned as is, so its score
                // and type come from the model.
                details = lm.getScoreDetails(token2, token1);
            }
        } else {
            // Only the known right token is scored; the unknown left token adds nothing.
            score = lm.getUnigramScore(token2);
            details.addProperty("score", score);
            details.addProperty("type", "u-w");
        }
        return details;
    }

    /**
     * 为词格中的每一个结点打分，记录到达该结点的最高得分及其前驱结点
     * @param lattice 以前缀词典处理过的词格
     * @param lm 用于对词格进行打分的语言模型
     * @param mf 此处未使用
     */
    public final void updateScores(Lattice lattice, LanguageModel lm, MatchFinder mf) {
        if (lattice.getBos() == null) {
            return;
        }
        // Scores are summed along paths and higher wins, so BOS starts at 0. Each node's score is
        // read as final when its outgoing edges are relaxed, which relies on sortedNodes listing a
        // node before its successors.
        lattice.getBos().setScore(0);
        List<LatticeNode> nodes = lattice.sortedNodes();
        LatticeNode src;
        for (Iterator<LatticeNode> i = nodes.iterator(); i.hasNext(); ) {
            src = i.next();
            for (LatticeEdge arc : src.getOutgoingEdges()) {
                JsonObject details = scoreArc(arc, lm);
                float arcScore = details.get("score").getAsFloat();
                String type = details.get("type").getAsString();
                float newScore = arc.getFrom().getScore() + arcScore;
                // The stored features keep only score and type, dropping any other keys the model
                // put in its details.
                details = new JsonObject();
                details.addProperty("score", arcScore);
                details.addProperty("type", type);
                arc.setFeatures(details);
                arc.setWeight(arcScore);
                // The first arc to reach a node always wins; after that only a strictly higher
                // total replaces it, so on ties the earlier arc stays.
                if (arc.getTo().getPrev() == null || newScore > arc.getTo().getScore()) {
                    arc.getTo().setPrev(src);
                    // These next links are provisional; markBestPath later overwrites them along
                    // the best path.
                    src.setNext(arc.getTo());
                    arc.getTo().setScore(newScore);
                }
                // Ensures every node with outgoing edges has some successor, even when none of its
                // arcs improved a target.
                if (src.getNext() == null) {
                    src.setNext(arc.getTo());
                }
            }
        }
    }

    /**
     * 导入词典和语言模型，存在完整数据时使用完整数据，否则使用轻量数据
     * @return true-导入文件成功；false-导入文件失败
     * @throws IOException 文件读写异常
     */
    public boolean loadModels() throws IOException {
        String location = "/full";
        // Falls back to the lite resources when no /full directory is on the classpath.
        if (Segmenter.class.getResource("/full") == null) {
            location = "/lite";
        }
        // On failure the method returns before building a model, so languageModel keeps its
        // previous value.
        if (!trie.load(Segmenter.class.getResourceAsStream(location + "/word-dict.dic"), Segmenter.class.getResourceAsStream(location + "/word-prop.dic"))) {
            return false;
        }
        languageModel = new LanguageModel(
                Segmenter.class.getResourceAsStream(location + "/ngram-dict.dic"),
                Segmenter.class.getResourceAsStream(location + "/ngram-prop.dic")
        );
        return true;
    }

    /**
     * 用tokenizer中的词语对input进行词语切分
     * @param input 待切分的中文短语
     * @param tokenizer 前缀词典
     * @return 短语input通过tokenizer切分得到的词语序列；某处无法切分时只含未知词
     */
    public final List<String> splitByDictionary(String input, Tokenizer tokenizer) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        // Greedy longest match: at each position the longest of the run, the span and any trie
        // match is taken. Ties go to the earlier candidate, because each comparison is strict.
        while (i < input.length()) {
            int len1 = TextUtils2.runLength(input, i);
            String bestWord = "";
            int len = 0;  // 当前位置切出的词语长度
            if (len1 > 0) {
                bestWord = input.substring(i, i + len1);
                len  = len1;
            }
            int len2 = TextUtils2.spanLength(input, i);
            if (len2 > len) {
                len = len2;
                bestWord = input.substring(i, i + len2);
            }
            // 从i开始在词典中进行匹配，取最长的匹配作为bestWord
            List<Tokenizer.Match> matches = tokenizer.tokenize(input, i);
            for (Tokenizer.Match m : matches) {
                int weight = m.weight;
                if (weight > len) {
                    bestWord = input.substring(i, i + weight);
                    len = weight;
                }
            }
            // If no candidate covers a position, everything gathered so far is discarded and the
            // result is the single unknown word. For "ab" where only "a" matches, the result is
            // [UNK], not ["a", UNK].
            if (len <= 0) {
                tokens = new ArrayList<>(Arrays.asList(SpecialWord.UNK_WORD.getWord()));
                break;
            } else {
                tokens.add(bestWord);
                i += len;
            }
        }
        return tokens;
    }

    /**
     * 将相邻的词语合并，合并后的词语需出现在wordSets中
     * @param word 已切分的词语序列
     * @param wordSets 词语集合
     * @return 调整后的词语切分
     */
    public final List<String> mergeWords(List<String> word, List<Set<String>> wordSets) {
        List<String> result = new ArrayList<>();
        int i = 0;
        // For each start, words are concatenated one by one and the longest concatenation found in
        // any set is remembered. It is emitted and scanning resumes after it; with no hit, the
        // single word is emitted. With words ["a","b","cd"] and a set containing "ab", the result
        // is ["ab","cd"]. A single word is never looked up itself.
        while (i < word.size()) {
            String result1 = word.get(i);
            int nextStart = i + 1;
            String resultI = word.get(i);
            int len = resultI.length();
            i += 1;
            // A word already 80 characters or longer is never merged with what follows.
            while (i < word.size() && len < maxLength) {
                result1 += word.get(i);
                len += word.get(i).length();
                i += 1;
                for (Set<String> wordSet : wordSets) {
                    if (wordSet.contains(result1)) {
                        nextStart = i;
                        resultI = result1;
                    }
                }
            }
            result.add(resultI);
            i = nextStart;
        }
        return result;
    }

    /**
     * 对短语s进行词语划分
     * @param s 需要进行词语划分的一个中文短语
     * @return 短语s的词语切分
     */
    public List<String> segment(String s) {
        // extraWords is passed as the word set, and segmentWithSet appends extraWords again, so
        // the list holds the same set twice.
        return segmentWithSet(s, extraWords.getWords(), null);
    }

    /**
     * 根据词语集合wordSets对短语string进行划分
     * @param string 待切分的一个中文短语
     * @param wordSets 词语集合
     * @return 短语string由wordSets进行切分得到的词语序列
     */
    public List<String> segmentWith(String string, List<Set<String>> wordSets) {
        return segmentLattice(string, wordSets, null);
    }

    /**
     * 以trie为前缀词典对短语s构建词格并计算最好的切分结果
     * @param s 待切分的一个中文短语
     * @param wordSets 用于合并词语的词语集合
     * @param lattice 待填充的词格
     * @param mf 传给打分过程，此处未使用
     * @return 短语s参考词典wordSets和前缀词典trie得到的词语序列
     */
    public final List<String> buildLattice(String s, List<Set<String>> wordSets, Lattice lattice, MatchFinder mf) {
        // All positions and substrings below refer to the normalized text, and the returned words
        // are its norm tokens rather than slices of s.
        String str = TextUtils2.normalize(s);
        int i = 0;
        String b;
        Entity2 entity;
        List<Entity2> tokens = new ArrayList<>();
        // i advances by one character, so the lattice receives overlapping candidates from every
        // start position and scoring chooses among them.
        while (i < str.length()) {
            int l = TextUtils2.runLength(str, i);
            if (l != 0) {
                b = str.substring(i, i + l);
                // Run and span candidates are tagged with the unknown word, while b keeps the
                // actual text.
                entity = new Entity2(i, i + l, SpecialWord.UNK_WORD.getWord(), b);
                tokens.add(entity);
            }
            l = TextUtils2.spanLength(str, i);
            if (l != 0) {
                b = str.substring(i, i + l);
                entity = new Entity2(i, i + l, SpecialWord.UNK_WORD.getWord(), b);
                tokens.add(entity);
            }
            List<Tokenizer.Match> matches = trie.tokenize(str, i);
            Set<String> set = new HashSet<>();
            for (Tokenizer.Match m : matches) {
                b = str.substring(i, i + m.weight);
                set.add(b);
                // A trie match whose index is the unknown word's index also gets the unknown word,
                // so the model scores it as unknown.
                String word = m.index == SpecialWord.UNK_WORD.getIndex() ? SpecialWord.UNK_WORD.getWord() : b;
                entity = new Entity2(i, i + m.weight, word, b);
                tokens.add(entity);
            }
            i++;
        }
        for (Entity2 j : tokens) {
            lattice.addToken(j, false);
        }
        markBestPath(lattice, languageModel, mf);
        List<String> result = new ArrayList<>();
        // Follows the next links that markBestPath set from BOS, collecting each inner node's
        // normalized token.
        LatticeNode node = lattice.getBos();
        while (node != null) {
            if (node != lattice.getEos() && node != lattice.getBos()) {
                result.add(node.getEntity().getNormToken());
            }
            node = node.getNext();
        }
        return mergeWords(result, wordSets);
    }

    /**
     * 为短语string构建词格并进行切分
     * @param string 待切分的一个中文短语
     * @param wordSets 词语集合
     * @param mf 传给打分过程，此处未使用
     * @return 短语string由wordSets进行切分得到的词语序列
     */
    public List<String> segmentLattice(String string, List<Set<String>> wordSets, MatchFinder mf) {
        // A fresh lattice per call means no lattice state carries over between segmentations.
        return buildLattice(string, wordSets, new Lattice(string.length(), false), mf);
    }

    /**
     * 用给定的词语集合和附加词语集合对短语string进行切分，参数p未使用
     * @return 短语string的词语切分
     */
    public List<String> segmentWithWords(String string, Set<String> wordSet, int p) {
        List<Set<String>> set = new ArrayList<>();
        set.add(wordSet);
        set.add(extraWords.getWords());
        return segmentWith(string, set);
    }

    /**
     * 用给定的词语集合和附加词语集合对短语s进行切分
     * @return 短语s的词语切分
     */
    public List<String> segmentWithSet(String s, Set<String> wordSet, MatchFinder mf) {
        List<Set<String>> set = new ArrayList<>();
        set.add(wordSet);
        set.add(extraWords.getWords());
        return segmentLattice(s, set, mf);
    }

    /**
     * 对词格打分后，从结束结点沿最优前驱回溯，标记最优路径并连接各结点的后继
     */
    public final void markBestPath(Lattice lattice, LanguageModel lm, MatchFinder mf) {
        updateScores(lattice, lm, mf);
        // Walks prev links from EOS back to BOS, marking each node and pointing its next at the
        // successor. This replaces the provisional next links, so a forward walk from BOS follows
        // exactly the best path.
        LatticeNode source = lattice.getEos();
        source.setOnBestPath(true);
        while (source.getPrev() != null) {
            LatticeNode pre = source.getPrev();
            pre.setOnBestPath(true);
            pre.setNext(source);
            source = pre;
        }
    }
}
