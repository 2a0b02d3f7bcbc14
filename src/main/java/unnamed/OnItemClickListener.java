/*
 * Receives a clicked row's ViewHolder and its bound item, which may be null.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener<T> {
    void onItemClick(RecyclerView.ViewHolder holder,T t);
}
