package unnamed;

/**
 * Supplies values via {@link ValueSupplier#getValue()}.
 * @param <T> Type of the value this supplier serves
 */
public interface ValueSupplier<T> {
    /**
     * No rule on null or caching is declared; implementations decide both.
     */
    T getValue();
}
