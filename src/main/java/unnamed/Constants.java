package unnamed;

/**
 * <p>
 * 功能简述 IM公共常量
 * </p>
 */
public interface Constants {
    
    int CURRENT_VERSION = 1;

    /**
     * JSON keys
     */
    interface JsonKeys {
        String VERSION_KEY = "v";
        String PATH_KEY = "p";
        String TYPE_KEY = "t"; // 消息类型
        String CPL_KEY = "cpl";
        String TE_KEY = "te";
        String NL_KEY = "nl";
        String Y_KEY = "y";
        
        /**
         * Short keys written by toCompactJson for version -1, next to the long field names.
         */
        String I_KEY = "i";
        String F_KEY = "f";
        String TH_KEY = "th";
        String L_KEY = "l";
        String N_KEY = "n";
        String C_KEY = "c";
        String S_KEY = "s";
        String W_KEY = "w";
        String H_KEY = "h";
        String LO_KEY = "lo";
        String LA_KEY = "la";
        String NF_KEY = "nf";
    }

    /**
     * 消息的类型定义
     */
    interface MessageTypes{
        /**保留1000以内的类型，外部自定义类型必须大于此值，否则抛出异常*/
        int RESERVED_TYPE_LIMIT = 1000;

        /** Unknown Message */
        int UNKNOWN = -1;

        int TEXT = 0;

        /** Image or photo flag defined */
        int IMAGE = 1;

        /** Audio flag defined */
        int AUDIO = 2;

        /** Location flag defined */
        int LOCATION = 101;

        /** File flag defined */
        int FILE = 102;

        /**
         * All built-in ids lie between -1 and 103, at or below RESERVED_TYPE_LIMIT.
         */
        int BASE = 103;

    }

    /**
     * 消息的状态定义
     */
    interface MessageStatus {

        int STATE_INIT = 0;

        int STATE_SENT_OK = 1;
        
        /**
         * A value of its own, after the others, so a stored status tells sending from sent.
         */
        int STATE_SENDING = 6;

        int STATE_RECEIVED = 2;

        int STATE_READ = 3;

        int STATE_FAILED = 4;

        int STATE_DELETED = 5;
    }
}
