package unnamed;

/**
 * View callback pairing a start signal with a text result.
 */
public interface ResultCallback extends BaseView {
  void onStart();

  void onResult(String content);
}
