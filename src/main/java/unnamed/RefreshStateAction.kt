package unnamed

/**
 * Refreshes the operate state.
 */
object RefreshStateAction : ((String?) -> Unit) {
  /**
   * The argument is ignored, so any value, including null, triggers a refresh.
   */
  override fun invoke(value: String?) {
    OperateManagerProvider.getInstance().refreshSeatState()
  }
}
