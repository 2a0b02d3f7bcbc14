package unnamed;

/**
 * Told of a tap on a mention (AtTextHelper.AtSpan): the mentioned user's name and id.
 */
public interface OnAtClickListener {
    void onAtClick(String userName, String userId);
}
