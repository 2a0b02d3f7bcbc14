/*
 * Immutable int-keyed map over a TreeNode tree: put and remove return a new map that shares
 * unchanged nodes, and the original stays valid.
 */
package unnamed;

final class PersistentIntMap<V> {
    private static final PersistentIntMap<Object> EMPTY = new PersistentIntMap(TreeNode.EMPTY);
    private final TreeNode<V> root;

    public static <V> PersistentIntMap<V> empty() {
        return (PersistentIntMap<V>) EMPTY;
    }

    private PersistentIntMap(TreeNode<V> root) {
        this.root = root;
    }

    private PersistentIntMap<V> withRoot(TreeNode<V> newRoot) {
        // When an update changes nothing, TreeNode hands back the same root, so the same map is
        // returned without allocating.
        return newRoot != this.root ? new PersistentIntMap(newRoot) : this;
    }

    public V get(int key) {
        return this.root.get(key);
    }

    public PersistentIntMap<V> put(int key, V value) {
        return this.withRoot(this.root.put(key, value));
    }

    public PersistentIntMap<V> remove(int key) {
        return this.withRoot(this.root.remove(key));
    }
}
