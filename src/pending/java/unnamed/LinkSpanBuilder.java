/*
 * Turns text containing markdown-style links into spannable text in which each link becomes a
 * small icon followed by its quoted title, spanned so that a tap opens the URL. Each builder
 * matches the first link in the remaining string and appends the plain text before it, then a span
 * from buildShortLinkSpan. It then cuts off the consumed part and matches again. The finder
 * helpers each pull one piece (title, label or URL) out of a single matched link.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.privetix.aipaikeyboard.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanBuilder {
    /**
     * A bracketed label, then (, an optional http, https, ftp, rtsp or mms scheme with ://, then
     * the shortest run free of [ up to the first ).
     */
    private static final Pattern markdownLinkPattern = Pattern.compile("\\[[^\\]]+\\](\\((https|http|ftp|rtsp|mms)?://)[^\\[]+?\\)");
    private static final Pattern bracketPattern = Pattern.compile("\\[[^\\]]+\\]");
    /**
     * Keeps the quotes, which is why callers strip one character from each end.
     */
    private static final Pattern quotedPattern = Pattern.compile("(\\\"[^\\\"]+\\\")");
    /**
     * The URL stops at whitespace, |, ^ or ), so a title after a space is left out.
     */
    private static final Pattern urlPattern = Pattern.compile("((https|http|ftp|rtsp|mms)?://)[^\\s|^\\)]+");

    /**
     * 获取markdown格式的link
     */
    public static String findMarkdownLink(String origin) {
        Matcher matcher = markdownLinkPattern.matcher(origin);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    private static String findQuotedText(String markdownUrl) {
        //找到markdown中双引号的值
        Matcher matcher = quotedPattern.matcher(markdownUrl);
        if (matcher.find()) {
            String url = matcher.group(0);
            return url;
        }
        // The fallback carries its own quotes so the callers' substring(1, length - 1) strips them
        // just as for a real match.
        return "\"网页链接\"";
    }

    public static String findBracketText(String markdownUrl) {
        //找到markdown中方括号的值
        Matcher matcher = bracketPattern.matcher(markdownUrl);
        if (matcher.find()) {
            String url = matcher.group(0);
            return url;
        }
        // A match keeps its square brackets, but the fallback is the quoted default, not a
        // bracketed one.
        return "\"网页链接\"";
    }

    private static String findUrl(String markdownUrl) {
        //找到markdown中链接值
        Matcher matcher = urlPattern.matcher(markdownUrl);
        if (matcher.find()) {
            String url = matcher.group(0);
            return url;
        }
        return "";
    }

    public static SpannableString buildShortLinkText(Context context, String originStr) {
        Matcher markdownMatcher = markdownLinkPattern.matcher(originStr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Worked case: 4 plain characters, then a link whose parentheses hold a URL and the quoted
        // word Docs, then a tail. The match starts at 4, so the first branch appends those 4
        // characters and a span reading icon plus Docs, then keeps only the tail. The next find
        // fails, which ends the loop.
        while (markdownMatcher.find()) {
            String markdownUrl = markdownMatcher.group();
            String quote = findQuotedText(markdownUrl);
            // The shown title is the first quoted run in the link, not its bracketed label.
            String text = quote.substring(1, quote.length() - 1);
            String url = findUrl(markdownUrl);
            int innerStart = markdownMatcher.start();
            int innerEnd = markdownMatcher.end();
            // Every match after position 0 lands here, whatever follows it; a match at 0 goes to
            // the second or third branch depending on whether text remains after it.
            if (innerStart > 0) {
                String tempStr = originStr.substring(0, innerStart);
                originStr = originStr.substring(innerEnd);
                spannableStringBuilder.append(tempStr);
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, null);
                spannableStringBuilder.append(spannableStringLink);
            } else if (innerStart == 0 && innerEnd < originStr.length()) {
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, null);
                spannableStringBuilder.append(spannableStringLink);
                originStr = originStr.substring(innerEnd);
            } else if (innerStart == 0 && innerEnd == originStr.length()) {
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, null);
                spannableStringBuilder.append(spannableStringLink);
                originStr = "";
            } else if (innerStart > 0 && innerEnd < originStr.length()) {
                String tempStr = originStr.substring(0, innerStart);
                spannableStringBuilder.append(tempStr);
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, null);
                spannableStringBuilder.append(spannableStringLink);
                originStr = "";
            }
            // Rebuilt because originStr was shortened; the next match's start and end are relative
            // to the remainder.
            markdownMatcher = markdownLinkPattern.matcher(originStr);
        }
        // Adds the tail after the last link, or the whole input when nothing matched.
        spannableStringBuilder.append(originStr);
        SpannableString spannableString = new SpannableString(spannableStringBuilder);
        return spannableString;
    }

    /**
     * Same parsing as the other overload, but each span also runs clickListener after opening its
     * URL, and the builder is returned without copying it into a SpannableString.
     */
    public static SpannableStringBuilder buildShortLinkText(Context context, String originStr, View.OnClickListener clickListener) {
        Matcher markdownMatcher = markdownLinkPattern.matcher(originStr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        while (markdownMatcher.find()) {
            String markdownUrl = markdownMatcher.group();
            String quote = findQuotedText(markdownUrl);
            String text = quote.substring(1, quote.length() - 1);
            String url = findUrl(markdownUrl);
            int innerStart = markdownMatcher.start();
            int innerEnd = markdownMatcher.end();
            if (innerStart > 0) {
                String tempStr = originStr.substring(0, innerStart);
                originStr = originStr.substring(innerEnd);
                spannableStringBuilder.append(tempStr);
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, clickListener);
                spannableStringBuilder.append(spannableStringLink);
            } else if (innerStart == 0 && innerEnd < originStr.length()) {
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, clickListener);
                spannableStringBuilder.append(spannableStringLink);
                originStr = originStr.substring(innerEnd);
            } else if (innerStart == 0 && innerEnd == originStr.length()) {
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, clickListener);
                spannableStringBuilder.append(spannableStringLink);
                originStr = "";
            } else if (innerStart > 0 && innerEnd < originStr.length()) {
                String tempStr = originStr.substring(0, innerStart);
                spannableStringBuilder.append(tempStr);
                SpannableString spannableStringLink = buildShortLinkSpan(context, text, url, clickListener);
                spannableStringBuilder.append(spannableStringLink);
                originStr = "";
            }
            markdownMatcher = markdownLinkPattern.matcher(originStr);
        }
        spannableStringBuilder.append(originStr);
        return spannableStringBuilder;
    }

    private static SpannableString buildShortLinkSpan(Context context, String text, String url, View.OnClickListener clickListener) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_short_link_big);
        // A 14dp square icon; ALIGN_BASELINE below rests its bottom on the text baseline.
        drawable.setBounds(0, 0, DensityUtils.dp2px(context, 14.0F), DensityUtils.dp2px(context, 14.0F));
        //需要处理的文本，[o_shortLink]是需要被替代的文本
        SpannableString spannableString = new SpannableString("[o_shortLink]" + text);
        //要让图片替代指定的文字就要用ImageSpan
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        //开始替代，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        spannableString.setSpan(span, 0, "[o_shortLink]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers both placeholder and title, so tapping the icon or the text opens the URL.
        spannableString.setSpan(new ShortLinkSpan(context, url, clickListener), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
