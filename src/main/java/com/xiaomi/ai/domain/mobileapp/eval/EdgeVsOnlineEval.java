/*
 * Command-line tool that parses each query twice with one parser, applies EdgeAdapter.adapt only
 * to the second result, and prints the score and confidence of both results side by side. The -e,
 * -i and -o flags choose the entity resource, the input and the output. Entities go into the
 * shared ResourceSuite singleton before the parser is created and initialized. Each query that is
 * not skipped gives one tab-separated line.
 */
package com.xiaomi.ai.domain.mobileapp.eval;

import com.xiaomi.ai.domain.mobileapp.adapter.EdgeAdapter;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.parser.MobileAppParserImpl;
import com.xiaomi.ai.domain.mobileapp.parser.ResourceSuite;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

// 对比online与edge适配后的解析结果
public class EdgeVsOnlineEval {

    public static void main(String args[])
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        Set<String> argSet = new HashSet<>(Arrays.asList(args));
        // Checked before the flag loop because any argument other than -e, -i or -o makes that
        // loop throw.
        if (argSet.contains("help") || argSet.contains("-h") || argSet.contains("--h")) {
            System.err.println("usage: cat query | edge-adapter-eval");
            System.err.println("\t-i infile, specify read from infile, default stdin");
            System.err.println("\t-o outfile, specify write to outfile, default stdout");
            System.err.println("\t-e entities file, specify read from entities file,"
                + " default mobileApp.entities.v2.gz");
            System.exit(-1);
        }

        String entitiesFile = "", in_file = "", out_file = "";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-e":
                    // Takes the next argument as the value and skips it; a flag given last has no
                    // value and raises ArrayIndexOutOfBoundsException.
                    entitiesFile = args[++i];
                    break;
                case "-i":
                    in_file = args[++i];
                    break;
                case "-o":
                    out_file = args[++i];
                    break;
                default:
                    throw new IllegalArgumentException("invalid arguments index:" + i);
            }
        }

        // Only the default resource is gunzipped; a file passed with -e is read as is and must
        // already be uncompressed.
        InputStream entities = entitiesFile.isEmpty()
            ? new GZIPInputStream(EdgeUpdatedResourceLoader
            .getResourceStream("mobileApp.entities.v2.gz"))
            : new FileInputStream(entitiesFile);
        ResourceSuite.getInstance().updateBaseResource(Collections.singletonList(entities));
        MobileAppParserImpl parser = new MobileAppParserImpl();
        parser.init();
        BufferedReader reader = in_file.isEmpty()
            ? new BufferedReader(new InputStreamReader(System.in))
            : new BufferedReader(new FileReader(in_file));
        BufferedWriter writer = out_file.isEmpty()
            ? new BufferedWriter(new OutputStreamWriter(System.out))
            : new BufferedWriter(new FileWriter(out_file));

        writer.write("query\tonline_score\tonline_confidence\tedge_score\tedge_confidence\n");
        String query;
        while ((query = reader.readLine()) != null) {
            // Skips blank lines and comment lines that start with #.
            if (query.isEmpty() || query.startsWith("#")) {
                continue;
            }
            // Keeps only the text before the first tab, so "foo\tlabel" is parsed as "foo".
            int delim_idx = query.indexOf("\t");
            if (delim_idx != -1) {
                query = query.substring(0, delim_idx);
            }
            // The first result stays unadapted as the online baseline; adapt is applied only to
            // the second parse of the same query.
            MobileAppIntention online_intent = parser.parse(query, false);
            MobileAppIntention edge_intent = parser.parse(query, false);
            EdgeAdapter.adapt(edge_intent);
            // Prints four numbers with two decimals each, so a confidence of 0.456 appears as
            // 0.46.
            writer.write(String.format(
                "%s\t%.2f\t%.2f\t%.2f\t%.2f\n", query, online_intent.getScore(),
                online_intent.getConfidence(), edge_intent.getScore(), edge_intent.getConfidence()
            ));
            // Each line is flushed because System.exit below ends the program without closing the
            // writer.
            writer.flush();
        }
        System.exit(0);
    }
}
