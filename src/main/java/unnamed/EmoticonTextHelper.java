/*
 * Measures and cuts text in which emoticons are stored as tags of the form [o_name]. A tag counts
 * only when EmoticonMap.emoticonCodes holds an id for it, as checked by isEmoticonTag.
 * getDisplayLength and countEmoticons find candidates with one regular expression, while
 * truncateByWidth scans character by character with its own width rules. Other methods work on
 * Unicode code points so that surrogate pairs count once.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字 相关转换工具
 */

public class EmoticonTextHelper implements TextHelper {

    /**
     * 获取内容以用户可读的长度来说所占的长度
     * 表情标签（如[o_post]）按一个字符计算，其余按码点计算
     */
    @Override
    public int getDisplayLength(String content) {
        String des = content;
        // Each registered tag is replaced by the single letter "a" so it counts as one code point;
        // if that tag is registered, "[o_post]好" becomes "a好" and measures 2, while an
        // unregistered tag keeps its full length.
        Pattern pattern = Pattern.compile("\\[o_[a-zA-Z_0-9]+\\]");
        Matcher matcher = pattern.matcher(des);
        while (matcher.find()) {
            if (isEmoticonTag(matcher.group())) {
                des = des.replace(matcher.group(), "a");
            }
        }

        return codePointCount(des);
    }

    /**
     * 获取字符串的码点个数
     * <p>
     * 4个字节的字符按一个计算
     */
    @Override
    public int codePointCount(String des) {
        int charCount = 0;

        // Steps by Character.charCount, so a surrogate pair advances two chars but counts once; a
        // string of one letter and one supplementary-plane character has length 3 and count 2.
        for (int offset = 0; offset < des.length(); ) {
            int codePoint = des.codePointAt(offset);
            offset += Character.charCount(codePoint);
            charCount++;
        }

        return charCount;
    }

    /**
     * 根据码点截取字符串，失败时返回空字符串
     */
    @Override
    public String substringByCodePoint(String des, int start, int end) {
        String substring = "";
        try {
            // Both bounds are code-point indexes from the start; an index beyond the string makes
            // offsetByCodePoints throw, and the catch then leaves "" as the result.
            int startSub = des.offsetByCodePoints(0, start);
            int endSub = des.offsetByCodePoints(0, end);
            substring = des.substring(startSub, endSub);
        } catch (Exception e) {

        }
        return substring;
    }

    @Override
    @NonNull
    public String ellipsize(String des, int displayLength) {
        String substring = des;

        int codePointCount = codePointCount(des);
        // Compares code points, not display length, so tags count at their full length; 12 code
        // points with a limit of 10 give the first 10 plus "...".
        if (codePointCount > displayLength) {
            substring = substringByCodePoint(des, 0, displayLength);
            substring += "...";
        }

        return substring;
    }

    /**
     * 获取表情的个数
     */
    @Override
    public int countEmoticonChars(String des) {
        int count = 0;
        for (int i = 0; i < des.length(); ) {
            int codePoint = des.codePointAt(i);
            i += Character.charCount(codePoint);
            // Counts code points in the Unicode Emoticons block; emoji-like symbols outside that
            // block are not counted.
            if (Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.EMOTICONS) {
                count++;
            }
        }

        return count;
    }

    /**
     * 判断是否是表情字符
     */
    @Override
    public boolean isEmoticonChar(char c) {
        int charType = Character.getType(c);
        Character.UnicodeBlock charBlock = Character.UnicodeBlock.of(c);
        if (charBlock == Character.UnicodeBlock.EMOTICONS) {
            return true;
        }

        return false;
    }


    /**
     * 获取表情的个数
     * 表情转换原理为 表情 -> 字符串 [o_post]
     */
    @Override
    public int countEmoticons(String des) {
        int count = 0;

        Pattern pattern = Pattern.compile("\\[o_[a-zA-Z_0-9]+\\]");
        Matcher matcher = pattern.matcher(des);
        while (matcher.find()) {
            if (isEmoticonTag(matcher.group())) {
                count++;
            }
        }

        return count;
    }

    /**
     * 截取指定长度的文字
     * 超出传入长度时返回已截取的部分，未超出时返回原文
     */
    @Override
    public String truncateByWidth(CharSequence charSequence, double maxLength) {
        if (charSequence == null) {
            return "";
        }

        // sb holds the accepted prefix, dis the width used so far, and emoScript buffers a
        // candidate tag from '[' onward, up to maxScriptCount characters, until it is resolved.
        StringBuilder sb = new StringBuilder();
        int w = 0;
        char c;
        double dis = 0;
        boolean isEnd = false;
        boolean ifMatchEmoji = false;
        StringBuilder emoScript = new StringBuilder();
        int maxScriptCount = 11;
        int length = charSequence.length();

        for (int index = 0; index < length; index++) {
            c = charSequence.charAt(index);
            // Characters from 1 to 126 weigh 1 and all others weigh 2; with maxLength 3, "ab中d"
            // reaches 4 at the CJK character and returns "ab".
            w = (c > 0 && c < 127) ? 1 : 2;//ASCII字符为1，其他为2
            if (w == 1) {
                if (c == '[') {//如果出现了[ 代表有表情
                    ifMatchEmoji = true;
                    emoScript.append(c);
                    continue;
                } else if (c == ']') {//如果出现了] 则代表可能表情结束了,这个时候还要检查一遍是否文字含有
                    emoScript.append(c);
                    ifMatchEmoji = false;
                    isEnd = true;
                    // A registered tag adds 1 in total, however many characters it has.
                    if (isEmoticonTag(emoScript.toString())) {//表情算一个
                        dis += 1;
                        ifMatchEmoji = false;
                        if (dis <= maxLength) {
                            sb.append(emoScript);
                            emoScript.delete(0, emoScript.length());
                            continue;
                        } else {
                            // Stops before a tag that would pass the limit, so a tag is never cut
                            // in half.
                            return sb.toString();
                        }
                    } else {
                        // Bracketed text that is not a registered tag weighs half a unit per
                        // character, with odd lengths ending on a half: "[abcd]" adds 3 and
                        // "[abc]" adds 2.5.
                        dis += emoScript.length() % 2 == 0 ? emoScript.length() / 2 : emoScript.length() / 2 + 0.5;
                        ifMatchEmoji = false;
                        if (dis <= maxLength) {//如果还没超过这一个的长度则加进去sb|
                            sb.append(emoScript);
                            emoScript.delete(0, emoScript.length());
                            continue;
                        } else {
                            return sb.toString();
                        }
                    }
                } else {
                    if (ifMatchEmoji && emoScript.length() < maxScriptCount && index != length - 1) {
                        emoScript.append(c);
                        continue;
                    } else if ((!isEnd && emoScript.length() >= maxScriptCount) || index == length - 1) {
                        dis += emoScript.length() % 2 == 0 ? emoScript.length() / 2 : emoScript.length() / 2 + 0.5;
                        isEnd = false;
                        ifMatchEmoji = false;
                        if (dis <= maxLength) {//如果还没超过这一个的长度则加进去sb|
                            sb.append(emoScript);
                            emoScript.delete(0, emoScript.length());
                            continue;
                        } else {
                            return sb.toString();
                        }
                    } else if (!isEnd && index == length - 1) {
                        if (dis <= maxLength) {
                            sb.append(emoScript.toString().substring(0, 0));
                        } else {
                            return sb.toString();
                        }
                    }
                    dis++;
                    Log.e("len", dis + "");
                }
            } else {
                // A wide character first flushes any pending buffer at half weight, and stops if
                // that alone passes the limit.
                if (emoScript.length() > 0) {
                    dis += emoScript.length() % 2 == 0 ? emoScript.length() / 2 : emoScript.length() / 2 + 0.5;
                    ifMatchEmoji = false;
                    if (dis > maxLength) {
                        return sb.toString();
                    }
                    sb.append(emoScript);
                    emoScript.delete(0, emoScript.length());
                }
                dis += w;
            }
            if (dis <= maxLength) {
                sb.append(c);
            } else {
                return sb.toString();
            }
        }

        // When the limit is never passed, the whole original text is returned rather than sb.
        return charSequence.toString();
    }

    /**
     * 判断是否是表情
     */
    private boolean isEmoticonTag(String tag) {
        String contentDescriptionId;
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // A tag is valid exactly when the map holds a non-null id for it; null or empty input is
        // rejected before the lookup.
        Integer descriptionId = EmoticonMap.emoticonCodes.get(tag);
        if (descriptionId == null) {
            return false;
        }
        contentDescriptionId = "" + descriptionId.intValue();
        return !(TextUtils.isEmpty(contentDescriptionId) || "".equals(contentDescriptionId));
    }

}
