package unnamed;

/**
 * The app component's text processor slot (AppComponent.getTextProcessor, provided by
 * AppModule2.provideNetworkMonitor). No caller uses a member of it.
 */
public interface TextProcessor {
}
