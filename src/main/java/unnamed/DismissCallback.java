package unnamed;

/** Told when a share sheet closed after the user chose something in it. */
public interface DismissCallback {

    void onDismiss();
}
