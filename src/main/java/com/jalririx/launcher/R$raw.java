/*
 * Holds the integer ids of the app's raw resources as compile-time constants, one field per
 * resource name. Every value shares the top 16 bits 0x7F10, and the low 16 bits give the entry,
 * which here runs from 0 to 127 with no gaps. Entries are numbered in string order of the names,
 * not in the order the fields are declared, so explore and the two address_shake_raw fields,
 * declared last, hold the three lowest entries.
 */
package com.jalririx.launcher;

/**
 * A holder for constants only. Each field is a static final int set from a literal, so the Java
 * compiler copies its value into any class that reads it, and a changed value here reaches a
 * caller only after that caller is recompiled.
 */
public final class R$raw {
  /**
   * Entry 3: 2131755011 minus the base 2131755008 (0x7F100000) gives 3, which follows
   * address_shake_raw (0), address_shake_raw_night (1) and explore (2).
   */
  public static final int lead_read_1 = 2131755011;
  
  public static final int lead_read_10 = 2131755012;
  
  public static final int lead_read_11 = 2131755013;
  
  public static final int lead_read_12 = 2131755014;
  
  public static final int lead_read_13 = 2131755015;
  
  public static final int lead_read_14 = 2131755016;
  
  public static final int lead_read_15 = 2131755017;
  
  public static final int lead_read_16 = 2131755018;
  
  public static final int lead_read_17 = 2131755019;
  
  public static final int lead_read_18 = 2131755020;
  
  public static final int lead_read_19 = 2131755021;
  
  /**
   * lead_read_2 takes entry 14, after lead_read_19 (13), because names are compared character by
   * character, so "lead_read_1" followed by any digit sorts before "lead_read_2".
   */
  public static final int lead_read_2 = 2131755022;
  
  public static final int lead_read_20 = 2131755023;
  
  public static final int lead_read_3 = 2131755024;
  
  public static final int lead_read_4 = 2131755025;
  
  public static final int lead_read_5 = 2131755026;
  
  public static final int lead_read_6 = 2131755027;
  
  public static final int lead_read_7 = 2131755028;
  
  public static final int lead_read_8 = 2131755029;
  
  public static final int lead_read_9 = 2131755030;
  
  /**
   * The thirty child fields take entries 23 to 52 in step with their suffixes, because padding to
   * four digits makes string order match numeric order, unlike the unpadded lead_read series.
   */
  public static final int lead_read_child_0001 = 2131755031;
  
  public static final int lead_read_child_0002 = 2131755032;
  
  public static final int lead_read_child_0003 = 2131755033;
  
  public static final int lead_read_child_0004 = 2131755034;
  
  public static final int lead_read_child_0005 = 2131755035;
  
  public static final int lead_read_child_0006 = 2131755036;
  
  public static final int lead_read_child_0007 = 2131755037;
  
  public static final int lead_read_child_0008 = 2131755038;
  
  public static final int lead_read_child_0009 = 2131755039;
  
  public static final int lead_read_child_0010 = 2131755040;
  
  public static final int lead_read_child_0011 = 2131755041;
  
  public static final int lead_read_child_0012 = 2131755042;
  
  public static final int lead_read_child_0013 = 2131755043;
  
  public static final int lead_read_child_0014 = 2131755044;
  
  public static final int lead_read_child_0015 = 2131755045;
  
  public static final int lead_read_child_0016 = 2131755046;
  
  public static final int lead_read_child_0017 = 2131755047;
  
  public static final int lead_read_child_0018 = 2131755048;
  
  public static final int lead_read_child_0019 = 2131755049;
  
  public static final int lead_read_child_0020 = 2131755050;
  
  public static final int lead_read_child_0021 = 2131755051;
  
  public static final int lead_read_child_0022 = 2131755052;
  
  public static final int lead_read_child_0023 = 2131755053;
  
  public static final int lead_read_child_0024 = 2131755054;
  
  public static final int lead_read_child_0025 = 2131755055;
  
  public static final int lead_read_child_0026 = 2131755056;
  
  public static final int lead_read_child_0027 = 2131755057;
  
  public static final int lead_read_child_0028 = 2131755058;
  
  public static final int lead_read_child_0029 = 2131755059;
  
  public static final int lead_read_child_0030 = 2131755060;
  
  /**
   * The twenty love fields take entries 53 to 72, and the twenty movie fields after them take 73
   * to 92.
   */
  public static final int lead_read_love_0001 = 2131755061;
  
  public static final int lead_read_love_0002 = 2131755062;
  
  public static final int lead_read_love_0003 = 2131755063;
  
  public static final int lead_read_love_0004 = 2131755064;
  
  public static final int lead_read_love_0005 = 2131755065;
  
  public static final int lead_read_love_0006 = 2131755066;
  
  public static final int lead_read_love_0007 = 2131755067;
  
  public static final int lead_read_love_0008 = 2131755068;
  
  public static final int lead_read_love_0009 = 2131755069;
  
  public static final int lead_read_love_0010 = 2131755070;
  
  public static final int lead_read_love_0011 = 2131755071;
  
  public static final int lead_read_love_0012 = 2131755072;
  
  public static final int lead_read_love_0013 = 2131755073;
  
  public static final int lead_read_love_0014 = 2131755074;
  
  public static final int lead_read_love_0015 = 2131755075;
  
  public static final int lead_read_love_0016 = 2131755076;
  
  public static final int lead_read_love_0017 = 2131755077;
  
  public static final int lead_read_love_0018 = 2131755078;
  
  public static final int lead_read_love_0019 = 2131755079;
  
  public static final int lead_read_love_0020 = 2131755080;
  
  public static final int lead_read_movie_0001 = 2131755081;
  
  public static final int lead_read_movie_0002 = 2131755082;
  
  public static final int lead_read_movie_0003 = 2131755083;
  
  public static final int lead_read_movie_0004 = 2131755084;
  
  public static final int lead_read_movie_0005 = 2131755085;
  
  public static final int lead_read_movie_0006 = 2131755086;
  
  public static final int lead_read_movie_0007 = 2131755087;
  
  public static final int lead_read_movie_0008 = 2131755088;
  
  public static final int lead_read_movie_0009 = 2131755089;
  
  public static final int lead_read_movie_0010 = 2131755090;
  
  public static final int lead_read_movie_0011 = 2131755091;
  
  public static final int lead_read_movie_0012 = 2131755092;
  
  public static final int lead_read_movie_0013 = 2131755093;
  
  public static final int lead_read_movie_0014 = 2131755094;
  
  public static final int lead_read_movie_0015 = 2131755095;
  
  public static final int lead_read_movie_0016 = 2131755096;
  
  public static final int lead_read_movie_0017 = 2131755097;
  
  public static final int lead_read_movie_0018 = 2131755098;
  
  public static final int lead_read_movie_0019 = 2131755099;
  
  public static final int lead_read_movie_0020 = 2131755100;
  
  /**
   * notification, number_picker_value_change, record_over and record_start take entries 93 to 96,
   * and the four tts fields take 97 to 100.
   */
  public static final int notification = 2131755101;
  
  public static final int number_picker_value_change = 2131755102;
  
  public static final int record_over = 2131755103;
  
  public static final int record_start = 2131755104;
  
  public static final int tts_vendor_sample1 = 2131755105;
  
  public static final int tts_vendor_sample2 = 2131755106;
  
  public static final int tts_vendor_sample3 = 2131755107;
  
  public static final int tts_vendor_sample4 = 2131755108;
  
  public static final int voice_trigger00 = 2131755109;
  
  public static final int voice_trigger00_male = 2131755110;
  
  /**
   * Declared before voice_trigger01 but numbered 114 to 117, between voice_trigger100 (113) and
   * voice_trigger101 (118), because "voice_trigger100" is a prefix of these names and so sorts
   * first.
   */
  public static final int voice_trigger100002_cantonese = 2131755122;
  
  public static final int voice_trigger100004_cantonese = 2131755123;
  
  public static final int voice_trigger100005_cantonese = 2131755124;
  
  public static final int voice_trigger100006_cantonese = 2131755125;
  
  /**
   * Entry 103. For 00 to 02 the plain and _male names alternate (101, 102, 103, 104, ...), because
   * a name sorts before the same name followed by "_male".
   */
  public static final int voice_trigger01 = 2131755111;
  
  public static final int voice_trigger01_male = 2131755112;
  
  public static final int voice_trigger02 = 2131755113;
  
  public static final int voice_trigger02_male = 2131755114;
  
  /**
   * From 03 on only _male names exist, so they take entries 107 to 112 one after another.
   */
  public static final int voice_trigger03_male = 2131755115;
  
  public static final int voice_trigger04_male = 2131755116;
  
  public static final int voice_trigger05_male = 2131755117;
  
  public static final int voice_trigger06_male = 2131755118;
  
  public static final int voice_trigger07_male = 2131755119;
  
  public static final int voice_trigger08_male = 2131755120;
  
  public static final int voice_trigger100 = 2131755121;
  
  public static final int voice_trigger101 = 2131755126;
  
  public static final int voice_trigger102 = 2131755127;
  
  /**
   * Entries 120 to 125. The '_' after "voice_trigger" sorts after every digit, so these come after
   * the numbered voice_trigger names.
   */
  public static final int voice_trigger_child01 = 2131755128;
  
  public static final int voice_trigger_child02 = 2131755129;
  
  public static final int voice_trigger_child03 = 2131755130;
  
  public static final int voice_trigger_child04 = 2131755131;
  
  public static final int voice_trigger_child05 = 2131755132;
  
  public static final int voice_trigger_child06 = 2131755133;
  
  public static final int voice_trigger_multi_device = 2131755134;
  
  /**
   * The highest entry, 127 (0x7F10007F), which closes the gap-free range.
   */
  public static final int zxing_beep = 2131755135;
  
  public static final int explore = 2131755010;
  
  /**
   * Entry 0, the base value 0x7F100000 from which every other entry in this class is counted.
   */
  public static final int address_shake_raw = 2131755008;
  
  public static final int address_shake_raw_night = 2131755009;
  
  /**
   * Private, so no instance can be created outside the class.
   */
  private R$raw() {
  }
}
