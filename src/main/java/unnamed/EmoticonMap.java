package unnamed;

import com.privetix.aipaikeyboard.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoticon tags ("[o_...]") the app can show, each with the image that stands for it, in the
 * order the emoticon keyboards offer them. A keyboard types the tag; the text views show its image
 * (TextViewUtils), and EmoticonTextHelper counts a mapped tag as one character. The images are
 * plain placeholders: one solid circle each, in a colour of its own.
 */
public final class EmoticonMap {

    public static final Map<String, Integer> emoticonCodes;

    static {
        Map<String, Integer> codes = new LinkedHashMap<>();
        codes.put("[o_smile]", R.drawable.emoticon_smile);
        codes.put("[o_laugh]", R.drawable.emoticon_laugh);
        codes.put("[o_cry]", R.drawable.emoticon_cry);
        codes.put("[o_angry]", R.drawable.emoticon_angry);
        codes.put("[o_shy]", R.drawable.emoticon_shy);
        codes.put("[o_cool]", R.drawable.emoticon_cool);
        codes.put("[o_kiss]", R.drawable.emoticon_kiss);
        codes.put("[o_sleep]", R.drawable.emoticon_sleep);
        codes.put("[o_shock]", R.drawable.emoticon_shock);
        codes.put("[o_sweat]", R.drawable.emoticon_sweat);
        codes.put("[o_like]", R.drawable.emoticon_like);
        codes.put("[o_heart]", R.drawable.emoticon_heart);
        codes.put("[o_rose]", R.drawable.emoticon_rose);
        codes.put("[o_gift]", R.drawable.emoticon_gift);
        codes.put("[o_clap]", R.drawable.emoticon_clap);
        codes.put("[o_post]", R.drawable.emoticon_post);
        emoticonCodes = Collections.unmodifiableMap(codes);
    }

    private EmoticonMap() {
    }
}
