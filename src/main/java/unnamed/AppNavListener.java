package unnamed;

/**
 * The NavListener AppInitializer2 sets on the user-center router before the component is built.
 */
public class AppNavListener implements NavListener {
}
