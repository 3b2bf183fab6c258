package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.ArrayAdapter;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act2_SNInput extends ActBase_Act2 {
    ArrayList<HashMap<String, String>> insuranceList;
    private HashMap<String, String> getCarInfo;

    String subCarName2;

    String exCheckerCode, exStoreCode;
    String exCarProductNum;
    private String sMode;
    private boolean isReadyOnce = false;

    /**
     * Doubles each single quote so a value cannot close the quoted argument it is placed in. A
     * null stays null and is concatenated as the text "null".
     */
    private static String quoteArg(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void getInsuranceList() {
        insuranceList = new ArrayList<>();

        String sp_sel = "snBOHUM";
        String sp = "psDAMsn_getList2 '" + sp_sel + "','" + quoteArg(exStoreCode) + "','" + quoteArg(exCheckerCode) + "','','','','" + "'";

        Observable<String> observable = Observable.create(emitter -> {
            String result = sr.Procedure_List(sp, getPackageName());
            emitter.onNext(result);
            emitter.onComplete();
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String result = json.get("result").toString();
                            JSONArray jsonArr = json.getJSONArray("body");

                            // A failed or empty response leaves insuranceList empty, and
                            // getInsuranceDef and getInsuranceShow then show the load error
                            // dialog.
                            if (!result.equals("true") || jsonArr.length() < 1) {
                                return;
                            }

                            // Each row becomes one entry with both keys always present, so the
                            // dialog loops below never read a missing key.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                HashMap<String, String> item = new HashMap<>();
                                item.put("sCarProductCheckItemName", "");
                                item.put("sCarProductCheckItemContent", "");

                                JSONObject json2 = jsonArr.getJSONObject(i);
                                for (Map.Entry<String, String> entry : item.entrySet()) {
                                    if (json2.has(entry.getKey())) {
                                        item.put(entry.getKey(), json2.get(entry.getKey()).toString());
                                    }
                                }

                                insuranceList.add(item);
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
                        // Reached only when the query and parsing did not error. On error the
                        // default label and its click listener are never set.
                        a2_insurance2_def.setText("* 보험사 기본값: " + prefLog.getString("SN_BOHUM_NAME", "현대"));
                        a2_insurance2_def.setOnClickListener(view -> getInsuranceDef());

                        // sMode must be set before this runs, or equals throws.
                        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                            // Waits on the calling thread for the single IS_INSURANCE response
                            // before the dialogs below are built.
                            String[] msg = isInsuranceCheck();
                            // Only a seven-character price code counts as a condition table. The
                            // empty result returned on failure or when there are no rows falls to
                            // the "no table" dialog.
                            if (msg[0].length() == 7) {
                                // Asks only when the stored insurer code differs from the one the
                                // table applies, so a matching default shows no dialog.
                                if (!prefLog.getString("SN_BOHUM_CODE", "").equals(msg[1])) {
                                    new AlertDialog.Builder(Act2_SNInput.this)
                                            .setTitle("[ 보험료 조건표 연동 ]")
                                            .setMessage("현재 적용 가능한 보험은 [ "+msg[2]+" ]입니다.\n" +
                                                    "앞으로 해당 보험으로 불러오도록 저장하시겠습니까?")
                                            .setPositiveButton("확인", (dialog, which) -> {
                                                editorLog.putString("SN_BOHUM_CODE", msg[1]);
                                                editorLog.putString("SN_BOHUM_NAME", msg[2]);
                                                editorLog.apply();

                                                a2_insurance2_def.setText("* 보험사 기본값: " + msg[2]);
                                                checkingEdit[14].setText(msg[1]);
                                                a2_insurance2_name.setText(msg[2]);


                                                customToast("저장 & 적용되었습니다.");

                                            })
                                            .setNegativeButton("취소", null)
                                            .setCancelable(true)
                                            .show();
                                }

                            } else {
                                new AlertDialog.Builder(Act2_SNInput.this)
                                        .setTitle("[ 보험료 조건표 없음 ]")
                                        .setMessage("적용중인 보험료 조건표가 없습니다.\n그래도 진행하시겠습니까?")
                                        .setPositiveButton("예", null)
                                        .setNegativeButton("나가기", (dialogInterface, i) -> finish())
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    }
                });
    }

    private String[] isInsuranceCheck() {
        String sp_sel = "IS_INSURANCE";
        String sp = "psDAMsn_getList2 '" + sp_sel + "','" + quoteArg(exStoreCode) + "','" + quoteArg(exCheckerCode) + "','','','','" + "'";

        // Returned unchanged on a non-true result or an empty body.
        String[] result = new String[]{"", "", ""};
        try {
            Observable<String> observable = Observable.create(emitter -> {
                emitter.onNext(sr.Procedure_List(sp, getPackageName()));
                emitter.onComplete();
            });
            String response = observable.subscribeOn(Schedulers.io()).blockingFirst();

            JSONObject json = new JSONObject(response);
            String sResult = json.get("result").toString();
            JSONArray jsonArr = json.getJSONArray("body");

            if (!sResult.equals("true") || jsonArr.length() < 1) {
                return result;
            }

            // get throws on a missing key. The catch then returns the array partly filled, with
            // later slots still empty.
            result[0] = jsonArr.getJSONObject(0).get("sCarProductCheckPriceCode").toString();
            result[1] = jsonArr.getJSONObject(0).get("sBohumCode").toString();
            result[2] = jsonArr.getJSONObject(0).get("sBohumName").toString();

            return result;

        } catch (Exception e) {
            Log.e("zz:err", e.toString());
        }

        return result;
    }

    private void getInsuranceDef() {
        if (!insuranceList.isEmpty()) {
            final ArrayAdapter<String> dialogAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            final ArrayList<String> dialogList2 = new ArrayList<>();

            // Both lists are filled in the same order, so the clicked index i picks the matching
            // entry from each.
            for (HashMap<String, String> item : insuranceList) {
                dialogList2.add(item.get("sCarProductCheckItemName"));
                dialogAdapter1.add(item.get("sCarProductCheckItemContent"));
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            String defName = prefLog.getString("SN_BOHUM_NAME", "현대");
            String defCode = prefLog.getString("SN_BOHUM_CODE", "09");

            dialog.setTitle("[ 보험사 기본값: " + defName + " ]");
            dialog.setAdapter(dialogAdapter1, (dialogInterface, i) -> {
                // SN_BOHUM_NAME takes the item content and SN_BOHUM_CODE takes the item name, the
                // same pairing getInsuranceShow writes into the screen.
                editorLog.putString("SN_BOHUM_NAME", dialogAdapter1.getItem(i));
                editorLog.putString("SN_BOHUM_CODE", dialogList2.get(i));
                editorLog.apply();

                a2_insurance2_def.setText("* 보험사 기본값: " + prefLog.getString("SN_BOHUM_NAME", "현대"));
                customToast("저장되었습니다.\n이후 점검부터 적용됩니다.");
            }).show();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("[ 불러오기 오류 ]")
                    .setMessage("데이터를 불러올 수 없습니다.")
                    .setPositiveButton("확인", null)
                    .show();
        }
    }

    private void getInsuranceShow() {
        if (!insuranceList.isEmpty()) {
            ArrayAdapter<String> dialogAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            ArrayList<String> dialogList2 = new ArrayList<>();

            for (HashMap<String, String> item : insuranceList) {
                dialogList2.add(item.get("sCarProductCheckItemName"));
                dialogAdapter1.add(item.get("sCarProductCheckItemContent"));
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("[ 보험사 선택 ]");
            // Selection only fills the on-screen fields and is not saved to preferences.
            dialog.setAdapter(dialogAdapter1, (dialogInterface, i) -> {
                a2_insurance2_name.setText(dialogAdapter1.getItem(i));
                checkingEdit[14].setText(dialogList2.get(i));

            }).show();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("[ 불러오기 오류 ]")
                    .setMessage("데이터를 불러올 수 없습니다.")
                    .setPositiveButton("확인", null)
                    .show();
        }
    }

    private void getBeginSetting() {
        String sp_sel1 = "snWONBU";
        String sp1 = "psDAMsn_getList2 '" + sp_sel1 + "','" + quoteArg(exStoreCode) + "','" + quoteArg(exCheckerCode) + "','" + quoteArg(exCarProductNum) + "','','','" + "'";
        String sp_sel2 = "snCARHIS";
        String sp2 = "psDAMsn_getList2 '" + sp_sel2 + "','" + quoteArg(exStoreCode) + "','" + quoteArg(exCheckerCode) + "','" + quoteArg(exCarProductNum) + "','','','" + "'";

        // { query the current response belongs to, whether that response had data }
        final String[] sp = {sp_sel1, "false"};
        // Both queries run one after another on the same io thread, so their responses reach
        // onNext in this order. If the first call throws, onError fires, the second query never
        // runs and onComplete is skipped.
        Observable<String> observable = Observable.create(emitter -> {
            String result1 = sr.Procedure_List(sp1, getPackageName());
            emitter.onNext(result1);

            String result2 = sr.Procedure_List(sp2, getPackageName());
            emitter.onNext(result2);

            emitter.onComplete();
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Pre-filled keys set which fields are copied from the row. Fields the row
                        // lacks stay empty strings, and extra row fields are ignored.
                        HashMap<String, String> item = new HashMap<>();
                        try {
                            item.put("detailCode", "");
                            item.put("detailDate", "");

                            item.put("data01", "");
                            item.put("data02", "");
                            item.put("data03", "");
                            item.put("data04", "");
                            item.put("data05", "");
                            item.put("data06", "");
                            item.put("data07", "");
                            item.put("data08", "");
                            item.put("data09", "");
                            item.put("data10", "");


                            JSONObject json = new JSONObject(s);
                            String result = json.get("result").toString();
                            JSONArray jsonArr = json.getJSONArray("body");

                            // Only the first row is used. On a parse failure sp[1] keeps its old
                            // value, so the response counts as having no data and item keeps its
                            // empty defaults.
                            if (result.equals("true") && jsonArr.length() >= 1) {
                                sp[1] = "true";

                                JSONObject json2 = jsonArr.getJSONObject(0);
                                for (Map.Entry<String, String> entry : item.entrySet()) {
                                    if (json2.has(entry.getKey())) {
                                        item.put(entry.getKey(), json2.get(entry.getKey()).toString());
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("zz:exr", e.toString());
                        }

                        // sp[0] names the query this response belongs to. It moves to snCARHIS
                        // only after the snWONBU response is handled, which relies on the emission
                        // order above.
                        switch (sp[0]) {
                            case "snWONBU":
                                if (sp[1].equals("true")) {
                                    if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                                        setWBData(item);
                                    }

                                } else if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                                    Snackbar snackbar = Snackbar.make(a2_scroll, "원부조회 내역이 없습니다.", Snackbar.LENGTH_INDEFINITE);
                                    snackbar.setAction("확인", view -> snackbar.dismiss());
                                    snackbar.show();
                                }
                                // Resets the data flag so the snCARHIS response starts as "no
                                // data" until it proves otherwise.
                                sp[1] = "false";
                                sp[0] = "snCARHIS";
                                break;
                            case "snCARHIS":
                                if (sp[1].equals("true")) {
                                    // Car history is applied only in CHECK_FIRST and CHECK_RENEW,
                                    // while the register data above also applies in CHECK_ING.
                                    if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW")) {
                                        setCHData(item);
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zz:err", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Builds "sCarName1 sCarName3", or uses sCarName2 when sCarName3 is empty,
                        // then cuts at the first "(". For example, "Sonata" and "DN8 (2.0)" give
                        // "Sonata DN8 " and then "Sonata DN8" after trim. A missing sCarName3 key
                        // throws here.
                        String subCarName1 = (getCarInfo.get("sCarName1")) + " " + (Objects.requireNonNull(getCarInfo.get("sCarName3")).isEmpty() ? getCarInfo.get("sCarName2") : getCarInfo.get("sCarName3"));
                        if (subCarName1.contains("(")) {
                            subCarName1 = subCarName1.split("[(]")[0];
                        }
                        subCarName2 = subCarName1.trim();


                        // onComplete runs after both onNext calls, so values already set by
                        // setWBData or setCHData are kept. Only fields that are still empty get
                        // the car info defaults.
                        if (checkingEdit[0].getText().toString().isEmpty()) {
                            checkingEdit[0].setText(subCarName1.trim());
                        }
                        if (checkingEdit[1].getText().toString().isEmpty()) {
                            checkingEdit[1].setText(exCarProductNum);
                        }
                        if (checkingEdit[2].getText().toString().isEmpty()) {
                            checkingEdit[2].setText(getCarInfo.get("sCarProductYearMonth"));
                        }
                        if (checkingEdit[6].getText().toString().isEmpty()) {
                            checkingEdit[6].setText(getCarInfo.get("sCarIdNum"));
                        }

                        if (checkingEdit[3].getText().toString().isEmpty()) {
                            // requireNonNull throws when the date key is absent from getCarInfo.
                            checkingEdit[3].setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductCheckStartDate"))));
                            a2_carTestStart_btn.setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductCheckStartDate"))));
                        }
                        if (checkingEdit[4].getText().toString().isEmpty()) {
                            checkingEdit[4].setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductCheckEndDate"))));
                            a2_carTestEnd_btn.setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductCheckEndDate"))));
                        }
                        if (checkingEdit[5].getText().toString().isEmpty()) {
                            checkingEdit[5].setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductFirstRegDate"))));
                            a2_carRegFirst_btn.setText(setDotDate(Objects.requireNonNull(getCarInfo.get("sCarProductFirstRegDate"))));
                        }

                        // The Handler binds to the main looper because this runs on the main
                        // thread. isReadyOnce becomes true and the loading popup closes one second
                        // later, and never if the stream errored.
                        new Handler().postDelayed(() -> {
                            isReadyOnce = true;

                            if (popLoading.isShowing()) {
                                popLoading.dismiss();
                            }
                        }, 1000);
                    }
                });
    }

}
