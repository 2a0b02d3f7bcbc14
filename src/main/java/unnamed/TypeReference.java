package unnamed;

/**
 * Generic type helper, used with <code>parse</code> to specify generic types:
 *
 * <pre>
 *     Map&lt;String, String> map = parse(json, new TypeReference&lt;Map&lt;String, String>>() {});
 * </pre>
 */
public interface TypeReference<T> {
}
