/*
 * Converts Chinese text to pinyin with the pinyin4j library, either as one initial letter per
 * character or as full syllables without tones. Each method builds its own output format and walks
 * the string one char at a time, copying the characters it does not convert. Where a character has
 * several readings, the first reading returned is used.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	/** 获取汉字首拼音 */
	public static String toPinyinInitials(String str) {
		char[] ch = str.toCharArray();
		HanyuPinyinOutputFormat pinyinformat = new HanyuPinyinOutputFormat();
		pinyinformat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		pinyinformat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		String s = "";
		// Characters above 128 are looked up, and one with no pinyin reading returns a null array
		// and is dropped. Chars up to 128 are copied unchanged, so "中a" becomes "za".
		for (int ii = 0; ii < ch.length; ii++) {
			// 非ASCII码
			if (ch[ii] > 128) {
				try {
					String temp[] = PinyinHelper.toHanyuPinyinStringArray(ch[ii], pinyinformat);
					if (temp != null && temp.length > 0)
						s += temp[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				// ASCII
				s += ch[ii];
			}
		}
		return s;
	}

	/** 获取汉字拼音 */
	public static String toFullPinyin(String text) {
		HanyuPinyinOutputFormat pinyinformat = new HanyuPinyinOutputFormat();
		pinyinformat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pinyinformat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		pinyinformat.setVCharType(HanyuPinyinVCharType.WITH_V);

		// Null, empty, or the literal string "null" all yield "*" instead of pinyin.
		if(text == null || text.length() <= 0 || "null".equals(text)) {
			return "*";
		}

		String s = "";
		try {
			char[] ch = text.trim().toCharArray();
			for (int ii = 0; ii < ch.length; ii++) {
				// Only the CJK range U+4E00 to U+9FA5 is converted, and WITH_V writes ü as v, so
				// "中国" becomes "zhongguo" and "绿" becomes "lv".
				if (Character.toString(ch[ii]).matches("[\\u4E00-\\u9FA5]+")) {
					String temp[] = PinyinHelper.toHanyuPinyinStringArray(ch[ii], pinyinformat);
					s += temp[0];
				} else {
					s += Character.toString(ch[ii]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return s;
	}

	/** 获取汉字首拼音 */
	public static String toInitialLetters(String str) {
		char[] ch = str.toCharArray();
		HanyuPinyinOutputFormat pinyinformat = new HanyuPinyinOutputFormat();
		pinyinformat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		pinyinformat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		String s = "";
		// Same per-character rule as toPinyinInitials: chars above 128 add the first letter of
		// their first reading, and others are copied.
		for (int ii = 0; ii < ch.length; ii++) {
			if (ch[ii] > 128) {
				try {
					String temp[] = PinyinHelper.toHanyuPinyinStringArray(ch[ii], pinyinformat);
					if (temp != null && temp.length > 0)
						s += temp[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				s += ch[ii];
			}
		}
		return s;
	}
}
