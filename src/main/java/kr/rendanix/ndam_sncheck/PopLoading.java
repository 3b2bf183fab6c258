/*
 * Builds a title-less dialog with a transparent window background. Its content is the pop_loading
 * layout, and it holds no state of its own.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.util.Objects;

public class PopLoading extends Dialog {

    public PopLoading(Context c) {
        super(c);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_loading);
    }

}
