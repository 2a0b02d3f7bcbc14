package unnamed;

/**
 * Told which item of a list dialog (UploadImgDialog2) the user picked.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
