/*
 * Shows a message dialog while listening once for Korean speech, keeping the top recognition
 * result in speechData. Recognition starts in the constructor, so it is already running when the
 * dialog is shown. The dialog closes on a result, an error or the cancel button, and onStop then
 * destroys the recognizer. Callers read the text through getSpeechData after it closes; it stays
 * empty after an error or a cancel.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

public class PopSpeech extends Dialog {
    Context context;
    /**
     * Starts empty and changes only when onResults receives a non-empty list.
     */
    String speechData = "";
    SpeechRecognizer recognizer;

    public PopSpeech(@NonNull Context context, String message) {
        super(context);
        this.context = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_speech);
        // With both flags off, the back key and outside taps cannot close the dialog, so only the
        // paths that end recognition can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        // Requests recognition in Korean, given as a BCP 47 language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");

        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(speechListener);
        recognizer.startListening(intent);

        TextView alertMsg = findViewById(R.id.alert_msg);
        alertMsg.setText(message);

        View alertCancel = findViewById(R.id.alert_cancel);
        // Cancel stops recognition, clears the result and closes the dialog.
        alertCancel.setOnClickListener(view -> {
            recognizer.stopListening();
            recognizer.cancel();
            speechData = "";
            dismiss();
        });
    }

    protected RecognitionListener speechListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {}

        @Override
        public void onBeginningOfSpeech() {}

        @Override
        public void onRmsChanged(float rmsdB) {}

        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onEndOfSpeech() {}

        @Override
        public void onError(int error) {
            // Any recognition error closes the dialog without touching speechData. The isShowing
            // check skips dismiss when the dialog is already closed.
            if(isShowing()) dismiss();
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // The first, most confident entry goes to speechData. An empty list keeps the old value
            // and a missing list throws.
            if (!Objects.requireNonNull(matches).isEmpty()) {
                speechData = matches.get(0);
            }
            if(isShowing()) dismiss();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {}

        @Override
        public void onEvent(int eventType, Bundle params) {}
    };

    // Runs when the dialog closes (result, error or cancel) and releases the recognizer service.
    @Override
    protected void onStop() {
        super.onStop();
        recognizer.destroy();
    }

    /**
     * Returns the empty string until a non-empty result has arrived, so read it after the dialog
     * closes.
     */
    protected String getSpeechData() {
        return speechData;
    }

}
