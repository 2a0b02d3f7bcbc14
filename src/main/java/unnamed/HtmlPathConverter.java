/*
 * Turns a PHP request path into a flat .html file name in the same folder.
 */
package unnamed;

public class HtmlPathConverter {
    /**
     * 例如
     * "ddt/action/AreaAction.php?action=getCityList&areaid=20" --->
     * "ddt/action/AreaAction_action-getCityList_areaid-20.html"
     */
    public static String toHtmlFileName(String filePath) {
        // A path with no slash makes substring(0, -1) throw.
        return filePath.substring(0, filePath.lastIndexOf("/"))
                + filePath.substring(filePath.lastIndexOf("/")).replace(".php", "_")
                .replace("?", "")
                .replaceAll("=", "-")
                .replaceAll("&", "_") + ".html";
    }
}
