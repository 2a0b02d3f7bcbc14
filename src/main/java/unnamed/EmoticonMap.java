package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The emoticon tags ("[o_...]") the app can show, each with the string id of its description
 * (EmoticonTextHelper counts a mapped tag as one character). The emoticon pack these tags name is
 * not part of this tree: the keyboards offer plain Unicode emoji (TextViewUtils), so no tag is
 * mapped and every "[o_...]" text counts at its full length.
 */
public final class EmoticonMap {

    public static final Map<String, Integer> emoticonCodes = Collections.emptyMap();

    private EmoticonMap() {
    }
}
