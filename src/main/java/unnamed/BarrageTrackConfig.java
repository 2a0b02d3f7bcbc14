/*
 * Preference key for barrage track display and its two mode values.
 */
package unnamed;

public class BarrageTrackConfig {
	public static final String trackKey = "sp_show_barrage_track";
	public static final int TRACK_MODE_ON = 1;
	public static final int TRACK_MODE_OFF = 2;
}
