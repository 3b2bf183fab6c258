// Stand-in for CameraX's UseCase (no camera here): what ProcessCameraProvider binds, Preview or ImageAnalysis.
package androidx.camera.core;

public abstract class UseCase {
    UseCase() { }
}
