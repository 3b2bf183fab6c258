/*
 * Tests saving, completing and leaving the input screen, and send or load calls that fail, with
 * the form opened from the intent the list starts for a result. input() logs in, searches, clicks
 * the car's row button and keeps both the list and that intent, so backToList can hand the form's
 * result back to the list and read the tab the list shows. After each action the test reads
 * StubServer: writes() lists the save steps in the order they arrived, call() gives a call's full
 * text, and stored() gives the saved check. fill() meets every completion check before a chain is
 * sent. The throwingOn remote and StubServer.FAIL make single calls fail, so the error paths and a
 * later retry can be run.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.StubServer;
import kr.rendanix.ndam_sncheck.util.SoapRemote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 입력 화면의 임시저장, 점검완료, 나가기와 실패한 전송·불러오기: 목록 화면의 행 버튼이 여는 그대로 연 입력 화면에서. */
public class InputSendTest extends ScreenTestBase {
    /**
     * The list screen is kept so the form's result can be passed back to it and its tab read
     * afterwards.
     */
    private Act1_SNList list;
    private Intent opened; // 목록이 startActivityForResult 로 보낸 인텐트

    /** 로그인 → 차량번호 검색 → 그 행의 버튼: 목록이 보낸 인텐트로 입력 화면을 연다. */
    private Act2_SNInput input(String id, String pw, String car) throws Exception {
        list = login(id, pw);
        search(car);
        ListView lv = list.findViewById(R.id.a1_list);
        // The row is looked up by car number because the list may show several cars; performClick
        // must have reached a listener.
        assertTrue(lv.getAdapter().getView(row(car), null, lv).findViewById(R.id.a1r_btn).performClick());
        settle(); // 버전 확인(NOW_VER)이 답할 때까지
        // The form is started for a result, and this intent is kept so the result can be routed
        // back to the list.
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        return open(Act2_SNInput.class, opened);
    }

    private void search(String car) throws Exception {
        type(list, R.id.a1_searchEdit, car);
        click(list, R.id.a1_searchBtn);
        settle();
    }

    /** 목록에 보이는 그 차량의 행 번호 (없으면 실패). */
    private int row(String car) {
        ListView lv = list.findViewById(R.id.a1_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof Map && car.equals(item(i).get("sCarProductNum"))) return i;
        throw new AssertionError("목록에 없음: " + car);
    }

    private Map<?, ?> item(int i) {
        return (Map<?, ?>) ((ListView) list.findViewById(R.id.a1_list)).getAdapter().getItem(i);
    }

    /** 사진 칸을 누르면 뜨는 카메라에 답한다: EXTRA_OUTPUT 에 그림을 쓰고 RESULT_OK. 돌려주는 값 = 칸의 파일명. */
    private String photo(Act2_SNInput a, int id) throws Exception {
        click(a, id);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        try (OutputStream o = a.getContentResolver().openOutputStream(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Whatever bytes sit in stubs/data/img/car1.png are written to the camera's output
            // URI.
            o.write(Files.readAllBytes(Paths.get("stubs/data/img/car1.png")));
        }
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) a.findViewById(id)).getDrawable() != null);
        // The file name the form gave the photo is stored in the image view's tag.
        return a.findViewById(id).getTag().toString();
    }

    /** 점검완료에 필요한 것 중 빈 것을 채운다 (동의, 주행거리, 전손이력, 앞·뒤 사진). */
    private void fill(Act2_SNInput a) throws Exception {
        ((CheckBox) a.findViewById(R.id.p10_msgAtCheck)).setChecked(true);
        // The mileage is typed only when checkingEdit[9] is empty, so a loaded value is kept.
        if (a.checkingEdit[9].getText().length() == 0) type(a, R.id.p2_mileage_input, "40000");
        if (!a.checkingRB[153].isChecked()) loss(a);
        for (int id : new int[]{R.id.p9_photoFront, R.id.p9_photoBack})
            if (((ImageView) a.findViewById(id)).getDrawable() == null) photo(a, id);
    }

    /** 전손이력 "없음" 을 누른다. */
    private void loss(Act2_SNInput a) {
        a.findViewById(R.id.p4_carAllBroken1).performClick();
        idle();
        // checkingRB[152] is the button the none answer sets, and this confirms the click reached
        // it.
        assertTrue(a.checkingRB[152].isChecked());
    }

    private void ok(AlertDialog d) {
        // Unlike the form test's press, the click's result is not asserted here; idle runs what
        // the button posted.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    /** 전송이 끝나고 (1초 뒤) 뜨는 대화상자의 제목. */
    private String result() throws Exception {
        // The current dialog is remembered so the wait ends only on a new one; each poll moves
        // time 200 ms ahead, which covers the one-second delay.
        AlertDialog before = dialog();
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return dialog() != null && dialog() != before;
        });
        return title(dialog());
    }

    private String toast() {
        // getLatestToast gives null when no toast has been shown, and this line would then throw.
        Toast t = ShadowToast.getLatestToast();
        return ((TextView) t.getView().findViewById(R.id.cus_message)).getText().toString();
    }

    /** 완료를 눌러 검사에 걸리면: 그 문구, 그리고 화면이 옮겨 간 쪽의 제목까지 스크롤했는지. */
    private void stops(Act2_SNInput a, String msg, int title) {
        click(a, R.id.a2_inputComplete);
        assertEquals(msg, toast());
        ScrollView sc = a.findViewById(R.id.a2_scroll);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without a real draw pass, computeScroll is called by hand to finish the smooth scroll
        // before scrollY is compared.
        sc.computeScroll(); // 부드러운 스크롤의 끝 (그리기가 없는 호스트)
        assertEquals(a.findViewById(title).getTop(), sc.getScrollY());
    }

    /** 입력 화면이 끝나며 남긴 결과를 목록에 돌려준다; 돌려주는 값 = 목록이 보여 주는 탭 제목. */
    private String backToList(Act2_SNInput a) throws Exception {
        assertTrue(a.isFinishing());
        // The form's result code and intent reach the list the way the system would deliver them,
        // and settle lets the list reload.
        shadowOf(list).receiveResult(opened, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        settle();
        return text(list, R.id.a1_nowPageTitle);
    }

    /** 저장하는 호출 (코드 생성, 단계, 보험료, Ku 전송, FTP 정보) 의 이름, 받은 차례대로. */
    private static List<String> writes() {
        List<String> out = new ArrayList<>();
        // The lock on CALLS is held while walking it, so no call is added in the middle of the
        // loop.
        synchronized (StubServer.CALLS) {
            for (String c : StubServer.CALLS) {
                // The prefix "psDAMsn_setData3 '" is 18 characters, so the step name runs from
                // index 18 up to the next quote; for example "psDAMsn_setData3 'snSTEP2',..."
                // gives snSTEP2, and any other call is named by its first word.
                String n = c.startsWith("psDAMsn_setData3 '") ? c.substring(18, c.indexOf('\'', 18)) : c.split(" ")[0];
                // Only code creation, the numbered steps, the price save and the Ku send are kept;
                // other calls, such as the FTP_INFO lookup, are dropped.
                if (n.matches("CR_CODE|snSTEP\\d|psDAMsn_setPrice2|CarProductCheck_Ku_Send_RYU")) out.add(n);
            }
        }
        return out;
    }

    private static String call(String start) {
        synchronized (StubServer.CALLS) {
            // Gives the first call that starts with the text, in the order received.
            for (String c : StubServer.CALLS) if (c.startsWith(start)) return c;
        }
        throw new AssertionError("호출 없음: " + start);
    }

    /** 백엔드 대체의 점검 기록 (점검코드로). */
    private static JSONObject stored(String code) throws Exception {
        JSONArray cs = StubServer.data().getJSONArray("checks");
        // Looks records up by their code field, unlike the form test's check, which matches the
        // car field.
        for (int i = 0; i < cs.length(); i++) if (cs.getJSONObject(i).getString("code").equals(code)) return cs.getJSONObject(i);
        return null;
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 gives null instead of an exception, so the polls below can
        // simply retry.
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
    }

    // ---- 20 임시저장 ---------------------------------------------------------------------------------------------
    @Test
    public void temporarySaveKeepsTheNewCheckInProgressWithItsPhoto() throws Exception {
        Act2_SNInput a = input("check1", "1234", "12가3456"); // 첫 점검
        String front = photo(a, R.id.p9_photoFront);
        // A temporary save asks first and runs its chain only after OK; result() then waits for
        // the completion dialog.
        click(a, R.id.a2_inputSave);
        assertEquals("[ 임시저장 ]", title(dialog()));
        ok(dialog());
        assertEquals("[ 저장 완료 ]", result());
        // A temporary save of a new check creates a code and then runs only steps 2 and 8.
        assertEquals(Arrays.asList("CR_CODE", "snSTEP2", "snSTEP8"), writes());
        // The CR_CODE call carries this car, P0001 and a 14-digit timestamp, with '1' where a
        // recheck sends '2'.
        assertTrue(call("psDAMsn_setData3 'CR_CODE'").matches(".*,'12가3456','P0001','','1','\\d{14}','','1','1.0'"));
        // Splitting on "','" makes index 3 the fourth argument of the step 8 call, the code that
        // CR_CODE returned.
        String code = call("psDAMsn_setData3 'snSTEP8'").split("','")[3]; // CR_CODE 가 돌려준 새 코드
        assertTrue(call("psDAMsn_setData3 'snSTEP2'").contains("'" + code + "','P0001'") && call("psDAMsn_setData3 'snSTEP2'").contains("\"s_kr.rendanix"));
        // Step 8 ends with '1' here and with '2' when the check is completed.
        assertTrue(call("psDAMsn_setData3 'snSTEP8'").endsWith(",'','','1'"));
        // The saved check keeps status 1, so it appears in the list's in-progress tab.
        assertEquals("1", stored(code).getString("status"));

        ok(dialog()); // 확인: 카운트다운을 기다리지 않고 돌아간다
        assertEquals("[ 점검시작 ]", backToList(a)); // 새 점검(CHECK_FIRST)이 돌려준 탭
        click(list, R.id.a1_main02);
        settle();
        Map<?, ?> ing = item(row("12가3456"));
        assertEquals("CHECK_ING", ing.get("sCheckMode"));
        assertEquals(code, ing.get("sCarProductCheckCode"));
        // 사진은 FTP 로 올라가, 그 점검의 이미지 도메인이 내주는 곳에 있다 (임시 폴더의 사본 그대로)
        String url = "https://" + ing.get("sCarProductCheckImageDomain") + "/image_product_check/P0001/" + front;
        byte[] local = Files.readAllBytes(Paths.get("data/data/kr.rendanix.ndam_sncheck/temp", front));
        // The upload runs off the main thread, so the test polls until the served bytes match the
        // temp copy byte for byte.
        waitFor(() -> { try { return Arrays.equals(local, get(url)); } catch (Exception e) { return false; } });
    }

    // ---- 21 점검완료 ---------------------------------------------------------------------------------------------
    @Test
    public void completeChecksInOrderThenSendsTheChainAndTheReportShowsIt() throws Exception {
        Act2_SNInput a = input("check1", "1234", "12가3456");
        // The first press on complete shows the legal notice, and OK ticks the consent box.
        click(a, R.id.a2_inputComplete);
        assertEquals("「 자동차관리법 」", title(dialog()));
        ok(dialog());
        assertTrue(((CheckBox) a.findViewById(R.id.p10_msgAtCheck)).isChecked());
        type(a, R.id.a2_carYear, "");
        // The checks stop in a fixed order: basic info, mileage, total loss, then photos, each
        // with its own toast and scroll target.
        stops(a, "자동차 기본정보 중 누락된 데이터가 있습니다.", R.id.a2p1_title);
        type(a, R.id.a2_carYear, "2021");
        stops(a, "주행거리를 입력해주세요.", R.id.a2p2_title);
        type(a, R.id.p2_mileage_input, "35500");
        stops(a, "전손이력을 선택해주세요.", R.id.a2p4_title);
        loss(a);
        photo(a, R.id.p9_photoFront);
        stops(a, "점검장면 촬영사진이 누락되었습니다.", R.id.a2p9_title);
        String back = photo(a, R.id.p9_photoBack);
        // Nothing is written while a check fails.
        assertTrue(writes().isEmpty());

        a.findViewById(R.id.a2_inputComplete).performClick();
        // A second press while sending must not start a second chain; the list below holds each
        // step once.
        a.findViewById(R.id.a2_inputComplete).performClick(); // 보내는 중에 또 누름
        assertEquals("[ 전송 중.. ]", title(dialog()));
        assertEquals("[ 점검 완료 ]", result());
        // A completed new check runs the full chain of seven calls in this order.
        assertEquals(Arrays.asList("CR_CODE", "snSTEP2", "snSTEP8", "snSTEP6", "snSTEP7", "psDAMsn_setPrice2", "CarProductCheck_Ku_Send_RYU"), writes());
        assertTrue(call("psDAMsn_setData3 'snSTEP8'").matches(".*,'12가3456','35500','\\d{14}','','','2'"));
        TextView bar = a.findViewById(com.google.android.material.R.id.snackbar_text);
        // The countdown snackbar reads from 10 to 19 seconds, and the screen stays open until it
        // runs out.
        assertTrue(bar.getText().toString().matches("\\s*\\(1\\d\\)초 후 자동으로 되돌아갑니다\\."));
        assertFalse(a.isFinishing());
        // Twenty seconds of looper time outlasts the countdown, so the form finishes on its own.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20)); // 카운트다운이 끝나면 스스로 돌아간다
        assertEquals("[ 점검시작 ]", backToList(a));

        // 목록에서 그 차를 다시 찾으면 수정할 점검; 길게 누르면 백엔드의 성능점검 기록부가 열린다
        search("12가3456");
        int i = row("12가3456");
        assertEquals("CHECK_EDIT", item(i).get("sCheckMode"));
        ListView lv = list.findViewById(R.id.a1_list);
        // A long press on the row loads the report into the list's web view, and the page is then
        // fetched over HTTP.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
        String page = new String(get(shadowOf((WebView) list.findViewById(R.id.a1_webResult)).getLastLoadedUrl()), StandardCharsets.UTF_8);
        assertTrue(page.contains("<th>점검번호</th><td>" + item(i).get("sCarProductCheckCode") + "</td>"));
        assertTrue(page.contains("<th>상태</th><td>점검완료</td>") && page.contains("<th>주행거리</th><td>35500</td>"));
        assertTrue(page.matches("(?s).*<th>보험료</th><td>\\d+ \\(PT24001\\)</td>.*<th>확정</th><td>\\d{14}</td>.*<th>Ku 전송</th><td>\\d{14}</td>.*"));
        // The back photo's image URL is cut out of the page's img tag; the wait then polls until
        // the image server returns it.
        String img = page.replaceAll("(?s).*<img src=\"(https://[^\"]*/image_product_check/P0001/" + back + ")\">.*", "$1");
        waitFor(() -> { try { return get(img) != null; } catch (Exception e) { return false; } }); // 이미지 서버가 내준다
    }

    // ---- 22 나가기 ------------------------------------------------------------------------------------------------
    @Test
    public void leavingClosesOpenBoxesFirstThenReturnsCancelledAndStoresNothing() throws Exception {
        Act2_SNInput a = input("check1", "1234", "34나5678"); // 점검중
        // Three boxes are opened: a register entry opens the web view, then the dealer box and the
        // comment box.
        View comments = a.findViewById(R.id.a2p8_commentBox), dealer = a.findViewById(R.id.a2_dealerBox), web = a.findViewById(R.id.a2_Web);
        click(a, R.id.a2_carWonbuTop3); // 원부 목록에서 하나를 고르면 웹 화면
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_top1).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pop_top1).performClick());
        click(a, R.id.a2p1_dealerInfo);
        click(a, R.id.a2p8_comments);
        String tab = text(list, R.id.a1_nowPageTitle);
        View[] boxes = {comments, dealer, web};
        for (int n = 0; n < 3; n++) {
            // Each back press closes one box, first the comments, then the dealer, then the web
            // view, and the screen stays open.
            for (int k = 0; k < 3; k++) assertEquals(k < n ? View.GONE : View.VISIBLE, boxes[k].getVisibility());
            a.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertFalse(a.isFinishing());
        }
        assertEquals(View.GONE, web.getVisibility());
        // With nothing left to close, back asks as cancel does, and OK finishes with
        // RESULT_CANCELED.
        a.getOnBackPressedDispatcher().onBackPressed(); // 닫을 것이 없으면 취소와 같이 묻는다
        assertEquals("[ 뒤로가기 ]", title(dialog()));
        ok(dialog());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(tab, backToList(a)); // 목록은 그대로

        for (int id : new int[]{R.id.a2_inputCancel, R.id.a2_finish}) { // 길게 누르면 묻지 않고 나간다
            // A fresh form is opened from the same intent for each of the two buttons.
            Act2_SNInput b = open(Act2_SNInput.class, opened);
            // A long press leaves without asking and with RESULT_CANCELED.
            assertTrue(b.findViewById(id).performLongClick());
            assertTrue(b.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        }
        // No save call was made, and the in-progress record keeps its status and mileage.
        assertTrue(writes().isEmpty());
        assertEquals("1", stored("CK00001").getString("status"));
        assertEquals("58120", stored("CK00001").getString("mileage"));
    }

    // ---- 모드별 전송 사슬 ------------------------------------------------------------------------------------------
    @Test
    public void completeInTheOtherModesRunsTheirOwnChainAndTab() throws Exception {
        // 재점검: 구분 2 와 이전 점검일로 새 코드, 재점검 보험료, 점검시작 탭
        Act2_SNInput a = input("check1", "1234", "78라1234");
        fill(a);
        click(a, R.id.a2_inputComplete);
        assertEquals("[ 재점검 완료 ]", result());
        assertEquals(7, writes().size());
        // A recheck makes a new code with an 8-digit date and '2' in the two places where a first
        // check has '1' and empty.
        assertTrue(call("psDAMsn_setData3 'CR_CODE'").matches(".*,'78라1234','P0004','\\d{8}','2','\\d{14}','','2','1.0'"));
        assertTrue(call("psDAMsn_setPrice2").matches("psDAMsn_setPrice2 '1.0','P0004','CK\\d{5}','[YN]','[YN]','Y',.*"));
        ok(dialog());
        assertEquals("[ 점검시작 ]", backToList(a));

        // 점검중 (숨김 테스트 계정): 코드를 새로 만들지 않고, Ku 전송은 건너뛴다; 점검중 탭
        StubServer.CALLS.clear();
        // With this account no code is created and the Ku send is skipped; the in-progress record
        // moves to status 2.
        a = input("sn2", "0000", "34나5678");
        fill(a);
        click(a, R.id.a2_inputComplete);
        assertEquals("[ 점검 완료 ]", result());
        // Compared with a first check, CR_CODE is missing at the start and the Ku send at the end.
        assertEquals(Arrays.asList("snSTEP2", "snSTEP8", "snSTEP6", "snSTEP7", "psDAMsn_setPrice2"), writes());
        assertEquals("2", stored("CK00001").getString("status"));
        ok(dialog());
        assertEquals("[ 점검중 ]", backToList(a));

        // 수정: snSTEP9, 그 점검의 이미지 도메인으로 FTP 정보; 점검완료 탭
        StubServer.CALLS.clear();
        a = input("check1", "1234", "56다7890");
        fill(a);
        click(a, R.id.a2_inputComplete);
        assertEquals("[ 수정 완료 ]", result());
        // An edit runs step 9 in place of steps 6, 7 and the price save.
        assertEquals(Arrays.asList("snSTEP2", "snSTEP8", "snSTEP9", "CarProductCheck_Ku_Send_RYU"), writes());
        assertTrue(call("psDAMsn_setData3 'snSTEP2'").contains("\"u_kr.rendanix"));
        // The FTP lookup ends with the image domain from the CAR_INFO extra the list passed in.
        Object domain = ((Map<?, ?>) opened.getSerializableExtra("CAR_INFO")).get("sCarProductCheckImageDomain");
        assertTrue(call("psDAMsn_getList2 'FTP_INFO'").endsWith(",'" + domain + "','','',''"));
        // The edited field is set on the record once the edit is saved.
        assertNotNull(stored("CK00002").optString("edited", null));
        ok(dialog());
        assertEquals("[ 점검완료 ]", backToList(a));
    }

    // ---- 전송 오류와 약한 Wi-Fi --------------------------------------------------------------------------------------
    @Test
    public void failedSendsSayWhyAndLetTheUserTryAgain() throws Exception {
        Act2_SNInput a = input("check1", "1234", "12가3456");
        fill(a);
        JSONObject me = StubServer.data().getJSONArray("checkers").getJSONObject(0);
        // A user level of 5 makes the server refuse code creation, so the chain stops after
        // CR_CODE.
        me.put("iUserLevel", "5"); // 백엔드가 코드 생성을 거절
        click(a, R.id.a2_inputComplete);
        assertEquals("[ 전송 오류 ]", result());
        assertEquals("새 코드값 생성에 실패하였습니다.", shadowOf(dialog()).getMessage().toString());
        assertEquals(Arrays.asList("CR_CODE"), writes());
        ok(dialog());
        // The level is set back so the next attempts can create a code.
        me.put("iUserLevel", "9");
        // 약한 Wi-Fi 는 먼저 묻는다; 취소하면 보내지 않고, 확인하면 다시 보낼 수 있다
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo weak = ShadowWifiInfo.newInstance();
        shadowOf(weak).setRssi(-80);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(weak);
        click(a, R.id.a2_inputComplete);
        assertEquals("[ Wi-Fi 신호세기 약함(-80) ]", title(dialog()));
        // The negative answer sends nothing: the count stays at the single earlier CR_CODE.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, writes().size());
        click(a, R.id.a2_inputComplete);
        ok(dialog());
        assertEquals("[ 점검 완료 ]", result());

        // 점검중인 기록이 그새 백엔드에서 지워졌으면 단계가 실패한다: 오류를 알리고 화면에 남는다
        a = input("check1", "1234", "34나5678");
        fill(a);
        JSONArray checks = StubServer.data().getJSONArray("checks");
        // Records are removed from the end backwards so that indices still to be checked do not
        // shift.
        for (int i = checks.length() - 1; i >= 0; i--) if (checks.getJSONObject(i).getString("code").equals("CK00001")) checks.remove(i);
        StubServer.CALLS.clear();
        click(a, R.id.a2_inputComplete);
        // The weak-Wi-Fi prompt still comes first, so it is accepted before the result is awaited.
        ok(dialog()); // 아직 약한 Wi-Fi
        assertEquals("[ 전송 오류 ]", result());
        assertEquals("전송 도중 오류가 발생했습니다.", shadowOf(dialog()).getMessage().toString());
        ok(dialog());
        // After a failed step the screen stays open so the user can try again.
        assertFalse(a.isFinishing());
    }

    // ---- 호출이 예외를 던지거나 서버 오류로 끝나면 ---------------------------------------------------------------------
    /** 이 글로 시작하는 프로시저 호출에서 예외를 던지는 통신 (나머지는 그대로). */
    private static SoapRemote throwingOn(String start) {
        // Only calls whose text starts with the given prefix throw; every other call goes to
        // SoapRemote's own Procedure_List.
        return new SoapRemote() {
            @Override
            public String Procedure_List(String q, String r) {
                if (q.startsWith(start)) throw new IllegalStateException("끊김");
                return super.Procedure_List(q, r);
            }
        };
    }

    @Test
    public void aSendCallThatThrowsOrFailsEndsWithAnErrorAndAllowsAnother() throws Exception {
        Act2_SNInput a = input("check1", "1234", "12가3456");
        fill(a);
        // One failure at the first call of the chain and one in the middle; each must end in the
        // error dialog with the loading popup closed.
        for (String call : new String[]{"psDAMsn_setData3 'CR_CODE'", "psDAMsn_setData3 'snSTEP7'"}) {
            a.sr = throwingOn(call);
            a.findViewById(R.id.a2_inputComplete).performClick(); // 답을 기다리기 전에 화면을 돌리지 않음
            assertEquals("[ 전송 오류 ]", result());
            assertFalse(a.popLoading.isShowing());
            ok(dialog());
        }
        a.sr = new SoapRemote();
        // A call in FAIL ends with a server error instead of an exception; the form reports it the
        // same way.
        StubServer.FAIL.add("psDAMsn_setData3 'snSTEP7'"); // 서버 오류: 통신은 "ERROR" 를 돌려준다
        a.findViewById(R.id.a2_inputComplete).performClick();
        assertEquals("[ 전송 오류 ]", result());
        ok(dialog());
        // Once FAIL is cleared the same screen completes, so no failure leaves the send blocked.
        StubServer.FAIL.clear();
        a.findViewById(R.id.a2_inputComplete).performClick();
        assertEquals("[ 점검 완료 ]", result());
    }

    @Test
    public void aLoadCallThatThrowsClosesThePopupAndSaysSo() throws Exception {
        input("check1", "1234", "56다7890"); // 수정: snEDIT 다음 원부/이력
        for (String call : new String[]{"psDAMsn_setData3 'snEDIT'", "psDAMsn_getList2 'snWONBU'"}) {
            // The activity is built by hand so that sr is swapped after create() and before
            // start() and resume(), and the failing remote is in place for the calls those later
            // steps make.
            ActivityController<Act2_SNInput> c = Robolectric.buildActivity(Act2_SNInput.class, opened).create();
            c.get().sr = throwingOn(call);
            Act2_SNInput a = c.start().postCreate(null).resume().visible().get();
            settle();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(a.popLoading.isShowing());
            // A failed snEDIT load offers to start anew, while a failed register list only shows a
            // toast.
            if (call.contains("snEDIT")) assertEquals("[ 불러오기 오류 ]", title(dialog())); // 새로 진행할지 묻는다
            else assertEquals("데이터를 불러올 수 없습니다.", toast());
        }
    }
}
