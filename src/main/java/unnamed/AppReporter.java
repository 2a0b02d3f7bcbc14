package unnamed;

/**
 * The app's statistics reporters by subject (SkeletonDI.getReporter()): the chat reporter.
 */
public class AppReporter {

    private final ChatReporter chatReporter = new ChatReporter();

    public ChatReporter getChatReporter() {
        return chatReporter;
    }
}
