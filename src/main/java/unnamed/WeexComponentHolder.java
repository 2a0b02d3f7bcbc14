/*
 * Holds one lazily built WeexComponent. initComponent must run before getComponent or
 * getWeexStorage, which return or dereference null until then; repeated init calls keep the first
 * instance.
 */
package unnamed;

public class WeexComponentHolder {
    private static WeexComponent component;

    public static void initComponent() {
        if (null == component) {
            component = DaggerWeexComponent.builder().appComponent(ComponentHolder.getInstance().getComponent()).build();
        }
    }

    public static WeexComponent getComponent() {
        return component;
    }

    public static CacheManager getWeexStorage() {
        return component.provideWeexStorage();
    }
}
