/*
 * Scores words against an n-gram language model whose vocabulary maps a word, or a bigram written
 * as previous word, space, word, to an index into the entries list. getScoreDetails first looks
 * for the bigram; failing that it backs off to the word's unigram score (falling back to "<unk>")
 * plus the previous word's backoff weight. The stream constructor loads the vocabulary, then reads
 * one entry per 8 bytes, so entry i must line up with vocabulary index i.
 */
package com.xiaomi.ai.nlp.lm.core;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lmdata.LmEntry;
import lmdata.Vocabulary;
import util.Pair2;

public class LanguageModel {
  public Vocabulary vocabulary;
  public List<LmEntry> entries;
  public Map<String, List<String>> classMap;

  public enum SourceType {
    LABEL_SYSTEM,
    THIRD_CORPUS}

  public LanguageModel() {
    vocabulary = new Vocabulary();
    entries = new ArrayList<>();
    classMap = new HashMap<>();
  }

  // 查看某个二元分词搜索结果的分数详情
  public JsonObject getScoreDetails(String word, String prevWord) {
    JsonObject json = new JsonObject();
    // For prevWord "a" and word "b" the key is "a b"; unigrams and bigrams share one index space.
    String hashStr = prevWord + " " + word;
    int bigram = vocabulary.indexOf(hashStr);

    // 存在二元分词数据
    if (bigram != -1) {
      json.addProperty("type", "bigram");
      json.addProperty("score", entries.get(bigram).getScores().getFirst());
      return json;
    }

    // 不存在二元数据, 开始计算回退的分数
    int wordId = vocabulary.indexOf(word);
    if (wordId == -1) {
      wordId = vocabulary.indexOf("<unk>");
    }

    int contextId = vocabulary.indexOf(prevWord);
    // If prevWord is known but neither word nor "<unk>" is, wordId is -1 and the default score is used.
    if (contextId != -1 && wordId != -1) {
      json.addProperty("type", "prBow + unigram");
      // The word's unigram score plus the previous word's backoff weight, e.g. -3.0 + -0.5 gives
      // -3.5.
      float score = entries.get(wordId).getScores().getSecond() + entries.get(contextId).getBackoff();
      json.addProperty("score", score);
    } else if (wordId != -1) {
      json.addProperty("type", "unigram");
      json.addProperty("score", entries.get(wordId).getScores().getSecond());
    } else {
      // 词表中没有该词, 使用默认分数
      json.addProperty("type", "unigram");
      json.addProperty("score", -40.0f);
    }
    return json;
  }

  public boolean containsBigram(String word, String prevWord) {
    String hashStr = prevWord + " " + word;
    int bigram = vocabulary.indexOf(hashStr);

    return bigram != -1;
  }

  public boolean hasBigram(String word, String prevWord) {
    return containsBigram(word, prevWord);
  }

  public boolean containsUnigram(String word) {
    return vocabulary.indexOf(word) != -1;
  }

  public float getUnigramProb(String word) {
    int wordId = vocabulary.indexOf(word);
    if (wordId == -1) {
      return 0f;
    }
    return entries.get(wordId).getBackoff();
  }

  public float getUnigramScore(String word) {
    int wordId = vocabulary.indexOf(word);
    // Unknown words take the "<unk>" score; -40 is returned only when "<unk>" is also absent.
    if (wordId == -1) {
      wordId = vocabulary.indexOf("<unk>");
    }
    if (wordId != -1) {
      return entries.get(wordId).getScores().getSecond();
    }
    return -40.0f;
  }

  public LanguageModel(InputStream vocabularyInput, InputStream entriesInput) throws IOException {
    vocabulary = new Vocabulary();
    entries = new ArrayList<>();
    classMap = new HashMap<>();

    vocabulary.load(vocabularyInput);
    vocabularyInput.close();

    // 每条记录由两个float组成: 概率和回退权重
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] chunk = new byte[16 * 1024];
    // The whole stream is buffered first so that available() below reports its full length.
    for (int r; (r = entriesInput.read(chunk)) != -1;) {
      buf.write(chunk, 0, r);
    }
    DataInputStream entriesDatas = new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
    // Each record is 8 bytes (two floats), so the record count comes from all bytes in the stream
    // and trailing bytes are dropped.
    int num = entriesDatas.available() / 8;
    for (int i = 0; i < num; ++i) {
      // DataInputStream reads each float big-endian; the probability fills both halves of the
      // score pair, so bigram (first) and unigram (second) lookups read the same value.
      float prob = entriesDatas.readFloat();
      float prBow = entriesDatas.readFloat();
      entries.add(new LmEntry("", Pair2.of(prob, prob), prBow));
    }
    entriesDatas.close();
    entriesInput.close();
  }
}
