/*
 * Plain holder of three public strings, name, value and label, filled by the constructor.
 */
package app.settings;

public class TextTriple {
    public String name;
    public String value;
    public String label;

    public TextTriple(String name, String value, String label) {
        this.name = name;
        this.value = value;
        this.label = label;
    }
}
