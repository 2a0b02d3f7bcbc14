package unnamed;

/** A tap on the error view's retry button (ExpansionView). */
public interface LoadingListener {
    void onClick();
}
