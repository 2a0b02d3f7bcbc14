/*
 * Hierarchical timing wheel that runs Runnable tasks once a tick counter passes their expiry.
 * Level 0 has 256 one-tick slots; levels 1 to 4 have 64 slots each, covering 256, 16384, 1048576
 * and 67108864 ticks per slot. schedule links a TimerNode into the level chosen by its distance
 * from currentTime. advance walks currentTime forward one tick at a time: whenever level 0 wraps,
 * it cascades higher-level slots down, and it runs every node in the slot just passed. Nodes sit
 * in circular LinkedNode lists and record their owning wheel while linked.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

public class TimingWheel2 {

    /**
     * Upper levels have 64 slots, each indexed by 6 bits of the time.
     */
    private static final int levelSize = 64;
    private static final int levelMask = levelSize - 1;
    private static final int shift0 = 8;
    /**
     * Level 0 has 1 << 8 = 256 slots, indexed by the low 8 bits of the time.
     */
    private static final int level0Size = 1 << shift0;
    private static final int level0Mask = level0Size - 1;
    private static final int shiftMin = shift0;

    /**
     * Value a usable TimerNode holds in state; schedule refuses nodes whose state differs, such as
     * those reset by TimerNode.clearLevels.
     */
    private static final int validMarker = 0x1981;
    private static final int shift1 = shift0 + 6;
    private static final int shift2 = shift1 + 6;
    private static final int shift3 = shift2 + 6;
    private static final int shift4 = shift3 + 6;

    /**
     * span_n is the exclusive upper bound on distance for level n: 2^8, 2^14, 2^20, 2^26 and 2^32
     * ticks.
     */
    private static final long span0 = 1L << shift0;
    private static final long span1 = 1L << shift1;
    private static final long span2 = 1L << shift2;
    private static final long span3 = 1L << shift3;
    private static final long span4 = 1L << shift4;


    /**
     * slotIndex(t, n) reads the index for level n + 1, since shifts[n] is the bit offset of that
     * level's 6 bits.
     */
    private static final int[] shifts = new int[]{shift0, shift1, shift2, shift3, shift4};

    protected WheelLevel level0;
    protected WheelLevel level1;
    protected WheelLevel level2;
    protected WheelLevel level3;
    protected WheelLevel level4;
    protected WheelLevel[] levels = null;
    /**
     * Next tick to process; after advance(now) it is now + 1 unless now was already behind it.
     */
    protected long currentTime = 0;

    public TimingWheel2(long current) {
        super();

        level0 = new WheelLevel(level0Size);
        level1 = new WheelLevel(levelSize);
        level2 = new WheelLevel(levelSize);
        level3 = new WheelLevel(levelSize);
        level4 = new WheelLevel(levelSize);
        levels = new WheelLevel[]{level0, level1, level2, level3, level4};
        currentTime = current;
    }

    /**
     * Unlinks every scheduled node from every slot without running any task.
     */
    public void clearLevels() {
        if (levels != null) {
            for (int i = 0; i < levels.length; ++i)
                levels[i].clearLevels();
        }
    }

    /**
     * The level fields become null, so the wheel must not be scheduled or advanced afterwards.
     */
    public void release() {
        if (levels != null) {
            clearLevels();
            for (int i = 0; i < levels.length; ++i)
                levels[i].release();
            levels = null;
        }
        level0 = null;
        level1 = null;
        level2 = null;
        level3 = null;
        level4 = null;
    }

    @Override
    protected void finalize() throws Throwable {
        // A second release finds levels null and only resets the already-null level fields.
        release();
        super.finalize();
    }

    // Picks the level by the distance to the current time; already expired nodes go to the current slot.
    protected boolean insertNode(TimerNode node) {
        // Masking with ~0 keeps every bit, so shiftTime equals expireTime.
        long shiftTime = node.expireTime & ~0x0;
        // With currentTime 1000, expiry 1100 (distance 100) goes to level 0 slot 1100 & 255 = 76.
        // Expiry 5000 (distance 4000) goes to level 1 slot (5000 >>> 8) & 63 = 19.
        long tempTime = shiftTime - this.currentTime;
        LinkedNode list = null;
        // A past expiry goes into the slot of currentTime, so it runs on the next advance that
        // reaches currentTime.
        if (tempTime < 0) {
            int hashIndex = (int) (this.currentTime & level0Mask);
            list = level0.slots[hashIndex];
        } else if (tempTime < span0) {
            int hashIndex = (int) (shiftTime & level0Mask);
            list = level0.slots[hashIndex];
        } else if (tempTime < span1) {
            int hashIndex = (int) ((shiftTime >>> shift0) & levelMask);
            list = level1.slots[hashIndex];
        } else if (tempTime < span2) {
            int hashIndex = (int) ((shiftTime >>> shift1) & levelMask);
            list = level2.slots[hashIndex];
        } else if (tempTime < span3) {
            int hashIndex = (int) ((shiftTime >>> shift2) & levelMask);
            list = level3.slots[hashIndex];
        } else if (tempTime < span4) {
            int hashIndex = (int) ((shiftTime >>> shift3) & levelMask);
            list = level4.slots[hashIndex];
        }

        // A distance of span4 or more matches no level; the node stays unlinked and false is
        // returned.
        if (list != null) {
            list.insertAfter(node.list);
            // Records the holding wheel; cancel reports success only for this wheel.
            node.owner = this;
            return true;
        }

        return false;
    }

    /**
     * Unlinks a node that is already linked, then reinserts it by the new expiry. Returns false
     * when the node's link is gone, its state is not validMarker, or insertNode finds the expiry
     * too far ahead.
     */
    public boolean schedule(TimerNode node, long expireTime) {
        // Stored before the validity check, so it changes even when false is returned.
        node.expireTime = expireTime;
        boolean ret = true;

        if (node.list != null && node.state == validMarker) {
            final boolean release = node.release();
            if (release)
                node.unlink();
            ret = insertNode(node);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean cancel(TimerNode node) {
        // True only when this wheel owns the node and its link is in a list; the node is unlinked
        // and its owner cleared either way.
        boolean ret = false;
        if (node.owner == this) {
            ret = node.release();
        }

        node.unlink();

        return ret;
    }

    /**
     * Moves a higher-level slot's nodes into a temporary list, then reinserts each by its
     * remaining distance, which now places it in a lower level.
     */
    private void flushSlot(WheelLevel wheelLevel, int hashIndex) {
        LinkedNode pending = new LinkedNode();
        pending.linkToSelf();
        pending.spliceFrom(wheelLevel.slots[hashIndex]);

        while (!pending.isSingle()) {
            TimerNode node = (TimerNode) pending.getPrev().getValue();
            node.unlink();
            this.insertNode(node);
        }
        pending.clearAll();
    }

    private int slotIndex(long time, int level) {
        return (int) ((time >>> shifts[level]) & levelMask);
    }


    /**
     * Processes each tick from currentTime through jiffies and returns how many tasks ran; when
     * jiffies is behind currentTime, nothing happens and 0 is returned.
     */
    private long advanceTo(long jiffies) {

        long count = 0;

        LinkedNode pending = new LinkedNode();
        pending.linkToSelf();

        while (this.currentTime <= jiffies) {
            TimerNode next;
            int hashIndex;
            hashIndex = (int) (this.currentTime & level0Mask);

            // Resets pending to an empty ring before this tick's splice.
            pending.linkToSelf();
            // When the first level wraps around, cascade nodes down from the higher levels.
            if (hashIndex == 0) {
                // Bits 8-13 of the time give the level-1 slot whose range starts now. When that
                // index is 0, level 1 has wrapped as well, so level 2 is flushed, and so on up to
                // level 4. At time 16384 the level-1 index is 0, and level-2 slot 1 is flushed.
                int index = slotIndex(this.currentTime, 0);
                flushSlot(level1, index);
                if (index == 0) {
                    index = slotIndex(this.currentTime, 1);

                    flushSlot(level2, index);
                    if (index == 0) {
                        index = slotIndex(this.currentTime, 2);
                        flushSlot(level3, index);
                        if (index == 0) {
                            index = slotIndex(this.currentTime, 3);
                            flushSlot(level4, index);
                        }
                    }
                }
            }

            // Time moves past this tick before its tasks run. A task that schedules an expiry
            // equal to the old tick is treated as overdue and lands in the new current slot.
            this.currentTime += 1;
            // hashIndex was read before the increment, so this drains the slot of the tick just
            // passed.
            pending.spliceFrom(level0.slots[hashIndex]);

            while (!pending.isSingle()) {
                next = (TimerNode) pending.getPrev().getValue();
                Runnable task = next.task;

                next.unlink();
                // Each node is unlinked and ownerless before its task runs, so a cancel on it from
                // inside the task returns false.
                next.owner = null;

                // An exception from a task propagates out of advance with currentTime already past
                // this tick.
                task.run();
                count += 1;
            }
        }

        pending.clearAll();
        return count;
    }


    public long advance(long now) {
        return advanceTo(now);
    }


    /**
     * One ring of slots; each slot is a self-linked LinkedNode head of a circular list of timer
     * links.
     */
    static public class WheelLevel {
        private LinkedNode[] slots = null;

        public WheelLevel(int slotSize) {
            super();

            slots = new LinkedNode[slotSize];

            for (int i = 0; i < slotSize; ++i) {
                slots[i] = new LinkedNode();
                slots[i].linkToSelf();
            }
        }

        /**
         * Unlinks each node, which also clears its owner, and clears its link's pointers without
         * running tasks.
         */
        public void clearLevels() {
            if (this.slots != null) {
                LinkedNode first;
                TimerNode timerNode;

                for (int i = 0; i < this.slots.length; ++i) {
                    first = this.slots[i];
                    while (!first.isSingle()) {
                        timerNode = (TimerNode) first.getPrev().getValue();
                        timerNode.unlink();
                        timerNode.list.clearLinks();
                    }
                }
            }
        }

        /**
         * Afterwards slots is null, so clearLevels and release do nothing on later calls.
         */
        public void release() {
            this.clearLevels();
            if (this.slots != null) {
                for (int i = 0; i < this.slots.length; ++i) {
                    this.slots[i].clearAll();
                    this.slots[i] = null;
                }
                this.slots = null;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            this.release();
            super.finalize();
        }
    }

    /**
     * Schedulable task whose LinkedNode carries the node itself, which is how advance and
     * flushSlot get from a slot link back to the TimerNode.
     */
    public static class TimerNode {
        private LinkedNode list = null;

        private TimingWheel2 owner = null;
        private long expireTime = 0;
        /**
         * Starts at validMarker; clearLevels sets -1 and drops the link, after which schedule
         * returns false.
         */
        private int state = validMarker;
        private Runnable task = null;

        public TimerNode(Runnable task) {
            list = new LinkedNode(this);
            this.task = task;
        }

        /**
         * Detaches and drops the link and task and marks the state invalid, so the node cannot be
         * scheduled again.
         */
        public void clearLevels() {
            if (list != null) {
                list.unlink();
                list.clearAll();
                list = null;
            }
            state = -1;
            owner = null;
            task = null;
        }

        public boolean release() {
            // True while the link is joined to other links, which schedule and cancel treat as
            // being scheduled; nothing is changed.
            return !list.isSingle();
        }

        @Override
        protected void finalize() throws Throwable {
            this.clearLevels();
            super.finalize();
        }

        public void unlink() {
            list.unlink();
            owner = null;
        }

        /**
         * Runs the task directly, without touching the wheel or the link.
         */
        public void fire() {
            this.task.run();
        }
    }

    /**
     * Schedules one node at tick 20000, advances one tick at a time to 99999, and reschedules the
     * node 20000 ticks ahead after each firing, so it prints 20000, 40000, 60000 and 80000.
     */
    public static void main(String[] args){
        TimingWheel2 wheel = new TimingWheel2(0);
        TimingWheel2.TimerNode node = new TimingWheel2.TimerNode(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                System.out.println("TimeNode.run()");
                FuncTrace.dispatch(startTime, "method-execution", "void asclib.voiceroom.core.CoreInt$1.run()",
                        null, this, this, "CoreInt$1.java:320", "execution(void asclib.voiceroom.core.CoreInt$1.run())",
                        "run", null);
            }
        });


        // Trace: distance 20000 goes to level 2 slot 1. At 16384 that slot cascades into level 1
        // slot 14, at 19968 into level 0 slot 32, and the node runs at 20000.
        wheel.schedule(node, 20000);
        for (long i = 0; i < 100000; i += 1) {
            if (wheel.advance(i) > 0) {
                System.out.println("    jiffies=" + i);
                wheel.schedule(node, i + 20000);
            }
        }
        System.out.println("END");
    }
}
