/*
 * Launches the login screen under Robolectric and checks what it shows at start: server version,
 * network type and its colour, storage use, and the saved ID and password. It also checks update
 * prompts, failed version checks and login attempts. Tests change the stub server's version object
 * and the pref_DSN_Log preferences before launch, then wait until the asynchronous version answer
 * has reached the screen. The SERVER_DAY saved after a successful check decides what a later
 * failed check shows: a maintenance dialog on that day, or only a network message on the version
 * line.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 로그인 화면: 시작(버전 확인, 네트워크, 저장공간, 저장된 ID/PW)과 로그인. */
public class LoginScreenTest extends ScreenTestBase {
    private SharedPreferences pref() {
        // Same preference file in which the app keeps the saved ID, password and SERVER_DAY.
        return app.getSharedPreferences("pref_DSN_Log", Activity.MODE_PRIVATE);
    }

    private JSONObject version() throws Exception {
        // Tests change this object before launch to steer what the version check answers.
        return StubServer.data().getJSONObject("version");
    }

    private String title(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    private void press(int which) {
        // Clicks a button of the current dialog, then idles so its handler runs before the next
        // assertion.
        dialog().getButton(which).performClick();
        idle();
    }

    /** 런처로 열고, 버전 확인의 답이 화면에 닿을 때까지 기다린다. */
    private Activity launchUntil(BooleanSupplier answered) throws Exception {
        Activity a = launch();
        waitFor(answered);
        return a;
    }

    private int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** 시작하면 서버가 답한 버전, 네트워크 종류, 저장공간 사용률, 지난 로그인의 ID/PW 가 보이고 대화상자는 없다. */
    @Test
    public void startShowsVersionNetworkStorageAndSavedLogin() throws Exception {
        pref().edit().putString("SN_ID", "check1").putString("SN_PW", "1234").apply();
        // Registers 1000 blocks with 250 available, so storage use is (1000 - 250) / 1000 = 75%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        Activity a = launch();
        waitFor(() -> pref().contains("SERVER_DAY")); // 답을 받아 처리함
        assertEquals("VER_1.0", text(a, R.id.a0_ver));
        // The version check is sent with the app's package name.
        assertTrue(StubServer.CALLS.contains("psDAM_verCheck 'kr.rendanix.ndam_sncheck'"));
        assertEquals("모바일 네트워크 사용 중입니다.", text(a, R.id.a0_networkText));
        assertEquals("75%", text(a, R.id.a0_storagePer));
        assertEquals("check1", text(a, R.id.a0_edID));
        assertEquals("1234", text(a, R.id.a0_edPW));
        assertNull(dialog());
    }

    /** 서버 버전이 더 높으면 업데이트 대화상자: 취소는 sCancelable=N 일 때만 앱을 닫고, 확인은 설치 파일 주소를 연다. */
    @Test
    public void newerVersionAsksForTheUpdate() throws Exception {
        // A server version of 1.1 is newer than VER_1.0, so the update dialog appears. With
        // sCancelable N, cancel closes the app.
        version().put("sVersionCode", "1.1").put("sCancelable", "N");
        Activity a = launchUntil(() -> dialog() != null);
        assertEquals("새 업데이트(v_1.1) 내용이 있습니다.", title(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        // With sCancelable Y, cancel leaves the app open.
        version().put("sCancelable", "Y");
        a = launchUntil(() -> dialog() != null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        a = launchUntil(() -> dialog() != null);
        // Confirm opens the installer file under the stub server's address and closes the app.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.start() + "download/ndam_sncheck.apk", view.getDataString());
        assertTrue(a.isFinishing());
    }

    /** 서버가 점검일로 알린 날 버전 확인이 실패하면 점검 안내(확인 → 닫기), 다른 날이면 네트워크 안내. */
    @Test
    public void failedVersionCheckFollowsTheServerDay() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        // The first launch saves a SERVER_DAY that is not today, so a failed check only shows the
        // network message, with no dialog.
        version().put("serverDayAfter", 1);
        launchUntil(() -> pref().contains("SERVER_DAY"));
        version().put("down", true);
        Activity b = launch();
        waitFor(() -> text(b, R.id.a0_ver).equals("네트워크 연결을 확인해주세요."));
        assertNull(dialog());

        version().put("down", false).put("serverDayAfter", 0);
        // Here the saved SERVER_DAY is today, so the next failed check shows the maintenance
        // dialog.
        launchUntil(() -> today.equals(pref().getString("SERVER_DAY", "")));
        version().put("down", true);
        Activity a = launchUntil(() -> dialog() != null);
        // Inserts dots into the yyyyMMdd date to match the yyyy.MM.dd date shown in the message.
        String shown = today.substring(0, 4) + "." + today.substring(4, 6) + "." + today.substring(6);
        assertEquals("서버점검 중입니다.", title(dialog()));
        assertEquals("시스템 향상을 위해 서버점검 중입니다.\n(" + shown + ")", String.valueOf(shadowOf(dialog()).getMessage()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /** Wi-Fi(약한 신호)와 연결 없음, 90 % 넘는 저장공간은 빨간 글씨. */
    @Test
    public void networkAndStorageWarnings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wm).setConnectionInfo(wifi);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A Wi-Fi signal of -50 counts as normal and is shown in orange; -70 is shown as weak, in
        // red.
        shadowOf(wifi).setRssi(-50);
        Activity a = launch();
        assertEquals("와이파이 사용 중입니다.", text(a, R.id.a0_networkText));
        assertEquals(a.getColor(R.color.mOrange), color(a, R.id.a0_networkText));

        shadowOf(wifi).setRssi(-70);
        a = launch();
        assertEquals("와이파이(신호세기 약함)", text(a, R.id.a0_networkText));
        assertEquals(a.getColor(R.color.mRed), color(a, R.id.a0_networkText));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the label is red. 50 of 1000 blocks available gives 95% use,
        // which is above 90% and also red.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 60, 50);
        a = launch();
        assertEquals("X - 네트워크 연결 없음", text(a, R.id.a0_networkText));
        assertEquals("95%", text(a, R.id.a0_storagePer));
        assertEquals(a.getColor(R.color.mRed), color(a, R.id.a0_storagePer));
    }

    /** 레벨 9 점검자가 로그인하면 목록 화면에 점장·이름·등급, 이어서 CR_TABLE, ID/PW 저장. */
    @Test
    public void logInOpensTheListWithTheCheckersStoreNameAndLevel() throws Exception {
        Act1_SNList list = login("check1", "1234");
        assertEquals("[ 중앙성능점검장 ]", text(list, R.id.a1_mainStoreName));
        click(list, R.id.a1_profile);
        assertEquals("김점검", text(list, R.id.a1_userName));
        assertEquals("[ 성능점검자 ]", text(list, R.id.a1_userLevel));
        assertEquals("중앙성능점검장", text(list, R.id.a1_userStore));
        // After login, a CR_TABLE record is sent with the checker code and the app version, and
        // the ID and password are saved.
        assertTrue(StubServer.CALLS.contains("psDAMsn_setData3 'CR_TABLE','C0001','','','','','','','','','1.0'"));
        assertEquals("check1", pref().getString("SN_ID", ""));
        assertEquals("1234", pref().getString("SN_PW", ""));
    }

    /** 틀린 비밀번호: 로그인 오류, 저장된 비밀번호 삭제, 목록 안 열림. 3자 미만: 입력 오류, 호출 없음. */
    @Test
    public void wrongOrShortLoginIsRefused() throws Exception {
        pref().edit().putString("SN_ID", "check1").putString("SN_PW", "1234").apply();
        Activity a = launch();
        // A wrong password shows a login-error dialog and removes only the stored password.
        // Confirming clears the field, and no list screen is started.
        type(a, R.id.a0_edPW, "9999");
        click(a, R.id.a0_btnLogin);
        waitFor(() -> dialog() != null);
        assertEquals("[ 로그인 오류 ]", title(dialog()));
        assertEquals("접근 권한이 없거나\n사용자 정보를 찾을 수 없습니다.", String.valueOf(shadowOf(dialog()).getMessage()));
        assertFalse(pref().contains("SN_PW"));
        assertEquals("check1", pref().getString("SN_ID", ""));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", text(a, R.id.a0_edPW));
        assertNull(shadowOf(a).getNextStartedActivity());

        // A password under 3 characters is refused before any setData3 call, so the count must not
        // change.
        int before = StubServer.calls("psDAMsn_setData3");
        type(a, R.id.a0_edPW, "12");
        click(a, R.id.a0_btnLogin);
        settle();
        assertEquals("[ 로그인 오류 ]", title(dialog()));
        assertEquals("아이디 또는 비밀번호를 확인해주세요.", String.valueOf(shadowOf(dialog()).getMessage()));
        assertEquals(before, StubServer.calls("psDAMsn_setData3"));
    }
}
