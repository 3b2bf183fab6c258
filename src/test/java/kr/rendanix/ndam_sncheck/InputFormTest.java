/*
 * Opens the input screen (Act2_SNInput) inside Robolectric exactly as the list screen would, then
 * fills it, taps it and reads it back. input() logs in, searches a car number on the list, clicks
 * that row's button and opens the activity from the intent the list started. Each test then works
 * on views through small readers (on, shown, text, tagged) and reads the newest dialog or toast
 * through press, title and toast. Saved results are checked in StubServer.data() through check and
 * stored. Time moves only when later, frame or idle run the main looper, so delayed UI work
 * happens only at those points.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import backend.StubServer;
import kr.rendanix.ndam_sncheck.util.AES256;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 입력 화면을 열고 채우기(모드별 열기와 불러오기 실패, 항목 규칙, 주행거리·날짜, 차체 표시, 점검평, 사진, 원부·이력, 딜러, 기타 항목의 해제): 목록 화면이 여는 그대로 연 입력 화면에서. */
public class InputFormTest extends ScreenTestBase {
    // 목록의 점검시작 검색이 정하는 모드: 첫 점검, 점검중(CK00001), 최근 완료 = 수정(CK00002), 재점검 대상(CK00003)
    static final String FIRST = "12가3456", ING = "34나5678", EDIT = "56다7890", RENEW = "78라1234";

    /** 로그인하고 목록(점검시작)에서 차량번호로 검색해, 그 행의 버튼이 연 입력 화면을 돌려준다. */
    private Act2_SNInput input(String carNum) throws Exception {
        // Because the call log is cleared here, a test that opens the form more than once starts
        // each count from zero, and waits like the one below cannot be met by an earlier screen's
        // calls.
        StubServer.CALLS.clear(); // 입력 화면마다 호출을 새로 센다
        Act1_SNList list = login("check1", "1234");
        type(list, R.id.a1_searchEdit, carNum);
        click(list, R.id.a1_searchBtn);
        // The awaited procedure text ends with this car number, so the wait ends only once this
        // car's search has been sent.
        waitFor(() -> StubServer.calls("psDAMsn_getList2 'snPAGE1','S0001','C0001','2','" + carNum) > 0);
        settle();
        ListView lv = list.findViewById(R.id.a1_list);
        // The row's view is built straight from the adapter, and its button is clicked without
        // needing a laid-out list; row 0 is taken to be the searched car.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.a1r_btn).performClick();
        settle(); // 버전 확인(NOW_VER)이 답할 때까지
        // The list starts the form itself, so the activity is opened from that very intent and
        // gets the extras the list really sends.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("입력 화면이 열리지 않음", next);
        Act2_SNInput a = open(Act2_SNInput.class, next);
        later(1); // 준비 완료(isReadyOnce)는 1초 뒤
        return a;
    }

    private void later(int seconds) throws Exception {
        // idleFor moves the main looper's clock ahead and runs every post that falls due within
        // that span, such as the form's one-second readiness step; settle follows for whatever
        // those posts started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** 시간이 흐른 뒤 화면을 한 번 그린다 (스크롤 애니메이션은 그릴 때 computeScroll 로 나아감). */
    private void frame(Activity a) throws Exception {
        later(1);
        View root = a.getWindow().getDecorView();
        // Drawing into a throwaway bitmap the size of the decor view is what lets the smooth
        // scroll reach its end; createBitmap throws on a zero size, so the window must already be
        // laid out.
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private static View tagged(Activity a, String tag) {
        // Extra items carry tags instead of ids, such as A000752_1 for the good answer and
        // A000752_2 for the bad one, so they are looked up by tag on the whole window.
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static boolean on(View v) {
        // A missing view gives null and a NullPointerException, and a view that is not a
        // CompoundButton gives a ClassCastException, so a wrong id or tag fails the test at once.
        return ((CompoundButton) v).isChecked();
    }

    private static boolean on(Activity a, int id) {
        return on(a.findViewById(id));
    }

    private static boolean on(Activity a, String tag) {
        return on(tagged(a, tag));
    }

    private static int shown(Activity a, int id) {
        // Returns the raw constant (View.VISIBLE, INVISIBLE or GONE), so tests can tell
        // hidden-but-laid-out from removed.
        return a.findViewById(id).getVisibility();
    }

    private void press(int which) {
        // performClick is true only when a click listener ran, so a dialog button with no handler
        // fails here; idle then runs what the handler posted.
        assertTrue(dialog().getButton(which).performClick());
        idle();
    }

    private String title() {
        // String.valueOf turns a missing title into the text "null" instead of throwing, so a
        // wrong dialog shows up as a plain mismatch.
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    /** 앱의 맞춤 토스트(cst_toast)에 뜬 글. */
    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its cus_message child; only
        // the newest toast is kept, so this must be read before another appears.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.cus_message)).getText().toString();
    }

    private static JSONObject check(String car) throws Exception {
        JSONArray cs = StubServer.data().getJSONArray("checks");
        // Walks from the end, so when several records share the same car value the last one added
        // wins; with no match it returns null, and callers that then call put would fail.
        for (int i = cs.length() - 1; i >= 0; i--) if (cs.getJSONObject(i).getString("car").equals(car)) return cs.getJSONObject(i);
        return null;
    }

    /** 대체 서버가 그 점검에 저장한 행 code3 의 content4 (행이 없으면 null). */
    private static String stored(JSONObject check, String code3) throws Exception {
        JSONArray rows = check.getJSONArray("rows");
        // Each row is an array read at index 1 for the code and index 2 for the content; the first
        // matching row wins.
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONArray(i).getString(1).equals(code3)) return rows.getJSONArray(i).getString(2);
        return null;
    }

    /** 임시저장: 확인을 누르고 snSTEP2 가 답할 때까지. */
    private void saveForNow(Act2_SNInput a) throws Exception {
        // The count is taken before the click so the wait below is met only by this save's
        // snSTEP2, not by an earlier one in the same test.
        int before = StubServer.calls("psDAMsn_setData3 'snSTEP2'");
        click(a, R.id.a2_inputSave);
        press(BUTTON_POSITIVE);
        waitFor(() -> StubServer.calls("psDAMsn_setData3 'snSTEP2'") > before);
        // After the reply, two seconds of looper time let the save's result dialog and its timed
        // steps run before the test goes on.
        later(2);
    }

    @Test
    public void openTheFormInEachMode() throws Exception {
        Act2_SNInput a = input(FIRST);
        // A first check has no mode label, and opening it raises the premium-table prompt, which
        // the next lines read before anything else.
        assertEquals(View.INVISIBLE, shown(a, R.id.a2_SN_mode));
        assertEquals("[ 보험료 조건표 연동 ]", title());
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("[ 삼성 ]"));
        // Accepting copies the default insurer into the code field, here "01", and into the
        // default line, as the next two checks show.
        press(BUTTON_POSITIVE);
        assertEquals("01", text(a, R.id.a2_insurance2_code));
        assertEquals("* 보험사 기본값: 삼성", text(a, R.id.a2_insurance2_def));
        // 기타 항목: 분류마다 양호/불량 한 쌍
        assertEquals("양호", ((TextView) tagged(a, "A000752_1")).getText().toString());
        assertEquals("불량", ((TextView) tagged(a, "A000761_2")).getText().toString());
        // Each extra code has just the two answers, so a third tag finds nothing.
        assertNull(tagged(a, "A000761_3"));
        // 원부(원동기형식)와 목록 행(차량번호, 변속기, 연료, 주행거리)이 빈 칸을 채움
        assertEquals("G4NA", text(a, R.id.a2_wondong));
        assertEquals(FIRST, text(a, R.id.a2_carNum));
        assertTrue(on(a, R.id.a2_carTrans1) && on(a, R.id.a2_carFuel1));
        assertEquals("35,200 km", text(a, R.id.p2_exMileage));
        assertEquals("중앙성능점검장  김점검", text(a, R.id.a2_checkerName));

        // Each input call logs in again and opens a fresh form; the earlier activity is left as it
        // was.
        a = input(ING);
        assertEquals("점검중", text(a, R.id.a2_SN_mode));
        // A check already in progress hides the temporary-save button.
        assertEquals(View.INVISIBLE, shown(a, R.id.a2_inputSave));
        // 저장된 행: 라디오, 칸, 보험사, 차체 그림(후드 A)과 그 랭크, 기타 항목
        assertTrue(on(a, "A001001_1") && on(a, R.id.a2_carFuel3) && on(a, "A000752_1"));
        assertEquals("기아 K5", text(a, R.id.a2_carName));
        assertEquals("현대", text(a, R.id.a2_insurance2_name));
        assertEquals("A", text(a, R.id.num_check_b_01));
        assertTrue(on(a, R.id.p4_1Rank2));
        assertEquals("중앙성능점검장  김점검", text(a, R.id.a2_checkerName));

        a = input(EDIT);
        assertEquals("수정", text(a, R.id.a2_SN_mode2));
        assertEquals("C", text(a, R.id.num_check_a_02_left));
        assertEquals("P0003_front.jpg", text(a, R.id.p9_photoFront_name));
        ImageView front = a.findViewById(R.id.p9_photoFront);
        // The saved photo's image comes from the image host off the main thread, so the test polls
        // until the view has a drawable.
        waitFor(() -> front.getDrawable() != null); // 이미지 호스트에서

        a = input(RENEW);
        assertEquals("재점검", text(a, R.id.a2_SN_mode));
        assertTrue(on(a, R.id.p2_tuningAS2)); // 원부의 튜닝
        assertTrue(on(a, R.id.p2_yongdo3)); // 이력의 리스
        // The field shows thousands separators, so commas are removed before comparing.
        assertEquals("111900", text(a, R.id.p2_mileage_input).replace(",", ""));
    }

    @Test
    public void theScreenRunsWhileThePremiumTableCheckIsOnItsWay() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // The latch stored in StubServer.HOLD under the IS_INSURANCE call delays that reply until
        // countDown, so the screen opens before the premium check has answered.
        StubServer.HOLD.put("psDAMsn_getList2 'IS_INSURANCE'", held); // 답이 늦음
        Act2_SNInput a = input(FIRST);
        assertEquals(FIRST, text(a, R.id.a2_carNum)); // 그동안 화면은 채워지고
        assertNull(dialog());
        held.countDown();
        // Once the reply is released the prompt comes later, on the main thread, so the test waits
        // for it instead of asserting at once.
        waitFor(() -> dialog() != null);
        assertEquals("[ 보험료 조건표 연동 ]", title());
    }

    @Test
    public void aLoadFailureOffersToStartAnew() throws Exception {
        // Emptying the rows of the record the in-progress check loads makes the load fail.
        check("P0002").put("rows", new JSONArray()); // 점검중 기록의 행이 사라짐
        // With a default insurer already saved, the premium prompt is skipped, so the first dialog
        // title() sees is the load error.
        app.getSharedPreferences("pref_DSN_Log", 0).edit().putString("SN_BOHUM_CODE", "01").commit(); // 보험료 조건표 연동 창은 묻지 않음
        Act2_SNInput a = input(ING);
        assertEquals("[ 불러오기 오류 ]", title());
        // The negative answer leaves the screen: the activity finishes with RESULT_CANCELED.
        press(BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a = input(ING);
        // The positive answer starts anew: the form asks for snDEFAULT values and fills from the
        // list row as a first check would.
        press(BUTTON_POSITIVE);
        waitFor(() -> StubServer.calls("psDAMsn_getList2 'snDEFAULT'") > 0);
        later(1);
        assertEquals("차량정보 기본값 적용중입니다.", toast());
        assertEquals(ING, text(a, R.id.a2_carNum));
        assertTrue(on(a, R.id.a2_carFuel3)); // 새 점검처럼 목록 행의 LPG

        // With no price tables the first-check prompt changes to the no-table dialog, whose
        // negative answer closes the screen.
        StubServer.data().put("priceTables", new JSONArray()); // 적용중인 보험료 조건표가 없으면 나갈 수 있음
        a = input(FIRST);
        assertEquals("[ 보험료 조건표 없음 ]", title());
        press(BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSavedCheckWithABadDateSaysSoOnceAndAsksNothingMore() throws Exception {
        // After the single date message no decryption call is made, and its OK button closes the
        // screen, as the next lines check.
        check("P0003").put("reg", "2024"); // 수정할 점검의 등록일이 6자보다 짧음
        Act2_SNInput a = input(EDIT);
        assertEquals("점검일이 정확하지 않아\n데이터를 불러올 수 없습니다.", shadowOf(dialog()).getMessage().toString());
        assertEquals(0, StubServer.calls("Procedure_List_DEC")); // 빈 호출문을 보내지 않음
        press(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void formRulesFollowTheChoices() throws Exception {
        Act2_SNInput a = input(FIRST);
        // Choosing the manual transmission swaps the automatic box for the stick box and
        // preselects the first answers of the stick items.
        click(a, R.id.a2_carTrans2);
        assertEquals(View.VISIBLE, shown(a, R.id.p6_stickTransmissionBox));
        assertEquals(View.GONE, shown(a, R.id.p6_autoTransmissionBox));
        assertTrue(on(a, R.id.p6_mtOilOver1) && on(a, R.id.p6_mtPlayStatus1));
        // The other-transmission choice shows its free-text field and clears the stick defaults
        // that were just set.
        click(a, R.id.a2_carTrans5);
        assertEquals(View.VISIBLE, shown(a, R.id.a2_carTrans5_etc));
        assertFalse(on(a, R.id.p6_mtOilOver1));
        // Each fuel choice shows its own box and presets its own items, and the electric choice
        // also clears the diesel item.
        click(a, R.id.a2_carFuel2);
        assertEquals(View.VISIBLE, shown(a, R.id.p2_GasBox));
        assertTrue(on(a, R.id.p6_dieselEngine1));
        click(a, R.id.a2_carFuel4);
        assertEquals(View.VISIBLE, shown(a, R.id.p6_highElectronicBox));
        assertTrue(on(a, R.id.p6_chagerStatus1) && !on(a, R.id.p6_dieselEngine1));
        // 리콜: 조치 이력이 있으면 대상, 대상이 아니면 이력 없음
        tap(a.findViewById(R.id.p2_recallIs1));
        assertTrue(on(a, R.id.p2_recallTarget2));
        tap(a.findViewById(R.id.p2_recallTarget1));
        assertFalse(on(a, R.id.p2_recallIs1) || on(a, R.id.p2_recallIs2));
        // 보증: 보험사 보증은 보험사 이름을 보이고, 고르면 코드가 바뀜; 기본값은 저장
        click(a, R.id.a2_insurance2);
        assertEquals(View.VISIBLE, shown(a, R.id.a2_insurance2_name));
        click(a, R.id.a2_insurance2_name);
        // clickOnItem(2) picks the third entry of the list; the shown name and the two-digit code
        // both follow the pick.
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("DB", text(a, R.id.a2_insurance2_name));
        assertEquals("03", text(a, R.id.a2_insurance2_code));
        click(a, R.id.a2_insurance2_def);
        // The default is also written to SN_BOHUM_CODE in the preferences, so later forms start
        // with it.
        shadowOf(dialog()).clickOnItem(3);
        assertEquals("* 보험사 기본값: KB", text(a, R.id.a2_insurance2_def));
        assertEquals("05", app.getSharedPreferences("pref_DSN_Log", 0).getString("SN_BOHUM_CODE", ""));
        // 전손 있음 → 자가보증
        tap(a.findViewById(R.id.p4_carAllBroken2));
        assertTrue(on(a, R.id.a2_insurance1));
        assertEquals("보증유형이 '자가보증'으로 변경되었습니다.", toast());
        assertEquals(View.INVISIBLE, shown(a, R.id.a2_insurance2_name));
    }

    @Test
    public void mileageDatesAndCarNameFollowTheRules() throws Exception {
        JSONArray recs = StubServer.data().getJSONArray("records"); // 원부의 차명이 목록의 차명과 다르게
        // Index 9 of that record's data is replaced with a longer car name, so the list and the
        // register disagree and the switch button has two names to choose from.
        for (int i = 0; i < recs.length(); i++) if (recs.getJSONObject(i).getString("num").equals(FIRST)) recs.getJSONObject(i).getJSONArray("data").put(9, "현대 쏘나타 DN8 2.0 (터보)");
        Act2_SNInput a = input(FIRST);
        // Each click swaps between the two names, so two clicks bring back the register's text.
        click(a, R.id.a2_carNameCH);
        assertEquals("현대 쏘나타 DN8 2.0", text(a, R.id.a2_carName));
        click(a, R.id.a2_carNameCH);
        assertEquals("현대 쏘나타 DN8 2.0 (터보)", text(a, R.id.a2_carName));
        // Tapping the previous-mileage box copies the list's 35,200 into the input as is.
        click(a, R.id.p2_exMileage_box); // 목록의 주행거리를 그대로
        assertEquals("35,200", text(a, R.id.p2_mileage_input));
        // 최초등록 2021.03.15: 해마다 2만 km 가 보통
        type(a, R.id.p2_mileage_input, "60000");
        assertEquals("60,000", text(a, R.id.p2_mileage_input));
        assertTrue(on(a, R.id.p2_mileStatus3)); // 낮음
        // The picker opens on today's date; moving it to January 2 of this year updates both the
        // field and the button label.
        click(a, R.id.a2_carRegFirst_btn); // 달력은 오늘에서 열림 → 최초등록 = 오늘
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.pop_selectDate)).updateDate(LocalDate.now().getYear(), 0, 2);
        picker.findViewById(R.id.pop_ok).performClick();
        String jan2 = LocalDate.now().getYear() + ".01.02";
        assertEquals(jan2, text(a, R.id.a2_carRegFirst));
        assertEquals(jan2, text(a, R.id.a2_carRegFirst_btn));
        // With the first registration now on January 2 of this year, 21,000 km in at most one year
        // is above the yearly norm, so the high status is chosen.
        type(a, R.id.p2_mileage_input, "21000");
        assertTrue(on(a, R.id.p2_mileStatus1)); // 높음
        assertFalse(on(a, R.id.a2_insurance1));
        // At 200,000 km the form switches to the self guarantee, whatever the date.
        type(a, R.id.p2_mileage_input, "200000");
        assertEquals("200,000", text(a, R.id.p2_mileage_input));
        assertTrue(on(a, R.id.a2_insurance1)); // 20만 km → 자가보증
    }

    @Test
    public void bodyMarksRanksSectionsAndNavigation() throws Exception {
        Act2_SNInput a = input(FIRST);
        // The hood button opens the body picker; picking X marks the hood and turns on the second
        // button of rank 1 and the simple-repair answer.
        click(a, R.id.btn_check_b_01); // 후드 (1랭크)
        tap(a.findViewById(R.id.p3_pickX));
        assertEquals("X", text(a, R.id.num_check_b_01));
        assertTrue(on(a, R.id.p4_1Rank2));
        assertTrue(on(a, R.id.p4_carSuri2)); // X 가 있는 1랭크 → 단순수리 있음
        // 5페이지 랭크 목록에도 같은 표시; 목록에서 바꾸면 그림과 랭크가 따라감
        click(a, R.id.a2p5_title);
        // The section opens with a one-second delay, so time is moved forward before its list is
        // read.
        later(1);
        assertEquals(View.VISIBLE, shown(a, R.id.a2_hidden_p5));
        ListView r1 = a.findViewById(R.id.p5_1rankList);
        View hood = null;
        int other = 0;
        // The hood row is found by its name, and other keeps the index of some other row, 1 if the
        // hood is first, else 0, for the reuse check below.
        for (int i = 0; i < r1.getAdapter().getCount(); i++) {
            View row = r1.getAdapter().getView(i, null, r1);
            if (((TextView) row.findViewById(R.id.rr_name)).getText().toString().equals("후드")) { hood = row; other = i == 0 ? 1 : 0; }
        }
        assertTrue(on(hood.findViewById(R.id.rr_pickX)));
        ((CompoundButton) hood.findViewById(R.id.rr_pickW)).setChecked(true);
        // While X is still ticked the marker keeps X; W shows only once X is cleared.
        assertEquals("X", text(a, R.id.num_check_b_01));
        ((CompoundButton) hood.findViewById(R.id.rr_pickX)).setChecked(false);
        assertEquals("W", text(a, R.id.num_check_b_01));
        // Passing the hood's view as convertView makes the adapter rebind it to another row; the
        // marker must keep the hood's W, so rebinding must not write the other row's blank state
        // back to the hood.
        r1.getAdapter().getView(other, hood, r1); // 후드 행을 표시 없는 다른 행에 재활용해도 후드의 W 는 남는다
        assertEquals("W", text(a, R.id.num_check_b_01));
        click(a, R.id.p4_1Rank1); // 랭크의 첫 버튼 = 그 랭크의 표시를 모두 지움
        assertEquals("1", text(a, R.id.num_check_b_01));
        assertEquals("1Rank 항목이 전부 해제되었습니다.", toast());
        // A second click on a section title collapses it again, and the title of section 7 behaves
        // the same way.
        click(a, R.id.a2p5_title);
        assertEquals(View.GONE, shown(a, R.id.a2_hidden_p5));
        click(a, R.id.a2p7_title);
        later(1);
        assertEquals(View.VISIBLE, shown(a, R.id.a2_hidden_p7));
        click(a, R.id.a2p7_title);
        assertEquals(View.GONE, shown(a, R.id.a2_hidden_p7));
        // 위/아래 버튼: 한 구역씩, 길게 누르면 끝까지
        View scroll = a.findViewById(R.id.a2_scroll);
        // Each down press scrolls to the next section title; frame finishes the smooth scroll so
        // scrollY equals that title's top.
        click(a, R.id.a2_listDown);
        frame(a);
        assertEquals(a.findViewById(R.id.a2p1_title).getTop(), scroll.getScrollY());
        click(a, R.id.a2_listDown);
        frame(a);
        assertEquals(a.findViewById(R.id.a2p2_title).getTop(), scroll.getScrollY());
        click(a, R.id.a2_listUp);
        frame(a);
        assertEquals(a.findViewById(R.id.a2p1_title).getTop(), scroll.getScrollY());
        // A long press jumps to the end, which lies past section 9's title; the long press on up
        // returns to 0.
        a.findViewById(R.id.a2_listDown).performLongClick();
        frame(a);
        assertTrue(scroll.getScrollY() > a.findViewById(R.id.a2p9_title).getTop());
        a.findViewById(R.id.a2_listUp).performLongClick();
        frame(a);
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void commentsPhrasesRecentVoiceAndCounter() throws Exception {
        Act2_SNInput a = input(FIRST);
        // The default button puts the app's standard comment text into the field.
        click(a, R.id.comment_default);
        assertEquals(a.getString(R.string.comment_msg), text(a, R.id.p8_comment));
        // 저장 어구: 빈 칸을 편집해 저장하고, 눌러 점검평에 넣음
        click(a, R.id.a2p8_comments);
        ListView phrases = a.findViewById(R.id.a2p8_commentList);
        // The saved-phrase list always holds six rows, blank ones included.
        assertEquals(6, phrases.getAdapter().getCount());
        // The edit button of row 1 opens the insert box; saving shows a toast and fills that row.
        phrases.getAdapter().getView(1, null, phrases).findViewById(R.id.a2r_commentEdit).performClick();
        type(a, R.id.a2p8_cInsert_ed, "하부 누유 없음");
        click(a, R.id.a2p8_cInsert_save);
        assertEquals("저장되었습니다.", toast());
        click(a, R.id.a2p8_comments);
        assertEquals("하부 누유 없음", ((TextView) phrases.getAdapter().getView(1, null, phrases).findViewById(R.id.a2r_commentMSG)).getText().toString());
        // Choosing a phrase adds it after the current text with a space and closes the phrase box.
        phrases.performItemClick(null, 1, 1);
        assertEquals(a.getString(R.string.comment_msg) + " 하부 누유 없음", text(a, R.id.p8_comment));
        assertEquals(View.GONE, shown(a, R.id.a2p8_commentBox));
        // 음성 입력은 뒤에 붙음
        click(a, R.id.a2p8_coVoice);
        Bundle heard = new Bundle();
        // The result bundle holds a list with a single candidate, which the form's listener adds
        // after the text with a space.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("타이어 마모")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        idle();
        assertEquals(a.getString(R.string.comment_msg) + " 하부 누유 없음 타이어 마모", text(a, R.id.p8_comment));
        // 400자 세기
        type(a, R.id.p8_comment, "가".repeat(399));
        assertEquals("399 / 400", text(a, R.id.p8_comment_limit));
        type(a, R.id.p8_comment, "가".repeat(400));
        assertEquals("400 / 400", text(a, R.id.p8_comment_limit));
        assertEquals(a.getColor(R.color.mOrange), ((TextView) a.findViewById(R.id.p8_comment_limit)).getCurrentTextColor());
        // 보낸 뒤 최근 점검평에 남아 다음 점검에서 쓸 수 있음
        type(a, R.id.p8_comment, "엔진룸 깨끗함");
        // After the save the comment is kept as a recent one, and it appears first in the recent
        // list on another car's form.
        saveForNow(a);
        Act2_SNInput b = input(EDIT);
        ListView recent = b.findViewById(R.id.a2p8_recentList);
        assertEquals("엔진룸 깨끗함", ((TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.a2r_commentMSG)).getText().toString());
        recent.performItemClick(null, 0, 0);
        assertTrue(text(b, R.id.p8_comment).endsWith(" 엔진룸 깨끗함"));
    }

    /** 가로 w, 세로 h, EXIF 방향 6(90도)인 JPEG. */
    private static byte[] jpeg(int w, int h) throws Exception {
        File f = File.createTempFile("cam", ".jpg");
        // The bitmap is all zero pixels; only its size and the orientation tag matter to the
        // checks.
        try (OutputStream o = new FileOutputStream(f)) { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return Files.readAllBytes(f.toPath());
    }

    /** 카메라 앱 노릇: 사진 칸을 누르면 요청된 EXTRA_OUTPUT 에 사진을 쓰고 RESULT_OK 로 답한다. */
    private void camera(Act2_SNInput a, int photo) throws Exception {
        click(a, photo);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The form names where the photo must go through EXTRA_OUTPUT, and an 80 by 40 JPEG is
        // written to that URI.
        try (OutputStream o = a.getContentResolver().openOutputStream(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { o.write(jpeg(80, 40)); }
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        ImageView v = a.findViewById(photo);
        // The photo is loaded after the result arrives, so the test polls for the drawable.
        waitFor(() -> v.getDrawable() != null);
    }

    /** 임시 폴더에 복사된 사진: 90도 돌고 반으로 줄어든 JPEG. */
    private static void copied(String name) throws Exception {
        // The path is relative to the test's working directory.
        File f = new File("data/data/kr.rendanix.ndam_sncheck/temp", name);
        assertEquals((byte) 0xD8, Files.readAllBytes(f.toPath())[1]); // JPEG (FF D8)
        java.awt.image.BufferedImage img = ImageIO.read(f);
        // An 80 by 40 picture turned 90 degrees is 40 by 80, and halved it is 20 by 40, the size
        // checked here.
        assertEquals(20, img.getWidth());
        assertEquals(40, img.getHeight());
    }

    @Test
    public void photosFromCameraAndGallery() throws Exception {
        Act2_SNInput a = input(FIRST);
        camera(a, R.id.p9_photoFront);
        String front = text(a, R.id.p9_photoFront_name);
        // The file name is 14 digits, an underscore and 8 digits, and the same name is kept as the
        // image view's tag.
        assertTrue(front.matches("\\d{14}_\\d{8}\\.jpg"));
        assertEquals(front, a.findViewById(R.id.p9_photoFront).getTag());
        copied(front);
        // 갤러리(길게 누름): 고른 사진이 임시 폴더와 차량 폴더에 복사됨
        File picked = File.createTempFile("gal", ".jpg");
        Files.write(picked.toPath(), jpeg(80, 40));
        // A long press opens a chooser that wraps an ACTION_OPEN_DOCUMENT intent; the reply
        // carries the chosen file's URI as its data.
        assertTrue(a.findViewById(R.id.p9_photoBack).performLongClick());
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView back = a.findViewById(R.id.p9_photoBack);
        waitFor(() -> back.getDrawable() != null);
        copied(text(a, R.id.p9_photoBack_name));
        // 지우기
        click(a, R.id.p9_photoFront_clear);
        press(BUTTON_POSITIVE);
        assertNull(((ImageView) a.findViewById(R.id.p9_photoFront)).getDrawable());
        assertEquals("", text(a, R.id.p9_photoFront_name));
        click(a, R.id.p9_photoFront_clear);
        assertEquals("첨부된 사진이 없습니다.", toast());
        // 하부 사진 칸: 비었으면 열고 닫고, 사진이 있으면 지우고 닫음
        click(a, R.id.a2p9_pic4cnt);
        assertEquals(View.VISIBLE, shown(a, R.id.p9_photoUnderBox));
        click(a, R.id.a2p9_pic4cnt);
        assertEquals(View.GONE, shown(a, R.id.p9_photoUnderBox));
        click(a, R.id.a2p9_pic4cnt);
        camera(a, R.id.p9_photoUnderB);
        assertFalse(text(a, R.id.p9_photoUnderB_name).isEmpty());
        click(a, R.id.a2p9_pic4cnt);
        assertEquals("[ 하부1-2 사진 삭제 ]", title());
        press(BUTTON_POSITIVE);
        assertEquals(View.GONE, shown(a, R.id.p9_photoUnderBox));
        assertEquals("", text(a, R.id.p9_photoUnderB_name));
        // 카메라 취소
        click(a, R.id.p9_photoFront);
        // A cancelled camera result leaves the slot as it was and only shows a toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("카메라 취소", toast());
    }

    /** 원부/이력 버튼의 최근 3건 팝업. */
    private Dialog top3(Act2_SNInput a, int button) throws Exception {
        click(a, button);
        Dialog pop = ShadowDialog.getLatestDialog();
        // The popup fills its entries in the background and enables the first one when ready, so
        // the caller waits for that.
        waitFor(() -> pop.findViewById(R.id.pop_top1).isEnabled());
        return pop;
    }

    @Test
    public void registerAndHistoryTop3NewSearchAndPick() throws Exception {
        Act2_SNInput a = input(RENEW); // 원부 3건, 이력 1건
        Dialog pop = top3(a, R.id.a2_carWonbuTop3);
        // The oldest entry's text is kept so the test can show that a new search pushes it out of
        // the top three.
        String oldest = ((TextView) pop.findViewById(R.id.pop_top3)).getText().toString();
        assertTrue(oldest.endsWith("초"));
        click2(pop, R.id.pop_newSearch);
        // A new search first shows the fee notice and calls the search only after the positive
        // answer.
        assertEquals("[ 조회요금 안내 ]", title());
        press(BUTTON_POSITIVE);
        // The wait ends when one detail search has been sent and the register list has been asked
        // for a third time since the form opened.
        waitFor(() -> StubServer.calls("CarWonbuDetail_Search") == 1 && StubServer.calls("psDAMsn_getList2 'snWONBU'") == 3);
        settle();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy년 MM월 dd일"));
        assertTrue(((TextView) pop.findViewById(R.id.pop_top1)).getText().toString().startsWith(today));
        assertFalse(((TextView) pop.findViewById(R.id.pop_top3)).getText().toString().equals(oldest));
        // 고르면 원부 화면이 열리고, 처음 한 번만 폼을 채움
        type(a, R.id.a2_wondong, "");
        click2(pop, R.id.pop_top1);
        JSONArray recs = StubServer.data().getJSONArray("records");
        String code = recs.getJSONObject(recs.length() - 1).getString("code");
        // The loaded URL is the server property, the detail page path and the AES256-encrypted
        // code of the last record, the one the new search added.
        assertEquals(System.getProperty("sncheck.server") + "sub_ku_m/ku_m_car_wonbu_detail_view_enc.aspx?sCarWonbuDetailCode=" + AES256.AES_E(code),
                shadowOf((android.webkit.WebView) a.findViewById(R.id.a2_Web)).getLastLoadedUrl());
        assertEquals("데이터가 자동 입력 되었습니다.", toast());
        assertEquals("D4HB", text(a, R.id.a2_wondong));
        click(a, R.id.a2_carWonbuTop3); // 웹 화면 닫기
        assertEquals(View.GONE, shown(a, R.id.a2_Web));
        type(a, R.id.a2_wondong, "");
        // A second pick opens the page but fills nothing: the field stays empty.
        click2(top3(a, R.id.a2_carWonbuTop3), R.id.pop_top2);
        assertEquals("", text(a, R.id.a2_wondong));
        click(a, R.id.a2_carWonbuTop3);
        // 이력: 고르면 이력 화면, 그리고 바꾼 특별이력(침수)이 이력대로 미상으로
        tap(a.findViewById(R.id.p2_special2));
        pop = top3(a, R.id.a2_carHistoryTop3);
        // This car has a single history entry, so the second slot stays disabled.
        assertFalse(pop.findViewById(R.id.pop_top2).isEnabled());
        click2(pop, R.id.pop_top1);
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.a2_Web)).getLastLoadedUrl().contains("sub_car_history_m/car_history_m_view_enc.aspx?sCarHistoryCode="));
        assertTrue(on(a, R.id.p2_special1));
        click(a, R.id.a2_carHistoryTop3); // 웹 화면 닫기
        // 새 조회의 답을 읽을 수 없으면 (망 오류) 조회 오류를 알리고 팝업은 남는다
        StubServer.FAIL.add("CarWonbuDetail_Search");
        StubServer.FAIL.add("CarHistory_Search");
        for (int button : new int[]{R.id.a2_carWonbuTop3, R.id.a2_carHistoryTop3}) {
            Dialog p = top3(a, button);
            click2(p, R.id.pop_newSearch);
            press(BUTTON_POSITIVE);
            waitFor(() -> dialog() != null && "[ 조회 오류 ]".equals(title()));
            press(BUTTON_POSITIVE);
            // The popup stays open after the error, so it is dismissed by hand; otherwise the next
            // loop's latest dialog could be this old popup.
            assertTrue(p.isShowing());
            p.dismiss();
        }
    }

    /** 누름 (클릭 리스너가 없는 라디오·체크 상자도). */
    private void tap(View v) {
        v.performClick();
        idle();
    }

    private void click2(Dialog d, int id) {
        // Asserting performClick makes a dialog view with no listener fail the test.
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    @Test
    public void dealerBoxShowsTheDealerAndHides() throws Exception {
        Act2_SNInput a = input(FIRST);
        // The dealer line joins store and name with two spaces; the box below shows them split.
        assertEquals("한빛모터스  김민수", text(a, R.id.a2_dealerName2));
        click(a, R.id.a2p1_dealerInfo);
        assertEquals(View.VISIBLE, shown(a, R.id.a2_dealerBox));
        assertEquals("[ 한빛모터스 ]", text(a, R.id.a2_dealerStore));
        assertEquals("김민수", text(a, R.id.a2_dealerName));
        // The phone number is shown with dashes, which are removed before comparing.
        assertEquals("01012345678", text(a, R.id.a2_dealerTel).replace("-", ""));
        ImageView pic = a.findViewById(R.id.a2_dealerPic);
        // The dealer photo comes from the image host, so the test polls for it.
        waitFor(() -> pic.getDrawable() != null);
        click(a, R.id.a2p1_dealerInfo);
        assertEquals(View.GONE, shown(a, R.id.a2_dealerBox));
        click(a, R.id.a2p1_dealerInfo);
        // The close button hides the box just as a second tap on the title does.
        click(a, R.id.a2_dealerBoxClose);
        assertEquals(View.GONE, shown(a, R.id.a2_dealerBox));
    }

    @Test
    public void anExtraItemTappedTwiceIsSentWithoutAnswer() throws Exception {
        Act2_SNInput a = input(FIRST);
        click(a, R.id.a2p7_title);
        later(1);
        View good = tagged(a, "A000753_1"), bad = tagged(a, "A000754_2");
        tap(good);
        // After good on one code, the bad answer of another is tapped twice;
        // ToggleRadioButton.toggle clears the whole group on the second tap, so neither answer of
        // that code stays on.
        tap(bad);
        assertTrue(on(bad));
        tap(bad);
        assertFalse(on(bad) || on(a, "A000754_1"));
        saveForNow(a);
        JSONObject saved = check("P0001");
        // The answered code is saved as "1" and the cleared one as an empty string, so an
        // unanswered item is still sent as a row.
        assertEquals("1", stored(saved, "A000753"));
        assertEquals("", stored(saved, "A000754"));
    }
}
