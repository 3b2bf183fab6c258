// Stand-in for CameraX's ImageAnalysis: the analyzer the stand-in camera (ProcessCameraProvider) feeds frames to.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private volatile Executor executor;
    private volatile Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** The stand-in camera's hook: runs the analyzer on its executor; false while no analyzer is set. */
    public boolean deliver(ImageProxy frame) {
        Analyzer a = analyzer;
        if (a == null) return false;
        executor.execute(() -> a.analyze(frame));
        return true;
    }

    public static final class Builder {
        // The stand-in camera never queues: no frame is sent until the previous one is closed.
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
