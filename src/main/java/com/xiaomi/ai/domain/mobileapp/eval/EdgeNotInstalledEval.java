/*
 * Command-line evaluation that parses each query and adapts the result with EdgeAdapter. When that
 * result has no tag but has an entity name, it parses the query again with the name set as the
 * edge block token and adapts that result too. Entities are loaded into the shared ResourceSuite
 * before the parser is built and initialized. Each such query gives one tab-separated line with
 * the score and confidence of both parses, and a query with a tag or an empty name prints nothing.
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

public class EdgeNotInstalledEval {
  public static void main(String args[])
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
    Set<String> argSet = new HashSet<>(Arrays.asList(args));
    // Checked before the flag loop because any argument other than -e, -i or -o makes that loop
    // throw.
    if (argSet.contains("help") || argSet.contains("-h") || argSet.contains("--h")) {
      System.err.println("usage: cat query | edge-not-installed-eval");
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
          // Takes the next argument as the value and skips it; a flag given last has no value and
          // raises ArrayIndexOutOfBoundsException.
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

    // The built-in resource is gunzipped, but a file passed with -e is read as is, so it must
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
      // Blank lines and lines starting with # produce no output.
      if (query.isEmpty() || query.startsWith("#")) {
        continue;
      }
      // Only the text before the first tab is parsed, so "foo\t1" becomes "foo".
      int delim_idx = query.indexOf("\t");
      if (delim_idx != -1) {
        query = query.substring(0, delim_idx);
      }
      // Clears the token left by the previous query so the first parse runs without a block.
      ResourceSuite.getInstance().setEdgeBlkToken("");
      MobileAppIntention intent = parser.parse(query, false);
      EdgeAdapter.adapt(intent);
      // 为了打印方便, 如果解析到了tag, 就不打印odp的信息了
      if (intent.getTag().isEmpty() && !intent.getName().isEmpty()) {   // edge没拦截住
        // Feeds the parsed name back as the block token for the second parse.
        ResourceSuite.getInstance().setEdgeBlkToken(intent.getName());
        MobileAppIntention edgeIntent = parser.parse(query, false);
        EdgeAdapter.adapt(edgeIntent);
        // Prints two decimals per number, so a score of 0.456 appears as 0.46.
        writer.write(String.format(
                "%s\t%.2f\t%.2f\t%.2f\t%.2f\n", query, intent.getScore(), intent.getConfidence(),
                edgeIntent.getScore(), edgeIntent.getConfidence()
        ));
        // Each line is flushed because System.exit below ends the program without closing the
        // writer.
        writer.flush();
      }
    }
    System.exit(0);
  }
}
