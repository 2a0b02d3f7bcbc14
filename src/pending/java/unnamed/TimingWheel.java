/*
 * Hierarchical timing wheel that runs Runnable callbacks at absolute tick numbers. schedule stores
 * a TimerNode's expiry tick, and enqueue files the node into one of five Wheel levels by its
 * distance from currentTick: level0 has 256 one-tick slots, and levels 1 to 4 have 64 slots each,
 * every level spanning six more bits. advance moves currentTick forward one tick at a time,
 * cascades higher slots down whenever the lower bits wrap to zero, and runs every timer in the
 * current level0 slot. Nothing here locks, so callers must serialize access.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

public class TimingWheel {
    /**
     * Shift for each cascade step: slotIndex(tick, n) uses LEVEL_SHIFTS[n] to pick the slot in
     * level n+1, so index 0, shift 8, selects a level1 slot.
     */
    private static final int[] LEVEL_SHIFTS = {8, 14, 20, 26, 32};
    private static final int LEVEL0_BITS = 8;
    private static final int LEVEL0_MASK = 255;
    private static final int LEVEL0_SHIFT = 8;
    private static final int LEVEL0_SLOTS = 256;
    private static final int LEVEL1_SHIFT = 14;
    private static final int LEVEL2_SHIFT = 20;
    private static final int LEVEL3_SHIFT = 26;
    private static final int LEVEL4_SHIFT = 32;
    /**
     * Exclusive upper bounds on ticks ahead for levels 0 to 3 (2^8, 2^14, 2^20, 2^26); enqueue
     * refuses timers 2^32 or more ahead.
     */
    private static final long RANGE0 = 256;
    private static final long RANGE1 = 16384;
    private static final long RANGE2 = 1048576;
    private static final long RANGE3 = 67108864;
    private static final long RANGE4 = 4294967296L;
    private static final int SLOTS = 64;
    private static final int SLOT_MASK = 63;
    /**
     * Initial TimerNode state; schedule accepts only nodes still holding it, and reset replaces it
     * with -1.
     */
    private static final int UNSCHEDULED = 6529;
    private static final int WHEEL_BITS = 6;
    protected long currentTick = 0;
    protected Wheel level0 = new Wheel(LEVEL0_SLOTS);
    protected Wheel level1 = new Wheel(SLOTS);
    protected Wheel level2 = new Wheel(SLOTS);
    protected Wheel level3 = new Wheel(SLOTS);
    protected Wheel level4 = new Wheel(SLOTS);
    protected Wheel[] levels = {this.level0, this.level1, this.level2, this.level3, this.level4};

    public TimingWheel(long jiffies) {
        this.currentTick = jiffies;
    }

    public static class Wheel {
        private ListNode[] slots = null;

        public Wheel(int slotCount) {
            this.slots = new ListNode[slotCount];
            for (int i = 0; i < slotCount; i++) {
                this.slots[i] = new ListNode();
                this.slots[i].init();
            }
        }

        /**
         * Empties the slots, then releases and drops each head; a second call does nothing because
         * slots is then null.
         */
        public void destroy() {
            runSlots();
            if (this.slots != null) {
                for (int i = 0; i < this.slots.length; i++) {
                    this.slots[i].release();
                    this.slots[i] = null;
                }
                this.slots = null;
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Unlinks every timer from every slot without calling any callback; each unlink also
         * clears the node's wheel reference.
         */
        public void runSlots() {
            if (this.slots != null) {
                for (int i = 0; i < this.slots.length; i++) {
                    ListNode slotList = this.slots[i];
                    while (!slotList.isEmpty()) {
                        TimerNode node = (TimerNode) slotList.next().getOwner();
                        node.unlink();
                        node.list.clear();
                    }
                }
            }
        }
    }

    /**
     * expireTick is the absolute tick the node fires at, list links it into a slot, and wheel
     * names the TimingWheel holding it.
     */
    public static class TimerNode {
        private Runnable callback = null;
        private ListNode list = new ListNode(this);
        private long expireTick = 0;
        private int state = 6529;
        private TimingWheel wheel = null;

        public TimerNode(Runnable callback) {
            this.callback = callback;
        }

        /**
         * After this, state is -1 and list is null, so schedule returns false for this node.
         */
        public void reset() {
            if (this.list != null) {
                this.list.remove();
                this.list.release();
                this.list = null;
            }
            this.state = -1;
            this.wheel = null;
            this.callback = null;
        }

        public boolean isLinked() {
            return !this.list.isEmpty();
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            reset();
            super.finalize();
        }

        public void unlink() {
            this.list.remove();
            this.wheel = null;
        }

        public void fire() {
            this.callback.run();
        }
    }

    public void runAll() {
        if (this.levels != null) {
            for (int i = 0; i < 5; i++) {
                this.levels[i].runSlots();
            }
        }
    }

    /**
     * Empties and destroys every level, then drops the references; the null check on levels makes
     * a second call only re-null fields.
     */
    public void release() {
        if (this.levels != null) {
            runAll();
            for (int i = 0; i < 5; i++) {
                this.levels[i].destroy();
            }
            this.levels = null;
        }
        this.level0 = null;
        this.level1 = null;
        this.level2 = null;
        this.level3 = null;
        this.level4 = null;
    }

    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Chooses the slot from idx = expireTick - currentTick. Example: with currentTick 0 and
     * expireTick 20000, idx lies between 16384 and 1048576, so the node goes to level2 slot
     * (20000>>>14)&63 = 1. Returns false, leaving the node unlinked, when idx is 2^32 or more.
     */
    protected boolean enqueue(TimerNode node) {
        long expires = node.expireTick & ~0L;
        long idx = expires - this.currentTick;
        ListNode vec;
        if (idx >= 0) {
            if (idx < RANGE0) {
                vec = this.level0.slots[(int) (expires & LEVEL0_MASK)];
            } else if (idx < RANGE1) {
                vec = this.level1.slots[(int) ((expires >>> LEVEL0_SHIFT) & SLOT_MASK)];
            } else if (idx < RANGE2) {
                vec = this.level2.slots[(int) ((expires >>> LEVEL1_SHIFT) & SLOT_MASK)];
            } else if (idx < RANGE3) {
                vec = this.level3.slots[(int) ((expires >>> LEVEL2_SHIFT) & SLOT_MASK)];
            } else {
                if (idx >= RANGE4) {
                    return false;
                }
                vec = this.level4.slots[(int) ((expires >>> LEVEL3_SHIFT) & SLOT_MASK)];
            }
        } else {
            // Already expired: put it into the slot of the current tick
            int slot = (int) (this.currentTick & LEVEL0_MASK);
            vec = this.level0.slots[slot];
        }
        vec.add(node.list);
        node.wheel = this;
        return true;
    }

    /**
     * delay is stored as the absolute expiry tick and is not added to currentTick, so main passes
     * 20000 + i. A linked node is unlinked first, so scheduling again moves it.
     */
    public boolean schedule(TimerNode node, long delay) {
        boolean result = false;
        node.expireTick = delay;
        if (!(node.list == null || node.state != UNSCHEDULED)) {
            if (node.isLinked()) {
                node.unlink();
            }
            result = enqueue(node);
        }
        return result;
    }

    /**
     * Always unlinks, but returns true only if the node was linked and belonged to this wheel.
     */
    public boolean cancel(TimerNode node) {
        boolean result = node.wheel == this && node.isLinked();
        node.unlink();
        return result;
    }

    /**
     * Moving the whole slot into a temporary list first keeps timers refiled into this same slot
     * out of the loop. Continuing the example: at tick 16384, level2 slot 1 cascades, and idx 3616
     * sends the timer to level1 slot (20000>>>8)&63 = 14; at tick 19968 that slot cascades, and
     * idx 32 sends it to level0 slot 32.
     */
    private void cascade(Wheel w, int slot) {
        ListNode pending = new ListNode();
        pending.init();
        pending.spliceFrom(w.slots[slot]);
        while (!pending.isEmpty()) {
            TimerNode timer = (TimerNode) pending.next().getOwner();
            timer.unlink();
            enqueue(timer);
        }
        pending.release();
    }

    private int slotIndex(long tick, int level) {
        return (int) ((tick >>> LEVEL_SHIFTS[level]) & 63);
    }

    /**
     * Handles ticks from currentTick through time inclusive and returns how many callbacks ran; a
     * time below currentTick returns 0.
     */
    private long processUntil(long time) {
        ListNode toRun = new ListNode();
        long processed = 0;
        toRun.init();
        while (this.currentTick <= time) {
            int slot0 = (int) (this.currentTick & 255);
            toRun.init();
            // Level0 wrapping drives level1, level1 slot 0 drives level2, and so on, so each
            // higher slot empties just as its range begins.
            if (slot0 == 0) {
                int slot1 = slotIndex(this.currentTick, 0);
                cascade(this.level1, slot1);
                if (slot1 == 0) {
                    int slot2 = slotIndex(this.currentTick, 1);
                    cascade(this.level2, slot2);
                    if (slot2 == 0) {
                        int slot3 = slotIndex(this.currentTick, 2);
                        cascade(this.level3, slot3);
                        if (slot3 == 0) {
                            cascade(this.level4, slotIndex(this.currentTick, 3));
                        }
                    }
                }
            }
            // Advanced before the callbacks run, so a callback that reschedules is measured from
            // the next tick.
            this.currentTick++;
            toRun.spliceFrom(this.level0.slots[slot0]);
            while (!toRun.isEmpty()) {
                TimerNode timer = (TimerNode) toRun.next().getOwner();
                // The node is unlinked and its wheel cleared before the callback, so the callback
                // may schedule the same node again.
                Runnable callback = timer.callback;
                timer.unlink();
                timer.wheel = null;
                callback.run();
                processed++;
            }
        }
        toRun.release();
        return processed;
    }

    public long advance(long time) {
        return processUntil(time);
    }

    /**
     * Demo: one timer due at tick 20000, driven one tick per advance call; each firing reschedules
     * it 20000 ticks later, so it prints ticks 20000, 40000, 60000 and 80000, then END.
     */
    public static void main(String[] args) {
        TimingWheel tmr = new TimingWheel(0);
        TimerNode node = new TimerNode(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                long startTime = System.currentTimeMillis();
                System.out.println("TimeNode.run()");
                FuncTrace.dispatch(startTime, "method-execution", "void asclib.core.CoreInt$1.run()", null, this, this, "CoreInt$1.java:320", "execution(void asclib.core.CoreInt$1.run())", "run", null);
            }
        });
        tmr.schedule(node, 20000);
        for (long i = 0; i < 100000L; i++) {
            if (tmr.advance(i) > 0) {
                System.out.println("    jiffies=" + i);
                tmr.schedule(node, 20000 + i);
            }
        }
        System.out.println("END");
    }
}
