package unnamed;

/**
 * umeng 文档 url 拼接
 */

public class DocUrls {
    /**
     * slug is appended unescaped; a null slug puts the text "null" into the path.
     */
    public static String buildDocUrl(String slug) {
        return "https://developer.umeng.com/docs/66632/detail/" + slug + "?um_channel=sdk";
    }
}
