package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.ItemSNData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act2_SNInput extends ActBase_Act2 {

    private boolean isSending = false;
    private String sMode;
    private HashMap<String, String> getUserInfo;

    // Collects the entered values into getSNDataArr, builds the JSON payload and starts sending
    protected void readySNData(boolean isSave) {
        // Re-entry guard for the whole send chain. Every path that ends the chain must set
        // isSending back to false, or later presses only ever show this dialog.
        if (isSending) {
            new AlertDialog.Builder(this).setTitle("[ 전송 중.. ]")
                    .setMessage("데이터를 전송 중입니다.\n잠시만 기다려주세요.")
                    .setCancelable(true)
                    .setPositiveButton("확인", null).show();
            return;
        }
        isSending = true;
        // The loading popup cannot be dismissed by the user, so it must be closed on each failure
        // path as well as on success.
        popLoading.setCancelable(false);
        popLoading.show();

        // The match is by substring, so every data row whose code3 occurs anywhere in the tag gets
        // the text after the first "_".
        for (RadioButton tmpRB : checkingRB) { // tag format: <itemCode>_<content>
            if (tmpRB.isChecked()) {
                if (tmpRB.getTag() != null) {
                    String tmpTagStr = tmpRB.getTag().toString();
                    for (ItemSNData itemSNData : getSNDataArr) {
                        if (tmpTagStr.contains(itemSNData.getsCarItemCode3())) {
                            itemSNData.setGetsCarItemContent4(tmpRB.getTag().toString().split("_")[1]);
                        }
                    }
                }
            }
        }
        // Tags without "_" are skipped. An item code not already in getSNDataArr is appended with
        // the upper code from getUpCodeByItemCode.
        for (RadioButton tmpRB : itemETC_RB) { // other check items, added when not yet present
            if (tmpRB.isChecked()) {
                if (tmpRB.getTag() != null) {
                    String tmpTagStr = tmpRB.getTag().toString();
                    boolean tmpBool = false;
                    if (tmpTagStr.contains("_")) {
                        String[] tmpTagArr = tmpTagStr.split("_");
                        String tmpItemCode = tmpTagArr[0];
                        String tmpCheckContent = tmpTagArr[1];
                        for (ItemSNData itemSNData : getSNDataArr) {
                            if (Objects.equals(tmpItemCode, itemSNData.getsCarItemCode3())) {
                                itemSNData.setGetsCarItemContent4(tmpCheckContent);
                                tmpBool = true;
                                break;
                            }
                        }
                        if (!tmpBool) {
                            String tmpUpCode = getUpCodeByItemCode(tmpItemCode);
                            getSNDataArr.add(new ItemSNData(tmpUpCode, tmpItemCode, tmpCheckContent));
                        }
                    }
                }
            }
        }
        // Every EditText here needs a non-null tag, since getTag().toString() is called unguarded.
        // A000450/A000451/A000693 lose dots ("12.5" becomes "125") and A000709 loses commas
        // ("1,200,000" becomes "1200000").
        for (EditText tmpET : checkingEdit) { // text inputs, some with separators stripped
            for (ItemSNData itemSNData : getSNDataArr) {
                if (tmpET.getTag().toString().equals(itemSNData.getsCarItemCode3())) {
                    if (itemSNData.getsCarItemCode3().equals("A000450")
                            || itemSNData.getsCarItemCode3().equals("A000451")
                            || itemSNData.getsCarItemCode3().equals("A000693")) {
                        itemSNData.setGetsCarItemContent4(tmpET.getText().toString().replace(".", ""));
                    } else if (itemSNData.getsCarItemCode3().equals("A000709")) {
                        itemSNData.setGetsCarItemContent4(tmpET.getText().toString().replace(",", ""));
                    } else {
                        itemSNData.setGetsCarItemContent4(tmpET.getText().toString());
                    }
                }
            }
        }
        // detailed check results are rebuilt below from p3_carCheck_arr
        getSNDataArr.removeIf(itemSNData -> itemSNData.getsCarItemCode2().equals("A000020") || itemSNData.getsCarItemCode2().equals("A000021"));
        // The A000020/A000021 rows were removed just above, so a repeated send rebuilds them
        // instead of duplicating them.
        ArrayList<ItemSNData> ku_itemSNCheckList = new ArrayList<>();
        ItemSNData tmpItemSNData;
        // Ranks "1Rank" and "2Rank" go under A000020 and all other ranks under A000021.
        for (ItemCarCheck itemCarCheck : p3_carCheck_arr) {
            String tmpCode2 = "A000021";
            if (itemCarCheck.getRank().equals("1Rank") || itemCarCheck.getRank().equals("2Rank")) {
                tmpCode2 = "A000020";
            }
            // With isAllCheck, one row is added per set flag, with X, W, A, U, C, T as "1" to "6",
            // so an item can yield several rows. Otherwise a single row with empty content is
            // added.
            if (itemCarCheck.isAllCheck()) {
                if (itemCarCheck.isTheX()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "1");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
                if (itemCarCheck.isTheW()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "2");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
                if (itemCarCheck.isTheA()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "3");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
                if (itemCarCheck.isTheU()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "4");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
                if (itemCarCheck.isTheC()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "5");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
                if (itemCarCheck.isTheT()) {
                    tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "6");
                    ku_itemSNCheckList.add(tmpItemSNData);
                }
            } else {
                tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "");
                ku_itemSNCheckList.add(tmpItemSNData);
            }
        }
        getSNDataArr.addAll(ku_itemSNCheckList);
        JSONArray sendJsonArr = new JSONArray();
        try {
            // The order of these assignments matters. "s_" (not saved) overrides "u_" (edit),
            // which overrides the default "i_" (check).
            String appPackageStr = "i_";
            if (sMode.equals("CHECK_EDIT")) appPackageStr = "u_";
            if (!isSave) appPackageStr = "s_";
            for (ItemSNData sNData : getSNDataArr) {
                JSONObject tmpJO = new JSONObject();
                tmpJO.put("checkDate", sWriteDateTag);
                tmpJO.put("checkerCode", sCheckerTag);
                tmpJO.put("code2", sNData.getsCarItemCode2());
                tmpJO.put("code3", sNData.getsCarItemCode3());
                tmpJO.put("content4", sNData.getGetsCarItemContent4());
                tmpJO.put("appPackage", appPackageStr + getPackageName() + "(" + getNowVer() + ")"); // s_: not saved / u_: edit / i_: check
                sendJsonArr.put(tmpJO);
            }
        } catch (JSONException ex) {
            Log.e("zz:exr", ex.toString());
        }

        String appVerDate = getNowDate("yyyyMMddHHmmss");
        // An array of 129 rows or fewer counts as missing required data. It is not sent, and the
        // sending state is reset.
        if (sendJsonArr.length() > 129) {
            // CHECK_FIRST ("1") and CHECK_RENEW ("2") need a new check code before sending.
            // CHECK_ING and CHECK_EDIT reuse exCarProductCheckCode. Any other mode is only logged.
            switch (sMode) {
                case "CHECK_FIRST" -> createCheckCode("1", sNowStatusValue, appVerDate, sendJsonArr);
                case "CHECK_ING", "CHECK_EDIT" -> {
                    sendSNData(appVerDate, sendJsonArr);
                    sendSNFTP();
                }
                case "CHECK_RENEW" -> createCheckCode("2", sNowStatusValue, appVerDate, sendJsonArr);
                default -> Log.e("zzzz", "lost Way");
            }
        } else {
            if (popLoading.isShowing()) popLoading.dismiss();
            isSending = false;
            new AlertDialog.Builder(this).setTitle("[ 전송 오류 ]")
                    .setMessage("필수 데이터 값이 없습니다.\n체크 항목을 상세히 검토해주세요.")
                    .setPositiveButton("확인", null).show();
        }
    }

    /**
     * "2" runs the full send chain in sendSNData. "1" skips steps 6, 7, 9, the price step and the
     * result send, and titles the completion dialog as saved.
     */
    private String sNowStatusValue = "2";

    // Requests a new check code, then sends the data when one was created
    protected void createCheckCode(String cType, String statusValue, String eDate, JSONArray jsonArr) {
        // A one-element array lets the observer callbacks set the flag that onComplete reads.
        final boolean[] isNext = {false};
        String procedureStr = "psDAMsn_setData3 'CR_CODE','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(exCarProductNum) + "','" + quoteLiteral(exCarProductCode) + "','" + quoteLiteral(exCarProductCheckDate) + "','" + quoteLiteral(cType) + "','" + quoteLiteral(eDate) + "','','" + quoteLiteral(statusValue) + "','" + getNowVer() + "'";
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(sr.Procedure_List(procedureStr, getPackageName()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String resultStr = jsonObject.get("result").toString();
                    JSONArray bodyJsonArr = jsonObject.getJSONArray("body");
                    // The result is compared as text, so only the exact string "true" together
                    // with at least one body row counts as success.
                    if (resultStr.equals("true") && bodyJsonArr.length() >= 1) {
                        // The first body row's code becomes the check code that sendSNData passes
                        // to steps 2, 7, 8 and 9.
                        exCarProductCheckCode = bodyJsonArr.getJSONObject(0).get("sCarProductCheckCode").toString();
                        isNext[0] = true;
                    }
                } catch (JSONException e) {
                    Log.e("zz:exr", e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zz:err", e.toString());
            }

            @Override
            public void onComplete() {
                if (isNext[0]) {
                    sendSNData(eDate, jsonArr);
                    sendSNFTP();
                } else {
                    if (popLoading.isShowing()) popLoading.dismiss();
                    isSending = false;
                    new AlertDialog.Builder(Act2_SNInput.this).setTitle("[ 전송 오류 ]")
                            .setCancelable(false)
                            .setMessage("새 코드값 생성에 실패하였습니다.")
                            .setPositiveButton("확인", null).show();
                }
            }
        });
    }

    // Doubles single quotes so the value stays inside its quoted procedure argument
    private static String quoteLiteral(String value) {
        // Example: a'b becomes a''b. String.valueOf turns a null value into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    AlertDialog completeDialog;
    String sCheckerTag, sDealerTag, sWriteDateTag, exCheckerCode, exStoreCode, exCarProductNum, exCarProductCode, exCarProductCheckDate, exCarProductCheckCode, exCarProductCheckRegDate;
    ArrayList<HashMap<String, String>> recentArr;
    SharedPreferences.Editor editorRecent;
    private ArrayList<ItemSNData> getSNDataArr;

    protected void sendSNData(String eDate, JSONArray jsonArr) {
        final int[] iError = {0};
        // New checks use the same timestamp as their registration date that was sent when the code
        // was created.
        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW")) exCarProductCheckRegDate = eDate;
        String snStep2 = "psDAMsn_setData3 'snSTEP2','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(exCarProductCheckCode) + "','" + quoteLiteral(exCarProductCode) + "','','','" + quoteLiteral(eDate) + "','" + quoteLiteral(jsonArr.toString()) + "','" + quoteLiteral(exCarProductCheckRegDate) + "','" + getNowVer() + "'";
        // checkingEdit is read by position (0, 1, 9 and, below, 13), so reordering that array
        // changes which field each procedure argument receives.
        String snStep6 = "psDAMsn_setData3 'snSTEP6','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(checkingEdit[1].getText().toString()) + "','" + quoteLiteral(checkingEdit[0].getText().toString()) + "','" + quoteLiteral(sDealerTag) + "','','','','','" + getNowVer() + "'";
        String snStep7 = "psDAMsn_setData3 'snSTEP7','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(exCarProductCheckCode) + "','','','','','','','" + getNowVer() + "'";
        // The last argument of step 8 is the status value, not the app version used by the other
        // steps.
        String snStep8 = "psDAMsn_setData3 'snSTEP8','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(exCarProductCheckCode) + "','" + quoteLiteral(exCarProductCode) + "','" + quoteLiteral(checkingEdit[1].getText().toString()) + "','" + quoteLiteral(checkingEdit[9].getText().toString().replace(",", "")) + "','" + quoteLiteral(eDate) + "','','','" + quoteLiteral(sNowStatusValue) + "'";
        String snStep9 = "psDAMsn_setData3 'snSTEP9','" + quoteLiteral(exCheckerCode) + "','" + quoteLiteral(exStoreCode) + "','" + quoteLiteral(exCarProductCheckCode) + "','','','','" + quoteLiteral(eDate) + "','','','" + getNowVer() + "'";
        // The calls run one after another on an io thread, in this order: step 2, step 8, then,
        // for status "2", either step 9 (edit) or steps 6, 7 and the price step. Each response is
        // emitted for the error count.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(sr.Procedure_List(snStep2, getPackageName()));
            emitter.onNext(sr.Procedure_List(snStep8, getPackageName()));
            if (sNowStatusValue.equals("2")) {
                if (sMode.equals("CHECK_EDIT")) emitter.onNext(sr.Procedure_List(snStep9, getPackageName()));
                else {
                    emitter.onNext(sr.Procedure_List(snStep6, getPackageName()));
                    emitter.onNext(sr.Procedure_List(snStep7, getPackageName()));
                    if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                        String snStepP = doSNCheckPrice();
                        emitter.onNext(sr.Procedure_List(snStepP, getPackageName()));
                    }
                }
                // test accounts do not send the check result on
                if (!Objects.equals(getUserInfo.get("sCheckerID"), "sn2") && !Objects.equals(getUserInfo.get("sCheckerID"), "sn3")) {
                    // The result send goes out only for checker IDs other than "sn2" and "sn3".
                    String kuSRes = sr.CarProductCheck_Ku_Send(exCarProductCheckCode, exCheckerCode, getPackageName());
                    emitter.onNext(kuSRes);
                } else Log.i("zz:test", "테스트 데이터 전송 완료");
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // stores the comment in the recent list, dropping the oldest entry when full
                try {
                    String tmpComment = checkingEdit[13].getText().toString().replace(getResources().getString(R.string.comment_msg), "");
                    if (!tmpComment.isEmpty()) {
                        String appVer = getNowDate("yyyy.MM.dd HH:mm:ss");
                        tmpComment += "&" + appVer;
                        if (Objects.equals(recentArr.get(recentArr.size() - 1).get("a2r_commentDate"), "-")) {
                            for (int i = 0; i < recentArr.size(); i++) {
                                if (Objects.equals(recentArr.get(i).get("a2r_commentDate"), "-")) {
                                    editorRecent.putString("recent" + i, tmpComment);
                                    break;
                                }
                            }
                        } else {
                            for (int i = 1; i < recentArr.size(); i++) {
                                editorRecent.putString("recent" + (i - 1), recentArr.get(i).get("a2r_commentMSG") + "&" + recentArr.get(i).get("a2r_commentDate"));
                            }
                            editorRecent.putString("recent" + (recentArr.size() - 1), tmpComment);
                        }
                        editorRecent.apply();
                    }
                } catch (Exception e) {
                    Log.e("zz:exr", e.toString());
                }
                iError[0] = 0;
            }

            @Override
            public void onNext(String s) {
                // Any response containing "Error" counts as a failure, but the remaining responses
                // are still processed.
                if (s.contains("Error")) iError[0]++;
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zz:err", e.toString());
            }

            @Override
            public void onComplete() {
                if (iError[0] == 0) {
                    // After a one-second delay the completion dialog appears, with a 20-second
                    // countdown that returns RESULT_OK and the mode to the caller.
                    new Handler().postDelayed(() -> {
                        if (popLoading.isShowing()) popLoading.dismiss();
                        Snackbar snackbar = Snackbar.make(a2_scroll, "", Snackbar.LENGTH_INDEFINITE);
                        CountDownTimer downTimer = new CountDownTimer(20000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Example: l = 19000 shows 19 seconds.
                                snackbar.setText("\t(" + l / 1000 + ")초 후 자동으로 되돌아갑니다.").show();
                            }

                            @Override
                            public void onFinish() {
                                if (completeDialog.isShowing()) completeDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("MODE", sMode);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }.start();
                        String msg = "[ 점검 완료 ]";
                        if (sMode.equals("CHECK_RENEW")) msg = "[ 재점검 완료 ]";
                        else if (sMode.equals("CHECK_EDIT")) msg = "[ 수정 완료 ]";
                        // Status "1" overrides the mode-based title.
                        if (sNowStatusValue.equals("1")) msg = "[ 저장 완료 ]";
                        AlertDialog.Builder builderOK = new AlertDialog.Builder(Act2_SNInput.this).setTitle(msg)
                                .setCancelable(false)
                                .setMessage("데이터 전송이 완료되었습니다.")
                                .setPositiveButton("확인", (dialogInterface, i) -> {
                                    // Cancelling first stops the timer from calling onFinish a
                                    // second time, and the direct call makes the button behave
                                    // exactly like the timeout.
                                    downTimer.cancel();
                                    downTimer.onFinish();
                                });
                        completeDialog = builderOK.create();
                        completeDialog.show();
                        snackbar.show();
                    }, 1000);
                } else {
                    if (popLoading.isShowing()) popLoading.dismiss();
                    AlertDialog.Builder builderNO = new AlertDialog.Builder(Act2_SNInput.this).setTitle("[ 전송 오류 ]")
                            .setCancelable(false)
                            .setMessage("전송 도중 오류가 발생했습니다.")
                            .setPositiveButton("확인", null);
                    AlertDialog dialog = builderNO.create();
                    dialog.show();
                }
                // This runs after both outcomes, so a new send is allowed once the chain
                // completes.
                isSending = false;
            }
        });
    }
}
