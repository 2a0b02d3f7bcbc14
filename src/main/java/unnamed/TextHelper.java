package unnamed;

/**
 * Length and cutting of user text in which an emoticon tag (e.g. "[o_post]") counts as one
 * character and a surrogate pair as one (EmoticonTextHelper).
 */
public interface TextHelper {

    /** Length as the user sees it. */
    int getDisplayLength(String content);

    int codePointCount(String des);

    String substringByCodePoint(String des, int start, int end);

    /** Cuts des to displayLength shown characters, marking the cut. */
    String ellipsize(String des, int displayLength);

    int countEmoticonChars(String des);

    boolean isEmoticonChar(char c);

    int countEmoticons(String des);

    String truncateByWidth(CharSequence charSequence, double maxLength);
}
