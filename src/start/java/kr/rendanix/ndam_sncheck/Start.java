package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * 앱 시작: 백엔드 대역(stubs/)을 띄우고, Android 가 매니페스트의 MAIN/LAUNCHER 항목으로 하듯
 * Robolectric(태블릿 설정) 안에서 로그인 화면을 연 뒤 보이는 내용을 출력하고 화면을 login.png 로 저장한다.
 * 호스트 준비(백엔드 대역, 기기 저장소, 허용한 권한)와 런처 시작은 ScreenTestBase 가 한다.
 * 실행: mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ScreenTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + System.getProperty("sncheck.server"));
        Activity activity = launch();
        System.out.println("version: " + text(activity, R.id.a0_ver));
        System.out.println("network: " + text(activity, R.id.a0_networkText));
        System.out.println("storage: " + text(activity, R.id.a0_storagePer));
        AlertDialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("login.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: login.png");
    }
}
