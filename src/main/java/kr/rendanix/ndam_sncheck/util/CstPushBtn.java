/*
 * A button that shifts its label down while pressed by adding top padding, giving a pressed-in
 * look, and removes that padding on release.
 */
package kr.rendanix.ndam_sncheck.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kr.rendanix.ndam_sncheck.R;

public class CstPushBtn extends AppCompatButton {

    public CstPushBtn(Context context) {
        super(context);
    }

    public CstPushBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstPushBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Both branches set left, right and bottom padding to zero, so any padding given in XML is
        // lost at the first pressed-state change.
        if (pressed) {
            int paddingTop = (int) getResources().getDimension(R.dimen.cusDP_10);
            setPadding(0, paddingTop, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
        super.setPressed(pressed);
    }
}
