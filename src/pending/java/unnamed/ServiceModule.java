/*
 * Module with no bindings of its own; it only includes ServiceModule2.
 */
package unnamed;

@dagger.Module(includes = ServiceModule2.class)
public class ServiceModule {

}
