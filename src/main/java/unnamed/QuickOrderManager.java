package unnamed;

/**
 * The quick orders waiting for the hunter: their count, which the talk list sets back to zero when
 * a new top-speed or dispatch notice enters it.
 */
public class QuickOrderManager {

    private volatile int orderCount;

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
