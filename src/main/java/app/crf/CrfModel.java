/*
 * Loads a feature-weight model from a sectioned text file and scores label choices for a token
 * sequence. load fills the template lists, the label list and one shared weight map. The two
 * weight methods then expand each template at a position through TokenSequence.expandFeature,
 * append the label or label pair, and add up every weight found in the map. Keys missing from the
 * map add nothing, so before load every position scores 0.0. Each call to load adds to the
 * existing lists and map instead of clearing them.
 */
package app.crf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrfModel {
    /**
     * Set from the xsize entry of the global section; stays 0 when the file has none.
     */
    public int xSize = 0;
    /**
     * Template lines starting with U, in file order.
     */
    public ArrayList<FeatureTemplate> unigramTemplates = new ArrayList<>();
    /**
     * Template lines starting with B, in file order.
     */
    public ArrayList<FeatureTemplate> bigramTemplates = new ArrayList<>();
    // 标签列表
    public ArrayList<String> yNames = new ArrayList<>();
    // 模型指定特征权重表
    public Map<String, Double> featureWeights = new HashMap<>();

    // 获取 position 位置与 label 组合的一元特征权重叠加值。
    // 遍历所有一元特征模板，生成每个模板对应的特征字符串，与标签组合后在权重表中查找，并将找到的权重累加。
    public double getUnigramWeight(TokenSequence tokenSequence, int position, String label) {
        double weight = 0.0D;
        for (FeatureTemplate feature : this.unigramTemplates) {
            String featureStr = tokenSequence.expandFeature(feature, position);
            // A template that expandFeature rejects, such as one whose offset leaves the padding
            // range or a position outside the filled rows, yields null and is skipped.
            if (featureStr != null) {
                // 权重表中的键形如：「特征 标签」
                String key = featureStr + " " + label;
                // Example: template U01:%x[0,0] at a token whose first column is cat, with label
                // N, gives key "U01:cat N"; a stored weight of 0.25 adds 0.25.
                if (this.featureWeights.containsKey(key)) {
                    Double ws = this.featureWeights.get(key);
                    weight += ws.doubleValue();
                }
            }
        }
        return weight;
    }


    // 获取 position 位置的二元特征权重叠加值。
    // 遍历所有二元特征模板，生成每个模板对应的特征字符串，
    // 与标签转移信息（prevLabel/currentLabel）组合后在权重表中查找，并将找到的权重累加。
    public double getBigramWeight(
            TokenSequence tokenSequence,
            String prevLabel,
            int position,
            String currentLabel
    ) {
        double weight = 0.0D;
        for (FeatureTemplate template : this.bigramTemplates) {
            String featureStr = tokenSequence.expandFeature(template, position);
            if (featureStr != null) {
                // The transition goes after the feature; a template line B with no offsets expands
                // to just B, so moving from label N to V looks up "B N/V".
                String key = featureStr + " " + prevLabel + "/" + currentLabel;
                if (this.featureWeights.containsKey(key)) {
                    Double ws = this.featureWeights.get(key);
                    weight += ws.doubleValue();
                }
            }
        }
        return weight;
    }


    // 按段解析模型文件：[global]、[y_names]、[template]、[u_features]、[b_features]
    public void load(InputStream modelInputStream) throws IOException {
        // Reads with the platform default charset, and the finally block closes the stream, so the
        // caller cannot read from it afterwards.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(modelInputStream));
        try {
            String line, section = new String();
            while ((line = bufferedReader.readLine()) != null) {
                // Empty lines and lines starting with # are skipped in every section; a header
                // line only switches the section, and any text after its colon is ignored.
                if (!line.equals("")) {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    if (line.startsWith("[global]:")) {
                        section = "global";
                        continue;
                    }
                    if (line.startsWith("[y_names]:")) {
                        section = "y_names";
                        continue;
                    }
                    if (line.startsWith("[template]:")) {
                        section = "template";
                        continue;
                    }
                    if (line.startsWith("[u_features]:")) {
                        section = "u_features";
                        continue;
                    }
                    if (line.startsWith("[b_features]:")) {
                        section = "b_features";
                        continue;
                    }
                    // A data line that comes before any header leaves section empty, so b stays -1
                    // and the line reaches the exception below.
                    byte b = -1;
                    switch (section) {
                        case "b_features":
                            b = 4;
                            break;
                        case "u_features":
                            b = 3;
                            break;
                        case "global":
                            b = 0;
                            break;
                        case "y_names":
                            b = 1;
                            break;
                        case "template":
                            b = 2;
                            break;
                    }
                    switch (b) {
                        case 0:
                            parseXSize(line);
                            continue;
                        case 1:
                            this.yNames.add(line);
                            continue;
                        case 2:
                            // Template lines that start with neither U nor B are dropped without
                            // an error.
                            if (line.startsWith("U"))
                                this.unigramTemplates.add(new FeatureTemplate(line));
                            if (line.startsWith("B"))
                                this.bigramTemplates.add(new FeatureTemplate(line));
                            continue;
                        // Unigram and bigram weights go into one map and differ only by key shape;
                        // a key that appears twice keeps the last weight read.
                        case 3:
                            parseWeightLine(line);
                            continue;
                        case 4:
                            parseWeightLine(line);
                            continue;
                    }
                    throw new IllegalArgumentException("file format error: " + line);
                }
            }
        } finally {
            bufferedReader.close();
        }
    }

    public final void parseXSize(String line) {
        // Other lines in the global section are ignored; split with limit 2 keeps later colons in
        // the value, and trimming turns "xsize: 3" into 3.
        if (line.startsWith("xsize:")) {
            String[] xsizeInfo = line.split(":", 2);
            try {
                this.xSize = Integer.parseInt(xsizeInfo[1].trim());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("xsize is not int, error line:" + line);
            }
        }
    }

    public final void parseWeightLine(String line) {
        // A line needs exactly two tab-separated columns, the full key and its weight: "U01:cat
        // N<tab>0.25" stores 0.25 under "U01:cat N". split drops trailing empty columns, so a line
        // that ends in a tab with no weight fails the count check.
        String[] featureWeight = line.split("\t");
        if (featureWeight.length != 2)
            throw new IllegalArgumentException("feature's weight cols not equal 2, error line:" + line);
        try {
            String feature = featureWeight[0];
            double weight = Double.parseDouble(featureWeight[1]);
            this.featureWeights.put(feature, Double.valueOf(weight));
        } catch (NumberFormatException e) {
            throw new NumberFormatException("feature has invalid weight, error line:" + line);
        }
    }
}
