/*
 * Plain holder of a label, a code and a URL in public fields.
 */
package unnamed;

public class TextInfo {
    public String label;
    public String code;
    public String url;
}
