/*
 * Pings a list of host:port entries decoded from an encoded config string and reports each result
 * to registered listeners. startPing parses the string into PingResult entries, lazily creates a
 * single-thread executor and queues a PingTask, which calls back into notifyResults on that
 * thread. notifyResults runs the system ping command for each entry through pingHost and hands
 * every result to the listeners in registration order. stop clears hosts and listeners, shuts the
 * executor down and unregisters the plugin; after pause, startPing does nothing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.hh.core.entity.PingResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PingUtils {

    private static final String TAG = "PingUtils";

    private static volatile PingUtils instance;

    private final int pingCount;
    private final int pingTimeoutMillis;
    //默认超时120秒
    private final long timeoutMillis;
    private ThreadPoolExecutor executor;
    private List<PingResult> pingResults;
    private AtomicBoolean stopped;
    private AtomicBoolean paused;
    private List<PingListener> listeners;

    /**
     * Sets defaults copied into every parsed entry: five pings per host and 500 as the timeout
     * value handed to ping.
     */
    public PingUtils() {
        pingResults = Collections.synchronizedList(new ArrayList<>());
        stopped = new AtomicBoolean(false);
        timeoutMillis = 120 * 1000;
        pingTimeoutMillis = 500;
        pingCount = 5;
        paused = new AtomicBoolean(false);
        listeners = new ArrayList<>();
    }

    /**
     * Lazily creates the shared instance on first call; the constructor stays public, so other
     * instances can still be built.
     */
    public static PingUtils getInstance() {
        if (instance == null) {
            instance = new PingUtils();
        }
        return instance;
    }

    public void startPing() {
        startPing("");
    }

    public void startPing(String savedHosts) {
        if (paused.get()) {
            return;
        }
        stopped.set(false);
        // An empty string skips parsing and reuses whatever hosts are already loaded.
        if (!savedHosts.isEmpty()) {
            try {
                parseHosts(savedHosts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The executor and the plugin registration are created together; stop nulls the executor,
        // so a later start builds and registers a new one. One core thread with an unbounded queue
        // means repeated starts queue passes that run one after another.
        if (executor == null) {
            VoiceRoomPluginManager.putPlugin(PingUtils.class, this);
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), r -> new Thread(r, "voice ping thread"));
        }
        executor.execute(new PingTask(this));
    }

    final void notifyResults() {
        // Holding the synchronized list's own lock blocks parseHosts and the clear in stop on
        // other threads until the whole pass ends.
        synchronized (pingResults) {
            if (pingResults.isEmpty()) {
                return;
            }
            for (PingResult dato : pingResults) {
                // A failure on one host is caught here, so the remaining hosts are still pinged.
                try {
                    PingResult pingResult = pingHost(dato);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPingResult(pingResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        stopped.set(true);
        // This clear waits for any running notifyResults pass to release the list lock.
        pingResults.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        listeners.clear();
        VoiceRoomPluginManager.removePlugin(PingUtils.class);
    }

    public void addListener(PingListener listener) {
        listeners.add(listener);
    }

    public void parseHosts(String savedHosts) {
        // Loaded hosts are replaced, not extended.
        pingResults.clear();
        String hostsString = decodeHosts(savedHosts);
        String[] hosts = splitHosts(hostsString);
        for (int i = 0; i < hosts.length; i++) {
            PingResult pingResult = new PingResult();
            // Each entry is split at its first colon: "hostA:8080" gives ip "hostA" and port
            // "8080".
            pingResult.ip =  hosts[i].substring(0, hosts[i].indexOf(":"));
            pingResult.port = hosts[i].substring(hosts[i].indexOf(":") + 1);
            pingResult.pingCount = pingCount;
            pingResult.pingTimeout = pingTimeoutMillis;
            pingResults.add(pingResult);
        }
    }

    private String decodeHosts(@NonNull String savedHosts) {
        if (savedHosts.isEmpty()) {
            return "";
        }
        // Only the text after the last slash is decoded, so any path prefix is dropped.
        int index = savedHosts.lastIndexOf("/");
        String host = savedHosts.substring(index + 1);
        byte[] bytes = host.getBytes();
        // Each byte is mapped back before Base64 decoding: '.', '-' and '_' become '=', '+' and
        // '/'; letter case is swapped; and digits are mirrored (d becomes 9-d, so '3' becomes
        // '6').
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == '.') {
                bytes[i] = '=';
            } else if (b == '-') {
                bytes[i] = '+';
            } else if (b == '_') {
                bytes[i] = '/';
            }
            // These checks test the original byte b, so they never touch the characters replaced
            // just above.
            if ((b >= 'a') && (b <= 'z')) {
                bytes[i] = (byte) (bytes[i] - 32);
            } else if ((b >= 'A') && (b <= 'Z')) {
                bytes[i] = (byte) (bytes[i] + 32);
            } else if ((b >= '0') && (b <= '9')) {
                bytes[i] = (byte) ('0' + ('9' - b));
            }
        }
        byte[] result = Base64.decode(bytes, Base64.DEFAULT);
        return new String(result);
    }

    private String[] splitHosts(@NonNull String hostsString) {
        // Only the text before the first '|' lists hosts, separated by commas.
        // "hostA:80,hostB:443|rest" yields two entries; with no '|' the result is empty.
        if (!hostsString.contains("|")) {
            return new String[0];
        }
        int hostsEndIndex = hostsString.indexOf("|");
        String hostConfig = hostsString.substring(0, hostsEndIndex);
        String[] hosts = hostConfig.split(",");
        return hosts;
    }

    public PingResult pingHost(PingResult pingResult) throws IOException, InterruptedException {
        StringBuffer sb = new StringBuffer();
        String ip = pingResult.ip == null ? "" : pingResult.ip.trim();
        // Blank hosts are rejected, and so are hosts starting with '-', which ping would read as
        // an option.
        if (ip.isEmpty() || ip.startsWith("-")) {
            throw new IOException("invalid host: " + pingResult.ip);
        }
        // The arguments go in as an array, so the host reaches ping as one argument without shell
        // parsing.
        Process p = Runtime.getRuntime().exec(new String[]{
                "ping", "-c", String.valueOf(pingResult.pingCount),
                "-w", String.valueOf(pingResult.pingTimeout), ip});
        // waitFor blocks the executor thread until ping exits; its return value equals exitValue.
        int status = p.waitFor();
        int exit = p.exitValue();
        //exit 数字代表是否成功，0 成功，1 失败，其它 error
        String errMsg = "";
        // Output is read only on exit 0; on 1 or any other code the message stays empty and only
        // errMsg describes the outcome.
        if (exit == 0) {
            InputStreamReader r = new InputStreamReader(p.getInputStream());
            BufferedReader buf = new BufferedReader(r);
            String line;
            while (true) {
                line = buf.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line + "\n");
            }
        } else {
            if (exit == 1) {
                errMsg = "failed, exit = " + exit + " status = " + status;
            } else {
                errMsg = "error, exit = " + exit + " status = " + status;
            }
        }
        // The fields are written into the passed entry itself, which is also what is returned.
        pingResult.pingMsg = sb.toString();
        pingResult.pingCode = exit;
        pingResult.errMsg = errMsg;
        pingResult.packetLoss = parsePacketLoss(sb.toString());
        return pingResult;
    }

    private int parsePacketLoss(String pingMsg) {
        String flag = "received,";
        String flag1 = "% packet";
        int info = pingMsg.lastIndexOf(flag);
        int info1 = pingMsg.lastIndexOf(flag1);
        // Takes the text between the last "received," plus one more character and the last "%
        // packet". In "5 received, 20% packet loss" that is "20".
        return Integer.valueOf(pingMsg.substring(info + flag.length() + 1, info1));
    }

    public void pause() {
        // Sets a flag that makes every later startPing return at once; passes already queued still
        // run.
        paused.set(true);
    }

    public interface PingListener {
        void onPingResult(PingResult pingResult);
    }
}
