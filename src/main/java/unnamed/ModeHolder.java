/*
 * Reads and writes one integer mode value.
 */
package unnamed;

public interface ModeHolder {
	int getMode();

	void setMode(int mode);
}
