// Stand-in for ML Kit's BarcodeScanning (its native detector can't run on the JVM): gives the ZXing-based scanner.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() { }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
