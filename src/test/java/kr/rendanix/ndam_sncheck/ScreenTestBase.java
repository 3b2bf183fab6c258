/*
 * Gives each Robolectric screen test a prepared device and helpers that drive the app against the
 * in-process StubServer. Before each test, host() starts and resets that server, gives the shadow
 * file system the real disk's sizes and grants the runtime permissions the screens ask for.
 * launch() and login() start the app from its launcher entry and return only once the server has
 * been called and the answer has reached the screen. The app's server replies come from background
 * threads and are posted to the main looper, so waitFor() and settle() alternate short sleeps with
 * idle() until the expected call or a quiet spell is seen.
 */
package kr.rendanix.ndam_sncheck;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 화면 테스트의 공통 부분: 백엔드 대역, 호스트(기기) 준비, 런처로 시작, 로그인, 메인 루퍼 돌리기. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected Application app;

    @Before
    public void host() throws Exception {
        StubServer.start();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        File disk = new File(".");
        // StatFs counts 4096-byte blocks, so each byte total is divided by 4096; for example,
        // 107,374,182,400 bytes free gives 26,214,400 blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096),
                (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** 런처 아이콘으로 시작하듯 매니페스트의 MAIN/LAUNCHER 활동을 연다. */
    protected Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        // The count is taken before the activity is built, so the wait below is satisfied only by
        // a version check made by this launch.
        int before = StubServer.calls("psDAM_verCheck");
        Activity a = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        waitFor(() -> StubServer.calls("psDAM_verCheck") > before);
        // 답이 화면에 닿을 때까지 (SERVER_DAY 가 저장되거나, 버전 글이 바뀌거나, 창이 뜬다)
        SharedPreferences pref = app.getSharedPreferences("pref_DSN_Log", Context.MODE_PRIVATE);
        // Stops at the first sign the answer arrived, or after 1000 rounds of 10 ms (about 10 s);
        // nothing is asserted, so the activity is returned either way.
        for (int i = 0; i < 1000 && !pref.contains("SERVER_DAY") && text(a, R.id.a0_ver).startsWith("VER_")
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return a;
    }

    /** 로그인 화면에 입력하고 로그인을 눌러, 열린 목록 화면을 돌려준다. */
    protected Act1_SNList login(String id, String pw) throws Exception {
        Activity login = launch();
        type(login, R.id.a0_edID, id);
        type(login, R.id.a0_edPW, pw);
        // Login ends with a CR_TABLE call, so waiting for one more of them marks that the login
        // answer has come back.
        int before = StubServer.calls("psDAMsn_setData3 'CR_TABLE'");
        click(login, R.id.a0_btnLogin);
        waitFor(() -> StubServer.calls("psDAMsn_setData3 'CR_TABLE'") > before);
        // Advancing the main looper's clock by a second lets delayed posts run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue("목록 화면이 열리지 않음", next != null);
        return open(Act1_SNList.class, next);
    }

    /** 앱이 보낸 인텐트로 화면을 열고, 시작 때의 호출이 답할 때까지 기다린다. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** 메인 루퍼와 백그라운드 호출이 잠잠해질 때까지 잠깐 돌린다. */
    protected void settle() throws Exception {
        int last = -1;
        // The first round always runs because last starts at -1; rounds of about 100 ms repeat
        // while the server's call count grows, up to 50 rounds.
        for (int i = 0; i < 50 && last != StubServer.CALLS.size(); i++) {
            last = StubServer.CALLS.size();
            for (int j = 0; j < 10; j++) { Thread.sleep(10); idle(); }
        }
    }

    protected void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 1000 times, 10 ms apart; the extra 50 ms and idle afterwards let work posted
        // just after the awaited event run too.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("기다린 일이 일어나지 않음", done.getAsBoolean());
        Thread.sleep(50);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick gives false when the view has no click listener, and the failure message
        // names the view by its resource entry name.
        assertTrue("누를 수 없음: " + a.getResources().getResourceEntryName(id), v.performClick());
        idle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 지금 떠 있는 AlertDialog (없으면 null). */
    protected AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is kept even after it is dismissed, so only one still showing is
        // returned.
        return d != null && d.isShowing() ? d : null;
    }
}
