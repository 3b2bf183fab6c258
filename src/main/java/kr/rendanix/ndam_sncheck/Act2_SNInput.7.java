package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.ItemSNData;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act2_SNInput extends ActBase_Act2 {
    private HashMap<String, String> getCarInfo, getUserInfo;
    String exStoreCode, exCheckerCode, exCheckerName, exCarProductCheckCode, exCarProductCheckRegDate, sCheckerTag, sWriteDateTag;
    private ArrayList<ItemSNData> getSNDataArr;
    private String sMode, theOldMileage = "0";
    ArrayList<HashMap<String, String>> insuranceList;

    /**
     * Doubles each single quote so a value stays inside its quoted procedure argument, e.g. O'Neil
     * becomes O''Neil; null is returned unchanged.
     */
    private static String quoteProcArg(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads saved check rows for the current sMode and fills the form. CHECK_FIRST asks for the
     * default list for this store and checker. Other modes need a regDate of at least 6 characters
     * and a non-empty exCarProductCheckCode; otherwise an alert closes the activity.
     */
    private void getSNData(String regDate) {
        popLoading.show();
        String procedureText = null;
        if (sMode.equals("CHECK_FIRST")) {
            procedureText = "psDAMsn_getList2 'snDEFAULT','" + quoteProcArg(exStoreCode) + "','" + quoteProcArg(exCheckerCode) + "','','','',''";
        } else if (regDate.length() >= 6) {
            if (exCarProductCheckCode.isEmpty()) {
                if (popLoading.isShowing()) popLoading.dismiss();
                AlertDialog.Builder noData = new AlertDialog.Builder(this);
                noData.setTitle("[ 불러오기 오류 ]").setMessage("점검 값이 정확하지 않아\n데이터를 불러올 수 없습니다.").setPositiveButton(
                        "확인", (dialog, res) -> finish()
                ).setCancelable(false).show();
            } else {
                procedureText = "psDAMsn_setData3 'snEDIT','" + quoteProcArg(exCheckerCode) + "','" + quoteProcArg(exStoreCode) + "','" +
                        quoteProcArg(exCarProductCheckCode) + "','','','','','','" + quoteProcArg(regDate) + "','" + quoteProcArg(getNowVer()) + "'";
            }
        } else {
            if (popLoading.isShowing()) popLoading.dismiss();
            AlertDialog.Builder noData = new AlertDialog.Builder(this);
            noData.setTitle("[ 불러오기 오류 ]").setMessage("점검일이 정확하지 않아\n데이터를 불러올 수 없습니다.").setPositiveButton(
                    "확인", (dialog, res) -> finish()
            ).setCancelable(false).show();
        }
        String finalProcedureText = procedureText;
        String[] checkerInfo = new String[]{"","","","",""}; // [0]:날짜, [1]:점검자코드, [2]:점검자 이름, [3]:점검자 매장명, [4]:점검자 도장
        Observable.<String>create(emitter -> {
            emitter.onNext(sr.Procedure_List(finalProcedureText,getPackageName()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // A fresh list is created on subscribe, before onNext, so onComplete always
                    // has a list to read.
                    getSNDataArr = new ArrayList<>();
                }

                @Override
                public void onNext(String str) {
                    try {
                        // Clearing keeps only the rows of the latest response.
                        getSNDataArr.clear();
                        JSONObject jAr = new JSONObject(str);
                        String result = jAr.get("result").toString();
                        JSONArray object = jAr.getJSONArray("body");
                        // Rows are kept only when result is the string "true" and body has at
                        // least one row.
                        if (result.equals("true") && object.length() >= 1) {
                            for (int i = 0; i < object.length(); i++) {
                                JSONObject objItem = object.getJSONObject(i);
                                String sCarItemCode2 = objItem.has("sCarProductCheckItemCode2") ? objItem.get("sCarProductCheckItemCode2").toString() : "";
                                String sCarItemCode3 = objItem.has("sCarProductCheckItemCode3") ? objItem.get("sCarProductCheckItemCode3").toString() : "";
                                String sCarItemContent4 = objItem.has("sCarProductCheckItemContent4") ? objItem.get("sCarProductCheckItemContent4").toString() : "";
                                // Date and previous checker fields are read from the first row
                                // only. Missing keys leave empty strings, which later skip the
                                // date text and the stamp image.
                                if (i == 0) {
                                    if (objItem.has("sCarProductCheckDate")) checkerInfo[0] = objItem.get("sCarProductCheckDate").toString();
                                    if (objItem.has("sPreCheckerCode")) checkerInfo[1] = objItem.get("sPreCheckerCode").toString();
                                    if (objItem.has("sPreCheckerName")) checkerInfo[2] = objItem.get("sPreCheckerName").toString();
                                    if (objItem.has("sPreCheckerStoreName")) checkerInfo[3] = objItem.get("sPreCheckerStoreName").toString();
                                    if (objItem.has("sPreCheckerStamp")) checkerInfo[4] = objItem.get("sPreCheckerStamp").toString();
                                }
                                ItemSNData snList = new ItemSNData(sCarItemCode2, sCarItemCode3, sCarItemContent4);
                                getSNDataArr.add(snList);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged. Rows added before the error stay in the
                        // list.
                        Log.e("zz:exr", e.toString());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("zz:err", e.toString());
                }

                @Override
                public void onComplete() {
                    // Fewer than 130 rows, including an empty list after a failed or false result,
                    // takes the reload dialog path below instead of filling the form.
                    if (getSNDataArr.size() >= 130) {
                        String areYouYoshida;
                        for (ItemSNData item : getSNDataArr) {
                            // The key is code3 + "_" + content4, e.g. code3 A000100 with content 2
                            // gives "A000100_2", matched against radio button tags.
                            areYouYoshida = item.getsCarItemCode3() + "_" + item.getGetsCarItemContent4();
                            // Rows in groups A000020 and A000021 drive the car diagram. Content
                            // "1" to "6" selects one mark on the item whose code3 matches; other
                            // values set no flag.
                            if (item.getsCarItemCode2().equals("A000020") || item.getsCarItemCode2().equals("A000021")) {
                                for (ItemCarCheck itemCar : p3_carCheck_arr) {
                                    if (item.getsCarItemCode3().equals(itemCar.getCode3())) {
                                        switch (item.getGetsCarItemContent4()) {
                                            case "1": itemCar.setTheX(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "2": itemCar.setTheW(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "3": itemCar.setTheA(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "4": itemCar.setTheU(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "5": itemCar.setTheC(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "6": itemCar.setTheT(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                        }
                                        // Flags only accumulate and the later checks overwrite
                                        // earlier ones, so when several are set the mark resolves
                                        // as X over W over A over U over C over T.
                                        if (itemCar.isTheT()) itemCar.setNumV("T");
                                        if (itemCar.isTheC()) itemCar.setNumV("C");
                                        if (itemCar.isTheU()) itemCar.setNumV("U");
                                        if (itemCar.isTheA()) itemCar.setNumV("A");
                                        if (itemCar.isTheW()) itemCar.setNumV("W");
                                        if (itemCar.isTheX()) itemCar.setNumV("X");
                                    }
                                }
                            }
                            // Matching buttons are only checked here, never unchecked.
                            for (RadioButton rb : checkingRB) {
                                if (rb.getTag() != null && areYouYoshida.equals(rb.getTag().toString())) {
                                    rb.setChecked(true);
                                }
                            }
                            for (RadioButton rb : itemETC_RB) {
                                if (rb.getTag() != null && areYouYoshida.equals(rb.getTag().toString())) {
                                    rb.setChecked(true);
                                }
                            }
                            for (EditText checkingItem : checkingEdit) {
                                // Every checkingEdit field needs a tag, since getTag() is
                                // dereferenced without a null check.
                                if (item.getsCarItemCode3().equals(checkingItem.getTag().toString())) {
                                    // These three codes hold dates, so their content goes through
                                    // setDotDate before display.
                                    if (item.getsCarItemCode3().equals("A000450") || item.getsCarItemCode3().equals("A000451") || item.getsCarItemCode3().equals("A000693")) {
                                        checkingItem.setText(setDotDate(item.getGetsCarItemContent4()));
                                    } else if (item.getsCarItemCode3().equals("A000970") && !insuranceList.isEmpty()) {
                                        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW")) {
                                            a2_insurance2_name.setText(prefLog.getString("SN_BOHUM_NAME", "현대"));
                                            checkingEdit[14].setText(prefLog.getString("SN_BOHUM_CODE", "09"));
                                        } else {
                                            for (HashMap<String, String> itemCC : insuranceList) {
                                                if (Objects.equals(itemCC.get("sCarProductCheckItemName"), item.getGetsCarItemContent4())) {
                                                    a2_insurance2_name.setText(itemCC.get("sCarProductCheckItemContent"));
                                                    checkingEdit[14].setText(itemCC.get("sCarProductCheckItemName"));
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        checkingItem.setText(item.getGetsCarItemContent4());
                                        // In renew mode the previous mileage is kept in
                                        // theOldMileage.
                                        if (sMode.equals("CHECK_RENEW") && item.getsCarItemCode3().equals("A000709")) {
                                            theOldMileage = item.getGetsCarItemContent4();
                                        }
                                    }
                                }
                            }
                            // The content is blanked once applied, so after this loop the list
                            // keeps codes only.
                            item.setGetsCarItemContent4("");
                        }
                        // Under-body photo indicators turn on in every mode when either under-body
                        // field has a value.
                        if (!checkingEdit[17].getText().toString().isEmpty() || !checkingEdit[18].getText().toString().isEmpty()) {
                            a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_on);
                            p9_photoUnderBox.setVisibility(View.VISIBLE);
                        }
                        // Photos are loaded only in modes that reopen saved data, never in
                        // CHECK_FIRST.
                        if (sMode.equals("CHECK_EDIT") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                            if (!checkingEdit[15].getText().toString().isEmpty()) showPhotoData(p9_photoFront, checkingEdit[15].getText().toString());
                            if (!checkingEdit[16].getText().toString().isEmpty()) showPhotoData(p9_photoBack, checkingEdit[16].getText().toString());
                            if (!checkingEdit[17].getText().toString().isEmpty()) showPhotoData(p9_photoUnderA, checkingEdit[17].getText().toString());
                            if (!checkingEdit[18].getText().toString().isEmpty()) showPhotoData(p9_photoUnderB, checkingEdit[18].getText().toString());
                        }
                        // Diagram rows are dropped after use, leaving only form rows in
                        // getSNDataArr.
                        getSNDataArr.removeIf(list -> list.getsCarItemCode2().equals("A000020"));
                        getSNDataArr.removeIf(list -> list.getsCarItemCode2().equals("A000021"));
                        ImageView a2_checkerStamp = findViewById(R.id.a2_checkerStamp);
                        String resultText;
                        String regDateView;
                        switch (sMode) {
                            case "CHECK_ING":
                            case "CHECK_EDIT":
                                // checkerInfo[0] is read as yyyyMMdd: characters 0-4 give the
                                // year, 4-6 the month and 6-8 the day. Shorter values set null
                                // text.
                                resultText = (checkerInfo[0].length() >= 8) ? checkerInfo[0].substring(0,4) + "년   " + checkerInfo[0].substring(4,6) + "월   " + checkerInfo[0].substring(6,8) + "일" : null;
                                sWriteDateTag = checkerInfo[0];
                                a2_writeDay.setText(resultText);
                                sCheckerTag = checkerInfo[1];
                                a2_checkerName.setText(checkerInfo[3] + "  " + checkerInfo[2]);
                                if (!checkerInfo[4].isEmpty()) {
                                    // The stamp uses no disk cache, so each load requests the
                                    // image again.
                                    Glide.with(Act2_SNInput.this)
                                            .load(sr.imgAPI() + "image_user/" + checkerInfo[4]).error(0)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(a2_checkerStamp);
                                }
                                break;
                            case "CHECK_RENEW":
                                // Renew attributes the check to the current user, not the previous
                                // checker, and leaves sWriteDateTag unchanged.
                                sCheckerTag = exCheckerCode;
                                a2_checkerName.setText(getUserInfo.get("sStoreName") + "  " + exCheckerName);
                                if (!Objects.equals(getUserInfo.get("sUserStampImageFile"), "")) {
                                    Glide.with(Act2_SNInput.this)
                                            .load(sr.imgAPI() + "image_user/" + getUserInfo.get("sUserStampImageFile")).error(0)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(a2_checkerStamp);
                                }
                                break;
                            case "CHECK_FIRST":
                                // A null transmission or fuel name makes the String switch throw
                                // NullPointerException. An empty transmission counts as automatic.
                                // Unknown names select button 138 and copy the text into
                                // checkingEdit[7].
                                resultText = getCarInfo.get("sCarTransmissionName");
                                assert resultText != null;
                                switch (resultText) {
                                    case "":
                                    case "자동":
                                    case "오토":
                                        checkingRB[134].setChecked(true);
                                        break;
                                    case "수동":
                                        checkingRB[135].setChecked(true);
                                        break;
                                    case "세미오토":
                                        checkingRB[136].setChecked(true);
                                        break;
                                    case "CVT":
                                    case "무단변속기":
                                        checkingRB[137].setChecked(true);
                                        break;
                                    default:
                                        checkingRB[138].setChecked(true);
                                        checkingEdit[7].setText(resultText);
                                        break;
                                }
                                resultText = getCarInfo.get("sCarFuelName");
                                assert resultText != null;
                                // Electric blends with LPG, diesel or gasoline count as hybrid.
                                // Unmapped fuels select button 145.
                                switch (resultText) {
                                    case "가솔린":
                                    case "가솔린+CNG":
                                    case "가솔린+LPG":
                                        checkingRB[139].setChecked(true);
                                        break;
                                    case "디젤":
                                        checkingRB[140].setChecked(true);
                                        break;
                                    case "LPG":
                                        checkingRB[141].setChecked(true);
                                        break;
                                    case "LPG+전기":
                                    case "디젤+전기":
                                    case "가솔린+전기":
                                    case "하이브리드":
                                        checkingRB[142].setChecked(true);
                                        break;
                                    case "전기":
                                        checkingRB[143].setChecked(true);
                                        break;
                                    case "수소전기":
                                    case "수소":
                                        checkingRB[144].setChecked(true);
                                        break;
                                    default:
                                        checkingRB[145].setChecked(true);
                                        break;
                                }
                                // The stored tag is compact yyyyMMdd, while the display uses the
                                // spaced Korean format.
                                regDateView = getNowDate("yyyyMMdd"); sWriteDateTag = regDateView;
                                resultText = getNowDate("yyyy년   MM월   dd일");
                                a2_writeDay.setText(resultText);
                                sCheckerTag = exCheckerCode;
                                a2_checkerName.setText(getUserInfo.get("sStoreName") + "  " + exCheckerName);
                                if (!Objects.equals(getUserInfo.get("sUserStampImageFile"), "")) {
                                    Glide.with(Act2_SNInput.this)
                                            .load(sr.imgAPI() + "image_user/" + getUserInfo.get("sUserStampImageFile")).error(0)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(a2_checkerStamp);
                                }
                                // Mileage "" or "0" hides the box. Any other value must parse as
                                // an int or parseInt throws NumberFormatException. Tapping the box
                                // copies the raw value into checkingEdit[9].
                                if (Objects.equals(getCarInfo.get("sCarProductMileage"), "") || Objects.equals(getCarInfo.get("sCarProductMileage"), "0")) {
                                    p2_exMileage_box.setVisibility(View.GONE);
                                } else {
                                    int onMileage = Integer.parseInt(Objects.requireNonNull(getCarInfo.get("sCarProductMileage")));
                                    resultText = setComma(onMileage) + " km";
                                    p2_exMileage.setText(resultText);
                                    p2_exMileage_box.setVisibility(View.VISIBLE);
                                    p2_exMileage_box.setOnClickListener(v -> {
                                        checkingEdit[9].setText(getCarInfo.get("sCarProductMileage"));
                                    });
                                }
                                break;
                        }
                        // These buttons mirror fields 3 to 5 only after all rows have been
                        // applied.
                        a2_carTestStart_btn.setText(checkingEdit[3].getText().toString());
                        a2_carTestEnd_btn.setText(checkingEdit[4].getText().toString());
                        a2_carRegFirst_btn.setText(checkingEdit[5].getText().toString());
                        getBeginSetting();
                    } else {
                        if (popLoading.isShowing()) popLoading.dismiss();
                        AlertDialog.Builder nextProcess = new AlertDialog.Builder(Act2_SNInput.this);
                        nextProcess.setTitle("[ 불러오기 오류 ]").setMessage(
                                "데이터를 불러올 수 없습니다.\n새로 진행하시겠습니까?"
                        ).setCancelable(false).setPositiveButton("확인", (dialog, res) -> {
                            // Retrying switches sMode to CHECK_FIRST for good, so the reload
                            // requests the default list and later branches treat this as a new
                            // check.
                            sMode = "CHECK_FIRST";
                            getSNData(exCarProductCheckRegDate);
                            customToast("차량정보 기본값 적용중입니다.");
                        }).setNegativeButton("취소", (dialog, res) -> {
                            // Cancel reports RESULT_CANCELED to the caller before closing.
                            setResult(RESULT_CANCELED);
                            finish();
                        }).show();
                    }
                }
            });
    }
}
