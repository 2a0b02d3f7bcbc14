/*
 * A node for a circular doubly linked list that holds one value. A ring starts with linkToSelf on
 * a head node; nodes are added with insertBefore or insertAfter and removed with unlink, and
 * spliceFrom moves a whole ring in front of another node. A node with a null link counts as
 * unlinked, and unlink and spliceFrom accept that state.
 */
package unnamed;

public class LinkedNode {

    private LinkedNode prev = null;
    private LinkedNode next = null;
    private Object value = null;

    public LinkedNode() {
    }

    public LinkedNode(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    public void linkToSelf() {
        prev = this;
        next = this;
    }

    public void clearLinks() {
        prev = null;
        next = null;
    }

    public void clearAll() {
        prev = null;
        next = null;
        value = null;
    }

    @Override
    protected void finalize() throws Throwable {
        clearAll();
        super.finalize();
    }

    public LinkedNode getPrev() {
        return prev;
    }

    public LinkedNode getNext() {
        return next;
    }

    /**
     * True when the node is alone in its ring (prev points to itself) or is in no ring at all.
     */
    public boolean isSingle() {
        return prev == this || prev == null || next == null;
    }

    public boolean isLinked() {
        return prev != null && next != null;
    }

    public boolean isUnlinked() {
        return prev == null || next == null;
    }

    /**
     * Insert the specified LinkedNode in front of me.
     *
     * @param node4 to insert
     */
    public void insertBefore(LinkedNode node4) {
        // Requires this node to be in a ring (prev non-null); node4 ends up between the old prev
        // and this.
        node4.next = this;

        node4.prev = prev;

        prev.next = node4;

        prev = node4;
    }

    /**
     * Requires next to be non-null; node4 ends up between this and the old next.
     */
    public void insertAfter(LinkedNode node4) {
        //node4.next <- mNext
        node4.next = next;

        //node4.prev <- this
        node4.prev = this;

        //mNext.prev <- node
        next.prev = node4;

        //this.next <- node
        next = node4;
    }


    public void unlink() {
        // An already unlinked node is left unchanged.
        if (prev == null || next == null) {
            return;
        }
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
    }

    public void unlinkAndReset() {
        unlink();
        linkToSelf();
    }

    /**
     * Moves the nodes linked to head in front of this node and leaves head linked to itself.
     */
    public void spliceFrom(LinkedNode head) {
        // An unlinked target first becomes a one-node ring, so the splice has a valid prev to
        // attach to.
        if (this.next == null || this.prev == null) {
            this.next = this;
            this.prev = this;
        }

        if (head.isSingle()) {
            return;
        }
        final LinkedNode headNext = head.next;
        final LinkedNode headPrev = head.prev;

        final LinkedNode thisPrev = this.prev;
        // Example: this alone and head ring head→A→B; B links forward to this, and A links back to
        // this's old prev (this itself), giving this→A→B→this.
        headPrev.next = this;
        this.prev = headPrev;

        headNext.prev = thisPrev;
        thisPrev.next = headNext;

        head.linkToSelf();

    }
}
