/*
 * Runs a subclass's regex over the query after lower-level entities have been replaced by their
 * tags, and records each accepted match as a new entity. parse merges the low-level results and
 * repeatedly finds the next match. It asks parseEntity for an entity and rebuilds the string with
 * each accepted match replaced by the entity's tag. When anything is accepted, the string and its
 * entity map are stored on the ExtractInstance under getEntityType().
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.ExtractInstance;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public abstract class RegexBasedParser extends Parser {
  public abstract List<EntityType> getLowLevelEntityTypes();

  public abstract EntityType getEntityType();

  public abstract Pattern getPattern();

  public abstract Entity parseEntity(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate, DebugTool debugTool, boolean enableDebug);

  @Override
  public void parse(ExtractInstance extractInstance, boolean enableDebug) {
    DebugTool debugTool = extractInstance.getDebugTool();
    String inputQuery = extractInstance.getQuery();
    DateTime referenceDate = extractInstance.getRefDate();

    StringBuilder processedQuery = new StringBuilder();
    TreeMap<Integer, Entity> entityMap = new TreeMap<Integer, Entity>();

    ParseResult newEP = mergeLowLevelParseResults(extractInstance, getLowLevelEntityTypes());

    String newQuery = newEP.getResultPattern();
    TreeMap<Integer, Entity> lowLevelEntities = newEP.getEntityMap();

    int queryIndex = 0;
    int entityOffset = 0;
    Matcher match = getPattern().matcher(newQuery);
    // find(queryIndex) searches from the end of the last match, so matches never overlap.
    while (match.find(queryIndex)) {
      // Entity text is cut from the original query, while match positions refer to newQuery.
      Entity entity = parseEntity(inputQuery, match, lowLevelEntities, referenceDate, debugTool, enableDebug);
      if (entity != null) {
        processedQuery.append(newQuery.substring(queryIndex, match.start()));
        processedQuery.append(entity.getEntityTag());
        // The key is the match's position in the rebuilt string, shifted by how much earlier tags
        // grew or shrank the text, as in mergeLowLevelParseResults.
        entityMap.put(match.start() + entityOffset, entity);
        entityOffset += (entity.getEntityTag().length() - (match.end() - match.start()));
        queryIndex = match.end();
      } else {
        // A rejected match is copied verbatim and is not retried at a later start inside it.
        processedQuery.append(newQuery.substring(queryIndex, match.end()));
        queryIndex = match.end();
      }
    }

    processedQuery.append(newQuery.substring(queryIndex));
    // With no accepted match, this call stores nothing for the type.
    if (entityMap.size() > 0) {
      ParseResult parseResult = new ParseResult(processedQuery.toString(), entityMap);
      extractInstance.setParseResult(getEntityType(), parseResult);
      if (enableDebug) {
        outputDebugInfo(debugTool, parseResult);
      }
    }
  }

  public void debugMatchingGroup(boolean enableDebug, DebugTool debugTool, String groupName) {
    if (enableDebug) {
      debugTool.outputDebugInfo(
              String.format("matching group <%s> in parser <%s>", groupName, this.getClass().getName()));
    }
  }
}
