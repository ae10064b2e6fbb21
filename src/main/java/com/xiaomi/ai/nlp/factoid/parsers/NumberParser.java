/*
 * Finds numbers in the query and replaces each with its entity tag, producing a rewritten query
 * for the regex parsers that follow. Each NumberEntity keeps its position in the unit-wrapped
 * query, and it is stored in a TreeMap keyed by where its tag starts in the rewritten text. Units
 * are wrapped before the scan and unwrapped afterwards. The rewritten text and the map are saved
 * on the instance as the Number parse result.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.xiaomi.ai.nlp.factoid.ExtractInstance;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;
import com.xiaomi.ai.nlp.factoid.utils.Pair;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import java.util.TreeMap;

public class NumberParser extends Parser {
    @Override
    public String getName() {
        return "NumberParser";
    }

    @Override
    public void parse(ExtractInstance instance, boolean isDebug) {
        String query = instance.getQuery();
        query = NumberConverter.wrapMeasUnit(query);
        // An empty result means no parse result is stored for Number.
        if (StringUtils.isNullOrEmpty(query)) {
            return;
        }
        StringBuilder after = new StringBuilder();
        TreeMap<Integer, Entity> numberEntities = new TreeMap<>();
        int offset = 0;
        int index = 0;
        while (index < query.length()) {
            char ch = query.charAt(index);
            if (NumberConverter.isNumStart(ch)) {
                // The parse returns the value and how many characters it consumed; a length of 0
                // means no number actually starts here.
                Pair<Double, Integer> parseResult = NumberConverter.parseNumSupportZhDigits(query.substring(index));
                double number = parseResult.getKey();
                int length = parseResult.getValue(), end;
                if (length > 0) {
                    end = index + length;
                    NumberEntity numberEntity = new NumberEntity(index, end, query.substring(index, end), number);
                    // The key is the tag's position in the rewritten text: offset holds the
                    // running length difference between tags and the text they replaced. With an
                    // 8-character tag replacing one digit, offset grows by 7, so a later number at
                    // index 5 is keyed at 12.
                    numberEntities.put(index + offset, numberEntity);
                    after.append(numberEntity.getEntityTag());
                    offset += numberEntity.getEntityTag().length() - length;
                    index = end;
                } else {
                    // Nothing is appended for this character, so it is absent from the rewritten
                    // text; offset drops by one to keep later keys aligned.
                    offset--;
                    index++;
                }
            } else {
                after.append(ch);
                index++;
            }
        }
        String afterQuery = after.toString();
        afterQuery = NumberConverter.unwrapMeasUnit(afterQuery);
        ParseResult parseResult = new ParseResult(afterQuery, numberEntities);
        instance.setParseResult(EntityType.Number, parseResult);
        if (isDebug) {
            outputDebugInfo(instance.getDebugTool(), parseResult);
        }
    }
}
