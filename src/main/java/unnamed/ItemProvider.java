/*
 * Exposes an item count and each position's view type.
 */
package unnamed;

public interface ItemProvider {

    int getItemViewType(int pos);

    int getCount();
}
