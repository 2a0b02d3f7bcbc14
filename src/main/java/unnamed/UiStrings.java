/*
 * UI constants: a busy-error message, an image address, two hex colors, three labels and one
 * banner record in JSON. As compile-time constants they are inlined into callers, which need
 * recompiling after any edit here.
 */
package unnamed;

public class UiStrings {
    public static final String SYSTEM_BUSY_MESSAGE = "系统繁忙，请稍后再试";
    public final static String CUSTOM_SERVICE_IMAGE_URL = "http://img.media.example/common/img/customService.png";
    public final static String GOLD_COLOR = "#ffb201";
    public final static String LIGHT_YELLOW_COLOR = "#fff8dd";
    public final static String STAR_COIN_LABEL = "明星币";
    public final static String HUNTER_BEAN_LABEL = "猎游豆";
    public final static String INCOME_POINT_LABEL = "收益点";
    /**
     * In this record id and posType are quoted strings while openType and the two times are
     * numbers, so a parser must accept both kinds.
     */
    public final static String FIXED_POSITION_BANNER_JSON="{\"id\":\"225\",\"openValue\":{\"id\":0,\"url\":\"www.baidu.com\",\"openType\":1,\"extra\":{},\"shareExtra\":{}},\"img\":\"http://res11-pic.media.example/app/mobileIndex/pic/14944005965264900d69d1494400592.gif\",\"title\":\"指定专区pc\",\"startTime\":1494400560,\"endTime\":1494486960,\"os\":[\"1\",\"2\"],\"posType\":\"2\"}";

}
