/*
 * Holds the tag keys, such as "ar" and "ti", that name metadata fields in a lyric file.
 */
package unnamed;

public interface LrcTags {
    /**
     * ID歌曲ID
     */
    String TAG_ID = "id";
    /**
     * ar歌手
     */
    String TAG_ARTIST = "ar";
    /**
     * ti歌名
     */
    String TAG_TITLE = "ti";
    /**
     * by制作者
     */
    String TAG_CREATOR = "by";
    /**
     * hash
     */
    String TAG_HASH = "hash";
    /**
     * 专辑名
     */
    String TAG_ALBUM = "al";
    /**
     * 签名
     */
    String TAG_SIGN = "sign";
    /**
     * 资源个数
     */
    String TAG_TOTAL = "total";
    /**
     * 时间偏移
     */
    String TAG_OFFSET = "offset";
}
