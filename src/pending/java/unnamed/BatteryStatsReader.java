/*
 * Fetches a battery power figure for one uid by dumping the batterystats system service into a
 * file and then scanning that file. getUidPower runs two steps in order. First, dumpBatteryStats
 * writes the dump to battery.txt under the app's files directory and returns that path. Then
 * readUidPower reads the file, finds the uid's line after the "Estimated power use" heading and
 * parses the number that follows the uid key. Failures are printed and become a null path or a
 * null record rather than exceptions.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class BatteryStatsReader {


    public BatteryStatsReader() {
    }

    /**
     * Returns null when no path can be built, no line after the heading contains the uid key, or
     * no token follows the key on that line.
     */
    public BatteryInfoRecord getUidPower(int uid) {
        String dumpPath = dumpBatteryStats();
        return readUidPower(dumpPath, uid);
    }

    // Dumps the batterystats service into a file and returns the file path
    private String dumpBatteryStats() {
        String dumpTarget = null;
        FileOutputStream fos = null;
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = null;
            if (null != serviceManagerClass) {
                getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            }

            IBinder iBinder = null;

            if (null != getServiceMethod) {
                // getService is static, so Method.invoke ignores the receiver passed here and
                // returns the "batterystats" binder, or null when there is none.
                iBinder = (IBinder) getServiceMethod.invoke(getServiceMethod, "batterystats");
            }
            dumpTarget = getBatteryFilePath();
            if (iBinder != null && !TextUtils.isEmpty(dumpTarget)) {
                // A FileOutputStream opened without append truncates battery.txt, so each dump
                // replaces the previous one.
                fos = new FileOutputStream(dumpTarget);
                iBinder.dump(fos.getFD(), new String[]{"-a"});
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned whenever the files directory is known, even if the service lookup
        // or the dump did not happen.
        return dumpTarget;
    }


    /**
     * Maps a uid to the key form searched in the dump: uids below 10000 stay plain decimal, others
     * become "u0a" plus uid minus 10000. So 10057 gives "u0a57" and 1000 gives "1000".
     */
    private String formatUid(int uid) {
        if (uid < 10000) {
            return Integer.toString(uid);
        } else {
            String prefix = "u0a";
            uid = uid - 10000;
            return prefix + Integer.toString(uid);
        }
    }

    /**
     * Reads the power value of the given uid from the "Estimated power use" section of the dump file.
     */
    private BatteryInfoRecord readUidPower(String filePath, int uid) {
        BatteryInfoRecord record = null;
        if (!TextUtils.isEmpty(filePath)) {
            // The key carries a trailing colon, so a line must contain, for example, "u0a57:" to
            // match.
            String okDate = formatUid(uid) + ":";
            String username = "";
            BufferedReader reader = null;
            boolean readPower = false;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
                String oneLine = null;
                while (null != (oneLine = reader.readLine())) {
                    // Lines before the first "Estimated power use" heading are skipped, and
                    // matching starts on the line after it.
                    if (!readPower && (-1 != oneLine.indexOf("Estimated power use"))) {
                        readPower = true;
                        continue;
                    }

                    // The first line after the heading that contains the key is taken, and
                    // scanning stops there.
                    if (readPower && (-1 != oneLine.indexOf(okDate))) {
                        username = oneLine;
                        break;
                    }

                }

                if (!TextUtils.isEmpty(username)) {
                    // findValueAfter needs the key as a whole whitespace-separated token; a line
                    // such as "Uid u0a57: 1.25 (...)" yields "1.25".
                    String powerString = findValueAfter(username, okDate);
                    if (null != powerString) {
                        record = new BatteryInfoRecord();

                        record.usagePower = Double.valueOf(powerString);
                    }

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return record;
    }

    private String findValueAfter(String sourceString, String keyString) {
        String value = null;
        // The bound i <= length - 2 guarantees a following token, so a key that is the last token
        // gives null.
        String[] splits = sourceString.split("\\s+");
        for (int i = 0; i < splits.length; i++) {
            if (0 == splits[i].compareToIgnoreCase(keyString) && i <= (splits.length - 2)) {
                value = splits[i + 1];
                break;
            }
        }
        return value;
    }

    /**
     * Builds <filesDir>/battery.txt, and returns null when ApmEnv has no context.
     */
    private String getBatteryFilePath() {
        String filePathString = null;
        Context context = ApmEnv.getContext();
        if (context != null) {
            String dir = context.getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(dir)) {
                filePathString = dir + File.separator + "battery.txt";
            }
        }

        return filePathString;
    }
}
