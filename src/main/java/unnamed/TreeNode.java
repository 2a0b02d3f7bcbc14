/*
 * Persistent weight-balanced binary search tree whose nodes store keys as offsets: the root holds
 * its absolute key and each child holds the difference from its parent's key. Lookups, inserts and
 * removals subtract the current node's key before descending, and rotations rekey every node that
 * changes parent. Updates copy only the search path, share untouched subtrees and return the same
 * node when nothing changed, which PersistentIntMap relies on.
 */
package unnamed;

final class TreeNode<V> {
    /**
     * Shared empty sentinel of size 0; new leaves use it as both children.
     */
    static final TreeNode<Object> EMPTY = new TreeNode();
    private final int size;
    /**
     * Held as a long because an offset between two int keys can exceed the int range, as for a key
     * of Integer.MIN_VALUE under a parent at Integer.MAX_VALUE.
     */
    private final long key;
    private final V value;
    private final TreeNode<V> left;
    private final TreeNode<V> right;

    private TreeNode() {
        this.size = 0;
        this.key = 0L;
        this.value = null;
        this.left = null;
        this.right = null;
    }

    private TreeNode(long key, V value, TreeNode<V> left, TreeNode<V> right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
        this.size = left.size + 1 + right.size;
    }

    /**
     * Rewrites the stored offset when a node moves under a new parent; the sentinel, or an
     * unchanged offset, keeps the same node.
     */
    private TreeNode<V> rekey(long newKey) {
        return this.size != 0 && newKey != this.key ? new TreeNode(newKey, this.value, this.left, this.right) : this;
    }

    V get(long k) {
        return this.size == 0 ? null : (k < this.key ? this.left.get(k - this.key) : (k > this.key ? this.right.get(k - this.key) : this.value));
    }

    TreeNode<V> put(long k, V v) {
        // For an equal key, a value identical by reference keeps this node; otherwise a copy
        // holding the new value is made.
        return this.size == 0 ? new TreeNode(k, v, this, this) : (k < this.key ? this.rebalance(this.left.put(k - this.key, v), this.right) : (k > this.key ? this.rebalance(this.left, this.right.put(k - this.key, v)) : (v == this.value ? this : new TreeNode(k, v, this.left, this.right))));
    }

    TreeNode<V> remove(long k) {
        TreeNode<V> result = this;

        if (this.size != 0) {
            if (k < this.key) {
                result = this.rebalance(this.left.remove(k - this.key), this.right);
            } else if (k > this.key) {
                result = this.rebalance(this.left, this.right.remove(k - this.key));
            } else if (this.left.size == 0) {
                // With one child, that child takes this node's place, so its offset gains this
                // node's: a right child at 5 under a node at 10 becomes 15.
                result = this.right.rekey(this.right.key + this.key);
            } else if (this.right.size == 0) {
                result = this.left.rekey(this.left.key + this.key);
            } else {
                // With two children, the smallest key of the right subtree becomes this subtree's
                // root, and both children are rekeyed from this node's position to that
                // successor's.
                long newKey = this.right.minKey() + this.key;
                V newValue = this.right.get(newKey - this.key);
                TreeNode<V> rightWithout = this.right.remove(newKey - this.key);
                TreeNode<V> rekeyed = rightWithout.rekey(rightWithout.key + this.key - newKey);
                result = balance(newKey, newValue, this.left.rekey(this.left.key + this.key - newKey), rekeyed);
            }
        }

        return result;
    }

    private long minKey() {
        return this.left.size == 0 ? this.key : this.left.minKey() + this.key;
    }

    private TreeNode<V> rebalance(TreeNode<V> newLeft, TreeNode<V> newRight) {
        return newLeft == this.left && newRight == this.right ? this : balance(this.key, this.value, newLeft, newRight);
    }

    private static <V> TreeNode<V> balance(long k, V v, TreeNode<V> leftNode, TreeNode<V> rightNode) {
        // Rotation happens only when one side weighs at least five times the other; a single
        // rotation needs the inner grandchild under twice the outer one, otherwise the inner
        // grandchild is lifted by a double rotation.
        if (leftNode.size + rightNode.size > 1) {
            if (leftNode.size >= rightNode.size * 5) {
                TreeNode result = leftNode.left;
                TreeNode<V> leftRight = leftNode.right;

                if (leftRight.size < ((TreeNode<V>) result).size * 2) {
                    // The left child becomes root at its absolute offset, the old root moves right
                    // at -leftNode.key, and the moved left-right subtree adds leftNode.key so its
                    // absolute key is kept.
                    return new TreeNode(leftNode.key + k, leftNode.value, (TreeNode) result, new TreeNode(-leftNode.key, v, leftRight.rekey(leftRight.key + leftNode.key), rightNode));
                }

                TreeNode<V> leftRightLeft = leftRight.left;
                TreeNode<V> leftRightRight = leftRight.right;
                return new TreeNode(leftRight.key + leftNode.key + k, leftRight.value, new TreeNode(-leftRight.key, leftNode.value, (TreeNode) result, leftRightLeft.rekey(leftRightLeft.key + leftRight.key)), new TreeNode(-leftNode.key - leftRight.key, v, leftRightRight.rekey(leftRight.key + leftRightRight.key + leftNode.key), rightNode));
            }

            if (rightNode.size >= leftNode.size * 5) {
                TreeNode result = rightNode.left;
                TreeNode<V> rightRight = rightNode.right;
                if (result.size < rightRight.size * 2) {
                    return new TreeNode(rightNode.key + k, rightNode.value, new TreeNode(-rightNode.key, v, leftNode, result.rekey(result.key + rightNode.key)), rightRight);
                }

                TreeNode<V> rightLeft = result.left;
                TreeNode<V> rightLeftRight = result.right;
                return new TreeNode(result.key + rightNode.key + k, result.value, new TreeNode(-rightNode.key - result.key, v, leftNode, rightLeft.rekey(rightLeft.key + result.key + rightNode.key)), new TreeNode(-result.key, rightNode.value, rightLeftRight.rekey(rightLeftRight.key + result.key), rightRight));
            }
        }

        return new TreeNode(k, v, leftNode, rightNode);
    }
}
