package unnamed;

/**
 * The voice intro screen as VoicePresenter tells it how deleting the voice went.
 */
public interface ResultCallback extends BaseView {
  void onDeleteSuccess();

  void onDeleteFailed(String errorMsg);
}
