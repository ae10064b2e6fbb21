/*
 * Recognizes season and episode references such as 第N集, 第N季, 最后N集 and 卷N in the pattern string
 * where Number entities are already tagged. It produces SeasonEpisodeEntity objects typed as
 * Episode or Season. parseEntity picks a branch by the named group that matched. Concrete forms go
 * through NumberBasedParser.parseConcrete and then get their type set, while "last" forms are
 * built here with a negative value. makeEntity keeps only the minimal bound as the value.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.SeasonEpisodeEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class SeasonEpisodeParser extends NumberBasedParser {
  private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(
          EntityType.Number);
  /**
   * The leftmost match wins, so "倒数第<Number>集" begins at 倒 and becomes lastEpisode rather than
   * concreteEpisode. 第 is optional, so "3集" is also concrete; the suffix decides between episode
   * and season.
   */
  private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
          "(?:最后|最新|倒数第)(?<lastEpisode><Number>)(?:集|期|辑|回|篇|章|课|讲)",
          "(?:最后|最新|倒数第)(?<lastSeason><Number>)(?:季|部|版|册|卷)",

          "第?(?<concreteEpisode><Number>)(?:集|期|辑|回|篇|章|课|讲)",
          "第?(?<concreteSeason><Number>)(?:季|部|版|册|卷)",

          "卷(?<concreteSeason2><Number>)"
          ),
          "|"));
  private Entity parseConcreteEpisode(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String groupName) {
    // The cast depends on parseConcrete returning a SeasonEpisodeEntity, and the type is set
    // afterwards because parseConcrete takes none.
    SeasonEpisodeEntity seasonEpisodeEntity = (SeasonEpisodeEntity) parseConcrete(query, match, lowLevelEntities, groupName);
    seasonEpisodeEntity.setType(SeasonEpisodeEntity.Type.Episode);
    return seasonEpisodeEntity;
  }

  private Entity parseConcreteSeason(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String groupName) {
    SeasonEpisodeEntity seasonEpisodeEntity = (SeasonEpisodeEntity) parseConcrete(query, match, lowLevelEntities, groupName);
    seasonEpisodeEntity.setType(SeasonEpisodeEntity.Type.Season);
    return seasonEpisodeEntity;
  }

  private SeasonEpisodeEntity parseLast(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String groupName) {
    // The group's pattern-string start is the key under which its Number tag is stored.
    NumberEntity innerEntity = (NumberEntity) lowLevelEntities.get(match.start(groupName));
    // counted from the end, so stored as a negative index
    int value = (int) innerEntity.getValue() * -1;
    // For "倒数第<Number>集" the span runs from inner start - 3 to inner end + 1 in the original
    // query.
    int start = expandStart(match, groupName, innerEntity);
    int end = expandEnd(match, groupName, innerEntity);
    String text = query.substring(start, end);
    return new SeasonEpisodeEntity(start, end, text, value);
  }

  private Entity parseLastEpisode(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String groupName) {
    SeasonEpisodeEntity seasonEpisodeEntity = parseLast(query, match, lowLevelEntities, groupName);
    seasonEpisodeEntity.setType(SeasonEpisodeEntity.Type.Episode);
    return seasonEpisodeEntity;
  }

  private Entity parseLastSeason(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String groupName) {
    SeasonEpisodeEntity seasonEpisodeEntity = parseLast(query, match, lowLevelEntities, groupName);
    seasonEpisodeEntity.setType(SeasonEpisodeEntity.Type.Season);
    return seasonEpisodeEntity;
  }

  @Override
  public EntityType getEntityType() {
    return EntityType.SeasonEpisode;
  }

  @Override
  public String getName() {
    return "SeasonEpisodeParser";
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
    // The checks follow the pattern order, and concreteSeason2 shares the Season branch with
    // concreteSeason.
    if (match.group("lastEpisode") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lastEpisode");
      return parseLastEpisode(query, match, lowLevelEntities, "lastEpisode");
    } else if (match.group("lastSeason") != null) {
      debugMatchingGroup(enableDebug, debugTool, "lastSeason");
      return parseLastSeason(query, match, lowLevelEntities, "lastSeason");
    } else if (match.group("concreteEpisode") != null) {
      debugMatchingGroup(enableDebug, debugTool, "concreteEpisode");
      return parseConcreteEpisode(query, match, lowLevelEntities, "concreteEpisode");
    } else if (match.group("concreteSeason") != null) {
      debugMatchingGroup(enableDebug, debugTool, "concreteSeason");
      return parseConcreteSeason(query, match, lowLevelEntities, "concreteSeason");
    } else if (match.group("concreteSeason2") != null) {
      debugMatchingGroup(enableDebug, debugTool, "concreteSeason2");
      return parseConcreteSeason(query, match, lowLevelEntities, "concreteSeason2");
    } else {
      debugMatchingGroup(enableDebug, debugTool, "None");
      // A null return lets parse copy the matched text through untagged.
      return null;
    }
  }

  @Override
  public NumberBasedEntity makeEntity(int start, int end, String text, double minimal, double maximal,
          boolean isIncludeMinimal) {
    // Only minimal becomes the stored value; maximal and isIncludeMinimal are dropped.
    return new SeasonEpisodeEntity(start, end, text, minimal);
  }
}
