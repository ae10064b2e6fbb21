/*
 * Expands a raw contact name into a map of candidate name strings, each weighted by confidence,
 * for matching against spoken names. The singleton constructor loads two lookups once:
 * surname-to-frequency from the classpath and synonym groups from an updatable resource.
 * getNormNameMap first adds the raw name, its space-separated pieces and its cleaned variants,
 * plus members of any synonym group they belong to. It then picks one Han/Latin run with
 * getBestField and adds surname-based forms, using the tokenizer when the simple length checks do
 * not apply.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tokenizer.Tokenizer;

public class NameNormaliztion {
    private static final Logger LOGGER = LoggerFactory.getLogger(NameNormaliztion.class);

    /**
     * Built eagerly at class load, so both resource files are read once and every caller shares
     * the same maps.
     */
    private static NameNormaliztion instance = new NameNormaliztion();

    private static final String RELATIVE_SYNONYM_FILE = "relative-synonym.dat";

    private static final Pattern PURE_ZH_PAT = Pattern.compile("^[\\u4e00-\\u9fff]+$");
    private static final Pattern ZH_PAT   = Pattern.compile("[\\u4e00-\\u9fff]+");
    private static final Pattern NAME_CH_PAT   = Pattern.compile("[\\u4e00-\\u9fffa-zA-Z]+");
    private static final Pattern BRACKER_PAT_A = Pattern.compile("[(\\[（【『《].+[》』】）\\])]");
    private static final Pattern  BRACKER_PAT_B = Pattern.compile("[(\\[（【『《].+");

    private Set<String> relativeSet = new HashSet<String>(Arrays.asList("爸", "妈",
            "叔", "姨", "伯", "婶", "哥", "弟", "姐", "妹"));
    private Set<String> carrierSet = new HashSet<String>(Arrays.asList("电信", "移动",
            "联通", "铁通"));
    /**
     * Keys are one- or two-character surnames. A value is the parsed second column, or 100000 when
     * that column is not an integer; lower values are preferred wherever frequencies are compared.
     */
    private Map<String, Integer> surnameMap = new HashMap<>();
    /**
     * Each key maps to the whole set from its line, including the key itself; keys listed on
     * several lines keep the set from the first line.
     */
    private Map<String, Set<String>> relativeSynonymsMap;

    /**
     * Ranks one name field for getBestField: a higher score wins, and on equal scores the smaller
     * surnameFreq wins because that comparison is negated.
     */
    public class ScoredCandidate implements Comparable<ScoredCandidate> {
        public String text;
        public double score;
        public int surnameFreq;

        public ScoredCandidate(String text, double score, int surnameFreq) {
            this.text = text;
            this.score = score;
            this.surnameFreq = surnameFreq;
        }

        @Override
        public int compareTo(ScoredCandidate o) {
            if (Double.compare(score, o.score) != 0) {

                return Double.compare(score, o.score);
            } else {
                return -Integer.compare(surnameFreq, o.surnameFreq);
            }
        }

        public String getName() {
            return text;
        }
    }

    private NameNormaliztion() {
        try (InputStream is = NameNormaliztion.class.getResourceAsStream("/surname.txt");
             BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                // Only lines with exactly two tab-separated columns are used; anything else is
                // skipped silently.
                String[] ss = line.split("\t");
                if(ss.length != 2) {
                    continue;
                }
                int fre = 100000;
                try {
                    fre = Integer.parseInt(ss[1]);
                } catch (NumberFormatException ignored) {
                }
                surnameMap.put(ss[0], fre);
            }
        } catch (IOException ee) {
            LOGGER.error("read file %s, exception {}", "/surname.txt", ee);
        }

        relativeSynonymsMap = new HashMap<>();
        // read relative synonyms file
        try (InputStream is = EdgeUpdatedResourceLoader.getResourceStream(RELATIVE_SYNONYM_FILE);
                BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                // Each line lists synonyms separated by '|'; a line with one field has nothing to
                // group and is skipped.
                String[] ss = line.split("\\|");
                if (ss.length <= 1) {
                    continue;
                }
                Set<String> mSet = new HashSet<String>(Arrays.asList(ss));
                for (String s : ss) {
                    if (!relativeSynonymsMap.containsKey(s)) {
                        relativeSynonymsMap.put(s, mSet);
                    }
                }
            }
        } catch (IOException ee) {
            LOGGER.error("read file %s, exception {}", "/surname.txt", ee);
        }
    }

    /**
     * The greedy pattern removes everything from the first opening bracket to the last closing
     * bracket and puts a space in its place, for example "Tom (work) B" becomes "Tom   B". Then
     * any unclosed opening bracket cuts off the rest, so "Tom (work" becomes "Tom". Opening and
     * closing bracket kinds need not match.
     */
    private String cleanBracketName(String name) {
        Matcher ma = BRACKER_PAT_A.matcher(name);
        if (ma.find()) {
            name = name.substring(0, ma.start()) + " " + name.substring(ma.end());
        }
        ma = BRACKER_PAT_B.matcher(name);
        if (ma.find()) {
            name = name.substring(0, ma.start());
        }
        name = name.trim();
        return name;
    }

    /**
     * Scores each field and returns the best one. The score adds 0.2 for an all-Han field; 0.8,
     * 0.5 or 0.2 when a surname key starts it, sits inside it or ends it (the best position
     * counts); 0.3 if any character is in relativeSet; and -2.0 if any two-character window is in
     * carrierSet. Example: a 3-character Han field that starts with a surname scores 0.2 + 0.8 =
     * 1.0.
     */
    private String getBestField(List<String> splitedNames) {
        if (splitedNames == null || splitedNames.isEmpty()) {
            return null;
        }
        List<ScoredCandidate> candidates = new ArrayList<>();
        for (String sub : splitedNames) {
            double lengthScore = PURE_ZH_PAT.matcher(sub).matches() ? 0.2 : 0.0;
            double sex = 0.0;
            // The starting value 10000 serves as the tie-break value for fields that contain no
            // surname.
            int surnameFrequency = 10000;
            double relative = 0.0;
            double carrier = 0.0;
            for (int i = 0; i < sub.length(); i++) {
                if (relativeSet.contains(sub.substring(i, i + 1))) {
                    relative = 0.3;
                }
                if (i + 1 < sub.length() && carrierSet.contains(sub.substring(i, i + 2))) {
                    carrier = -2.0;
                }
                if (surnameMap.containsKey(sub.substring(i, i + 1))) {
                    if (i + 1 >= sub.length()) {
                        sex = Math.max(sex, 0.2);
                    } else if (i == 0) {
                        sex = Math.max(sex, 0.8);
                    } else {
                        sex = Math.max(sex, 0.5);
                    }
                    surnameFrequency = Math.min(surnameFrequency, surnameMap.get(sub.substring(i, i + 1)));
                }
                if (i + 1 < sub.length() && surnameMap.containsKey(sub.substring(i, i + 2))) {
                    if (i + 2 >= sub.length()) {
                        sex = Math.max(sex, 0.2);
                    } else if (i == 0) {
                        sex = Math.max(sex, 0.8);
                    } else {
                        sex = Math.max(sex, 0.5);
                    }
                    surnameFrequency = Math.min(surnameFrequency, surnameMap.get(sub.substring(i, i + 2)));
                }
            }
            candidates.add(new ScoredCandidate(sub, lengthScore + sex + relative + carrier, surnameFrequency));
        }
        ScoredCandidate maxCandidate = Collections.max(candidates);

        return maxCandidate.getName();
    }

    public static NameNormaliztion getInstance() {
        return instance;
    }

    /**
     * Joins every Han or Latin run and drops digits, spaces and punctuation, so "Li 3 Lei" becomes
     * "LiLei".
     */
    private String legalChName(String name) {
        StringBuilder legalName = new StringBuilder();
        Matcher m = NAME_CH_PAT.matcher(name);
        while(m.find()) {
            legalName.append(m.group());
        }

        return legalName.toString();
    }

    /**
     * Same as legalChName but keeps only Han characters, so Latin letters are dropped too.
     */
    private String legalZhName(String name) {
        StringBuilder legalZhName = new StringBuilder();
        Matcher m = ZH_PAT.matcher(name);
        while(m.find()) {
            legalZhName.append(m.group());
        }

        return legalZhName.toString();
    }

    private List<String> splitName(String name) {
        List<String> splitedName = new ArrayList<>();
        Matcher m = NAME_CH_PAT.matcher(name);
        while(m.find()) {
            if (!m.group().isEmpty()){
                splitedName.add(m.group());
            }
        }

        return splitedName;
    }

    public Boolean containSurName(String name) {
        return surnameMap.containsKey(name);
    }

    /**
     * rawName must not be null because it is dereferenced first. A key that is already present
     * keeps its weight, except synonym members, which are always set to 1.0.
     */
    public Map<String, Double> getNormNameMap(String rawName) {
        Map<String, Double> normalizedName = new HashMap<>();
        if (rawName.isEmpty()) {
            return normalizedName;
        }
        String[] splitRaw = rawName.split(" ");
        // Pieces get 0.5 only when the name actually contains a space; a name without a space is
        // represented by rawName alone.
        if (splitRaw.length > 1) {
            for ( String raw : splitRaw ) {
                if (raw.isEmpty()) {
                    continue;
                }
                normalizedName.put(raw, 0.5);
            }
        }
        normalizedName.put(rawName, 1.0);
        String cleanName = cleanBracketName(rawName);
        if (!cleanName.isEmpty() && !normalizedName.containsKey(cleanName)){
            normalizedName.put(cleanName, 1.0);
        }
        String chName = legalChName(rawName);
        if (!chName.isEmpty() && !normalizedName.containsKey(chName)) {
            normalizedName.put(chName, 1.0);
        }
        String zhName = legalZhName(rawName);
        if (!zhName.isEmpty() && !normalizedName.containsKey(zhName)) {
            normalizedName.put(zhName, 1.0);
        }
        Set<String> relativeSynon = new HashSet<>();
        // Synonym lookup tries the raw, letter-only and Han-only forms, and merges the groups of
        // all forms that match.
        List<String> tempNameList = Arrays.asList(rawName, chName, zhName);
        for(String tempName : tempNameList) {
            if (relativeSynonymsMap.containsKey(tempName)) {
                relativeSynon.addAll(relativeSynonymsMap.get(tempName));
            }
        }
        for(String mName : relativeSynon) {
            normalizedName.put(mName, 1.0);
        }
        // The best field comes from the bracket-cleaned name, so bracketed notes cannot be chosen
        // as the name.
        List<String> splitName = splitName(cleanName);
        if (splitName.isEmpty()) {
            return normalizedName;
        }
        String bestName = splitName.get(0);
        if (splitName.size() > 1) {
            bestName = getBestField(splitName);
        }

        // A single-character field is too short to split into surname and given name, so nothing
        // more is added.
        if (bestName.length() == 1) {
            return normalizedName;
        }

        // A field that is exactly a surname plus one character (2 chars with a 1-char surname, or
        // 3 with a 2-char surname) is added as a whole at 0.9.
        if ((bestName.length() == 2 && surnameMap.containsKey(bestName.substring(0, 1))) || (bestName.length() == 3 && surnameMap.containsKey(bestName.substring(0, 2)))) {
            if (!normalizedName.containsKey(bestName)) {
                normalizedName.put(bestName, 0.9);
            }

            return normalizedName;
        }

        // A field that is a surname plus two characters is added at 0.9, and its last two
        // characters (the part after the surname) at 0.6.
        if ( (bestName.length() == 3 && surnameMap.containsKey(bestName.substring(0, 1))) || ((bestName.length() == 4 && surnameMap.containsKey(bestName.substring(0, 2)))) ) {
            if (!normalizedName.containsKey(bestName)) {
                normalizedName.put(bestName, 0.9);
            }
            if (!normalizedName.containsKey(bestName.substring(bestName.length() - 2))) {
                normalizedName.put(bestName.substring(bestName.length() - 2), 0.6);
            }
            return normalizedName;
        }

        // For other fields, each token that begins with a surname starts a run of whole tokens
        // joined one after another. With a 1-char surname, runs of length 2–3 are kept; with a
        // 2-char surname, runs of length 3–4. Example: tokens [s, ab, c] with s a surname give
        // "sab" (length 3); adding "c" exceeds 3, so the run stops.
        List<String> tokens = Tokenizer.getInstance().tokenize(bestName);
        List<Map.Entry<String, Integer>> suffixNames = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++ ) {
            String token = tokens.get(i);
            if (token.length() >= 1 && surnameMap.containsKey(token.substring(0, 1))) {
                int surnameFre = surnameMap.get(token.substring(0, 1));
                String sufName = "";

                for (int j = i; j < tokens.size(); j++) {
                    sufName += tokens.get(j);
                    if (sufName.length() > 3) {
                        break;
                    }
                    if (sufName.length() >= 2) {
                        suffixNames.add(new AbstractMap.SimpleEntry<>(sufName, surnameFre));
                    }
                }
            } else if (token.length() >= 2 && surnameMap.containsKey(token.substring(0, 2))) {
                int surnameFre = surnameMap.get(token.substring(0, 2));
                String sufName = "";

                for (int j = i; j < tokens.size(); j++) {
                    sufName += tokens.get(j);
                    if (sufName.length() > 4) {
                        break;
                    }
                    if (sufName.length() >= 3) {
                        suffixNames.add(new AbstractMap.SimpleEntry<>(sufName, surnameFre));
                    }
                }
            }
        }
        // Only the runs whose surname has the lowest frequency value are kept, and all runs tied
        // at that value are kept. If no run was found, minFre stays at MAX_VALUE and nothing is
        // added.
        int minFre = Integer.MAX_VALUE;
        for (Map.Entry<String, Integer> entry : suffixNames ) {
            minFre = Math.min(minFre, entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : suffixNames ) {
            if (entry.getValue() != minFre) {
                continue;
            }
            String sufName = entry.getKey();

            if (!normalizedName.containsKey(sufName)) {
                normalizedName.put(sufName, 0.7);
            }

            // A 4-character run, or a 3-character run that starts with a 1-character surname, also
            // adds its last two characters at 0.5.
            if (sufName.length() == 4) {
                if (!normalizedName.containsKey(sufName.substring(sufName.length() - 2))) {
                    normalizedName.put(sufName.substring(sufName.length() - 2), 0.5);
                }
            } else if (sufName.length() == 3 && surnameMap.containsKey(sufName.substring(0, 1))) {
                if (!normalizedName.containsKey(sufName.substring(sufName.length() - 2))) {
                    normalizedName.put(sufName.substring(sufName.length() - 2), 0.5);
                }
            }
        }

        // The best field itself gets 0.8 when the checks above have not already added it.
        if (!normalizedName.containsKey(bestName)) {
            normalizedName.put(bestName, 0.8);
        }

        return normalizedName;
    }

    /**
     * Returns null for an unknown name; otherwise returns the shared set held in the map itself.
     */
    public Set<String> getRelativeSynonyms(String name) {
        return relativeSynonymsMap.get(name);
    }
}
