package unnamed;

/** Told each time the confession-wall dialog has finished a send attempt and shown its outcome. */
public interface ConfessionData {

    void onConfirm();
}
