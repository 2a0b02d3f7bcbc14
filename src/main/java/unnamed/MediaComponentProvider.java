/*
 * Builds the MediaComponent on the first get from the shared app component and a fresh
 * MediaModule, then returns that same instance on later calls.
 */
package unnamed;

public class MediaComponentProvider {

    private static MediaComponent instance;

    public static MediaComponent get() {
        if (null == instance) {
            instance = MediaComponentBuilder.builder()
                    .appComponent(ComponentHolder.getInstance().getComponent())
                    .mediaModule(new MediaModule())
                    .build();
        }
        return instance;
    }
}
