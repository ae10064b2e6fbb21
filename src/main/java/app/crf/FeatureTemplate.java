/*
 * Parses one template line of the form name:%x[row,col]/%x[row,col]/... into a name and a list of
 * row and column offset pairs, which TokenSequence.expandFeature reads to build feature strings. A
 * line with no colon keeps the whole line as its name and leaves offsets null.
 */
package app.crf;

public class FeatureTemplate {
    public int[][] offsets = null; //offset parameter of each token
    public String template = new String();//template of this rule , u01, u02, b0 etc.
    public String name = new String();

    public FeatureTemplate(String template) {
        parseTemplate(template);
    }

    public final void parseTemplate(String template) {
        this.template = template;
        String[] valueList = template.split(":", 2);
        // Example: "B" has no colon, so name is "B" and offsets stays null; "U01:%x[-1,0]/%x[0,0]"
        // gives name U01 and offsets {{-1,0},{0,0}}.
        if (valueList.length <= 1) {
            this.name = template;
            return;
        }
        this.name = valueList[0];
        // template: U01:%x[-2,0]/%x[-1,0]/%x[0,0]/%x[1,0]/%x[2,0]
        String[] offsetsTemplate = valueList[1].split("/");
        // Each pair has length 2, so parseOffset requires exactly two numbers in each part.
        this.offsets = new int[offsetsTemplate.length][2];
        for (int i = 0; i < offsetsTemplate.length; i++) {
            parseOffset(offsetsTemplate[i], this.offsets[i]);
        }
    }

    public int[][] getOffsets() {
        return this.offsets;
    }

    public String getName() {
        return this.name;
    }

    public final void parseOffset(String gram, int[] offset) {
        // %x[2,0] => 2,0
        if (!gram.startsWith("%x[") || !gram.endsWith("]")) {
            throw new IllegalArgumentException("gram not startsWith('%x[') or not endsWith(']'), gram: " + gram + ", offset.length:" + offset.length);
        }
        // Removes every %x[ and ] from the part, then trims each comma-separated piece, so "%x[ 1
        // , 2 ]" yields {1, 2}.
        gram = gram.replace("%x[", "").replace("]", "");
        String[] gramInfo = gram.split(",");
        if (gramInfo.length != offset.length) {
            throw new IllegalArgumentException("gram number length error, gram: " + gram + ", offset.length:" + offset.length);
        }
        for (int i = 0; i < gramInfo.length; i++) {
            String offsetNum = gramInfo[i];
            try {
                offset[i] = Integer.parseInt(offsetNum.trim());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("gram number is not int: " + gram);
            }

        }
    }
}
