package unnamed;

/**
 * What the user-center router (UserCenterRouter) is given by AppInitializer2 before the component
 * is built (AppNavListener); the router hands it back through getNavListener.
 */
public interface NavListener {
}
