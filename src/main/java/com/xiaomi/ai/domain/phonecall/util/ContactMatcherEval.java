/*
 * Command-line evaluation loop. Each stdin line holds a query and, after a tab, an optional
 * pipe-separated list of contact names. The names become a contact list, the query is parsed and
 * matched against it, and each match prints the query, match type and the match's other infos
 * joined by pipes. Lines that produce no match print nothing.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.parser.PhoneCallParserImpl;
import com.xiaomi.ai.domain.phonecall.provider.ContactSimMatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ContactMatcherEval {
    public static void main(String[] args) throws IOException {
        PhoneCallParserImpl parser = new PhoneCallParserImpl();
        ContactSimMatcher matcher = new ContactSimMatcher();
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();


        String line = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        while((line = br.readLine()) != null) {
            // A line without a tab puts the whole line into query.
            String [] eles = line.split("\t");
            String query = eles[0];
            String labels = eles.length >= 2 ? eles[1] : "";

            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Example: labels 张三|李四 build 张三:手机_0@@@李四:手机_1. A missing label column still yields
            // one entry, :手机_0, because splitting an empty string returns one empty element.
            for (String label : labels.split("\\|")) {
                if (i != 0) {
                    builder.append("@@@");
                }
                builder.append(label + ":手机_" + i);
                ++ i;
            }

            ContactData data = new ContactData();
            data.initContactsFromLabelPtStr(builder.toString());

            PhoneCallIntention intent = parser.parse(query, false, null, null);

            MatchRet ret = matcher.match(intent, data, null);

            if (ret != null) {
                System.out.print(query + "\t" + ret.getMatchType() + "\t");
                for (int j = 0; j < ret.getEventInfo().getOtherInfos().size(); ++j) {
                    if (j != 0) {
                        System.out.print("|");
                    }
                    System.out.print(ret.getEventInfo().getOtherInfos().get(j));
                }
                System.out.print("\n");
            }
        }
    }
}
