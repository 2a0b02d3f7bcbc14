package unnamed;

/**
 * The settings AppInitializer2 hands to HttpClientModule for the app's http client.
 */
public interface HttpSettings {
    boolean isDebugEnabled();

    boolean isLogEnabled();

    String getBaseUrl();
}
