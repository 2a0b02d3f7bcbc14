/*
 * One timed lyric line, holding a start time, a duration, the original text and an optional
 * translation, comparable by start time for sorting.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * LYRIC的每一行对象
 */

public class LyricRow implements TimedItem {
	private long startMillis;
	private long duration;
	private String lrcText;
	private String translateText;
	/**
	 * 用于排序
	 */
	@Override
	public int compareTo(@NonNull Object obj) {
		// The argument must be a LyricRow, or the cast throws ClassCastException.
		return compareStartTo((LyricRow) obj);
	}

	/**
	 * 设置开始时间
	 *
	 * @param start 开始时间（毫秒）
	 */
	public void setStartMillis(long start) {
		this.startMillis = start;
	}

	@Override
	public long getStartTime() {
		return startMillis;
	}

	@Override
	public long getEndTime() {
		// Returns the duration, not an end time; LyricTrigger adds it to the start and treats 0 as
		// open-ended.
		return duration;
	}

	/**
	 * 设置持续时间
	 *
	 * @param duration 持续时间（毫秒）
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * 获取结束时间
	 */
	public long getEndMillis() {
		return startMillis + duration;
	}

	/**
	 * 获取歌词Lrc文本内容
	 */
	public String getLrcText() {
		// A null text is replaced by an empty string and stored, so callers never receive null.
		if (lrcText == null) {
			lrcText = "";
		}
		return lrcText;
	}

	/**
	 * 设置Lrc文本内容
	 */
	public void setLrcText(String lrcText) {
		this.lrcText = lrcText;
	}

	/**
	 * 获取歌词翻译文本内容
	 */
	public String getTranslateText() {
		return translateText;
	}

	/**
	 * 设置翻译文本内容
	 */
	public void setTranslateText(String translateText) {
		this.translateText = translateText;
	}

	@Override
	public String toString() {
		return "LyricRowInfo{" +
				"startMillis=" + startMillis +
				", duration=" + duration +
				", lrcText='" + lrcText + '\'' +
				", translateText='" + translateText + '\'' +
				'}';
	}

	/**
	 * 按开始时间比较
	 */
	public int compareStartTo(@NonNull LyricRow another) {
		// Start-time difference cast to int, e.g. 1000 against 3000 gives -2000, ordering this row
		// first.
		return (int) (this.startMillis - another.getStartTime());
	}
}
