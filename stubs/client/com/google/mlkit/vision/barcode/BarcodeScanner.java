// Stand-in for ML Kit's BarcodeScanner: decodes the codes in a frame's luminance plane (plane 0, pixel stride 1,
// as in Y8 / YUV frames) with ZXing; the Task holds the barcodes found (an empty list if none).
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class BarcodeScanner {
    BarcodeScanner() { }

    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        try {
            Image m = image.getMediaImage();
            Image.Plane plane = m.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer().duplicate();
            byte[] luma = new byte[buffer.remaining()];
            buffer.get(luma);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    luma, plane.getRowStride(), m.getHeight(), 0, 0, m.getWidth(), m.getHeight(), false)));
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap)) {
                found.add(new Barcode(r.getText()));
            }
        } catch (NotFoundException none) {
            // no code in this frame
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(found);
    }

    public void close() { } // nothing held
}
