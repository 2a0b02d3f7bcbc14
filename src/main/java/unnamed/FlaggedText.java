/*
 * Plain holder pairing one text value with one boolean flag, both public and mutable.
 */
package unnamed;

public class FlaggedText {
    public String text;

    public boolean flag;
}
