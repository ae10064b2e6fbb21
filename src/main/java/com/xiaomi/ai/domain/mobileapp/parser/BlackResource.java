package com.xiaomi.ai.domain.mobileapp.parser;

import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BlackResource {
    private final static String INITIAL_BLACK_PATH = "mobileApp.blacklist.interv.gz";

    private Map<String, MobileAppIntention.BLACKTYPE> blackMap;
    private boolean inited;

    public BlackResource() {
        super();
        blackMap = new HashMap<>();
        inited = false;
    }

    /*
     对黑名单数据进行归一化操作
     */
    private boolean loadData(List<InputStream> inputStreams) throws IOException {
        // Keys are added to a copy of the loaded entries and only swapped in once every stream is
        // read, so a malformed line leaves the previous blackMap in place.
        Map<String, MobileAppIntention.BLACKTYPE> map = new HashMap<>(blackMap);
        for (InputStream inputStream : inputStreams) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] infos = line.split("\t");
                if (infos.length == 2) {
                    // Punctuation and whitespace are stripped and text lowercased before digit
                    // normalization; callers must normalize queries the same way or lookups miss.
                    String query = NumberConverter.normZhDigitsToArabic(infos[0].replaceAll("\\p{P}|\\p{Space}", "")
                            .toLowerCase());
                    // First occurrence of a key wins across all loads and streams, and lines whose
                    // type name is unrecognized are silently skipped.
                    if (!map.containsKey(query) && MobileAppIntention.BLACKTYPE.fromTypeName(infos[1]) != null) {
                        map.put(query, MobileAppIntention.BLACKTYPE.fromTypeName(infos[1]));
                    }
                } else {
                    // Any line without exactly one tab aborts the whole load, including blank
                    // lines.
                    throw new RuntimeException("blackMap loaded failed, info:" + line);
                }
            }
            } finally {
                reader.close();
            }
        }
        // A second load adds to the entries of the earlier one.
        blackMap = map;
        return true;
    }

    public Map<String, MobileAppIntention.BLACKTYPE> getBlackMap() {
        return blackMap;
    }

    public boolean init() throws IOException {
        if (inited) {
            return true;
        }

        InputStream ins = new GZIPInputStream(EdgeUpdatedResourceLoader.getResourceStream(INITIAL_BLACK_PATH));
        List<InputStream> inputStreams = Collections.singletonList(ins);
        boolean isOKFlag = loadData(inputStreams);

        if (isOKFlag) {
            inited = true;
        }
        return isOKFlag;
    }

    public boolean matchBlackQuery(String query) {
        return blackMap.containsKey(query) && blackMap.get(query).equals(MobileAppIntention.BLACKTYPE.BLACK_QUERY);
    }

    public boolean matchBlackSubstring(String substring) {
        // Substrings are checked against BLACK_QUERY entries, the same rule as matchBlackQuery.
        return blackMap.containsKey(substring) && blackMap.get(substring).equals(MobileAppIntention.BLACKTYPE.BLACK_QUERY);
    }

    public boolean matchBlackWord(String word) {
        return blackMap.containsKey(word) && blackMap.get(word).equals(MobileAppIntention.BLACKTYPE.BLACK_WORD);
    }

    public boolean init(List<InputStream> inputStreams) throws IOException {
        // Loads the bundled list first, then adds the given streams to it.
        boolean isOKFlag = init();
        if (isOKFlag) {
            isOKFlag = loadData(inputStreams);
        }

        if (isOKFlag) {
            inited = true;
        }
        return isOKFlag;
    }
}
