/*
 * Command-line tool that runs the mobile-app parser over a list of queries and writes each query's
 * score and confidence as tab-separated lines. Arguments are read first, then the entity stream is
 * handed to ResourceSuite, and only after that is the parser created and initialised. Queries then
 * stream from the chosen reader to the chosen writer one line at a time, each result flushed as
 * soon as it is written.
 */
package com.xiaomi.ai.domain.mobileapp.eval;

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

public class OnlineParser {

    public static void main(String[] argv)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        Set<String> argset = new HashSet<>(Arrays.asList(argv));
        // Help tokens are checked anywhere in argv before parsing, so they win over every other
        // flag, and the process exits with status -1.
        if (argset.contains("help") || argset.contains("-h") || argset.contains("--h")) {
            System.err.println("usage: cat query | quick-parser");
            System.err.println("\t-i infile, specify read from infile, default stdin");
            System.err.println("\t-o outfile, specify write to outfile, default stdout");
            System.err.println("\t-e entities file, specify read from entities file, default mobileApp.entities.v2.gz");
            System.exit(-1);
        }


        // parse argument
        int i = 0;
        String entitiesFile = "";
        String in = "";
        String out = "";
        // Each recognised flag consumes the next element through ++i; a flag given as the last
        // argument throws ArrayIndexOutOfBoundsException, and a repeated flag keeps its last
        // value.
        while (i < argv.length) {
            switch (argv[i]) {
                case "-e":
                    entitiesFile = argv[++i];
                    break;
                case "-i":
                    in = argv[++i];
                    break;
                case "-o":
                    out = argv[++i];
                    break;
                default:
                    // Any other token aborts, including a stray value; e.g. argv {"-i", "a", "b"}
                    // fails at index 2.
                    throw new IllegalArgumentException("invalid arguments index:" + i);
            }
            i += 1;
        }

        // load entities from the bundled resource or the given file
        final InputStream entitiesStream;
        // An empty path means no -e was given; the bundled resource is gunzipped, while a user
        // file is passed on as-is with no gzip decoding.
        if (entitiesFile.isEmpty()) {
            String resourceName = "mobileApp.entities.v2.gz";
            entitiesStream = new GZIPInputStream(EdgeUpdatedResourceLoader.getResourceStream(resourceName));
        } else {
            entitiesStream = new FileInputStream(entitiesFile);
        }

        // The entity stream must reach ResourceSuite before the parser below is built and
        // initialised.
        ResourceSuite.getInstance().updateBaseResource(Collections.singletonList(entitiesStream));


        final MobileAppParserImpl parser = new MobileAppParserImpl();
        parser.init();

        String query;

        final BufferedReader reader;
        if (in.isEmpty()) {
            reader = new BufferedReader(new InputStreamReader(System.in));
        } else {
            reader = new BufferedReader(new FileReader(in));
        }


        final BufferedWriter writer;
        if (out.isEmpty()) {
            writer = new BufferedWriter(new OutputStreamWriter(System.out));
        } else {
            writer = new BufferedWriter(new FileWriter(out));
        }

        writer.write("query\tscore\tconfidence\n");

        while ((query = reader.readLine()) != null) {
            // Blank lines and lines starting with # are skipped and produce no output row.
            if (query.isEmpty() || query.startsWith("#")) continue;

            // process query contain \t, just only parse query
            int index = query.indexOf("\t");
            // Only the text before the first tab is parsed and echoed; e.g. "open camera\t1"
            // becomes "open camera".
            if (index != -1) {
                query = query.substring(0, index);
            }

            MobileAppIntention mobileAppIntention = parser.parse(query, false);

            writer.write(query + "\t" + mobileAppIntention.getScore() + "\t" + mobileAppIntention.getConfidence() + "\n");
            // Flushing after every row makes each result visible as soon as its query is
            // processed.
            writer.flush();
        }
        // Exits explicitly without closing the reader or writer; output is flushed first.
        writer.flush();
        System.exit(0);
    }
}
