// Stand-in for CameraX's Preview: accepted and bound, but the stand-in camera draws no picture.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider { }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) { }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
