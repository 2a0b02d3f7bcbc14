/*
 * Turns LRC lyric text into a LyricInfo whose rows are sorted by start time. Text is split on
 * "\n"; a line that both starts with '[' and ends with ']' is read as a "key:value" header tag,
 * and any other line becomes one or more timed rows. parseLrc reads standard timestamps such as
 * [mm:ss.xx], while parseEnhancedLrc reads "[start,duration]" rows with "<...>" word tags removed.
 * A malformed timestamp, or any exception, makes the whole parse return null, and formatTime turns
 * milliseconds back into the bracketed form.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser implements LrcTags {

    public static final String TAG = "TAG_PARSE";

    /**
     * Renders minutes, seconds and hundredths as three bracketed colon-separated fields, e.g.
     * "[01:23:45]".
     */
    private static final String TIME_FORMAT = "[%s:%s:%s]";

    @NonNull
    public static String[] splitLines(String string, int maxLinesCount) {
        return new String[]{};
    }


    private static void parseMetaLine(String line, LyricInfo lyricInfo) {
        ArrayList<String> extractedStrings = extractBrackets(line);
        if (extractedStrings == null || extractedStrings.size() != 1) {
            return;
        }
        String temp = extractedStrings.get(0);
        if (TextUtils.isEmpty(temp) || temp.length() <= 5) {
            return;
        }
        String metaTag = temp.substring(1, temp.length() - 1);
        String[] tagParts = metaTag.split(":");
        if (tagParts.length != 2) {
            return;
        }
        String key = tagParts[0];
        String value = tagParts[1];
        if (TextUtils.isEmpty(key) || key.equals("id")) {
            //the "id" tag is not used
            return;
        }
        if (key.equals("ar")) {
            //artist name
            lyricInfo.setArtistName(value);
        } else if (key.equals("ti")) {
            //song name
            lyricInfo.setSongName(value);
        } else if (key.equals("by")) {
            //author of the lrc file
            lyricInfo.setAuthor(value);
        } else if (key.equals("hash")) {
            lyricInfo.setHash(value);
        } else if (key.equals("al")) {
            lyricInfo.setAlbumName(value);
        } else if (key.equals("sign")) {
            lyricInfo.setSign(value);
        } else if (key.equals("offset")) {
            try {
                long offset = Long.parseLong(value);
                lyricInfo.setOffset(offset);
            } catch (NumberFormatException e) {
                //ignore
            }
        } else if (key.equals("total")) {
            try {
                long total = Long.parseLong(value);
                lyricInfo.setTotal(total);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Strips the first and last characters, so "[ar:Name]" becomes "ar:Name" and sets the artist.
     * Lines of five characters or fewer are skipped. A value that itself contains ':' splits into
     * more than two parts and is ignored. Unknown keys are ignored silently, and unparsable offset
     * or total numbers are ignored as well.
     */
    private static void applyMetaTag(String line, LyricInfo userInfo) {
        if (TextUtils.isEmpty(line) || line.length() <= 5) {
            return;
        }

        String metaTag = line.substring(1, line.length() - 1);
        String[] tagParts = metaTag.split(":");
        if (tagParts.length != 2) {
            return;
        }
        String key = tagParts[0];
        String value = tagParts[1];
        if (TextUtils.isEmpty(key) || key.equals("id")) {
            //the "id" tag is not used
            return;
        }
        if (key.equals("ar")) {
            //artist name
            userInfo.setArtistName(value);
        } else if (key.equals("ti")) {
            //song name
            userInfo.setSongName(value);
        } else if (key.equals("by")) {
            //author of the lrc file
            userInfo.setAuthor(value);
        } else if (key.equals("hash")) {
            userInfo.setHash(value);
        } else if (key.equals("al")) {
            userInfo.setAlbumName(value);
        } else if (key.equals("sign")) {
            userInfo.setSign(value);
        } else if (key.equals("offset")) {
            try {
                long offset = Long.parseLong(value);
                userInfo.setOffset(offset);
            } catch (NumberFormatException e) {
                //ignore
            }
        } else if (key.equals("total")) {
            try {
                long total = Long.parseLong(value);
                userInfo.setTotal(total);
            } catch (Exception e) {
                //ignore
            }
        }
    }


    /**
     * A timed line with nothing after its last ']' also starts with '[' and ends with ']', so it
     * goes to applyMetaTag; its key is then a number such as "00", which matches no tag, and the
     * line is dropped. Returns null when no timed row is found.
     */
    @Nullable
    public static LyricInfo parseLrc(String lrcString) {
        //check empty
        if (TextUtils.isEmpty(lrcString)) return null;

        try {
            //use \n to split the string
            String[] LrcLines = lrcString.split("\n");
            if (LrcLines.length <= 0) return null;
            LyricInfo userLyricInfo = new LyricInfo();
            ArrayList<LyricRow> LrcRows = new ArrayList<LyricRow>(LrcLines.length);
            for (int i = 0; i < LrcLines.length; i++) {
                //remove the leading and trailing spaces
                String tempLine = LrcLines[i] == null ? null : LrcLines[i].trim();

                if (TextUtils.isEmpty(tempLine)) continue;
                if (tempLine.startsWith("[") && tempLine.endsWith("]")) {
                    applyMetaTag(tempLine, userLyricInfo);
                } else {
                    //now we get the real Lrc Lines,like [00:01:25]xxxxxxxxxxxxxxxx,now we can parse every line
                    int index = tempLine.lastIndexOf("]");
                    if (index == -1) continue;
                    // The text after the last ']' is shared by every timestamp on the line, so
                    // "[00:01.12][00:05.23]hi" yields two rows with text "hi".
                    String LrcRowText = tempLine.substring(index + 1, tempLine.length());
                    //a line may have several time tags: [00:01.12][00:05:23]xxxxxxxxxxxxxx
                    //so we need to extract every brackets
                    ArrayList<String> extractedStrings = extractBrackets(tempLine);
                    for (int j = 0; j < extractedStrings.size(); j++) {
                        String tempStr = extractedStrings.get(j);
                        if (TextUtils.isEmpty(tempStr)) return null;
                        int timeStrLength = tempStr.length();
                        // Only bracket groups of exactly 7 ("[01:02]") or 10 ("[00:01.12]")
                        // characters are accepted. Any other group on a timed line, such as
                        // "[1:02.3]", aborts the whole parse with null rather than skipping the
                        // line.
                        if (timeStrLength < 7) {
                            return null;
                        } else if (timeStrLength == 10 || timeStrLength == 7) {
                            //[00:01:12]or[01:02.34]or[01:02]
                            String timeStr = tempStr.substring(1, timeStrLength - 1);
                            // A seven-character group leaves "01:02", which is padded to the
                            // eight-character form that parseTimeToMillis requires.
                            if (timeStr.length() == 5) {
                                //01:02 -> 01:02.00
                                timeStr = timeStr + ".00";
                            }
                            long timeStrToMillis = parseTimeToMillis(timeStr);
                            if (timeStrToMillis == -1) return null;
                            LyricRow lyricRowTemp = new LyricRow();
                            lyricRowTemp.setLrcText(LrcRowText);
                            lyricRowTemp.setStartMillis(timeStrToMillis);
                            LrcRows.add(lyricRowTemp);
                        } else {
                            return null;
                        }
                    }
                }
            }
            if (LrcRows.size() > 0) {
                // Rows from multi-timestamp lines are added in line order, so sorting is needed to
                // put them in playback order.
                Collections.sort(LrcRows, lineComparator);
                userLyricInfo.setRowInfoList(LrcRows);
                return userLyricInfo;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The reluctant ".*?" stops at the first ']' after each '[', so adjacent tags come out as
     * separate groups, each still with its brackets. The pattern is compiled again on every call.
     */
    private static ArrayList<String> extractBrackets(String string) {
        ArrayList<String> strings = new ArrayList<>();
        final Pattern pattern = Pattern.compile("\\[.*?\\]");
        final Matcher match = pattern.matcher(string);
        while (match.find()) {
            String tempStr = match.group();
            if (!TextUtils.isEmpty(tempStr)) {
                tempStr = tempStr.trim();
                strings.add(tempStr);
            }
        }
        return strings;
    }

    /**
     * Needs exactly 8 characters and reads fixed positions 0-1, 3-4 and 6-7. The separators are
     * never checked, so "00:01:12" and "00:01.12" both give 0*60000 + 1*1000 + 12*10 = 1120 ms.
     * Returns -1 on wrong length or non-numeric digits.
     */
    private static long parseTimeToMillis(String SMSTimeStr) {
        // 00:01:12 or 00:01.12
        long result = -1;
        if (!TextUtils.isEmpty(SMSTimeStr) && SMSTimeStr.length() == 8) {
            try {
                int min = Integer.parseInt(SMSTimeStr.substring(0, 2));
                int sec = Integer.parseInt(SMSTimeStr.substring(3, 5));
                int milliSec = Integer.parseInt(SMSTimeStr.substring(6, 8));
                result = (min * 60 + sec) * 1000 + milliSec * 10;
            } catch (Exception e) {
                //ignore
            }
        }
        Log.d(TAG, "parseTimeStrToMillis()," + "timeStr = " + SMSTimeStr + ",parses millis = " + result);
        return result;
    }


    public static String formatTime(long millis) {
        if (millis < 0) {
            return "[00:00:00]";
        }
        // 83450 ms gives min 1, sec (83450-60000)/1000 = 23, and microSec (83450-60000-23000)/10 =
        // 45, so the result is "[01:23:45]". Minutes above 99 print with more than two digits.
        long min = millis / 1000 / 60;
        long sec = (millis - min * 60 * 1000) / 1000;
        long microSec = (millis - min * 60 * 1000 - sec * 1000) / 10;
        return String.format(TIME_FORMAT,
                min < 10 ? "0" + min : min,
                sec < 10 ? "0" + sec : sec,
                microSec < 10 ? "0" + microSec : microSec
        );
    }

    @Nullable
    public static LyricInfo parseEnhancedLrc(String lrcString) {
        //check empty
        if (TextUtils.isEmpty(lrcString)) return null;

        try {
            // When the first '[' is at index 1, the single character before it is removed so the
            // first line can begin with '['.
            if (lrcString.indexOf("[") == 1) {
                //drop the single character before the first '['
                lrcString = lrcString.substring(1, lrcString.length());
            }
            //use \n to split the string
            String[] LrcLines = lrcString.split("\n");
            if (LrcLines.length <= 0) return null;
            LyricInfo userLyricInfo = new LyricInfo();
            ArrayList<LyricRow> LrcRows = new ArrayList<LyricRow>(LrcLines.length);
            for (int i = 0; i < LrcLines.length; i++) {
                //remove the leading and trailing spaces
                String tempLine = LrcLines[i] == null ? null : LrcLines[i].trim();

                if (TextUtils.isEmpty(tempLine)) continue;
                if (tempLine.startsWith("[") && tempLine.endsWith("]")) {
                    applyMetaTag(tempLine, userLyricInfo);
                } else {
                    //now we get the real Lrc Lines,like [0,2648]<0,300>xx<300,200>xx<500,200>xx
                    LyricRow lyricRowTemp = new LyricRow();
                    // A line with no ']' makes indexOf return -1 and substring throw; the catch
                    // below then turns the whole parse into null. Non-numeric start or duration
                    // values fail the same way.
                    int LrcCloseIndex = tempLine.indexOf("]");
                    String LrcRowTimeMsg = tempLine.substring(1, LrcCloseIndex);
                    String[] tempTimeMsg = LrcRowTimeMsg.split(",");
                    // When the bracket does not hold exactly two comma-separated values, the row
                    // is still added, but with no start, duration or text set.
                    if (tempTimeMsg.length == 2) {
                        lyricRowTemp.setStartMillis(Long.parseLong(tempTimeMsg[0]));
                        lyricRowTemp.setDuration(Long.parseLong(tempTimeMsg[1]));
                        //strip the <start,duration> word tags, then take the text after the ']'
                        String plainLine = tempLine.replaceAll("\\<.*?\\>", "");
                        // The word tags follow the ']', so removing them leaves the ']' position
                        // unchanged and LrcCloseIndex still marks where the text starts. For
                        // example "[0,2648]<0,300>ab<300,200>cd" becomes "abcd".
                        String LrcMsg = plainLine.substring(LrcCloseIndex + 1, plainLine.length());
                        lyricRowTemp.setLrcText(LrcMsg);
                    }

                    LrcRows.add(lyricRowTemp);
                }
            }
            if (LrcRows.size() > 0) {
                Collections.sort(LrcRows, lineComparator);
                userLyricInfo.setRowInfoList(LrcRows);
                return userLyricInfo;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Orders rows by ascending start time using the difference of the two start times cast to int.
     */
    private static Comparator<LyricRow> lineComparator =
            new Comparator<LyricRow>() {

                public int compare(LyricRow lhs, LyricRow rhs) {
                    return compareByStart(lhs, rhs);
                }

                public int compareByStart(LyricRow lhs, LyricRow rhs) {
                    return (int) (lhs.getStartTime() - rhs.getStartTime());
                }
            };


}
