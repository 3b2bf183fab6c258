/*
 * Shows a camera preview in a dialog and scans frames for barcodes, handing the first decoded
 * value to a listener and then closing itself. Once the view exists, the camera provider is
 * fetched asynchronously, and bindCameraUseCases attaches a preview and an image-analysis use case
 * to the selected camera. The radio buttons change that selector and rebind. Frames are analyzed
 * on a single background thread, and both the scanner and that thread are released when the view
 * is destroyed. The listener must be set on the instance before it scans, because it is not stored
 * in the arguments.
 */
package kr.rendanix.ndam_sncheck;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PopQR extends DialogFragment {
    RadioButton qrCamFront, qrCamBack;
    TextView qrPrompt;
    /**
     * Whatever the constructor stores here is replaced by the value read back from the arguments
     * in onViewCreated.
     */
    String prompt;

    // 다시 만들 때(회전, 복원) 프래그먼트 관리자가 부르는 생성자; 안내 문구는 arguments 에서 읽는다
    public PopQR() {}

    /**
     * Also copies the prompt into the arguments bundle, which survives recreation, so a restored
     * fragment can still show it.
     */
    PopQR(String prompt) {
        this.prompt = prompt;
        Bundle args = new Bundle();
        args.putString("prompt", prompt);
        setArguments(args);
    }

    ProcessCameraProvider cameraProvider;                   // 카메라의 생명주기 관리
    /**
     * Starts on the back camera. The radio buttons replace it, and the next bind uses whatever
     * value is current at that moment.
     */
    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

    BarcodeScanner barcodeScanner; // QR 코드 해석기

    PreviewView qr_previewView;

    ExecutorService executor;                               // 카메라 이미지 분석 작업 스레드

    ActBase.QRCodeResultListener qrCodeResultListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.6f);
        return inflater.inflate(R.layout.pop_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        final DisplayMetrics display = getResources().getDisplayMetrics();
        // Sizes the dialog to 60% of the screen width and 80% of its height; for example, a
        // 1080x1920 pixel display gives 648x1536.
        int newWidth = (int) (display.widthPixels * 0.6f);
        int newHeight = (int) (display.heightPixels * 0.8f);

        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(newWidth, newHeight);

        // A new single-thread executor is made for each view, matching the shutdown in
        // onDestroyView, so analyzer calls run one at a time off the main thread.
        executor = Executors.newSingleThreadExecutor();
        barcodeScanner = BarcodeScanning.getClient();

        qrPrompt = v.findViewById(R.id.qrPrompt);
        qrCamBack = v.findViewById(R.id.qrCamBack);
        qrCamFront = v.findViewById(R.id.qrCamFront);

        prompt = requireArguments().getString("prompt");
        qrPrompt.setText(prompt);
        qr_previewView = v.findViewById(R.id.qr_previewView);

        qrCamBack.setOnCheckedChangeListener(onCheckedChangeListener);
        qrCamFront.setOnCheckedChangeListener(onCheckedChangeListener);

        startCamera();
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            // Only the button that becomes checked triggers a rebind; an unchecked event from a
            // button is ignored.
            if(isCheck) {
                if(compoundButton.getId() == qrCamFront.getId())
                    cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                else
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                // If the provider is not ready yet, this returns without binding, but the new
                // selector is still used when startCamera later binds.
                bindCameraUseCases();
            }
        }
    };

    /*
     * 카메라 설정 및 바인딩
     * */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        // The listener runs on the main executor after the provider future completes, so binding
        // happens on the main thread; any failure is only logged and leaves the preview empty.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases();
            } catch (Exception e) {
                Log.e("zz:exr", "카메라 초기화 실패");
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /*
     * 카메라 미리보기, QR 이미지 분석
     * */
    private void bindCameraUseCases() {
        // Guards calls made before the provider future completes, such as a radio toggle right
        // after the dialog opens.
        if (cameraProvider == null) { return; }

        // Removes every currently bound use case so the new preview and analysis can be bound to
        // the newly selected camera.
        cameraProvider.unbindAll();

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(qr_previewView.getSurfaceProvider());

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        imageAnalysis.setAnalyzer(executor, this::analyzeImage);

        try {
            // Bound to this fragment's lifecycle, so the camera starts and stops with it; a
            // binding failure is only logged.
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
        } catch (Exception e) {
            Log.e("zz:exr", "카메라 바인딩 실패");
        }
    }

    /*
     * QR 코드일 때 QR 코드값 반환 후 팝업 닫기
     * */
    private void analyzeImage(ImageProxy image) {
        InputImage inputImage;
        try {
            // A null media image makes requireNonNull throw; the frame is then closed at once so
            // the camera can deliver the next one.
            inputImage = InputImage.fromMediaImage(Objects.requireNonNull(image.getImage()), image.getImageInfo().getRotationDegrees());
        } catch (Exception e) {
            image.close();
            return;
        }

        // ML Kit을 사용하여 QR 코드 인식
        barcodeScanner.process(inputImage).addOnSuccessListener(barcodes -> {
            for (Barcode barcode : barcodes) {
                if (barcode.getRawValue() != null) {
                    // 다시 만들어진 팝업에는 받을 곳이 없으니 닫기만 한다
                    if (qrCodeResultListener != null) qrCodeResultListener.onQRCodeDetected(barcode.getRawValue());
                    dismiss();
                    break; // 첫 번째 QR 코드를 찾으면 반복 종료
                }
            }
        }).addOnFailureListener(e -> Log.e("zz:exr", "QR 인식 실패")).addOnCompleteListener(task -> image.close());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (barcodeScanner != null) { barcodeScanner.close(); }
        // Stops the analysis thread from taking new work; a new one is created with the next view
        // in onViewCreated.
        executor.shutdown();
    }

    public void setQRCodeResultListener(ActBase.QRCodeResultListener listener) {
        this.qrCodeResultListener = listener;
    }
}
