/*
 * Holds PageResult, a mutable page summary with timestamp, count and cursor.
 */
package unnamed;

public interface ResultTypes {

	public static class PageResult {
		public long timestamp;
		public int count;

		//游标
		public String cursor;
	}
}
