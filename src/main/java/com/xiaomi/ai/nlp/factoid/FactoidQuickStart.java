/*
 * Runs a scripted tour of the factoid extractor. One extractor is initialised and fed a series of
 * Chinese utterances, and its entities are printed through their accessors, their JSON form or
 * their toString. The calls use four extract overloads: text alone, text with a reference
 * DateTime, text with a domain name, and text with both. A festival listing between two DateTimes
 * is printed along the way, and destroy is reached from the finally block whether or not an
 * example throws.
 */
package com.xiaomi.ai.nlp.factoid;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.FestivalCalculator;
import com.xiaomi.ai.nlp.factoid.utils.Pair;

import java.util.List;

public class FactoidQuickStart {
    public static void main(String[] args) throws Exception {
        FactoidExtractor extractor = new FactoidExtractor();
        extractor.init();
        try {
            System.out.println("==============================");
            // The next lines read entries 0 and 1, so they need at least two entities; with fewer,
            // get throws IndexOutOfBoundsException, the catch below prints it and every later
            // example is skipped.
            List<FactoidEntity> result = extractor.extract("算下100加一百等于多少");
            System.out.println(result.get(0));
            FactoidEntity factoidEntity = result.get(1);
            System.out.println(factoidEntity.getToken());
            System.out.println(factoidEntity.getBeginIndex());
            System.out.println(factoidEntity.getEndIndex());
            System.out.println(factoidEntity.getRefValues().get("number"));
            JsonObject o = factoidEntity.toJson();  // 将FactoidEntity实例序列化为Json
            // The JSON form nests the same ref values under a "refValues" object, so the number
            // read through getAsInt matches the map lookup above.
            System.out.println(o.getAsJsonObject("refValues").get("number").getAsInt());

            System.out.println("==============================");
            FactoidEntity entity = extractor.extract("明天是几号").get(0);
            System.out.println(entity.getToken());
            // Date and time results live in a separate map of models, keyed here by "date", not in
            // the string ref values.
            System.out.println(entity.getRefDateTimeModelMap().get("date"));

            System.out.println("==============================");
            // This fixed reference DateTime is reused by several calls below, so relative words
            // such as tomorrow resolve against the same day on every run.
            DateTime dateTime = new DateTime(2017, 9, 30, 0, 0, 0);
            FactoidEntity factoidEntity1 = extractor.extract("明天是国庆节吗", dateTime).get(1); // 设置time作为当前基准
            System.out.println(factoidEntity1.getToken());
            System.out.println(factoidEntity1.getRefDateTimeModelMap().get("date"));

            System.out.println("==============================");
            // The second argument is a domain name, and the result of this call is read under a
            // "start_time" key.
            FactoidEntity factoidEntity2 = extractor.extract("明天早上七点十五分叫我起床", "time", dateTime).get(0);
            System.out.println(factoidEntity2);
            System.out.println(factoidEntity2.getToken());
            System.out.println(factoidEntity2.getRefValues().get("start_time"));

            System.out.println("==============================");
            List<FactoidEntity> factoidEntity3 = extractor.extract("米粉节什么时候", "time", dateTime);
            System.out.println(factoidEntity3.get(0));

            // getFestivals takes a start and an end DateTime and returns DateTime/string pairs,
            // which the loop prints as key => value.
            List<Pair<DateTime, String>> festivals =
                    FestivalCalculator.getFestivals(new DateTime(2018, 4, 5, 0, 0, 0),
                            new DateTime(2019, 4, 5, 23, 23, 59));
            for (Pair<DateTime, String> festival : festivals) {
                System.out.println(festival.getKey().toString() + " => " + festival.getValue());
            }

            List<FactoidEntity> factoidEntity4 = extractor.extract("晚上五点", dateTime);
            System.out.println(factoidEntity4.get(0));

            // This overload takes a domain but no reference DateTime, the reverse of the previous
            // call.
            List<FactoidEntity> factoidEntity5 = extractor.extract("2018年有多少天", "time");
            System.out.println(factoidEntity5.get(0));

            List<FactoidEntity> factoidEntity6 = extractor.extract("未来一个月天气", "weather");
            System.out.println(factoidEntity6.get(0));

            List<FactoidEntity> factoidEntity7 = extractor.extract("下午三点二层的会议", "alarm");
            // From here on the whole list is printed, so an utterance that yields no entity prints
            // an empty list instead of throwing.
            System.out.println(factoidEntity7);

            List<FactoidEntity> factoidEntity8 = extractor.extract("速度调到5米每秒");
            System.out.println(factoidEntity8);

            List<FactoidEntity> factoidEntity9 = extractor.extract("未来半个月天气");
            System.out.println(factoidEntity9);
            
            List<FactoidEntity> factoidEntity10 = extractor.extract("过去一周");
            System.out.println(factoidEntity10);
            
            List<FactoidEntity> factoidEntity11 = extractor.extract("今后一周");
            System.out.println(factoidEntity11);
  
            List<FactoidEntity> factoidEntity12 = extractor.extract("未来一周");
            System.out.println(factoidEntity12);
  
            List<FactoidEntity> factoidEntity13 = extractor.extract("未来三天");
            System.out.println(factoidEntity13);
 
            List<FactoidEntity> factoidEntity14 = extractor.extract("过去三天");
            System.out.println(factoidEntity14);

            List<FactoidEntity> factoidEntity15 = extractor.extract("最近三天");
            System.out.println(factoidEntity15);
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            extractor.destroy();
        }
    }
}
