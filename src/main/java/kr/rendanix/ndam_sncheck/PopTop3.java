/*
 * Shows a dialog with up to three recent lookup records for one vehicle and hands the record the
 * user picks back through OnListener. flag chooses which of two lookup kinds is used. onCreate
 * calls getTop3. getTop3 resets getTopList to three blank rows, runs a stored procedure over SOAP
 * on an IO thread, fills the rows from the reply, then labels and enables the three buttons on the
 * main thread. The new-search button asks for confirmation, then getWonbuCode or getHistoryCode
 * runs a fresh server search and, when it succeeds, calls getTop3 again. getTopList is shared
 * between the reply handlers and onClick.
 */
package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.util.CstPushBtn;
import kr.rendanix.ndam_sncheck.util.SoapRemote;

import org.json.JSONArray;
import org.json.JSONObject;

// 원부상세내역/사고이력정보 최근 3건 선택 팝업창
public class PopTop3 extends Dialog implements View.OnClickListener {

    Context context;
    TextView pop_title;
    CstPushBtn pop_cancel, pop_newSearch;
    AppCompatButton pop_top1, pop_top2, pop_top3;
    SoapRemote soapRemote;

    /**
     * flag equal to "snWONBU" selects the first title and getWonbuCode; any other value selects
     * the second title and getHistoryCode. It is also sent as the first procedure argument.
     */
    String carProductNum, sStoreCode, checkerCode, flag;
    OnListener onListener;

    /**
     * After getTop3 subscribes this always holds three rows, at indexes 0, 1 and 2 for pop_top1,
     * pop_top2 and pop_top3. Each row maps the twelve keys set in onSubscribe to strings, which
     * stay blank when no data came.
     */
    ArrayList<HashMap<String, String>> getTopList;

    /**
     * All four strings must be non-null, because onCreate calls flag.equals and getTop3 calls
     * replace on the others.
     */
    public PopTop3(Context context, String carProductNum, String sStoreCode, String checkerCode, String flag, OnListener onListener) {
        super(context);

        this.context = context;
        this.carProductNum = carProductNum;
        this.sStoreCode = sStoreCode;
        this.checkerCode = checkerCode;
        this.flag = flag;

        this.onListener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default window background is replaced by a transparent one so only what the layout
        // draws is visible. getWindow may return null in general, which requireNonNull turns into
        // an immediate failure.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Android accepts window feature requests only before content is added, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_top3);

        soapRemote = new SoapRemote();

        pop_title = findViewById(R.id.pop_title);
        if (flag.equals("snWONBU")) {
            pop_title.setText("원부상세내역 조회");
        } else {
            pop_title.setText("사고이력정보 조회");
        }

        pop_top1 = findViewById(R.id.pop_top1);
        pop_top1.setOnClickListener(this);

        pop_top2 = findViewById(R.id.pop_top2);
        pop_top2.setOnClickListener(this);

        pop_top3 = findViewById(R.id.pop_top3);
        pop_top3.setOnClickListener(this);

        pop_cancel = findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(this);

        pop_newSearch = findViewById(R.id.pop_newSearch);
        pop_newSearch.setOnClickListener(this);

        // The buttons get their labels and enabled state only when this request completes.
        getTop3(carProductNum, flag);
    }

    @Override
    public void onClick(View view) {
        // A top button is enabled only when its row has a non-empty detailCode, so a click always
        // sends a filled row map and then closes the dialog.
        int viewId = view.getId();
        if (viewId == R.id.pop_top3) {
            onListener.sendData(getTopList.get(2));

            dismiss();
        } else if (viewId == R.id.pop_top2) {
            onListener.sendData(getTopList.get(1));

            dismiss();
        } else if (viewId == R.id.pop_top1) {
            onListener.sendData(getTopList.get(0));

            dismiss();
        } else if (viewId == R.id.pop_cancel) {
            dismiss();
        } else if (viewId == R.id.pop_newSearch) {
            // A new search adds a fee, so the lookup runs only from the positive button. The
            // negative button has a null listener and just closes the alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle("[ 조회요금 안내 ]");
            builder.setMessage("소액의 요금이 추가 발생합니다.\n계속 진행하시겠습니까?");

            builder.setPositiveButton("확인", (dialogInterface, i) -> {
                if (flag.equals("snWONBU")) {
                    getWonbuCode();
                } else {
                    getHistoryCode();
                }
            });
            builder.setNegativeButton("취소", null);

            builder.setCancelable(true).show();
        }
    }

    /**
     * Runs a fresh server search for carProductNum and reloads the list on success. getJson
     * carries the reply fields from onNext to onComplete; both run on the main thread.
     */
    protected void getWonbuCode() {
        String[] getJson = new String[3]; //  0=result, 1=sCarWonbuDetailCode, 2=message

        Observable.<String>create(emitter -> {
            // The blocking SOAP call runs on an IO thread and emits its one string reply before
            // completing.
            String retVal = soapRemote.CarWonbuDetail_Search("Search", checkerCode, carProductNum, context.getPackageName());
            emitter.onNext(retVal);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            getJson[0] = jsonObject.get("result").toString();
                            getJson[2] = jsonObject.get("message").toString();

                            // The code field is read only on success. A failure reply still
                            // carries message, which onComplete shows.
                            if (getJson[0].equals("true")) {
                                getJson[1] = jsonObject.get("sCarWonbuDetailCode").toString();
                            }
                        } catch (Exception ex) {
                            Log.e("zz:exr", ex.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the SOAP call throws, the stream ends here without onComplete, so the
                        // only result is a log line: no reload and no error dialog.
                        Log.e("zz:err", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // A reply that could not be read leaves result null and shows the error
                        // dialog.
                        if ("true".equals(getJson[0])) {
                            // Reloading rebuilds getTopList and relabels the buttons.
                            getTop3(carProductNum, flag);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            builder.setTitle("[ 조회 오류 ]");
                            builder.setMessage(getJson[2]);

                            builder.setPositiveButton("확인", null);
                            builder.setCancelable(true).show();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getWonbuCode, but uses the history search and its code field.
     */
    protected void getHistoryCode() {
        String[] getJson = new String[3]; //  0=result, 1=sCarHistoryCode, 2=message

        Observable.<String>create(emitter -> {
            String retVal = soapRemote.CarHistory_Search("Search", checkerCode, carProductNum, context.getPackageName());
            emitter.onNext(retVal);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            getJson[0] = jsonObject.get("result").toString();
                            getJson[2] = jsonObject.get("message").toString();

                            if (getJson[0].equals("true")) {
                                getJson[1] = jsonObject.get("sCarHistoryCode").toString();
                            }
                        } catch (Exception ex) {
                            Log.e("zz:exr", ex.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zz:err", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // A reply that could not be read leaves result null and shows the error
                        // dialog.
                        if ("true".equals(getJson[0])) {
                            getTop3(carProductNum, flag);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            builder.setTitle("[ 조회 오류 ]");
                            builder.setMessage(getJson[2]);

                            builder.setPositiveButton("확인", null);
                            builder.setCancelable(true).show();
                        }
                    }
                });
    }

    public interface OnListener {
        void sendData(HashMap<String, String> topData);
    }

    private void getTop3(String carProductNum, String stxType) {
        String params = "";

        // 작은따옴표는 두 번 써서 프로시저 문자열 밖으로 나가지 않게 한다
        params += "'" + stxType.replace("'", "''") + "'";
        params += ",'" + sStoreCode.replace("'", "''") + "'";
        params += ",'" + checkerCode.replace("'", "''") + "'";
        params += ",'" + carProductNum.replace("'", "''") + "'";
        params += ",'',''";
        params += ",''";

        // With flag snWONBU, store S1, checker C1 and product P1, the statement is
        // psDAMsn_getList2 'snWONBU','S1','C1','P1','','',''. The last three arguments are always
        // empty.
        String ex_psDAM = "psDAMsn_getList2 " + params;

        // soap처리
        Observable.<String>create(emitter -> {
            String retVal = soapRemote.Procedure_List(ex_psDAM, context.getPackageName());
            emitter.onNext(retVal);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs synchronously on the calling thread before the IO work
                        // starts, so getTopList holds three blank rows before any reply. onClick
                        // and onComplete can then use indexes 0 to 2 even when the call fails or
                        // returns fewer rows. Each new getTop3 call discards the earlier rows.
                        getTopList = new ArrayList<>();

                        for (int ii = 0; ii < 3; ii++) {
                            HashMap<String, String> addList = new HashMap<>();
                            addList.put("detailCode", "");
                            addList.put("detailDate", "");
                            addList.put("data01", "");
                            addList.put("data02", "");
                            addList.put("data03", "");
                            addList.put("data04", "");
                            addList.put("data05", "");
                            addList.put("data06", "");
                            addList.put("data07", "");
                            addList.put("data08", "");
                            addList.put("data09", "");
                            addList.put("data10", "");

                            getTopList.add(addList);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            String result = jsonObject.get("result").toString();
                            JSONArray jsonArray = jsonObject.getJSONArray("body");

                            // Rows are copied only when result is "true" and body is non-empty;
                            // otherwise the blank rows stay. Body element ii replaces row ii, so
                            // the first element feeds pop_top1.
                            if (result.equals("true") && jsonArray.length() >= 1) {
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    HashMap<String, String> addList = new HashMap<>();
                                    addList.put("detailCode", "");
                                    addList.put("detailDate", "");
                                    addList.put("data01", "");
                                    addList.put("data02", "");
                                    addList.put("data03", "");
                                    addList.put("data04", "");
                                    addList.put("data05", "");
                                    addList.put("data06", "");
                                    addList.put("data07", "");
                                    addList.put("data08", "");
                                    addList.put("data09", "");
                                    addList.put("data10", "");

                                    JSONObject jObject = jsonArray.getJSONObject(ii);

                                    // Only the twelve preset keys are copied. Other keys in the
                                    // element are ignored, and missing ones stay "". Values pass
                                    // through toString, so a JSON null becomes "null".
                                    for (Map.Entry<String, String> entry : addList.entrySet()) {
                                        if (jObject.has(entry.getKey())) {
                                            addList.put(entry.getKey(), jObject.get(entry.getKey()).toString());
                                        }
                                    }

                                    getTopList.set(ii, addList);
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("zz:exr", ex.toString());
                        }
                    }

                    // The blank rows from onSubscribe are shown, so every button is disabled.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("zz:err", e.toString());
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // setDate returns an empty label for a blank row.
                        pop_top1.setText(setDate(getTopList.get(0).get("detailDate")));
                        pop_top2.setText(setDate(getTopList.get(1).get("detailDate")));
                        pop_top3.setText(setDate(getTopList.get(2).get("detailDate")));

                        // detailCode is never null here, because every row is created with it. An
                        // empty code disables the button, so onClick cannot send a blank row.
                        pop_top1.setEnabled(!Objects.requireNonNull(getTopList.get(0).get("detailCode")).isEmpty());
                        pop_top2.setEnabled(!Objects.requireNonNull(getTopList.get(1).get("detailCode")).isEmpty());
                        pop_top3.setEnabled(!Objects.requireNonNull(getTopList.get(2).get("detailCode")).isEmpty());
                    }
                });
    }

    /**
     * A string of 8 or more characters is read as fixed-width digits. Positions 0–4, 4–6 and 6–8
     * give year, month and day, and 8–10, 10–12 and 12–14 give hour, minute and second, so such a
     * string needs at least 14 characters. Shorter strings, including "", are returned unchanged.
     */
    private String setDate(String sDate) {
        String rString = sDate;

        if (sDate.length() >= 8) {
            rString = sDate.substring(0, 4) + "년 " + sDate.substring(4, 6) + "월 " + sDate.substring(6, 8) + "일, ";
            rString += sDate.substring(8, 10) + "시 " + sDate.substring(10, 12) + "분 " + sDate.substring(12, 14) + "초";
        }

        return rString;
    }
}
