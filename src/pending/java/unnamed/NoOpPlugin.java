/*
 * An empty PluginExtension implementation that adds no members of its own.
 */
package unnamed;

public class NoOpPlugin implements PluginExtension {
}
