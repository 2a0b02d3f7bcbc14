/*
 * Builds the ImComponent on first use from the app-wide component and a new ImModule2, keeps it in
 * a static field, and the static getters forward to that one component.
 */
package unnamed;

public class ImComponentHolder {
    private static ImComponent  component;

    public static ImComponent getComponent() {
        // Only the first call builds; later calls return the stored component, so all getters
        // share its scoped objects.
        if (component == null) {
            component = ImComponentBuilder.builder()
                                          .appComponent(ComponentProvider.getComponent())
                                          .imModule(new ImModule2())
                                          .build();
        }
        return component;
    }

    public static TalkBusiness getMessageService() {
        return getComponent().getMessageService();
    }
    public static ChatBusinessImpl getSessionService() {
        return getComponent().getSessionService();
    }
    public static MatchUnreadHelper getRelationStore() {
        return getComponent().getRelationStore();
    }

    public static TalkRepository getVoiceService() {
        return getComponent().getVoiceService();
    }
}
