/*
 * Holds the rows of one input sequence, each row holding one token's columns, in a grid whose size
 * is fixed at construction, and expands feature templates against it. addLine or addRow fill the
 * rows in order until filledRows reaches the row count. expandFeature reads only the filled rows
 * and puts padding markers in place of offsets that fall before the first filled row or after the
 * last.
 */
package app.crf;

public class TokenSequence {
    // token信息数组，每行为一个 token 的各列特征
    public String[][] tokens;
    /**
     * Eight markers on each side; expandFeature rejects any row offset beyond ±8, which keeps the
     * padding index inside these arrays.
     */
    public static final String[] leftPadding = {"_B-1", "_B-2", "_B-3", "_B-4", "_B-5", "_B-6", "_B-7", "_B-8"};
    public static final String[] rightPadding = {"_B+1", "_B+2", "_B+3", "_B+4", "_B+5", "_B+6", "_B+7", "_B+8"};
    /**
     * Number of rows added so far, which is also the index of the next row to fill; rows at or
     * past it count as beyond the end.
     */
    public int filledRows = 0;


    public TokenSequence(int tokenNum, int tokensFeatNum) {
        this.tokens = new String[tokenNum][tokensFeatNum];
    }

    // addLine 函数
    // 输入：一行以制表符分隔的字符串。
    // 输出：布尔值，成功添加行返回 true，否则返回 false。
    // 作用：将输入的行通过制表符分隔并添加为一行。如果成功，返回 true，否则返回 false。
    public boolean addLine(String line) {
        // String.split drops trailing empty fields, so a line that ends in tabs can yield too few
        // columns and make addRow throw.
        String[] tokenFeatures = line.split("\t");
        return addRow(tokenFeatures);
    }


    // addRow 函数
    // 输入：一个字符串数组 tokenInfos，表示当前行的所有信息。
    // 输出：布尔值，成功添加行返回 true。
    // 作用：将一行 token 信息添加到 token 序列中。行数已满时返回 false，长度不匹配时抛出异常。
    public boolean addRow(String[] tokenFeatures) {
        // 表格填满返回false
        if (this.filledRows == this.tokens.length) {
            return false;
        }
        int tmp = tokenFeatures.length;

        // The full check comes first, so a full sequence returns false even for a row of the wrong
        // length. Values are copied into the preallocated row, so the caller can reuse its array.
        if (tmp != this.tokens[this.filledRows].length) {
            // tokenInfo长度错误，抛出异常
            throw new IllegalArgumentException("tokenInfo length error, except length:" + this.tokens[this.filledRows].length + ", but receive length:" + tokenFeatures.length);
        }

        // 将该行复制到下一个空行
        System.arraycopy(tokenFeatures, 0, this.tokens[this.filledRows], 0, tokenFeatures.length);
        this.filledRows++;
        return true;
    }


    public String expandFeature(FeatureTemplate template, int position) {
        int[][] offset = template.getOffsets();
        String name = template.getName();

        if (offset == null) {
            return name;
        }

        int featureLen = offset.length;
        // 每个偏移对应的特征值
        String[] feature = new String[featureLen];

        int row, col, len;
        for (int j = 0; j < offset.length; j++) {
            row = offset[j][0]; // 行偏移
            col = offset[j][1]; // 列下标

            int tmpPosition = row + position; // 加上偏移后的实际位置
            len = tokens[0].length;
            // One bad offset, a column out of range or a position outside the filled rows rejects
            // the whole template with null.
            if (row < -TokenSequence.leftPadding.length ||
                    row > TokenSequence.rightPadding.length) {
                return null;

            } else if (col < 0 || (col >= len) || position < 0) {
                return null;

            } else if (position >= filledRows) {
                return null;

            } else if (tmpPosition < 0) {
                // With position ≥ 0 and row ≥ -8, tmpPosition is at least -8: -1 maps to _B-1 and
                // -8 to _B-8.
                feature[j] = leftPadding[-tmpPosition - 1];

            } else if (tmpPosition >= filledRows) {
                // With row ≤ 8 and position < filledRows, the index is at most 7; with 3 filled
                // rows, tmpPosition 3 gives _B+1.
                feature[j] = rightPadding[tmpPosition - filledRows];

            } else {
                feature[j] = this.tokens[tmpPosition][col];
            }

        }

        // Example: name U01 with offsets {{-1,0},{0,0}} at position 0, where that row's first
        // column is cat, gives "U01:_B-1/cat".
        StringBuilder featureBuilder = new StringBuilder();
        featureBuilder.append(name).append(":");

        // 各特征值以 "/" 连接
        for (int i = 0; i < feature.length; i++) {
            featureBuilder.append(feature[i]);
            if (i < feature.length - 1) {
                featureBuilder.append("/");
            }
        }

        return featureBuilder.toString();
    }


    @Override
    public String toString() {
        // Prints every allocated row, unfilled ones included, and their null cells appear as the
        // text null.
        StringBuilder tokenSequence = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            for (int j = 0; j < tokens[i].length; j++) {
                tokenSequence.append(tokens[i][j]);
                if (j < tokens[i].length - 1) {
                    tokenSequence.append("/");
                }
            }
            if (i < tokens.length - 1) {
                tokenSequence.append(" ");
            }
        }
        return tokenSequence.toString();
    }
}
