/*
 * Reads an ANR trace file into an AnrEntry for the first pid block that belongs to this app and
 * has not been reported yet. It walks the file line by line. A start marker yields the pid and
 * time. A Cmd line yields the process name, which is checked against the app package name and the
 * configured filters. The matching end marker completes the entry. Reported pid and time pairs are
 * kept as a JSON array in a preference string under sp_key_recent_pids; saveRecentPid writes it
 * and isRecordedPid reads it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrTraceParser {
    /**
     * Matches a block header made of five dashes, the word pid, a number, the word at, a date, a
     * time and five dashes. The format below parses that date and time.
     */
    private Pattern traceStartPattern = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
    private Pattern traceEndPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
    private Pattern cmdLinePattern = Pattern.compile("Cmd\\sline:\\s(\\S+)");
    private Pattern threadPattern = Pattern.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private List<String> packageFilters;
    private Context context;

    public AnrTraceParser(Context context, List<String> packageFilters) {
        this.packageFilters = packageFilters;
        this.context = context;
    }

    /**
     * Returns null in any of these cases: the block was already reported, the Cmd line names
     * another process, the end marker carries a different pid, no end marker is reached, or an
     * exception is thrown, such as for an unparsable pid or date.
     */
    public AnrEntry parse(String path) {
        BufferedReader reader = null;
        AnrEntry entry = null;
        StringBuffer buffer = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            boolean isMatch = false;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    if (traceStartPattern.matcher(line).matches()) {
                        // Splitting a header such as five dashes, pid, 1234, at, date, time, five
                        // dashes on single spaces puts the pid at index 2 and the date and time at
                        // indices 4 and 5.
                        String[] lineSegs = line.split("\\s");
                        if (lineSegs != null && lineSegs.length > 0) {
                            String pidStr = lineSegs[2].trim();
                            String dateStr = lineSegs[4].trim() + " " + lineSegs[5].trim();
                            long pid = Long.valueOf(pidStr);
                            long time = dateFormat.parse(dateStr).getTime();
                            if (isRecordedPid(pid, time)) return null;
                            else {
                                entry = new AnrEntry();
                                // Lines before the first header are dropped, because appendLine
                                // ignores the buffer while it is still null.
                                buffer = new StringBuffer();
                                entry.setTime(time);
                                entry.setPid(pid);
                                appendLine(buffer, line);
                            }
                        }
                    } else if (traceEndPattern.matcher(line).matches()) {
                        String recordPidStr = line.split("\\s")[2].trim();
                        long recordPid = Long.valueOf(recordPidStr);
                        appendLine(buffer, line);
                        // Only the first end marker is used; the loop stops here either way.
                        if (recordPid == entry.getPid()) {
                            entry.setContent(buffer.toString());
                            isMatch = true;
                        } else {
                            return null;
                        }
                        break;
                    } else if (cmdLinePattern.matcher(line).matches()) {
                        String processName = extractValue(line);
                        if (entry != null) {
                            entry.setProcessName(processName);
                        }
                        // A process matches if its name contains the app package name or any
                        // configured filter. A mismatch stops reading, so parse returns null.
                        boolean isMyApp = false;
                        String apkPkgName = ApmEnv.getApplication().getPackageName();
                        if (processName.contains(apkPkgName)) {
                            isMyApp = true;
                        } else if (packageFilters != null && !packageFilters.isEmpty()) {
                            for (String packageFilter : packageFilters) {
                                isMyApp = processName.contains(packageFilter) ? true : isMyApp;
                            }
                        }
                        if (!isMyApp) break;
                        appendLine(buffer, line);
                    } else {
                        appendLine(buffer, line);
                    }
                }
            }
            if (isMatch) {
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(reader);
        }
        return null;
    }

    /**
     * Returns the trimmed text after the first colon, so Cmd line: a.b:c gives a.b:c. With no
     * colon the whole line is trimmed; a colon at the very end gives an empty string.
     */
    private String extractValue(String line) {
        String result = "";
        int index = line.indexOf(":");
        index += 1;
        if (index >= 0 && index < line.length()) {
            result = line.substring(index).trim();
        }
        return result;
    }

    /**
     * Rewrites the stored array, keeping only entries newer than two days, then appends the new
     * pid and time. With nothing stored or unreadable JSON it starts a fresh array.
     */
    public static void saveRecentPid(long pid, long time) {
        try {
            JSONArray jArray = loadRecentPids();
            JSONArray newJArray = null;
            if (jArray == null) {
                newJArray = new JSONArray();
            } else {
                newJArray = new JSONArray();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject item = (JSONObject) jArray.get(i);
                    long t = item.getLong("time");
                    if (System.currentTimeMillis() - t < 2 * 24 * 60 * 60 * 1000) {
                        newJArray.put(item);
                    }
                }
            }
            JSONObject item = new JSONObject();
            item.put("time", time);
            item.put("pid", pid);
            newJArray.put(item);
            PrefUtils.putString(ApmEnv.getApplication(), "sp_key_recent_pids", newJArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendLine(StringBuffer buf, String line) {
        if (buf != null) buf.append(line).append("\n");
    }

    /**
     * A block counts as recorded only when both the pid and the exact timestamp match a stored
     * entry, so a reused pid with a new time is parsed again. Empty data or a JSON error reads as
     * not recorded.
     */
    private boolean isRecordedPid(long pid, long time) {
        try {
            String rawData = PrefUtils.getString(context, "sp_key_recent_pids", "");
            if (TextUtils.isEmpty(rawData)) return false;
            JSONArray jArray = new JSONArray(rawData);
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject item = (JSONObject) jArray.get(i);
                    long recordPid = item.getLong("pid");
                    long recordTime = item.getLong("time");
                    if (pid == recordPid && recordTime == time) return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static JSONArray loadRecentPids() {
        String rawData = PrefUtils.getString(ApmEnv.getApplication(), "sp_key_recent_pids", "");
        if (!TextUtils.isEmpty(rawData)) {
            try {
                JSONArray jArray = new JSONArray(rawData);
                return jArray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
