package kr.rendanix.ndam_sncheck;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 앱 시작: 백엔드 대역(stubs/)을 띄우고, Android 가 매니페스트의 MAIN/LAUNCHER 항목으로 하듯
 * Robolectric(태블릿 설정) 안에서 로그인 화면을 연 뒤 보이는 내용을 출력하고 화면을 login.png 로 저장한다.
 * 실행: mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        // 기기의 내부 저장소 = 이 컴퓨터의 디스크
        File disk = new File(".");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096),
                (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        // 사용자가 첫 실행에서 권한을 허용한 상태
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_WIFI_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();

        // 시작 때의 서버 호출(버전 확인)의 답이 화면에 닿을 때까지 메인 루퍼를 돌린다
        // (답을 받으면 SERVER_DAY 가 저장되거나, 버전 글이 바뀌거나, 창이 뜬다)
        SharedPreferences pref = app.getSharedPreferences("pref_DSN_Log", Context.MODE_PRIVATE);
        for (int i = 0; i < 1000 && !pref.contains("SERVER_DAY") && text(activity, R.id.a0_ver).startsWith("VER_")
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("version: " + text(activity, R.id.a0_ver));
        System.out.println("network: " + text(activity, R.id.a0_networkText));
        System.out.println("storage: " + text(activity, R.id.a0_storagePer));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("login.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: login.png");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
