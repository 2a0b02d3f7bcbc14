package unnamed;

/**
 * Provides a value.
 * @param <T> the type of the value
 */
public interface Supplier<T> {

  /**
   * Get the value
   *
   * @return the value
   */
  T load();
  
}
