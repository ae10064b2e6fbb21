/*
 * Builds pinyin strings for queries through PinyinSegmenter, keeping every polyphone reading.
 * getPinyins is the core: it forms the cross product of per-character readings. The public methods
 * reformat that product as joined strings or token lists, or collect a deduplicated set of
 * readings per single character and per adjacent character pair. main only prints sample output.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


public class Features {

  /**
   * A two-syllable key whose parts match under StringUtils.equals or share a first letter, or with
   * no initial (",ai"), is reduced to its second part; otherwise separators are stripped.
   */
  private static List<String> getWordPinyin(String word) {
    List<String> outPinyins = new ArrayList<>();
    List<PinyinSegmenter.PinyinCombination> list = new ArrayList<>(
        PinyinSegmenter.getInstance().segmentsWithPolyphone(word, false));
    for (PinyinSegmenter.PinyinCombination comb : list) {
      String[] pinyins = comb.getKey().split(",");
      if (pinyins.length == 2 && (StringUtils.equals(pinyins[0], pinyins[1]) || pinyins[0].isEmpty()
          || pinyins[0].charAt(0) == pinyins[1].charAt(0))) {
        outPinyins.add(pinyins[1]);
      } else {
        outPinyins.add(comb.getKey().replaceAll("[,_]", ""));
      }
    }
    return outPinyins;
  }

  /**
   * Lowercase ASCII letters and digits are appended verbatim, joined by '_', to every candidate
   * built so far. Any other character multiplies the candidates by its readings, so the result
   * size is the product of per-character reading counts. An empty query gives an empty list.
   */
  private static List<String> getPinyins(String query) {
    List<String> pinyins = new ArrayList<>();
    for (int index = 0; index < query.length(); ++index) {
      Character c = query.charAt(index);
      if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9') {
        if (pinyins.size() == 0) {
          pinyins.add(c.toString());
        } else {
          for (int jndex = 0; jndex < pinyins.size(); ++jndex) {
            pinyins.set(jndex, pinyins.get(jndex) + '_' + c);
          }
        }
      } else {
        List<String> mergePinyins = new ArrayList<>();
        if (pinyins.size() == 0) {
          // If the first non-ASCII character yields no readings the list stays empty, and a later
          // ASCII character then starts a fresh candidate.
          mergePinyins.addAll(getWordPinyin(c.toString()));
        } else {
          for (String w : getWordPinyin(c.toString())) {
            for (String pinyin : pinyins) {
              mergePinyins.add(pinyin + '_' + w);
            }
          }
        }
        pinyins = mergePinyins;
      }
    }
    return pinyins;
  }

  public static List<String> getQueryPinyins(String query) {
    List<String> splitPinyins = getPinyins(query);
    List<String> pinyins = new ArrayList<>();
    for (String s : splitPinyins) {
      pinyins.add(s.replaceAll("[,_]", ""));
    }
    return pinyins;
  }

  public static List<List<String>> getQueryPinyinsList(String query) {
    List<String> splitPinyins = getPinyins(query);
    List<List<String> > pinyins = new ArrayList<>();
    for (String s : splitPinyins) {
      // Each inner list holds one token per character of the query, e.g. the readings of three
      // Chinese characters followed by "a", "p", "p" for "美丽会app".
      pinyins.add(Arrays.asList(s.split("[,_]")));
    }
    return pinyins;
  }

  public static List<String> getUnigramPinyins(String query) {
    // The result comes from a HashSet, so duplicate readings across characters collapse and the
    // output order is not defined.
    Set<String> pinyins = new HashSet<>();
    for (int i=0; i<query.length(); ++i) {
      int right = i + 1;
      String word = query.substring(i, right);
      List<String> wordPys = getWordPinyin(word);
      pinyins.addAll(wordPys);
    }
    return new ArrayList<>(pinyins);
  }

  public static List<String> getBigramPinyin(String query) {
    Set<String> pinyins = new HashSet<>();
    // A query shorter than two characters gives an empty list. Each adjacent pair goes through
    // getPinyins, so a pair with two polyphones adds every combination of their readings.
    for (int i=0; i<query.length()-1; ++i) {
      int right = i + 1;
      if (right >= query.length()) {
        break;
      }
      String word = query.substring(i, right + 1);
      List<String> wordPys = getPinyins(word);
      for (String s : wordPys) {
        pinyins.add(s.replaceAll("[,_]", ""));
      }
    }
    return new ArrayList<>(pinyins);
  }



  public static void main(String[] args) {
    String query = "美丽会app";
    String word = "大";
    System.out.println("word:"+word);
    for (String s : getWordPinyin(word)) {
      System.out.println(s);
    }
    System.out.println();

    System.out.println("unigramPinyins of query:"+query);
    for (String s : getUnigramPinyins(query)) {
      System.out.print(s+"\t");
    }
    System.out.println("\n\n");
    System.out.println("bigramPinyins of query:"+query);
    for (String s : getBigramPinyin(query)) {
      System.out.println(s);
    }
    System.out.println();

    System.out.println("pinyinlists of query:"+query);
    for (List<String> strs: getQueryPinyinsList(query)) {
      for (String s : strs) {
        System.out.print(s+"\t");
      }
      System.out.println();
    }
    System.out.println();

    System.out.println("pinyins of query:"+query);
    for (String s : getQueryPinyins(query)) {
      System.out.println(s);
    }
    System.out.println();
  }

}
