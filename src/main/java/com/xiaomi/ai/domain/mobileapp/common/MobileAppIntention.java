/*
 * Carries one parse result for the mobile-app domain on top of ScoredIntent. The constructor fixes
 * the domain to DOMAIN_NAME and the action to QUERY, marks the intent complete with score 0, and
 * gives every list and map an empty default. Parsers fill it through setters, and candidate apps
 * collect as ShowApp entries through addApp or setApps. ShowApp instances are equal when their
 * package names match and sort by score, while BLACKTYPE maps a blacklist label back to its
 * constant. setName is the one setter with side effects: it also overwrites keyword and appName.
 */
package com.xiaomi.ai.domain.mobileapp.common;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import search.intent.ScoredIntent;

public class MobileAppIntention extends ScoredIntent {
  // 领域名
  public static final String DOMAIN_NAME = "mobileApp";
  // ENUM pattern
  public static enum PATTERN {
    /**
     * Default set by the constructor, kept until a parser calls setPattern.
     */
    NO_PATTERN,
    WEAK_PATTERN,
    TAG_PATTERN,
    SEARCH_PATTERN,
    HOUYI_PATTERN,
    WEAK_TAG_PATTERN,
  };

  // 对话是否完结
  private String dialog_status = "FINISH";
  /**
   * Returns "FINISH" unless setDialog_status changed it; the field initializer, not the
   * constructor, supplies that default.
   */
  public String getDialog_status() {
    return dialog_status;
  }
  /**
   * Returns an empty string until setDebug_houyi is called; the field is declared further down but
   * is initialized before any constructor body runs.
   */
  public String getDebug_houyi() {
    return debug_houyi;
  }
  public void setDebug_houyi(String debug_houyi) {
    this.debug_houyi = debug_houyi;
  }
  public void setDialog_status(String dialog_status) {
    this.dialog_status = dialog_status;
  }
  // 解析到的实体
  private String name;
  // 真正的app名(可能会有别名之类)
  private String appName;
  // 手机端判断是否要补提示语
  private String hintName;
  /**
   * Starts as an empty string from the constructor; written by setTopname and read by getTopname.
   */
  private String topname;
  // 表征解析结果的类型
  private String tag;
  // the package of app in recent map
  private String recentMapPkg = "";
  // ENUM 表征解析结果的模式
  private PATTERN pattern;
  // 解析使用的关键词
  private List<String> keywords;
  // 候选apps列表
  private List<ShowApp> apps;
  // 是否为实验流量
  private boolean experiment = false;
  /**
   * False unless setExperiment(true) was called; the constructor never touches this flag.
   */
  public boolean isExperiment() {
    return experiment;
  }
  public void setExperiment(boolean experiment) {
    this.experiment = experiment;
  }
  // debug houyi信息 json
  private String debug_houyi = "";
  // 用户最近使用过的apps
  private List<String> recent_used_apps;

  // 用于存储实体具体类型
  private Map<String, String> nameTypeMap;
  // 解析关键词
  private String keyword;
  // category_intent
  private String category;
  /**
   * Unlike most string fields, the constructor leaves age, category and blackType null, so readers
   * must handle null.
   */
  private String age;
  // 黑名单干预类型
  private  BLACKTYPE blackType;
  /**
   * Reset to 0 in the constructor and held apart from the inherited score; the eval tools print
   * both.
   */
  private double confidence;
  private String func;
  /*
   * 是否使用品牌默认应用
   * 为true则优先选品牌默认app
   * 为false则选自家推出的app
   * */
  private boolean useLocalApp;

  /*
   * 是否优先推荐自家的app
   * true: 直接下载运行apps列表里第一个app
   * false: 推apps列表中分数最高的app
   * */
  private boolean downloadNow;
  // 是否跳过仲裁
  private boolean skip_arbitrator;

  public void setTopname(String topname) {
    this.topname = topname;
  }

  public String getAge() {
    return age;
  }
  public void setAge(String age) {
    this.age = age;
  }
  /**
   * Null until a blacklist intervention is recorded, because the constructor sets no default.
   */
  public BLACKTYPE getBlackType() {
    return blackType;
  }

  public void setBlackType(BLACKTYPE blackType) {
    this.blackType = blackType;
  }
  // ENUM 表征使用的设备
  private Device device;
  /**
   * False by default, exposed through getOnlyAppName and setOnlyAppName.
   */
  private boolean isOnlyAppName;

  /**
   * One candidate app. Equality and hashing use only the package name, so a HashSet keeps a single
   * entry for two apps with the same package and different scores, while ordering uses only the
   * score.
   */
  public static class ShowApp implements Comparable<ShowApp>{
    // app的显示名
    private String displayName;
    // app的包名
    private String packageName;
    // app的图标
    private String iconUrl;
    // app是否为本地app
    private boolean isNative;
    // app是否正处于上架状态
    private boolean isOnline;
    // app是否为top推荐
    private boolean isTop;

    /**
     * Null until setDebugInfo or setDebugInfoKV runs, so getDebugInfo can return null.
     */
    private JsonObject debugInfo;

    private double score;

    /**
     * Starts the app as online but not native and not top, with empty strings so the string
     * getters do not return null before a setter runs; score keeps its default 0.0.
     */
    public ShowApp() {
      this.displayName = "";
      this.packageName = "";
      this.iconUrl = "";
      this.isNative = false;
      this.isOnline = true;
      this.isTop = false;
    }

    @Override
    public boolean equals(Object obj) {
      // The class check rejects null, subclasses and other types before the identity shortcut, and
      // it also guards the cast below.
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      if (obj == this){
        return true;
      }
      // Compares package names only, so apps with package "a" and scores 1 and 5 are equal.
      return ((ShowApp)obj).getPackageName().equals(this.packageName);
    }

    public JsonObject getDebugInfo() {
      return debugInfo;
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getIconUrl() {
      return iconUrl;
    }

    public String getPackageName() {
      return packageName;
    }

    public double getScore() {
      return score;
    }

    @Override
    public int hashCode() {
      // Hashes the same field that equals compares, which keeps sets and map keys consistent with
      // equals.
      return this.packageName.hashCode();
    }

    public boolean isNative() {
      return isNative;
    }

    public boolean isOnline() {
      return isOnline;
    }

    public boolean isTop() {
      return isTop;
    }

    public void setDebugInfo(JsonObject debugInfo) {
      this.debugInfo = debugInfo;
    }

    public void setDebugInfoKV(String key, String info) {
      // Creates the JSON object on the first key, so repeated calls accumulate properties; adding
      // an existing key replaces its value.
      if (this.debugInfo == null) {
        this.debugInfo = new JsonObject();
      }
      this.debugInfo.addProperty(key, info);
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
    }

    public void setNative(boolean aNative) {
      isNative = aNative;
    }

    public void setOnline(boolean aOnline) {
      isOnline = aOnline;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public void setScore(double score) {
      this.score = score;
    }

    public void setTop(boolean top) {
      isTop = top;
    }
    // 按照score从小到大排列
    @Override
    public int compareTo(ShowApp o) {
      // Double.compareTo puts NaN above every number and -0.0 below 0.0. For example, scores 0.3
      // and 0.8 give a negative result, so Collections.sort puts 0.3 first.
      return Double.valueOf(this.score).compareTo(o.score);
    }

    /**
     * Assigns every field from the arguments; debugInfo stays null.
     */
    public ShowApp(
            String displayName, String packageName, String iconUrl, boolean isNative,
            boolean isOnline, boolean isTop, double score
    ) {
      this.displayName = displayName;
      this.packageName = packageName;
      this.iconUrl = iconUrl;
      this.isNative = isNative;
      this.isOnline = isOnline;
      this.isTop = isTop;
      this.score = score;
    }
  }

  public static enum BLACKTYPE {
    BLACK_QUERY("query干预"),
    BLACK_WORD("词表干预"),
    BLACK_SUBSTRING("子串干预");

    private String blackTypeName;
    BLACKTYPE(String typeName) { this.blackTypeName = typeName; }
    /**
     * Scans values() in declaration order and compares labels exactly. A label that matches no
     * constant, or null, returns null rather than throwing.
     */
    public static MobileAppIntention.BLACKTYPE fromTypeName(String typeName) {
      for (MobileAppIntention.BLACKTYPE blackType : values()) {
        if (blackType.getTypeName().equals(typeName)) {
          return blackType;
        }
      }
      return null;
    }
    public String getTypeName() {
      return blackTypeName;
    }
  }

  /**
   * Sets the inherited fields first, then gives each collection a new mutable instance so
   * addKeyword and addApp work at once; device defaults to PHONE, useLocalApp to true and
   * downloadNow to false.
   */
  public MobileAppIntention() {
    super.setDomain(DOMAIN_NAME);
    super.setAction(ActionType.QUERY.toString());
    super.setComplete(true);
    super.setScore(0);
    this.name = "";
    this.hintName = "";
    this.topname= "";
    this.tag = "";
    this.pattern = PATTERN.NO_PATTERN;
    this.keywords = new ArrayList<>();
    this.apps = new ArrayList<>();
    this.recent_used_apps = new ArrayList<>();
    this.nameTypeMap = new HashMap<>();
    this.keyword = "";
    this.appName = "";
    this.confidence = 0;
    this.func = "";
    this.useLocalApp = true;
    this.downloadNow = false;
    this.skip_arbitrator = false;
    this.device = Device.PHONE;
    this.isOnlyAppName = false;
  }


  /**
   * Overload that stores action.getAction() in the parent, whereas the constructor stores
   * ActionType.QUERY.toString().
   */
  public void setAction(ActionType action) {
    super.setAction(action.getAction());
  }

  /**
   * Appends to the list currently held, which is the caller's own list if setKeywords replaced it.
   */
  public void addKeyword(String keyword) {
    this.keywords.add(keyword);
  }

  public void setPattern(PATTERN pattern) {
    this.pattern = pattern;
  }

  public void addApp(
      String displayName, String packageName, String iconUrl,
      boolean isNative, boolean isOnline, boolean isTop, double score
  ) {
    // Appends in call order with no duplicate check; ShowApp equality matters only where callers
    // use sets or contains.
    this.apps.add(new ShowApp(
        displayName, packageName, iconUrl, isNative, isOnline, isTop, score
    ));
  }

  public PATTERN getPattern() {
    return pattern;
  }

  public void setKeywords(List<String> kewords) {
    this.keywords = kewords;
  }

  /**
   * Returns the held list itself, so a caller's changes show up in this intention.
   */
  public List<String> getKeywords() {
    return this.keywords;
  }

  public void setDevice(Device device) {
    this.device = device;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String getKeyword() {
    return this.keyword;
  }

  public String getName() {
    return this.name;
  }

  public String getHintName() {
    return this.hintName;
  }

  public String getTag() {
    return this.tag;
  }

  public String getTopname() {
    return this.topname;
  }

  /**
   * Also overwrites keyword and appName with the same value, so a different keyword or alias must
   * be set after this call. For example, setAppName("X") followed by setName("y") leaves appName
   * "y".
   */
  public void setName(String name) {
    this.name = name;
    setKeyword(name);
    setAppName(name);
  }

  public void setHintName(String hintName) {
    this.hintName = hintName;
  }

  public void setRecentMapPkg(String pkg) { this.recentMapPkg = pkg; }

  public String getRecentMapPkg() { return this.recentMapPkg; }

  public void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Returns the live list, so adding to or sorting it changes this intention's candidates.
   */
  public List<ShowApp> getApps() {
    return this.apps;
  }

  public Device getDevice() {
    return this.device;
  }

  public void setConfidence(double confidence) {
    this.confidence = confidence;
  }

  public double getConfidence() {
    return this.confidence;
  }

  public void setFunc(String func) {
    this.func = func;
  }

  public String getFunc() {
    return this.func;
  }

  public void setUseLocalApp(boolean useLocalApp) {
    this.useLocalApp = useLocalApp;
  }

  public boolean isUseLocalApp() {
    return this.useLocalApp;
  }

  public boolean isDownloadNow() {
    return downloadNow;
  }

  public void setDownloadNow(boolean downloadNow) {
    this.downloadNow = downloadNow;
  }

  /**
   * Replaces the list reference, dropping the empty list made by the constructor.
   */
  public void setRecent_used_apps(List<String> recent_used_apps) {
    this.recent_used_apps = recent_used_apps;
  }

  public List<String> getRecent_used_apps() {
    return recent_used_apps;
  }

  public void setApps(List<ShowApp> apps) {
    this.apps = apps;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }
  public void setNameTypeMap(Map<String, String> nameTypeMap) {
    this.nameTypeMap = nameTypeMap;
  }
  public Map<String, String> getNameTypeMap() {
    return nameTypeMap;
  }

  /**
   * False unless setSkip_arbitrator(true) was called, since the constructor sets it false.
   */
  public boolean isSkip_arbitrator() {
    return skip_arbitrator;
  }

  public void setSkip_arbitrator(boolean skip_arbitrator) {
    this.skip_arbitrator = skip_arbitrator;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }
  public boolean getOnlyAppName(){ return isOnlyAppName;}
  public void setOnlyAppName(boolean onlyAppName) { isOnlyAppName = onlyAppName;}
}
