/*
 * Robolectric tests that log in for real against StubServer and then drive the Act1_SNList list
 * screen: the dealer popup on a row tap, long-press report and delete, voice search through the
 * shadow speech recognizer, QR search, and opening the input screen from a row button. Each test
 * changes StubServer's data and checks the calls recorded in its call log. Row views are found by
 * laying out the ListView at a fixed size. QR scans work by writing a generated PNG and pointing
 * the "sncheck.camera.image" system property at it, and that property is cleared after every test
 * so one test's picture cannot reach the next.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 목록 화면의 딜러 팝업, 길게 누르기, 음성 검색, QR 검색, 점검 열기 (실제 로그인으로 연 목록에서). */
public class ListRowsAndScansTest extends ScreenTestBase {

    @After
    public void noCamera() {
        // Without this, a QR picture left by a test that failed before deleting its file would
        // still be read by the next test's camera.
        System.clearProperty("sncheck.camera.image");
    }

    // ---- 9. 딜러 팝업 ----------------------------------------------------------------------------------------------
    @Test
    public void rowTapShowsTheDealerAndABlockedDealerGetsTheMessage() throws Exception {
        // Chains a real login with a search for the "11바" prefix, so the list holds only matching
        // rows before the row is looked up by its plate.
        Act1_SNList l = search(login("check1", "1234"), "11바");
        View r = row(l, "11바2233");
        // A blocked dealer's row is painted with the mBlock colour. The cast assumes the row
        // background is a plain ColorDrawable.
        assertEquals(app.getColor(R.color.mBlock), ((ColorDrawable) r.getBackground()).getColor());

        AlertDialog d = tap(l, "11바2233");
        assertEquals("11바2233", text(d, R.id.dr_carNum));
        assertEquals("쉐보레 스파크", text(d, R.id.dr_carName));
        assertEquals("87,000 km", text(d, R.id.dr_carKM));
        assertEquals("999 cc", text(d, R.id.dr_carCC));
        assertEquals("[ 대성오토 ]", text(d, R.id.dr_dealerStore));
        assertEquals("박정훈", text(d, R.id.dr_dealerName));
        // Non-digits are stripped so the check holds whatever separators the popup puts into the
        // phone number.
        assertTrue(text(d, R.id.dr_dealerTel).replaceAll("\\D", "").equals("01034567890"));
        ImageView pic = d.findViewById(R.id.dr_dealerPic);
        // The dealer photo arrives asynchronously. A created-from resource id of -1 means the
        // drawable was not built from an app resource, so it is the received picture and not the
        // placeholder.
        waitFor(() -> pic.getDrawable() != null);
        assertEquals("받은 사진이 아님", -1, shadowOf(pic.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, d.findViewById(R.id.dr_block).getVisibility());

        // Sending the block message must add exactly one entry to the stub's "messages" array,
        // carrying the checker and dealer codes, then show the custom toast and close the popup.
        assertTrue(d.findViewById(R.id.dr_block_msgSend).performClick());
        JSONArray sent = StubServer.data().getJSONArray("messages");
        waitFor(() -> sent.length() == 1);
        assertEquals("C0001", sent.getJSONObject(0).getString("checker"));
        assertEquals("D0003", sent.getJSONObject(0).getString("dealer"));
        assertEquals("메세지를 전송하였습니다.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.cus_message)).getText().toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void dealerPopupOfAnUnblockedDealerWithoutPhotoOrPhoneShowsPlaceholders() throws Exception {
        // Makes the photo path and phone number of the first dealer empty, and points the second
        // dealer at a picture the server does not have, so both placeholder paths are exercised.
        JSONObject dealer = StubServer.data().getJSONArray("dealers").getJSONObject(0); // D0001: 12가3456 의 딜러
        dealer.put("sDealerPicturePath", "").put("sDealerTelNum", "");
        StubServer.data().getJSONArray("dealers").getJSONObject(1).put("sDealerPicturePath", "none.png"); // D0002: 서버에 없는 사진
        Act1_SNList l = search(login("check1", "1234"), "12가");
        // An unblocked dealer's row keeps the white background, and the block button and block
        // notice are INVISIBLE rather than GONE.
        assertEquals(app.getColor(R.color.white), ((ColorDrawable) row(l, "12가3456").getBackground()).getColor());
        AlertDialog d = tap(l, "12가3456");
        assertEquals(R.drawable.ic_person, shadowOf(((ImageView) d.findViewById(R.id.dr_dealerPic)).getDrawable()).getCreatedFromResId());
        assertEquals("(연락처 없음)", text(d, R.id.dr_dealerTel));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.dr_block_msgSend).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.dr_block).getVisibility());
        d.dismiss();

        // This popup's picture is awaited because here the placeholder only appears after an
        // asynchronous load attempt, unlike the empty path above, which gives ic_person at once.
        d = tap(search(l, "56다"), "157다7890");
        ImageView pic = d.findViewById(R.id.dr_dealerPic);
        waitFor(() -> pic.getDrawable() != null);
        assertEquals(R.drawable.ic_person, shadowOf(pic.getDrawable()).getCreatedFromResId());
    }

    // ---- 10. 길게 누르기 --------------------------------------------------------------------------------------------
    @Test
    public void longPressOnADoneRowShowsItsReportPage() throws Exception {
        Act1_SNList l = login("check1", "1234");
        // Switches to the third tab, where the 157다7890 row is found for the long press.
        click(l, R.id.a1_main03);
        settle();
        assertTrue(row(l, "157다7890").performLongClick());
        idle();
        assertEquals(View.VISIBLE, l.findViewById(R.id.a1_webResultBox).getVisibility());
        WebView web = l.findViewById(R.id.a1_webResult);
        String url = shadowOf(web).getLastLoadedUrl();
        // The report page address is the server property followed by the print page and a check
        // code query parameter.
        assertTrue(url, url.startsWith(System.getProperty("sncheck.server") + "sub_car_check_m/car_check_m_print_enc.aspx?sCarProductCheckCode="));
        // Fetches the loaded address from the stub server over HTTP, to prove it resolves to the
        // page for check CK00002 and this car.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<th>점검번호</th><td>CK00002</td>") && page.contains("<td>157다7890</td>"));

        // Back first closes the report box and blanks the WebView instead of leaving the screen.
        l.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, l.findViewById(R.id.a1_webResultBox).getVisibility());
        assertEquals("", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void longPressDeletesAnInProgressRowAfterConfirming() throws Exception {
        Act1_SNList l = login("check1", "1234");
        click(l, R.id.a1_main02);
        settle();
        assertTrue(row(l, "34나5678").performLongClick());
        // The first long press is answered with the negative button, which must not cancel
        // anything, so the second long press is the one whose positive button sends the snCANCEL
        // call.
        AlertDialog d = dialog();
        assertEquals("[ 34나5678 ]", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(row(l, "34나5678").performLongClick());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> StubServer.calls("psDAMsn_getList2 'snCANCEL'") == 1);
        // The cancel call carries the store, checker, check code and one more code, followed by
        // empty arguments.
        assertEquals("psDAMsn_getList2 'snCANCEL','S0001','C0001','CK00001','P0002','',''", last("psDAMsn_getList2 'snCANCEL'"));
        // The list reloads on a delay: one second of main-looper time must produce exactly one
        // more snPAGE2 query, after which the in-progress tab is empty and CK00001 has gone from
        // the stub's checks.
        int before = StubServer.calls("psDAMsn_getList2 'snPAGE2'");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(before + 1, StubServer.calls("psDAMsn_getList2 'snPAGE2'"));
        assertEquals("[ 점검중 ]", text(l, R.id.a1_nowPageTitle));
        assertEquals(0, rows(l).size());
        assertFalse(StubServer.data().getJSONArray("checks").toString().contains("CK00001"));
    }

    @Test
    public void longPressRefusesOtherStoresShowsRecheckReportsAndTellsAFailedDelete() throws Exception {
        // check2 belongs to another store, so its long press on 157다7890 gives the refusal message
        // and the report box stays GONE.
        Act1_SNList other = search(login("check2", "2345"), "56다");
        assertTrue(row(other, "157다7890").performLongClick());
        assertEquals("타 상사의 기록은 열람할 수 없습니다.", shadowOf(dialog()).getMessage().toString());
        assertEquals(View.GONE, other.findViewById(R.id.a1_webResultBox).getVisibility());

        Act1_SNList l = search(login("check1", "1234"), "78라");
        // A row in CHECK_RENEW mode still opens its report on a long press, here for CK00003.
        assertEquals("CHECK_RENEW", rows(l).get(0).get("sCheckMode"));
        assertTrue(row(l, "78라1234").performLongClick());
        String page = new String(new URL(shadowOf((WebView) l.findViewById(R.id.a1_webResult)).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<td>CK00003</td>"));

        search(l, "34나");
        assertTrue(row(l, "34나5678").performLongClick());
        // Changes the stub's first check to status "2" between the long press and the
        // confirmation, so the cancel call is still sent once but the screen answers with the
        // delete error dialog.
        StubServer.data().getJSONArray("checks").getJSONObject(0).put("status", "2"); // 그 사이 완료됨
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> StubServer.calls("psDAMsn_getList2 'snCANCEL'") == 1);
        settle();
        assertEquals("[ 삭제 오류 ]", shadowOf(dialog()).getTitle().toString());
    }

    // ---- 11. 음성 검색 ----------------------------------------------------------------------------------------------
    @Test
    public void voiceSearchPutsTheRecognisedWordInTheSearchAndRunsIt() throws Exception {
        Act1_SNList l = login("check1", "1234");
        // The voice button stays GONE until the voice search switch is turned on and saved in the
        // settings.
        assertEquals(View.GONE, l.findViewById(R.id.a1_speech).getVisibility());
        setting(l, R.id.a1_setSearchVoice);
        click(l, R.id.a1_speech);
        assertEquals("ko-KR", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Of the two candidates in the result bundle, only the first is written to the search box
        // and searched.
        recognizer().triggerOnResults(heard("56다7890", "56다7899")); // 가장 나은 첫 후보를 쓴다
        settle();
        // The recognizer must be destroyed once results arrive, and the search then runs as the
        // first-page query with the heard plate.
        assertTrue("음성 인식기가 풀리지 않음", recognizer().isDestroyed());
        assertEquals("56다7890", text(l, R.id.a1_searchEdit));
        assertEquals("psDAMsn_getList2 'snPAGE1','S0001','C0001','2','56다7890','0','100'", last("psDAMsn_getList2 'snPAGE1'"));
        assertEquals("56다7890", rows(l).get(0).get("sCarProductNum"));
        assertEquals("검색결과 총 1 건", text(l, R.id.a1_searchCount));
    }

    @Test
    public void voiceSearchRunsNothingOnARecognitionErrorOrCancelAndRefusesAOneLetterWord() throws Exception {
        Act1_SNList l = login("check1", "1234");
        setting(l, R.id.a1_setSearchVoice);
        click(l, R.id.a1_speech);
        // ERROR_NO_MATCH leaves the search box empty and sends no first-page query.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        settle();
        assertEquals("", text(l, R.id.a1_searchEdit));
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE1'"));

        click(l, R.id.a1_speech);
        // The newest dialog is the listening popup, and its cancel button must close it without
        // searching.
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.alert_cancel).performClick();
        settle();
        assertFalse("취소해도 음성 팝업이 닫히지 않음", pop.isShowing());
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE1'"));

        click(l, R.id.a1_speech);
        // A one-letter word is refused with the search error dialog before any query is sent.
        recognizer().triggerOnResults(heard("가"));
        settle();
        assertEquals("[ 검색 오류 ]", shadowOf(dialog()).getTitle().toString());
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE1'"));
    }

    // ---- 12. QR 검색 ------------------------------------------------------------------------------------------------
    @Test
    public void qrSearchListsTheCarOfTheScannedCode() throws Exception {
        Act1_SNList l = login("check1", "1234");
        // The QR button stays GONE until the QR search switch is turned on and saved.
        assertEquals(View.GONE, l.findViewById(R.id.a1_searchQR).getVisibility());
        setting(l, R.id.a1_setSearchQR);
        scan(l, "A7K2Q9X");
        // The scanned code goes unchanged to the snQR call, and the plate it returns fills the
        // search box and is listed as the only row.
        assertEquals("psDAMsn_getList2 'snQR','S0001','C0001','A7K2Q9X','','',''", last("psDAMsn_getList2 'snQR'"));
        assertEquals("12가3456", text(l, R.id.a1_searchEdit));
        assertEquals("12가3456", rows(l).get(0).get("sCarProductNum"));
        assertEquals("검색결과 총 1 건", text(l, R.id.a1_searchCount));
        // The popup fragment tagged car_scan must be removed once the result is delivered.
        assertNull("QR 팝업이 닫히지 않음", l.getSupportFragmentManager().findFragmentByTag("car_scan"));
    }

    @Test
    public void qrSearchGivesTheScanErrorForAnUnknownOrWrongLengthCode() throws Exception {
        Act1_SNList l = login("check1", "1234");
        setting(l, R.id.a1_setSearchQR);
        scan(l, "ZZZZ999");
        assertEquals("[ 스캔 오류 ]", shadowOf(dialog()).getTitle().toString());
        // An unknown code gives the scan error title, with the message ending in empty
        // parentheses.
        assertEquals("차량번호를 찾을 수 없습니다.()", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        // A six-character code is refused on the screen, so the snQR count stays at the one call
        // made by the first scan and no list query runs.
        File f = qr("A7K2Q9");
        click(l, R.id.a1_searchQR);
        waitFor(() -> dialog() != null);
        assertEquals("잘못된 접근입니다.", shadowOf(dialog()).getMessage().toString());
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snQR'"));
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE1'"));
        // delete() returning true also proves the temporary PNG still existed up to this point.
        assertTrue(f.delete());
    }

    @Test
    public void qrPopupComesBackWithItsPromptWhenTheScreenIsRecreated() throws Exception {
        Act1_SNList first = login("check1", "1234");
        setting(first, R.id.a1_setSearchQR);
        // Builds a second instance from the logged-in intent, so that its controller can recreate
        // it.
        ActivityController<Act1_SNList> c = Robolectric.buildActivity(Act1_SNList.class, first.getIntent()).setup();
        settle();
        click(c.get(), R.id.a1_searchQR);
        c.recreate(); // 회전이나 복원처럼
        settle();
        // After recreation the fragment manager restores the car_scan popup, together with its
        // prompt text.
        DialogFragment pop = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("car_scan");
        assertEquals("차량 QR코드를 스캔해주세요.", ((TextView) pop.requireView().findViewById(R.id.qrPrompt)).getText().toString());
        // The restored popup has no receiver, so reading this picture must close it without making
        // an snQR call.
        File f = qr("A7K2Q9X"); // 받을 곳이 없는 다시 만든 팝업은 읽으면 닫히기만 한다
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("car_scan") == null);
        assertTrue(f.delete());
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snQR'"));
    }

    // ---- 13. 점검 열기 ----------------------------------------------------------------------------------------------
    @Test
    public void rowButtonOpensTheInputScreenAndItsResultSwitchesTheTab() throws Exception {
        Act1_SNList l = search(login("check1", "1234"), "12가");
        // press returns the intent that was started, and that intent must target Act2_SNInput.
        Intent input = press(l, "12가3456");
        assertEquals(Act2_SNInput.class.getName(), input.getComponent().getClassName());
        // Opening a row first runs one NOW_VER version check with the store, checker and package
        // name.
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'NOW_VER','S0001','C0001','kr.rendanix.ndam_sncheck'"));
        // The car row and the login details travel as serializable HashMap extras, and a fresh car
        // carries the CHECK_FIRST mode.
        HashMap<?, ?> car = (HashMap<?, ?>) input.getSerializableExtra("CAR_INFO"), who = (HashMap<?, ?>) input.getSerializableExtra("LOGIN_INFO");
        assertEquals("12가3456", car.get("sCarProductNum"));
        assertEquals("CHECK_FIRST", car.get("sCheckMode"));
        assertEquals("C0001", who.get("sCheckerCode"));

        // When the input screen returns CHECK_ING, the list switches to the in-progress tab, which
        // lists 34나5678.
        back(l, input, "CHECK_ING");
        assertEquals("[ 점검중 ]", text(l, R.id.a1_nowPageTitle));
        assertEquals("34나5678", rows(l).get(0).get("sCarProductNum"));
    }

    @Test
    public void rowButtonOpensSameStoreRecordsAndEachReturnedModeItsTab() throws Exception {
        Act1_SNList l = login("check1", "1234");
        click(l, R.id.a1_main02);
        settle();
        Intent ing = press(l, "34나5678");
        assertEquals("CHECK_ING", ((HashMap<?, ?>) ing.getSerializableExtra("CAR_INFO")).get("sCheckMode"));
        // Each returned MODE picks a tab: CHECK_EDIT shows the done tab, RESULT_CANCELED leaves
        // the tab as it was, and CHECK_RENEW shows the start tab.
        back(l, ing, "CHECK_EDIT");
        assertEquals("[ 점검완료 ]", text(l, R.id.a1_nowPageTitle));
        Intent edit = press(l, "157다7890");
        shadowOf(l).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals("[ 점검완료 ]", text(l, R.id.a1_nowPageTitle));
        back(l, press(l, "157다7890"), "CHECK_RENEW");
        assertEquals("[ 점검시작 ]", text(l, R.id.a1_nowPageTitle));
    }

    @Test
    public void rowButtonRefusesOtherStoresRecordsLowerLevelsAndAnOldVersion() throws Exception {
        Act1_SNList other = search(login("check2", "2345"), "56다");
        // Another store's checker cannot edit a done record, yet can still open a new check on
        // 12가3456.
        assertRefused(other, "157다7890", "[ 수정 권한 없음 ]");
        assertNotNull(press(search(other, "12가"), "12가3456")); // 새 점검은 어느 상사든

        // The staff1 login is refused with "[ 권한 없음 ]" before any input screen starts.
        assertRefused(search(login("staff1", "5678"), "12가"), "12가3456", "[ 권한 없음 ]");

        Act1_SNList l = search(login("check1", "1234"), "12가");
        // Sets the server version to 1.1 and marks it not cancelable, so opening a row gives the
        // version error. Confirming it and idling two seconds must end with the list screen
        // finishing.
        StubServer.data().getJSONObject("version").put("sVersionCode", "1.1").put("sCancelable", "N");
        assertRefused(l, "12가3456", "[ 버젼 오류 ]");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("로그아웃되지 않음", l.isFinishing());
    }

    // ---- 도우미 ----------------------------------------------------------------------------------------------------
    private Act1_SNList search(Act1_SNList l, String word) throws Exception {
        // Returns the same activity so calls can be chained, as in search(login(...), word).
        type(l, R.id.a1_searchEdit, word);
        click(l, R.id.a1_searchBtn);
        settle();
        return l;
    }

    /** 목록에 보이는 행의 데이터 (바닥글 제외). */
    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> rows(Act1_SNList l) {
        ListView lv = l.findViewById(R.id.a1_list);
        List<HashMap<String, String>> out = new ArrayList<>();
        // Row positions start at 0 and footers come after the data, so subtracting the footer
        // count leaves only data rows as long as the list has no header views.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) out.add((HashMap<String, String>) lv.getItemAtPosition(i));
        return out;
    }

    /** 차량번호가 num 인 행의 화면 뷰. */
    private View row(Act1_SNList l, String num) {
        ListView lv = l.findViewById(R.id.a1_list);
        // A ListView creates no child views until it is measured and laid out. A fixed 1200 by 700
        // layout creates only the rows that fit, so a plate further down fails with the
        // AssertionError.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1200, 700);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.a1r_carNum);
            if (t != null && t.getText().toString().equals(num)) return lv.getChildAt(i);
        }
        throw new AssertionError("행 없음: " + num);
    }

    private AlertDialog tap(Act1_SNList l, String num) {
        View r = row(l, num);
        ListView lv = l.findViewById(R.id.a1_list);
        // The row's position is passed as both position and id, matching how the click listener
        // receives it. The dialog is taken after the main looper idles.
        int p = lv.getPositionForView(r);
        assertTrue(lv.performItemClick(r, p, p));
        idle();
        return dialog();
    }

    /** 행의 버튼을 누르고, 시작된 입력 화면 인텐트 (없으면 null). */
    private Intent press(Act1_SNList l, String num) throws Exception {
        assertTrue(row(l, num).findViewById(R.id.a1r_btn).performClick());
        // 버전 확인(NOW_VER)은 메인 스레드를 막지 않으므로, 누른 그 자리에서는 아직 아무 화면도 열리지 않는다
        assertNull("버전 확인이 메인 스레드를 막음", shadowOf(l).getNextStartedActivity());
        settle();
        return shadowOf(l).getNextStartedActivity();
    }

    private void assertRefused(Act1_SNList l, String num, String title) throws Exception {
        // A refusal means no activity starts even after settling, and the refusal dialog shows the
        // given title.
        assertNull(press(l, num));
        assertEquals(title, shadowOf(dialog()).getTitle().toString());
    }

    /** 입력 화면이 돌려주는 결과 (MODE) 를 받는다. */
    private void back(Act1_SNList l, Intent input, String mode) throws Exception {
        // Simulates the input screen finishing with RESULT_OK and a MODE extra, then settles so
        // the tab switch and reload are done.
        shadowOf(l).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("MODE", mode));
        settle();
    }

    /** 설정 창에서 스위치를 켜고 저장한다. */
    private void setting(Act1_SNList l, int id) {
        // Opens the settings panel, turns the switch on directly, and saves with the OK button.
        click(l, R.id.a1_setting);
        ((CompoundButton) l.findViewById(id)).setChecked(true);
        click(l, R.id.a1_settingOK);
    }

    private ShadowSpeechRecognizer recognizer() {
        // Each click on the voice button makes a new recognizer, so this is called afresh every
        // time instead of keeping an earlier shadow.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle heard(String... words) {
        Bundle b = new Bundle();
        // Candidates are stored under RESULTS_RECOGNITION in the given order, best first.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        return b;
    }

    /** 카메라 대역이 code 의 QR 그림을 보게 하고 QR 버튼을 눌러, 조회가 답할 때까지 기다린다. */
    private void scan(Act1_SNList l, String code) throws Exception {
        // The QR file is written before the button is clicked, so the camera reads it as soon as
        // the popup opens.
        File f = qr(code);
        click(l, R.id.a1_searchQR);
        // Waits for the first snQR call and then settles, so the answer has been applied before
        // the caller checks it.
        waitFor(() -> StubServer.calls("psDAMsn_getList2 'snQR'") > 0);
        settle();
        assertTrue(f.delete());
    }

    private static File qr(String code) throws Exception {
        // Encodes the code as a 200 by 200 QR matrix. Each set module becomes a black pixel and
        // each clear one white, in a grayscale image.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        // The file is returned rather than deleted here, because the camera still has to read it.
        // Callers delete it afterwards and the After method clears the property.
        System.setProperty("sncheck.camera.image", f.getPath());
        return f;
    }

    private static String last(String prefix) {
        // Locks CALLS while scanning it from the end, so the newest call with the prefix is
        // returned, or null if there is none.
        synchronized (StubServer.CALLS) {
            for (int i = StubServer.CALLS.size() - 1; i >= 0; i--) if (StubServer.CALLS.get(i).startsWith(prefix)) return StubServer.CALLS.get(i);
        }
        return null;
    }

    private static String text(AlertDialog d, int id) {
        // Reads the text of a view inside the dialog, so the id must name a TextView present in
        // that dialog.
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
