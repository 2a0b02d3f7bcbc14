/*
 * Samples a frame rate by sending a service call to a root shell and parsing the hex number in its
 * reply. The shell process and its streams are static, started on the first call and then reused.
 * readFps is synchronized so concurrent callers cannot interleave commands or replies. collect
 * turns I/O and parse failures into 0.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SurfaceFlingerFps extends SampleTask {
    private static Process process = null;
    private static DataOutputStream stdin = null;
    private static BufferedReader stdout = null;

    @Override
    protected int collect() {
        int fps = 0;
        try {
            fps = readFps();
        } catch (IOException | IndexOutOfBoundsException | NumberFormatException e) {
            // I/O failures and unparsable output are caught here, and they leave the result at 0.
            e.printStackTrace();
        }
        return fps;
    }

    public static synchronized int readFps() throws IOException {
        String resultStr = "";

        if (process == null) {
            // Needs su; if it cannot start, exec throws IOException and process stays null, so the
            // next call tries again.
            process = Runtime.getRuntime().exec("su");
            stdin = new DataOutputStream(process.getOutputStream());
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
        }
        stdin.writeBytes("service call SurfaceFlinger 1013" + "\n");
        stdin.flush();
        while (true) {
            // Lines without "(" are skipped; until a matching line arrives or the shell closes,
            // readLine blocks.
            String line = stdout.readLine();
            if (line == null) {
                break;
            }

            if (line.indexOf("(") == -1) {
                continue;
            }
            // Takes the text between the first "(" and the first double space: a line such as
            // "Parcel(0000003c  ...)" gives "0000003c", which parses as hex 60. A line with "("
            // but no double space throws IndexOutOfBoundsException.
            resultStr = line.substring(line.indexOf("(") + 1, line.indexOf("  "));
            break;
        }

        int fps = 0;
        // An empty result, which comes from the stream ending first, yields 0.
        if (!resultStr.equals("")) {
            fps = Integer.parseInt(resultStr, 16);
        }

        return fps;
    }

    @Override
    public String getName() {
        return "sfps";
    }

    @Override
    protected Storage createStorage() {
        return new SfpsStorage();
    }

}
