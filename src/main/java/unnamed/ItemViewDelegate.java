package unnamed;

import java.text.ParseException;

/**
 * One row type of a {@link MultiItemTypeAdapter}: its layout, which items it shows, and how it
 * fills a row.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position) throws ParseException;
}
