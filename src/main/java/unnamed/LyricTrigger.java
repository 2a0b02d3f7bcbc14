/*
 * Maps a playback position onto rows sorted by start time. updatePosition calls seekTo, which does
 * nothing while the position stays in the cached half-open window of the current row. Otherwise
 * seekTo searches for the new row, stores its window and reports it through Callback2. setRows
 * replaces the rows, computes the end of the last row and resets the index and window.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * 瞬时Lyric触发器，获取进度，触发指定Lyric
 * 时间戳管理，在指定的时间范围内获取歌词
 */

public class LyricTrigger<T extends TimedItem> {

  public static final String TAG = "LyricTrigger";

  private Callback2<T> callback;

  private ArrayList<T> rows = new ArrayList<>();
  /**
   * -1 means before the first row or no row found.
   */
  private volatile int currentIndex = -1;
  /**
   * Half-open window [range[0], range[1]) within which currentIndex stays valid.
   */
  private volatile long[] range = new long[2];
  /**
   * End of the last row, or Long.MAX_VALUE when its duration is 0.
   */
  private long endMillis;


  public interface Callback2<T> {
    /**
     * 时间调用周期
     *
     * @param rows     当前数据
     * @param index    序列
     * @param row      下一行，当前为最后一行时为null
     * @param interval 间隔
     */
    void onRowChanged(ArrayList<T> rows, int index, T row, long interval);
  }


  public LyricTrigger(Callback2<T> callback) {
    this.callback = callback;
  }

  public void updatePosition(long position) {
    seekTo(position);
  }

  /**
   * 设置行集合
   */
  public synchronized void setRows(@NonNull ArrayList<T> rows) {
    this.rows.clear();
    this.rows.addAll(rows);

    if (this.rows.size() > 0) {
      T last = rows.get(rows.size() - 1);
      long endMillis;
      if (last.getEndTime() == 0) {
        endMillis = Long.MAX_VALUE;
      } else {
        // Example: a last row starting at 60000 with duration 5000 gives 65000.
        endMillis = last.getStartTime() + last.getEndTime();
      }
      this.endMillis = endMillis;
    } else {
      this.endMillis = 0;
    }

    reset();
  }

  public void reset() {
    range[0] = 0;
    // Window [0,1) makes position 0 count as inside, so only a later position triggers the first
    // search.
    range[1] = 1;
    currentIndex = -1;
  }

  public void fireCurrent() {
    fireRow(currentIndex);
  }

  private void fireRow(int index) {
    int size = rows.size();
    if (index >= 0 && index < size) {
      T row = rows.get(index);
      T next;
      //防越界
      if (index >= size - 1) {
        next = null;
      } else {
        next = rows.get(index + 1);
      }

      // Gap between this row's start and the next row's start; the last row gets Long.MAX_VALUE.
      long interval = next == null ? Long.MAX_VALUE : next.getStartTime() - row.getStartTime();
      callback.onRowChanged(rows, index, next, interval);
    }
  }

  @SuppressWarnings("all")
  private void seekTo(long position) {
    int size = rows.size();
    // Empty rows, or a position still inside the window, produce no callback.
    if (size == 0 || !isOutsideRange(position)) {
      return;
    }
    long a, b;
    T prev, next;
    T first, last;

    int newIndex = -1;
    a = 0;
    b = 0;

    first = rows.get(0);
    last = rows.get(size - 1);

    if (position < first.getStartTime()) {
      newIndex = -1;
      a = 0;
      b = first.getStartTime();
    } else if (position >= last.getStartTime()) {
      newIndex = size - 1;
      a = last.getStartTime();
      b = last.getEndTime() == 0 ? Long.MAX_VALUE : last.getStartTime() + last.getEndTime();
    } else {
      int from = 0;
      int to = size - 1;
      // Narrows the scan using the old window. Example: with rows at 0, 1000, 2000 and 3000 and
      // index 1 in window [1000,2000), position 2500 scans from row 2 and finds window
      // [2000,3000).
      if (currentIndex >= 0 && currentIndex<size) {
        if (position < range[0]) {
          to = currentIndex;
        } else if (position >= range[1]) {
          from = currentIndex + 1;
        }
      }
      //行按时间戳排序，在缩小后的范围内顺序查找匹配的行
      for (int i = from; i < to; i++) {
        prev = rows.get(i);
        next = rows.get(i + 1);
        if (position >= prev.getStartTime() && position < next.getStartTime()) {
          newIndex = i;
          a = prev.getStartTime();
          b = next.getStartTime();
          break;
        }
      }
    }

    // If the scan matched nothing, the window becomes [0,0) with index -1, so the next update
    // searches again.
    range[0] = a;
    range[1] = b;
    currentIndex = newIndex;

    fireRow(currentIndex);
  }


  private boolean isOutsideRange(long position) {
    boolean result = position < range[0] || position >= range[1];
    // Once the window ends at endMillis, positions past it count as inside, so playing beyond the
    // last row never fires again.
    if (range[1] == endMillis && position > endMillis) {
      result = false;
    }
    return result;
  }
}
