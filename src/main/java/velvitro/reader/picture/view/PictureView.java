/*
 * Callbacks that start either a camera capture or a gallery pick for a picture.
 */
package velvitro.reader.picture.view;

public interface PictureView {
    void openCamera();

    void openGallery();
}
