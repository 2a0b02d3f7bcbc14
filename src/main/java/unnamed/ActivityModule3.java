/*
 * Dagger module with no bindings of its own; it only includes ActivityModule.
 */
package unnamed;

@dagger.Module(includes = ActivityModule.class)
public class ActivityModule3 {
}
