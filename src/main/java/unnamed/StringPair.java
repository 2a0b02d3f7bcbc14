/*
 * Two public, mutable String fields, both null until assigned.
 */
package unnamed;

/**
 * 字符串Java二元组表达式
 */
public class StringPair {
    public String first;
    public String second;
}
