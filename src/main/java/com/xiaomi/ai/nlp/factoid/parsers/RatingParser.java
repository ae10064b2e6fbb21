/*
 * Finds rating thresholds, ranges and exact scores in the pattern string where Number entities are
 * already tagged. RegexBasedParser.parse passes each match to parseEntity, which picks a branch by
 * the named group that matched. Each branch delegates to NumberBasedParser's greater-than,
 * less-than, range or concrete helper. makeEntity supplies RatingEntity as the result type, so
 * ratings carry a minimum, a maximum and whether the minimum is included.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.RatingEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class RatingParser extends NumberBasedParser {
  private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(
          EntityType.Number);
  /**
   * At one start the earlier alternative wins. "3分到5分" is therefore a range rather than a concrete
   * 3, and "<Number>分以上" is taken before a bare "<Number>分". The 评分/分数 lookbehinds require that
   * word but leave it out of the match, so in "评分高于8" only "高于8" is tagged.
   */
  private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
          "(?:大于|高于|超过|不低于)(?<greatThan1><Number>)分",
          "(?<greatThan2><Number>)分以上",
          "(?<=评分|分数)(?:大于|高于|超过|不低于)(?<greatThan3><Number>)",
          "(?<=评分|分数)在?(?<greatThan4><Number>)以上",

          "(?:小于|低于|不超过|不高于)(?<lessThan1><Number>)分",
          "(?<lessThan2><Number>)分以下",
          "(?<=评分|分数)(?:小于|低于|不超过|不高于)(?<lessThan3><Number>)",
          "(?<=评分|分数)在?(?<lessThan4><Number>)以下",

          "(?<lowRating><Number>)分?(?:到|至)(?<highRating>"
                  + "<Number>)分",
          "(?<concreteRating><Number>)分"
          ),
          "|"));

  private Entity parseRatingGreatThan(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          String groupName) {
    // The wrappers pass the group name straight to the inherited helper and add no logic of their
    // own.
    return parseGreatThan(query, match, lowLevelEntities, groupName);
  }

  private Entity parseRatingLessThan(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          String groupName) {
    return parseLessThan(query, match, lowLevelEntities, groupName);
  }

  private Entity parseRatingRange(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          String lowRatingName, String highRatingName) {
    return parseRange(query, match, lowLevelEntities, lowRatingName, highRatingName);
  }

  private Entity parseConcreteRating(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          String groupName) {
    return parseConcrete(query, match, lowLevelEntities, groupName);
  }

  @Override
  public EntityType getEntityType() {
    return EntityType.Rating;
  }

  @Override
  public String getName() {
    return "RatingParser";
  }

  @Override
  public List<EntityType> getLowLevelEntityTypes() {
    return lowLevelEntityTypes;
  }

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public Entity parseEntity(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate, DebugTool debugTool, boolean enableDebug) {
    // Only one alternative matches at a time, so at most one group is non-null and the check order
    // follows the pattern list.
    if (match.group("greatThan1") != null) {
      debugMatchingGroup(enableDebug, debugTool, "greatThan1");
      return parseRatingGreatThan(query, match, lowLevelEntities, "greatThan1");
    } else if (match.group("greatThan2") != null) {
      debugMatchingGroup(enableDebug, debugTool, "greatThan2");
      return parseRatingGreatThan(query, match, lowLevelEntities, "greatThan2");
    } else if (match.group("greatThan3") != null) {
      debugMatchingGroup(enableDebug, debugTool, "greatThan3");
      return parseRatingGreatThan(query, match, lowLevelEntities, "greatThan3");
    } else if (match.group("greatThan4") != null) {
      debugMatchingGroup(enableDebug, debugTool, "greatThan4");
      return parseRatingGreatThan(query, match, lowLevelEntities, "greatThan4");
    } else if (match.group("lessThan1") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lessThan1");
      return parseRatingLessThan(query, match, lowLevelEntities, "lessThan1");
    } else if (match.group("lessThan2") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lessThan2");
      return parseRatingLessThan(query, match, lowLevelEntities, "lessThan2");
    } else if (match.group("lessThan3") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lessThan3");
      return parseRatingLessThan(query, match, lowLevelEntities, "lessThan3");
    } else if (match.group("lessThan4") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lessThan4");
      return parseRatingLessThan(query, match, lowLevelEntities, "lessThan4");
    } else if (match.group("lowRating") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lowRating and highRating");
      return parseRatingRange(query, match, lowLevelEntities, "lowRating", "highRating");
    } else if (match.group("concreteRating") != null) {
      debugMatchingGroup(enableDebug, debugTool, "concreteRating");
      return parseConcreteRating(query, match, lowLevelEntities, "concreteRating");
    } else {
      // A null return lets parse copy the matched text through unchanged.
      debugMatchingGroup(enableDebug, debugTool, "None");
    }
    return null;
  }


  @Override
  public NumberBasedEntity makeEntity(int start, int end, String text, double minimal, double maximal,
          boolean isIncludeMinimal) {
    // All bounds and the inclusion flag pass straight through to RatingEntity.
    return new RatingEntity(start, end, text, minimal, maximal, isIncludeMinimal);
  }
}
