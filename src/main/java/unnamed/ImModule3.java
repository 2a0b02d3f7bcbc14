package unnamed;

/**
 * The instant-message module as the app component hands it out (ImModule).
 */
public interface ImModule3 extends LoadingStateView {
}

