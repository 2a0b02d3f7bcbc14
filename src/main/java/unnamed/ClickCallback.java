/*
 * Single no-argument callback fired on a click.
 */
package unnamed;

public interface ClickCallback {
    void onClick();
}
