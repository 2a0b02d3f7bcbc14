package unnamed;

/** A tap on the empty view's button (ExpansionView). */
public interface RetryListener {
    void onClick();
}
