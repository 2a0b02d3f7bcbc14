/*
 * Holds short state codes from -1 to 4 and int type codes, with lookups that map a code to its
 * message string.
 */
package unnamed;

public class MessageCodes{

    /**
     * The state constants are shorts but are compared as ints in the switches, so callers pass
     * plain ints.
     */
    public static final short STATE_NONE = -1;
    
    public static final short STATE_IDLE = 0;
    
    public static final short STATE_LOADING = 1;
    
    public static final short STATE_SUCCESS = 2;
    
    public static final short STATE_PAUSED = 3;
    
    public static final short STATE_FAILED = 4;
    
    /**
     * Type codes are not in declaration order: single is 3, stream 4 and batch 5, and no type uses
     * 1 or 2.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_SINGLE = 3;

    public static final int TYPE_BATCH = 5;
    
    public static final int TYPE_STREAM = 4;
    
    
    
    /**
     * A code outside -1..4 matches no case and returns the initial value. The parameter is named
     * errorCode but takes state codes.
     */
    public static final String getStateMessage(int errorCode) {
        String stateMessage = "";
        switch (errorCode) {
            case STATE_NONE:
                stateMessage = "";
                break;
            case STATE_IDLE:
                stateMessage = "";
                break;
            case STATE_LOADING:
                stateMessage = "";
                break;
            case STATE_SUCCESS:
                stateMessage = "";
                break;
            case STATE_PAUSED:
                stateMessage = "";
                break;
            case STATE_FAILED:
                stateMessage = "";
                break;
        }
        return stateMessage;
    }
    
    /**
     * Follows the same pattern for type codes 0, 3, 4 and 5, and any other value returns the
     * initial value.
     */
    public static final String getTypeMessage(int errorCode) {
        String stateMessage = "";
        switch (errorCode) {
            case TYPE_NONE:
                stateMessage = "";
                break;
            case TYPE_SINGLE:
                stateMessage = "";
                break;
            case TYPE_STREAM:
                stateMessage = "";
                break;
            case TYPE_BATCH:
                stateMessage = "";
                break;
        }
        return stateMessage;
    }
    
}
