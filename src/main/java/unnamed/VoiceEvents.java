/*
 * Defines two voice event keys, each built from the prefix and a suffix that starts with an
 * underscore.
 */
package unnamed;

public interface VoiceEvents {

    public static final String PREFIX = "VoiceEvent";

    public static final String STATUS = PREFIX + "_STATUS";

    public static final String TALK_MODE = PREFIX + "_TALK_MODE";

}
