/*
 * Preference keys and values shared by the barrage settings: sizes are stored as words and colours
 * as six-digit hex RGB without '#'; the same hex values appear with '#' in the hint tints.
 */
package unnamed;

/**
 * 
 * 用户记录弹幕的一些设置
 */
public class BarrageSettings {
	public static final String textSizeKey = "barrage_get_text_size_key";
	public static final String sizeBig = "big";
	public static final String sizeMiddle = "middle";
	public static final String sizeSmall = "small";
	public static final String colorKey = "barrage_get_text_color";
	/**
	 * White is the default and the only colour open without a VIP level.
	 */
	public static final String colorWhite = "ffffff";
	public static final String colorBlue = "61aeff";
	public static final String colorGreen = "31d28b";
	public static final String colorViolet = "b877f1";
	public static final String colorYellow = "fcd418";
	public static final String colorRed = "ff6655";
	public static final int firstLevelCode = 23;
	public static final int secondLevelCode = 24;
	public static final String hotWordKey = "barrage_hot_word_key";
	public static final int hotWordStyleOne = 1;
	public static final int hotWordStyleTwo = 2;
	public static final int hotWordStyleThree = 3;
}
