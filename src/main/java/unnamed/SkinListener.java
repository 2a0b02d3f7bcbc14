package unnamed;

/** Told how loading a skin patch (SkinManager.loadSkin) goes. */
public interface SkinListener {

    void onStart();

    void onSuccess();

    void onError(Exception e);
}
