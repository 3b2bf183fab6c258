// Stand-in for ML Kit's InputImage: the camera frame handed to the stand-in BarcodeScanner.
package com.google.mlkit.vision.common;

import android.media.Image;

public final class InputImage {
    private final Image image;

    private InputImage(Image image) {
        this.image = image;
    }

    // The rotation is of no concern to the QR decoder.
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image);
    }

    public Image getMediaImage() {
        return image;
    }
}
