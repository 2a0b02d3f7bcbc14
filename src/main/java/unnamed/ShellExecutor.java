package unnamed;

import java.io.IOException;

/**
 * Runs one shell command line and waits for it to end, e.g. the chmod that FileUtils2 issues after
 * copying a raw resource.
 */
public class ShellExecutor {

    /** Returns the command's exit code, or -1 when it could not be run. */
    public int execute(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            return process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return -1;
    }
}
