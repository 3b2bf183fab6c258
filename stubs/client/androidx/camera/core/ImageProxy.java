// Stand-in for CameraX's ImageProxy: a camera frame; close() hands it back so the camera may send the next one.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    Image getImage();

    ImageInfo getImageInfo();

    void close();

    interface ImageInfo {
        int getRotationDegrees();
    }
}
