package unnamed;

/** Told when a step of a sequence (a dialog in the launch queue, say) is over. */
public interface ActionEvent {

    void onComplete();
}
