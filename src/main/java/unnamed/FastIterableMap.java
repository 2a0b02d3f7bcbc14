/*
 * Keeps a HashMap from each key to its node beside the linked storage of LinkedIterableMap, so
 * findNode and containsKey are hash lookups. putIfAbsent and remove update both structures, which
 * keeps the index and the list in step.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FastIterableMap<K, V> extends LinkedIterableMap<K, V> {
    private HashMap<K, Node<K, V>> entryMap = new HashMap<>();

    @Override
    protected Node<K, V> findNode(K k) {
        return entryMap.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K k, @NonNull V v) {
        // A key that is already present keeps its value; that value is returned and nothing is
        // added.
        Node<K, V> entry = findNode(k);
        if (entry != null) {
            return entry.value;
        }

        entryMap.put(k, addNode(k, v));
        return null;
    }

    @Override
    public V remove(@NonNull K k) {
        V v = super.remove(k);
        entryMap.remove(k);
        return v;
    }

    public boolean containsKey(K key) {
        return entryMap.containsKey(key);
    }

    public Map.Entry<K, V> getMapEntry(K key) {
        return containsKey(key) ? entryMap.get(key).prev : null;
    }
}
