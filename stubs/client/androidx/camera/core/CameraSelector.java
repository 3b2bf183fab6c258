// Stand-in for CameraX's CameraSelector: both cameras of the stand-in see the same picture (sncheck.camera.image).
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();

    private CameraSelector() { }
}
