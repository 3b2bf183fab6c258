package kr.rendanix.ndam_sncheck.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

// 체크된 버튼을 다시 누르면 해제되는 라디오 버튼 (항목을 미응답으로 되돌림)
public class ToggleRadioButton extends AppCompatRadioButton {

    public ToggleRadioButton(Context context) {
        super(context);
    }

    public ToggleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        if (isChecked() && getParent() instanceof RadioGroup) {
            // setChecked(false)만으로는 그룹이 체크 id를 그대로 가지므로 그룹의 체크를 해제
            ((RadioGroup) getParent()).clearCheck();
        } else {
            super.toggle();
        }
    }
}
