/*
 * Runs the phone-call parser offline over tab-separated lines from standard input, where the first
 * column is the query and an optional second column is a JSON contact object. Each line that
 * yields a result prints the query, score and name to standard output. A fuller record, with the
 * result serialized as snake_case JSON, goes to standard error.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.parser.PhoneCallParserImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * parser 离线评估程序
 * 输入第一列为query, 第二列为 json 对象
 * 输出为 query、解析的 phonecall action 信息
 */

public class ParserEval {
    public static void main(String[] args) throws IOException {
        PhoneCallParserImpl parser = new PhoneCallParserImpl();
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            String line = br.readLine();
            if (line == null)
                break;
            String[] blocks = line.split("\t");
            String query = blocks[0];

            // A missing or malformed second column leaves the contact list null, so the query is
            // still parsed, just without contacts.
            JSONObject contactList = null;
            if (blocks.length >= 2)
                try {
                    contactList = new JSONObject(blocks[1]);
                } catch (JSONException e) {
                    contactList = null;
                }

            PhoneCallIntention parseRet = parser.parse(query, false, contactList, null);
            // Lines with no parse result produce no output on either stream.
            if (parseRet != null) {
                System.out.printf("%s\t%.1f\t%s\n", query, parseRet.getScore(), parseRet.getName());
                System.err.print(query + "\t");
                System.err.print(contactList);
                System.err.print("\t" + gson.toJson(parseRet) + "\n");
            }
        }
    }
}
