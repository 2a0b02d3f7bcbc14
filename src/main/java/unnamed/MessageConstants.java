package unnamed;

/**
 * @hide
 */
public interface MessageConstants {
    int VERSION = 1;

    interface ConversationTypes {
        // 虚拟类型
        int NONE = 0;
        // 一对一
        int SINGLE = 1;
        // 群
        int GROUP = 2;
        // 公众号
        int PUBLIC = 3;
        // 系统号
        int SYSTEM = 4;
        // 服务号
        int SERVICE = 5;
        // 机器人
        int ROBOT = 6;
    }

    /**
     * Values up to RESERVED_LIMIT belong to the built-in types; user-defined types must be greater
     * than 1000.
     */
    interface MessageTypes {
        //此范围内为数据库保留值
        int RESERVED_LIMIT = 1000;
        // <desc>未知消息类型</desc>
        int UNKNOWN = -1;
        // <desc>文本消息类型</desc>
        int TEXT = 0;
        // <desc>图片消息类型</desc>
        int IMAGE = 1;
        // <desc>语音消息类型</desc>
        int AUDIO = 2;
        // <desc>地理位置消息类型</desc>
        int LOCATION = 101;

        // 文件消息类型
        int FILE = 102;

        // <desc>让所有的子类消息类型实现的接口</desc>
        int BASE = 103;
    }

    /**
     * Short key names that toCompactJson copies the verbose fields into.
     */
    interface JsonKeys {
        String VERSION = "v";
        String PARAMS = "p";
        String MESSAGE_TYPE = "t";
        String SUB_TYPE = "y";
        String MESSAGE_ID = "i";
        String MESSAGE_FROM = "f";
        String THUMBNAIL_URL = "th";
        String FILE_LENGTH = "l";
        String FILE_NAME = "n";
        // 泛指所有的跟消息内容相关的字段
        String CONTENT = "c";
        // for audio
        String SECONDS = "s";
        // for image & location
        String WIDTH = "w";
        // for image & location
        String HEIGHT = "h";
        // for location
        String LONGITUDE = "lo";
        // for location
        String LATITUDE = "la";
        String NOTIFY_FLAG = "nf";
    }
}
