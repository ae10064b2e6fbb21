/*
 * Scores a sparse feature map with logistic regression: loadWeights fills the name-to-weight table
 * from text, and predict passes the weighted sum of the features through the sigmoid.
 */
package model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LogisticModel {
    public Map<String, Double> weights = new HashMap();

    /**
     * Features with no weight count as 0, and an empty map scores 0.5. Example: weights {a=2} and
     * features {a=0.5, b=3} give sum 1.0 and a score of about 0.731.
     */
    public double predict(Map<String, Double> map) {
        Iterator<Map.Entry<String, Double>> it = map.entrySet().iterator();
        double sum = 0.0d;
        while (it.hasNext()) {
            Map.Entry<String, Double> entry = it.next();
            double weight = 0.0d;
            if (this.weights.containsKey(entry.getKey())) {
                weight = this.weights.get(entry.getKey()).doubleValue();
            }
            sum += entry.getValue().doubleValue() * weight;
        }
        // logistic sigmoid of the weighted feature sum
        return 1.0d / (Math.exp(-sum) + 1.0d);
    }

    /**
     * Expects one "name value" pair per line, split on a single space. Blank lines are skipped, a
     * repeated name keeps its last value, and existing weights are never cleared.
     */
    public void loadWeights(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                String trim = readLine.trim();
                if (!trim.isEmpty()) {
                    String[] split = trim.split(" ");
                    String key = split[0];
                    // A line such as "a  1", with two spaces, splits into three parts and is
                    // rejected here. Weights read from earlier lines stay in the map.
                    if (split.length == 2) {
                        try {
                            double parseDouble = Double.parseDouble(split[1]);
                            this.weights.put(key, Double.valueOf(parseDouble));
                        } catch (NumberFormatException unused) {
                            throw new NumberFormatException("model file line format error: " + trim);
                        }
                    } else {
                        throw new IllegalArgumentException("model file line format error: " + trim);
                    }
                }
            } else {
                bufferedReader.close();
                return;
            }
        }
        } finally {
            bufferedReader.close();
        }
    }
}
