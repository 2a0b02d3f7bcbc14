/*
 * One callback asking the receiver to delete a picture.
 */
package unnamed;

public interface PictureDeleteListener {
    void deletePicture();
}
