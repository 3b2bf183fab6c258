// Stand-in for CameraX's ProcessCameraProvider and the camera itself (no camera here). While an ImageAnalysis is
// bound to a lifecycle owner that isn't destroyed, every ~100 ms the "camera" reads the image file named by the
// JVM system property sncheck.camera.image (no property or no file: no frame) and hands it to the analyzer as a
// one-plane Y8 (luminance) frame; the next frame waits until the previous one was closed.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final List<ScheduledFuture<?>> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized void unbindAll() {
        for (ScheduledFuture<?> f : bound) f.cancel(false);
        bound.clear();
    }

    public synchronized void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase u : useCases) {
            if (!(u instanceof ImageAnalysis)) continue;
            AtomicBoolean out = new AtomicBoolean(); // a frame is with the analyzer, not yet closed
            // An exception ends the periodic task: owner destroyed, or the analyzer's executor shut down.
            bound.add(clock.scheduleWithFixedDelay(() -> {
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) throw new CancellationException();
                String path = System.getProperty("sncheck.camera.image");
                if (path == null || out.get()) return;
                BufferedImage picture;
                try {
                    picture = ImageIO.read(new File(path));
                } catch (IOException e) {
                    return;
                }
                if (picture == null) return;
                out.set(true);
                if (!((ImageAnalysis) u).deliver(new Frame(picture, out))) out.set(false);
            }, 100, 100, TimeUnit.MILLISECONDS));
        }
    }

    private static final class Frame extends Image implements ImageProxy {
        private final int width, height;
        private final byte[] luma;
        private final AtomicBoolean out;

        Frame(BufferedImage picture, AtomicBoolean out) {
            width = picture.getWidth();
            height = picture.getHeight();
            int[] argb = picture.getRGB(0, 0, width, height, null, 0, width);
            luma = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int p = argb[i];
                luma[i] = (byte) ((((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000);
            }
            this.out = out;
        }

        @Override public Image getImage() { return this; }
        @Override public ImageInfo getImageInfo() { return () -> 0; }
        @Override public void close() { out.set(false); }
        @Override public int getFormat() { return ImageFormat.Y8; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }

        @Override public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(luma); }
            }};
        }
    }
}
