/*
 * Drives the list screen reached after login under Robolectric and checks its tabs, searches,
 * paging, detail search, done-check filters, search history, settings and profile actions against
 * the stub server's data and recorded calls. Each test logs in through the base class and acts
 * through helpers such as search, settings, pickMonth and changePassword. It reads the screen back
 * through rows, modes, badges and history, which turn adapter rows into comparable strings. Every
 * action that starts a list request is followed by loaded, so assertions see the finished list.
 * StubServer.CALLS shows which list variant was requested, and relogin clears it so later counts
 * cover only the new session.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 목록 화면의 탭, 검색, 완료 점검 거르기, 검색 기록, 설정, 내 정보·비밀번호·로그아웃. */
public class ListScreenTest extends ScreenTestBase {

    // ---- 3. 탭 ----------------------------------------------------------------------------------------------------
    @Test
    public void tabsListTheStoresChecksAndTodaysDoneOnes() throws Exception {
        // The today-count label is filled after login, so the test waits for its text before
        // touching the tabs.
        Act1_SNList list = login("check1", "1234");
        waitFor(() -> text(list, R.id.a1_toDayCount).equals("금일 점검완료 총 1 건"));

        // The in-progress tab lists the single in-progress car and shows its delete button.
        click(list, R.id.a1_main02);
        loaded(list);
        assertEquals("[ 점검중 ]", text(list, R.id.a1_nowPageTitle));
        assertEquals(Arrays.asList("34나5678 점검중 " + day(2) + " 14:30:00"), rows(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.a1r_del).getVisibility());

        // The done tab lists the newest check first: day(0), then day(10), then day(120).
        click(list, R.id.a1_main03);
        loaded(list);
        assertEquals(Arrays.asList("90마5678 점검완료 / 수정 " + day(0) + " 09:00:00", "157다7890 점검완료 / 수정 " + day(10) + " 10:30:00",
                "78라1234 점검완료 / 수정 " + day(120) + " 11:30:00"), rows(list));
        // Row 1 also shows the car's previous plate under its current plate 157다7890.
        assertEquals("56다7890", ((TextView) row(list, 1).findViewById(R.id.a1r_carNum_old)).getText().toString());
        assertEquals("검색결과 총 3 건", text(list, R.id.a1_searchCount));

        // Tapping the today count opens a today-only list, requested as snPAGE6 with today's date
        // in yyyyMMdd form.
        click(list, R.id.a1_toDayCount);
        loaded(list);
        assertEquals("[ 금일 점검완료 ]", text(list, R.id.a1_nowPageTitle));
        assertEquals(Arrays.asList("90마5678 점검완료 / 수정 " + day(0) + " 09:00:00"), rows(list));
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE6','S0001','C0001','2','" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "'"));

        // Snapshot of the call count: the start tab sends no request until a word is searched, so
        // the count must not change.
        int calls = StubServer.CALLS.size();
        click(list, R.id.a1_main01);
        loaded(list);
        assertEquals(new ArrayList<String>(), rows(list));
        assertEquals("차량번호를 검색하세요.", text(list, R.id.a1_searchCount));
        assertEquals(calls, StubServer.CALLS.size());
    }

    // ---- 4. 검색 --------------------------------------------------------------------------------------------------
    @Test
    public void searchListsTheTabSortedAndCountsEveryTab() throws Exception {
        Act1_SNList list = login("check1", "1234");
        // A search from the first tab lists matches in every state, and the three badges count
        // them per tab: all 4 rows, 1 in progress and 2 done.
        search(list, R.id.a1_cateBogy2, "56");
        assertEquals(Arrays.asList("12가3456 점검시작  ", "34나5678 점검중 " + day(2) + " 14:30:00",
                "157다7890 점검완료 / 수정 " + day(10) + " 10:30:00", "90마5678 점검완료 / 수정 " + day(0) + " 09:00:00"), rows(list));
        // The searched word is echoed in quotes with a trailing space.
        assertEquals("'56' ", text(list, R.id.a1_searchWord));
        assertEquals(Arrays.asList("4", "1", "2"), badges(list));

        // 배지를 누르면 그 탭의 같은 검색
        click(list, R.id.a1_main03_count);
        // Tapping the done badge reruns the same word on the done tab; the recorded call carries
        // offset 0 and page size 100.
        loaded(list);
        assertEquals("[ 점검완료 ]", text(list, R.id.a1_nowPageTitle));
        assertEquals(Arrays.asList("90마5678 점검완료 / 수정 " + day(0) + " 09:00:00", "157다7890 점검완료 / 수정 " + day(10) + " 10:30:00"), rows(list));
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE3','S0001','C0001','2','56','0','100'"));

        // 탭에서의 검색은 그 탭의 목록
        search(list, R.id.a1_cateBogy3, "그랜저");
        assertEquals(Arrays.asList("78라1234 점검완료 / 수정 " + day(120) + " 11:30:00"), rows(list));
        assertEquals(Arrays.asList("1", null, "1"), badges(list));
    }

    @Test
    public void reCheckDaysSettingSortsReCheckRowsFirst() throws Exception {
        // With the re-check seek bar at 11, a done check becomes a re-check only after 11 days, so
        // the day(120) check sorts first as 재점검 while 157다7890 at day(10) stays done.
        Act1_SNList list = login("check1", "1234");
        settings(list, 11, 1, false, false, false);
        search(list, R.id.a1_cateBogy3, "현대");
        assertEquals(Arrays.asList("78라1234 재점검 시작 " + day(120) + " (~" + day(1) + " 까지)", "12가3456 점검시작  "), rows(list));
        search(list, R.id.a1_cateBogy1, "이서연");
        // modes drops the date and time so only plate and button state are compared.
        assertEquals(Arrays.asList("78라1234 재점검 시작", "22사4455 재점검 시작", "157다7890 점검완료 / 수정", "55차1122 점검완료 / 수정"), modes(list));

        settings(list, 10, 1, false, false, false); // 10 일 지난 점검부터 재점검
        // Pressing search again reruns the current word under the new threshold.
        click(list, R.id.a1_searchBtn);
        loaded(list);
        // At 10 days, 157다7890's day(10) check now qualifies, so it joins the re-check rows at the
        // top.
        assertEquals(Arrays.asList("157다7890 재점검 시작", "78라1234 재점검 시작", "22사4455 재점검 시작", "55차1122 점검완료 / 수정"), modes(list));
    }

    @Test
    public void moreLoadsTheNextPageOfThePageSize() throws Exception {
        // Adds 150 copies of the first car with plates 99더1000 to 99더1149, so a search for "99더"
        // spans two pages of 100.
        JSONArray cars = StubServer.data().getJSONArray("cars");
        for (int i = 0; i < 150; i++)
            cars.put(new JSONObject(cars.getJSONObject(0).toString()).put("sCarProductCode", "PX" + i).put("sCarProductNum", "99더" + (1000 + i)));
        Act1_SNList list = login("check1", "1234");
        TextView more = list.findViewById(R.id.foot_more);
        search(list, R.id.a1_cateBogy2, "99더");
        // The first page holds 100 rows, the footer offers more, and the scroll-up button appears.
        assertEquals(100, rows(list).size());
        assertEquals("더 보기", more.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.a1_listUp).getVisibility());

        // The second request, at offset 100 with size 100, returns the remaining 50 rows. The
        // footer then shows the total and is disabled, because nothing is left.
        assertTrue(more.performClick());
        loaded(list);
        assertEquals(150, rows(list).size());
        // The last row is the copy with i = 149.
        assertEquals("99더1149 점검시작  ", rows(list).get(149));
        assertEquals("검색결과 총 150 건", more.getText().toString());
        assertFalse(more.isEnabled());
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE1','S0001','C0001','2','99더','100','100'"));

        settings(list, 90, 2, false, false, false); // 한 번에 200 건
        // One request at offset 0 with size 200 now covers all 150 rows, so more stays disabled.
        click(list, R.id.a1_searchBtn);
        loaded(list);
        assertEquals(150, rows(list).size());
        assertFalse(more.isEnabled());
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE1','S0001','C0001','2','99더','0','200'"));
    }

    @Test
    public void nothingFoundOffersTheDetailSearch() throws Exception {
        // When a search finds nothing, the detail-search link appears, labelled with the quoted
        // word.
        Act1_SNList list = login("check1", "1234");
        TextView detail = list.findViewById(R.id.a1_detailSearch);
        search(list, R.id.a1_cateBogy2, "아반떼");
        assertEquals(new ArrayList<String>(), rows(list));
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("'아반떼' 상세 검색", detail.getText().toString());

        click(list, R.id.a1_detailSearch);
        // The detail search returns a car the page search did not, with its sale status shown on
        // the row, and the link hides again.
        loaded(list);
        assertEquals("[ 상세 검색 ]", text(list, R.id.a1_nowPageTitle));
        assertEquals(Arrays.asList("33아6677 점검시작  "), rows(list));
        assertEquals("# 판매 완료", ((TextView) row(list, 0).findViewById(R.id.a1r_carStatus)).getText().toString());
        assertEquals(View.GONE, detail.getVisibility());

        // For a word nothing matches, the snDETAIL call carries only the word, and the link turns
        // into a disabled no-data message.
        search(list, R.id.a1_cateBogy2, "없는차");
        click(list, R.id.a1_detailSearch);
        loaded(list);
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snDETAIL','S0001','C0001','2','없는차'"));
        assertEquals("데이터를 찾을 수 없습니다.", detail.getText().toString());
        assertFalse(detail.isEnabled());
    }

    @Test
    public void aSearchTheServerCannotAnswerIsReportedAndListsNothing() throws Exception {
        Act1_SNList list = login("check1", "1234");
        // Makes the stub fail every snPAGE1 call, so the search shows a load-error dialog and a
        // zero count.
        StubServer.FAIL.add("psDAMsn_getList2 'snPAGE1'");
        search(list, R.id.a1_cateBogy2, "12가");
        assertEquals("[ 불러오기 오류 ]", shadowOf(dialog()).getTitle().toString());
        assertEquals("검색결과 총 0 건", text(list, R.id.a1_searchCount));
    }

    @Test
    public void shortWordsAndSpecialCharactersAreRefused() throws Exception {
        Act1_SNList list = login("check1", "1234");
        // A one-character word is refused with a dialog before any request is sent.
        search(list, R.id.a1_cateBogy2, "1");
        assertEquals("검색어는 최소 3자리 이상 입력해주세요.", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE1'"));
        EditText edit = list.findViewById(R.id.a1_searchEdit);
        edit.getText().append("2-"); // 한 자씩 치듯: 특수문자와 띄어쓰기는 들어가지 않는다
        // The whole "2-" append is rejected, including the valid 2, so the field keeps "1" and a
        // toast explains why.
        assertEquals("1", edit.getText().toString());
        assertEquals("특수문자는 입력할 수 없습니다.\n(띄어쓰기 포함)", toast());
        // A plain character is accepted, while a space is rejected like a special character.
        edit.getText().append("2");
        edit.getText().append(" ");
        assertEquals("12", edit.getText().toString());
    }

    // ---- 5. 완료 점검 거르기 ---------------------------------------------------------------------------------------
    @Test
    public void doneChecksAreFilteredByCheckerAndMonth() throws Exception {
        StubServer.data().getJSONArray("checks").getJSONObject(1).put("checker", "C0002"); // 56다7890 은 이직원이 점검
        Act1_SNList list = login("check1", "1234");
        click(list, R.id.a1_main03);
        loaded(list);
        // The checker chooser lists the store's checkers under the store name. Picking item 1
        // filters by checker code C0002 through snPAGE5, and the label shows the name with a
        // trailing space.
        click(list, R.id.a1_searchChecker);
        waitFor(() -> dialog() != null);
        AlertDialog checkers = dialog();
        assertEquals("[ 중앙성능점검장 ]", shadowOf(checkers).getTitle().toString());
        assertEquals(2, checkers.getListView().getAdapter().getCount()); // sn2 는 빠짐
        assertEquals("이직원 (staff1)", checkers.getListView().getAdapter().getItem(1));
        shadowOf(checkers).clickOnItem(1);
        loaded(list);
        assertEquals("이직원 ", text(list, R.id.a1_searchChecker));
        assertEquals(Arrays.asList("157다7890 점검완료 / 수정 " + day(10) + " 10:30:00"), rows(list));
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE5','S0001','C0001','2','C0002'"));

        // Picking a month 120 days back replaces the checker filter: the checker label resets, and
        // snPAGE4 is called with the month in yyyyMM form.
        LocalDate m = LocalDate.now().minusDays(120);
        pickMonth(list, m);
        assertEquals(m.format(DateTimeFormatter.ofPattern("yyyy.MM")), text(list, R.id.a1_searchDate));
        assertEquals("점검자", text(list, R.id.a1_searchChecker));
        assertEquals(Arrays.asList("78라1234 점검완료 / 수정 " + day(120) + " 11:30:00"), rows(list));
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'snPAGE4','S0001','C0001','2','" + m.format(DateTimeFormatter.ofPattern("yyyyMM")) + "'"));
    }

    @Test
    public void hiddenSettingCallsTheHVariants() throws Exception {
        // With the hidden setting on, the done tab also lists checks by a hidden checker.
        Act1_SNList list = login("check1", "1234");
        settings(list, 90, 1, false, false, true);
        click(list, R.id.a1_main03);
        loaded(list);
        assertEquals("55차1122 점검완료 / 수정 " + day(5) + " 16:00:00", rows(list).get(1)); // 숨김 점검자의 완료 점검
        click(list, R.id.a1_searchChecker);
        waitFor(() -> dialog() != null);
        shadowOf(dialog()).clickOnItem(0);
        loaded(list);
        pickMonth(list, LocalDate.now());
        search(list, R.id.a1_cateBogy2, "55");
        // The tab list, checker filter, month filter and badge counting each use the H-suffixed
        // name. The closing quote in the plain-name prefixes keeps them from matching the H names,
        // so the plain variants must stay unused.
        for (String m : new String[]{"snPAGE3H", "snPAGE5H", "snPAGE4H", "snCOUNTINGH"})
            assertTrue(m, StubServer.calls("psDAMsn_getList2 '" + m + "'") > 0);
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'snPAGE3'") + StubServer.calls("psDAMsn_getList2 'snCOUNTING'"));

        // The start tab has no H variant, so it still calls snPAGE1.
        click(list, R.id.a1_main01);
        search(list, R.id.a1_cateBogy2, "55");
        assertTrue(StubServer.calls("psDAMsn_getList2 'snPAGE1'") > 0); // 점검시작은 H 없음
    }

    // ---- 6. 검색 기록 ----------------------------------------------------------------------------------------------
    @Test
    public void searchHistoryIsListedReusedAndDeleted() throws Exception {
        // A repeated word on the same day is stored once, so three searches leave two entries,
        // listed newest first and counted on the delete-all label.
        Act1_SNList list = login("check1", "1234");
        search(list, R.id.a1_cateBogy1, "이서연");
        search(list, R.id.a1_cateBogy2, "12가");
        search(list, R.id.a1_cateBogy1, "이서연"); // 같은 날 같은 검색어는 한 번
        click(list, R.id.a1_schHistory);
        assertEquals(View.VISIBLE, list.findViewById(R.id.a1_schHistoryBox).getVisibility());
        assertEquals("전부 삭제(2)", text(list, R.id.a1_schAllDel));
        assertEquals(Arrays.asList("12가", "이서연"), history(list));

        ListView h = list.findViewById(R.id.a1_schHistoryList);
        // Choosing history entry 1 restores its category label and word into the search bar and
        // closes the history box.
        h.performItemClick(null, 1, 1);
        assertEquals("딜러명", text(list, R.id.a1_selectCategory));
        assertEquals("이서연", text(list, R.id.a1_searchEdit));
        assertEquals(View.GONE, list.findViewById(R.id.a1_schHistoryBox).getVisibility());

        click(list, R.id.a1_schHistory);
        // A long press on entry 0 asks to delete that word, and confirming removes it.
        h.getOnItemLongClickListener().onItemLongClick(h, null, 0, 0);
        assertEquals("[ 12가 ]", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("삭제되었습니다.", toast());
        assertEquals("전부 삭제(1)", text(list, R.id.a1_schAllDel));

        Act1_SNList again = relogin("check1", "1234"); // 저장된 기록이 다시 보인다
        click(again, R.id.a1_schHistory);
        assertEquals(Arrays.asList("이서연"), history(again));
        // Deleting everything clears both the shown list and the stored preference set.
        click(again, R.id.a1_schAllDel);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("검색 기록이 전부 삭제되었습니다.", toast());
        assertEquals(0, history(again).size());
        assertEquals(0, stored().size());
    }

    @Test
    public void historyKeepsAWordOncePerDayAndHalvesPast400() throws Exception {
        // Stored entries have the form word&category&yyyy.MM.dd HH:mm:ss; the seeded entry is
        // dated yesterday.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        Set<String> old = new HashSet<>();
        old.add("이서연&1&" + yesterday + " 10:00:00");
        app.getSharedPreferences("pref_DSN_History", 0).edit().putStringSet("pref_DSN_History", new HashSet<>(old)).commit();
        Act1_SNList list = login("check1", "1234");
        // Yesterday's entry is not a same-day duplicate, so today's search adds a second 이서연
        // entry.
        search(list, R.id.a1_cateBogy1, "이서연"); // 어제 검색한 말도 오늘 다시 남는다
        click(list, R.id.a1_schHistory);
        assertEquals(Arrays.asList("이서연", "이서연"), history(list));
        assertEquals(2, stored().size());

        old = new HashSet<>(stored());
        // Adds w0 to w400 dated yesterday at 10:00:00 up to 10:06:40 (400 / 60 = 6, 400 % 60 =
        // 40), giving 403 entries. Past 400 the list is halved to 201 (403 / 2), keeping the
        // newest: today's 이서연 first, then w400.
        for (int i = 0; i < 401; i++) old.add("w" + i + "&2&" + yesterday + String.format(" 10:%02d:%02d", i / 60, i % 60));
        app.getSharedPreferences("pref_DSN_History", 0).edit().putStringSet("pref_DSN_History", new HashSet<>(old)).commit();
        Act1_SNList again = relogin("check1", "1234");
        click(again, R.id.a1_schHistory);
        assertEquals("전부 삭제(201)", text(again, R.id.a1_schAllDel));
        assertEquals("w400", history(again).get(1)); // 최근 것부터 절반
        assertEquals(201, stored().size());
    }

    // ---- 7. 설정 --------------------------------------------------------------------------------------------------
    @Test
    public void settingsAreSavedShownAgainAndReset() throws Exception {
        // By default the voice and QR search buttons are hidden, and the settings box shows the
        // default values.
        Act1_SNList list = login("check1", "1234");
        assertEquals(View.GONE, list.findViewById(R.id.a1_speech).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.a1_searchQR).getVisibility());
        click(list, R.id.a1_setting);
        assertEquals("90 일 이상 / 100 건 / 사용 안 함 / 사용 안 함 / OFF", shown(list));
        // Saving with both seek bars at 0 and every switch on shows a toast, closes the box and
        // shows the voice and QR buttons.
        settings(list, 0, 0, true, true, true);
        assertEquals("저장되었습니다.", toast());
        assertEquals(View.GONE, list.findViewById(R.id.a1_settingBox).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.a1_speech).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.a1_searchQR).getVisibility());

        // After a fresh login, the saved settings still show the two buttons and the same values
        // in the box.
        Act1_SNList again = relogin("check1", "1234");
        assertEquals(View.VISIBLE, again.findViewById(R.id.a1_speech).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.a1_searchQR).getVisibility());
        click(again, R.id.a1_setting);
        assertEquals("VER_1.0", text(again, R.id.a1_ver));
        assertEquals("1 일 이상 / 100 건 / 사용 / 사용 / ON", shown(again)); // 0 은 1 로 저장

        // Reset only refills the box with the defaults; OK then saves them, hides the buttons
        // again and stores 90 as SN_RE_COUNT.
        click(again, R.id.a1_settingReset);
        assertEquals("90 일 이상 / 100 건 / 사용 안 함 / 사용 안 함 / OFF", shown(again));
        click(again, R.id.a1_settingOK);
        assertEquals(View.GONE, again.findViewById(R.id.a1_speech).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.a1_searchQR).getVisibility());
        assertEquals(90, again.getSharedPreferences("pref_DSN_Log", 0).getInt("SN_RE_COUNT", 0));
    }

    // ---- 8. 내 정보, 비밀번호 변경, 로그아웃 -------------------------------------------------------------------------
    @Test
    public void passwordChangeLetsTheNewOneLogInAndLogoutForgetsIt() throws Exception {
        Act1_SNList list = login("check1", "1234");
        // The profile box shows level, store, name and ID.
        click(list, R.id.a1_profile);
        assertEquals("[ 성능점검자 ] 중앙성능점검장 김점검 check1",
                text(list, R.id.a1_userLevel) + " " + text(list, R.id.a1_userStore) + " " + text(list, R.id.a1_userName) + " " + text(list, R.id.a1_userID));
        // A successful change shows a toast and closes both the password box and the profile box.
        changePassword(list, "1234", "abcd", "abcd");
        assertEquals("수정 완료", toast());
        assertEquals(View.GONE, list.findViewById(R.id.a1_PWEditBox).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.a1_userBox).getVisibility());

        // Logout finishes the list after a short delay. The next launch of the login screen keeps
        // the ID but clears the password, and the new password logs in.
        click(list, R.id.a1_main_logout);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isFinishing());
        StubServer.CALLS.clear();
        Activity login = launch();
        assertEquals("check1", text(login, R.id.a0_edID));
        assertEquals("", text(login, R.id.a0_edPW));
        assertEquals("[ 중앙성능점검장 ]", text(relogin("check1", "abcd"), R.id.a1_mainStoreName));
    }

    @Test
    public void passwordChangeRefusesShortMismatchedAndWrongCurrent() throws Exception {
        // A too-short or mismatched new password is refused with a dialog before setPW2 is ever
        // called.
        Act1_SNList list = login("check1", "1234");
        click(list, R.id.a1_profile);
        changePassword(list, "1234", "ab", "ab");
        assertEquals("4자리 이상 입력해주세요.", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
        changePassword(list, "1234", "abcd", "abce");
        assertEquals("변경할 비밀번호를 다시 확인해주세요.", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
        assertEquals(0, StubServer.calls("psDAMsn_getList2 'setPW2'"));

        // A wrong current password reaches the server once; the error dialog appears, the password
        // box stays open and the stored password is unchanged.
        changePassword(list, "9999", "abc", "abc");
        assertEquals("[ 변경 오류 ]", shadowOf(dialog()).getTitle().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.a1_PWEditBox).getVisibility());
        assertEquals(1, StubServer.calls("psDAMsn_getList2 'setPW2'"));
        assertEquals("1234", list.getSharedPreferences("pref_DSN_Log", 0).getString("SN_PW", ""));
    }

    // ---- 도움 -----------------------------------------------------------------------------------------------------
    private static android.os.Looper getMainLooper() { return android.os.Looper.getMainLooper(); }

    /** 새로 시작해 다시 로그인 (이전 호출 기록은 지운다). */
    private Act1_SNList relogin(String id, String pw) throws Exception {
        // Lets pending work from the previous screen finish before the call log is cleared, so its
        // late calls are not counted for the new session.
        settle();
        StubServer.CALLS.clear();
        return login(id, pw);
    }

    /** 목록 호출의 답이 그려질 때까지 (로딩 창이 닫힐 때까지) 기다린다. */
    private void loaded(Act1_SNList list) throws Exception {
        // Settles first so the request triggered by the last action has started, and its loading
        // dialog is up, before the wait for it to close begins.
        settle();
        waitFor(() -> !list.popLoading.isShowing());
    }

    private void search(Act1_SNList list, int category, String word) throws Exception {
        // Same order as a user: open the category chooser, pick a category, type the word, press
        // search.
        click(list, R.id.a1_selectCategory);
        click(list, category);
        type(list, R.id.a1_searchEdit, word);
        click(list, R.id.a1_searchBtn);
        loaded(list);
    }

    /**
     * Sets the raw seek bar progress and switch states directly, then OK saves them. Callers pass
     * progress values, not the day or row counts shown.
     */
    private void settings(Act1_SNList list, int reDays, int pages, boolean voice, boolean qr, boolean hidden) {
        click(list, R.id.a1_setting);
        ((SeekBar) list.findViewById(R.id.a1_setReDate)).setProgress(reDays);
        ((SeekBar) list.findViewById(R.id.a1_setSearchCNT)).setProgress(pages);
        ((SwitchCompat) list.findViewById(R.id.a1_setSearchVoice)).setChecked(voice);
        ((SwitchCompat) list.findViewById(R.id.a1_setSearchQR)).setChecked(qr);
        ((SwitchCompat) list.findViewById(R.id.a1_setHidden)).setChecked(hidden);
        click(list, R.id.a1_settingOK);
    }

    private String shown(Activity a) {
        // Joins the five shown setting labels in the order the assertions compare.
        return text(a, R.id.a1_setReDate_value) + " / " + text(a, R.id.a1_setSearchCNT_value) + " / " + text(a, R.id.a1_setSearchVoice)
                + " / " + text(a, R.id.a1_setSearchQR) + " / " + text(a, R.id.a1_setHidden);
    }

    private void pickMonth(Act1_SNList list, LocalDate m) throws Exception {
        click(list, R.id.a1_searchDate);
        // In the month dialog's view, child 0 is the year picker and child 3 is the month picker;
        // the positive button applies the choice.
        ViewGroup pickers = (ViewGroup) shadowOf(dialog()).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(m.getYear());
        ((NumberPicker) pickers.getChildAt(3)).setValue(m.getMonthValue());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded(list);
    }

    private void changePassword(Act1_SNList list, String now, String pw, String pw2) throws Exception {
        click(list, R.id.a1_infoEdit);
        type(list, R.id.a1_nowPW, now);
        type(list, R.id.a1_newPW, pw);
        type(list, R.id.a1_newPWCheck, pw2);
        click(list, R.id.a1_editPW); // 성공하면 0.4 초 뒤에 닫힌다
        // Advances the main looper 100 ms per poll so the delayed close can run while waiting for
        // the loading dialog to close.
        waitFor(() -> { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); return !list.popLoading.isShowing(); });
    }

    private static String day(int ago) {
        // Same yyyy.MM.dd form the rows show for check dates.
        return LocalDate.now().minusDays(ago).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    private View row(Act1_SNList list, int i) {
        ListView lv = list.findViewById(R.id.a1_list);
        // Builds the row view straight from the adapter, without scrolling the list.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** 목록의 행 (바닥글 빼고): "차량번호 버튼 점검일 시간". */
    private List<String> rows(Act1_SNList list) {
        List<String> out = new ArrayList<>();
        // Stops one short of the adapter count to skip the footer, so a list holding only the
        // footer yields an empty result.
        for (int i = 0; i < ((ListView) list.findViewById(R.id.a1_list)).getAdapter().getCount() - 1; i++) {
            View r = row(list, i);
            out.add(t(r, R.id.a1r_carNum) + " " + t(r, R.id.a1r_btn) + " " + t(r, R.id.a1r_lastCheckDate) + " " + t(r, R.id.a1r_lastCheckTime));
        }
        return out;
    }

    private List<String> modes(Act1_SNList list) {
        List<String> out = new ArrayList<>();
        // Cuts from " yyyy.MM.dd " to the end of the row; rows with no date, such as a start row,
        // stay unchanged.
        for (String r : rows(list)) out.add(r.replaceAll(" \\d{4}\\.\\d\\d\\.\\d\\d .*", ""));
        return out;
    }

    private List<String> badges(Act1_SNList list) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.a1_main01_count, R.id.a1_main02_count, R.id.a1_main03_count})
            out.add(list.findViewById(id).getVisibility() == View.VISIBLE ? text(list, id) : null);
        return out;
    }

    private List<String> history(Act1_SNList list) {
        ListView h = list.findViewById(R.id.a1_schHistoryList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < h.getAdapter().getCount(); i++) out.add(t(h.getAdapter().getView(i, null, h), R.id.a1r_schInput));
        return out;
    }

    private Set<String> stored() {
        // Reads the raw stored history set from preferences, not the shown list.
        return app.getSharedPreferences("pref_DSN_History", Context.MODE_PRIVATE).getStringSet("pref_DSN_History", new HashSet<>());
    }

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Fails when no toast was shown, then reads the text from the toast's custom view.
        assertTrue("토스트 없음", ShadowToast.getLatestToast() != null);
        return t(ShadowToast.getLatestToast().getView(), R.id.cus_message);
    }
}
