/*
 * String keys shared by the media screens for intent extras, plus one key starting with sp_.
 * Sender and receiver must use the same constant, because a changed value leaves the reader
 * finding no extra. MediaNavigator.startCoverEdit puts its LocalMedia under KEY_MEDIA_INFO.
 */
package unnamed;

public class MediaIntentKeys {
    public static final String KEY_SELECT_PICTURE = "intent_key_select_picture";
    /**
     * 动态图片预览
     */
    public static final String KEY_PICTURE_PREVIEW_DYNAMIC_ENTITY = "intent_key_picture_preview_dynamic_entity";
    public static final String KEY_PICTURE_PREVIEW_POSITION = "intent_key_picture_preview_position";
    public static final String KEY_PICTURE_PREVIEW_ONLY = "intent_key_picture_preview_only";

    public static final String KEY_BLOG_TYPE = "intent_key_blog_type";

    public static final String KEY_PUBLISH_TOPIC = "intent_key_publish_topic";

    /**
     * 分类id
     */
    public static final String KEY_CATEGORY_ID = "categoryId";


    public static final String KEY_DATA_TOPIC = "data_topic";

    /**
     * 封面图片，媒体信息，宽高
     */
    public static final String KEY_MEDIA_INFO = "mediaInfo";
    public static final String KEY_COVER_PATH = "cover_path";
    public static final String KEY_COVER_WIDTH = "cover_width";
    public static final String KEY_COVER_HEIGHT = "cover_height";

    public static final String KEY_DATA_USERINFO = "data_userinfo";


    /**
     * Several values here, such as this one, have no intent_key_ prefix, so refer to them through
     * the constant and not by pattern.
     */
    public static final String KEY_CACHE_VIDEO_TYPE = "CacheVideoType";

    public static final String KEY_AUDIO_COVER = "intent_key_audio_cover";

    public static final String KEY_SP_TOPIC_HINT = "sp_key_topic_hint";

}
