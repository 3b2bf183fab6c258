package kr.rendanix.ndam_sncheck;
import android.annotation.SuppressLint;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import kr.rendanix.ndam_sncheck.adt.ItemSNData;
import kr.rendanix.ndam_sncheck.util.ToggleRadioButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the dynamic ETC item rows and checklist radio buttons, loads the ETC item list,
 * and resets rank selections.
 */
public class Act2_SNInput extends ActBase_Act2{

    /** 데이터 수신 준비가 되었는가 */
    private boolean isReadyOnce = false;
    String exStoreCode, exCarProductCheckRegDate, exCheckerCode, sWriteDateTag;
    private ArrayList<ItemSNData> getSNDataArr;



    //랭크별 해제
    @SuppressLint("SetTextI18n")
    protected void rankUnChecking(String rank){
        customToast(rank + " 항목이 전부 해제되었습니다.");
        for(int i = 0; i< p3_carCheck_arr.size(); i++){
            if(p3_carCheck_arr.get(i).getRank().equals(rank)){
                p3_carCheck_arr.get(i).setTheX(false);
                p3_carCheck_arr.get(i).setTheW(false);
                p3_carCheck_arr.get(i).setTheA(false);
                p3_carCheck_arr.get(i).setTheU(false);
                p3_carCheck_arr.get(i).setTheC(false);
                p3_carCheck_arr.get(i).setTheT(false);
                // Resource 0 clears the image.
                p3_carCheck_arr.get(i).getImgB().setImageResource(0);
                // Resets the shown number to the item's base number.
                p3_carCheck_arr.get(i).setNumV(String.valueOf(p3_carCheck_arr.get(i).getNum()));
            }
        }
        // The rank list is rebuilt only while a2_hidden_p5 is visible.
        if(a2_hidden_p5.getVisibility() == View.VISIBLE) { createRankList(); }
        // Runs p3_layout's click handler after all flags for this rank are cleared.
        p3_layout.performClick();
    }

    //검차 - 주행거리 SET
    protected void setMileageCheck(int v){
        try {                       //주행거리의 평균값을 구한다.
            // Only parses once at least 8 characters are entered. A ParseException is only logged,
            // so no mileage button changes.
            if(checkingEdit[5].getText().toString().length() >= 8) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                Date date1 = dateFormat.parse(checkingEdit[5].getText().toString());
                Date date2 = dateFormat.parse(getNowDate("yyyy.MM.dd"));
                long secs = (Objects.requireNonNull(date2).getTime() - Objects.requireNonNull(date1).getTime()) / 1000;
                // Age in whole years: elapsed days divided by 365, truncated. Math.abs keeps a
                // future date from going negative.
                int k = (int) Math.abs(secs / (24 * 60 * 60) / 365);                   //나이
                // Allows 20000 km per elapsed year, with under one year treated as one. Example: a
                // date 2.5 years back gives k = 2 and avgKm = 40000, so 41000 is high, 34999 is
                // low and 35000 to 40000 is normal.
                int avgKm = k == 0 ? 20000 : 20000 * k;                             //경과 연수 기준 평균 주행거리 (최소 1년)

                if (v > avgKm) {                                                    //높음
                    checkingRB[2].setChecked(true);
                } else {
                    if ( v < (avgKm - 5000) ) {                                       //낮음
                        checkingRB[4].setChecked(true);
                    } else {                                                            //보통
                        checkingRB[3].setChecked(true);
                    }
                }
                if(v >= 200000){                                                    //20만km 이상이면
                    // The toast only appears when this button actually changes state and
                    // isReadyOnce is set, so restoring a saved value stays silent.
                    boolean wasChecked = checkingRB[146].isChecked();
                    checkingRB[146].setChecked(true);
                    if (!wasChecked && isReadyOnce) {
                        customToast("보증유형이 '자가보증'으로 변경되었습니다.");
                    }
                }
            }
        } catch (ParseException pp){
            Log.e("zz:exr", pp.toString());
        }
    }

    protected void getItemETCs() {
        // The list is replaced before the request starts, so a result arriving later fills a fresh
        // list.
        itemETC = new ArrayList<>();
        // The values are spliced into the procedure call as quoted literals, so each one goes
        // through escapeSqlLiteral.
        String sqlRemote1 = "psDAMsn_getList2 'GET_ITEM_ETC','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(sWriteDateTag) + "','','','" + "'";
        Observable.<String>create(e -> {
            e.onNext(sr.Procedure_List(sqlRemote1,getPackageName()));
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    String result = jo.get("result").toString();
                    JSONArray ja_rs = jo.getJSONArray("body");
                    String colName, colValue;

                    // jo.get("result").toString() matches both a JSON boolean true and the string
                    // "true".
                    if (result.equals("true") && ja_rs.length() >= 1) {
                        for (int i = 0; i < ja_rs.length(); i++) {
                            HashMap<String, String> jsonMap = new HashMap<>();
                            jsonMap.put("sCarProductCheckItemCode", "");
                            jsonMap.put("sCarProductCheckItemUpCode", "");
                            jsonMap.put("sCarProductCheckItemName", "");
                            jsonMap.put("sCarProductCheckItemSet", "");
                            jsonMap.put("sCarProductCheckItemSort", "");

                            JSONObject jo_col = ja_rs.getJSONObject(i);
                            // Every row gets all five keys, defaulting to "", so later get() calls
                            // on these keys never return null. Keys the server sends beyond these
                            // five are dropped.
                            Iterator<Map.Entry<String, String>> entries = jsonMap.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<String, String> entry = entries.next();
                                colName = entry.getKey();                                   //sCarProductCheckItemCode ~
                                colValue = entry.getValue();                                //기본값 (빈 문자열)
                                if (jo_col.has(colName)) {
                                    colValue = jo_col.get(colName).toString();
                                }
                                // This replaces the value of a key that already exists, which is
                                // not a structural change, so the running iterator does not throw
                                // ConcurrentModificationException.
                                jsonMap.put(colName, colValue);
                            }
                            itemETC.add(jsonMap);
                        }
                    }
                }
                catch (JSONException e){Log.e("zz:exr",e.toString());}
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                // After onError, onComplete is never called, so the ETC table is not built at all.
                Log.e("zz:err",e.toString());
            }

            /**
             * 기타 항목 수신 완료
             */
            @Override
            public void onComplete() {
                // getSNData is called before the table is built. buildETCRows pre-checks buttons
                // from getSNDataArr.
                getSNData(exCarProductCheckRegDate);
                createDynamicETCTable(itemETC);
            }
        });

    }


    //etc 테이블 생성
    protected void createDynamicETCTable(ArrayList<HashMap<String, String>> itemData) {
        LinearLayout ll_repair = findViewById(R.id.p7_repair_dynamic_container);
        LinearLayout ll_basic = findViewById(R.id.p7_basic_dynamic_container);

        // A null list returns before anything is cleared, so the rows already shown stay in place.
        if (itemData == null) return;

        // Clearing the button list and both containers lets this run again without duplicating
        // rows.
        itemETC_RB.clear();
        if (ll_repair != null) ll_repair.removeAllViews();
        if (ll_basic != null) ll_basic.removeAllViews();

        // Sorts the caller's list in place. A missing or non-numeric sort value counts as 0 and
        // sorts first. List.sort is stable, so equal values keep the server order.
        itemData.sort((item1, item2) -> {
            int sort1 = 0;
            int sort2 = 0;
            try { String s1 = item1.get("sCarProductCheckItemSort"); if(s1 != null) sort1 = Integer.parseInt(s1); } catch (NumberFormatException ignored) {}
            try { String s2 = item2.get("sCarProductCheckItemSort"); if(s2 != null) sort2 = Integer.parseInt(s2); } catch (NumberFormatException ignored) {}
            return Integer.compare(sort1, sort2);
        });

        ArrayList<HashMap<String, String>> itemsRepair = new ArrayList<>();
        ArrayList<HashMap<String, String>> itemsBasic = new ArrayList<>();

        for (HashMap<String, String> item : itemData) {
            // 대분류 코드를 정확히 비교
            String upCode = item.get("sCarProductCheckItemUpCode");
            // Only these two parent codes get rows. Items under any other code are not shown.
            if ("A000751".equals(upCode)) {
                itemsRepair.add(item);
            } else if ("A000757".equals(upCode)) {
                itemsBasic.add(item);
            }
        }

        // 레이아웃 크기 미리 계산
        int titleWidthSplit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        // Matches the split layout: 120 + 1 divider + 120 = 241 dp, so single and split titles end
        // at the same place.
        int titleWidthSingle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 241, getResources().getDisplayMetrics());
        int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // At least 1 px, so the line does not round to zero on low-density screens. For example, a
        // density of 0.75 gives 0.75, which casts to 0.
        int dividerHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        if (ll_repair != null && !itemsRepair.isEmpty()) {
            buildETCRows(ll_repair, itemsRepair, titleWidthSplit, titleWidthSingle, marginStart, dividerHeight);
        }
        if (ll_basic != null && !itemsBasic.isEmpty()) {
            buildETCRows(ll_basic, itemsBasic, titleWidthSplit, titleWidthSingle, marginStart, dividerHeight);
        }
    }

    // 공통 로직을 처리하는 헬퍼 메소드
    @SuppressLint("SetTextI18n")
    private void buildETCRows(final LinearLayout container, final ArrayList<HashMap<String, String>> items, int titleWidthSplit, int titleWidthSingle, int marginStart, int dividerHeight) {
        for (int index = 0; index < items.size(); index++) {
            HashMap<String, String> item = items.get(index);
            String itemName = item.get("sCarProductCheckItemName");
            String itemCode = item.get("sCarProductCheckItemCode");

            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            if (itemName != null && itemName.contains("-")) {
                // Splits at the first hyphen only, so "A-B-C" shows "A" and "B-C". A null name
                // falls through to the single-title branch.
                String[] nameParts = itemName.split("-", 2);
                TextView titleLeft = new TextView(new ContextThemeWrapper(this, R.style.a2_titleBox));
                titleLeft.setLayoutParams(new LinearLayout.LayoutParams(titleWidthSplit, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleLeft.setText(nameParts[0]);

                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(dividerHeight, ViewGroup.LayoutParams.MATCH_PARENT));
                divider.setBackgroundColor(getResources().getColor(R.color.mLineGray, null));

                TextView titleRight = new TextView(new ContextThemeWrapper(this, R.style.a2_titleBox));
                titleRight.setLayoutParams(new LinearLayout.LayoutParams(titleWidthSplit, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleRight.setText(nameParts[1]);

                itemLayout.addView(titleLeft);
                itemLayout.addView(divider);
                itemLayout.addView(titleRight);
            } else {
                TextView title = new TextView(new ContextThemeWrapper(this, R.style.a2_titleBox));
                title.setLayoutParams(new LinearLayout.LayoutParams(titleWidthSingle, ViewGroup.LayoutParams.WRAP_CONTENT));
                title.setText(itemName);
                itemLayout.addView(title);
            }

            RadioGroup rg = new RadioGroup(this);
            LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgParams.gravity = Gravity.CENTER_VERTICAL;
            rg.setLayoutParams(rgParams);
            rg.setOrientation(RadioGroup.HORIZONTAL);

            ToggleRadioButton rb1 = new ToggleRadioButton(this);
            LinearLayout.LayoutParams rbParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rbParams1.setMarginStart(marginStart);
            rb1.setLayoutParams(rbParams1);
            rb1.setText("양호");
            // The tag is the item code plus _1 for good or _2 for bad. A null code yields
            // "null_1".
            rb1.setTag(itemCode + "_1");
            rb1.setTextColor(getResources().getColor(R.color.black, null));

            ToggleRadioButton rb2 = new ToggleRadioButton(this);
            LinearLayout.LayoutParams rbParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rbParams2.setMarginStart(marginStart);
            rb2.setLayoutParams(rbParams2);
            rb2.setText("불량");
            rb2.setTag(itemCode + "_2");
            rb2.setTextColor(getResources().getColor(R.color.black, null));

            rg.addView(rb1);
            rg.addView(rb2);
            // itemETC_RB holds two buttons per item, in row order and sort order.
            itemETC_RB.add(rb1);
            itemETC_RB.add(rb2);

            if (getSNDataArr != null) {
                for (ItemSNData data : getSNDataArr) {
                    // Only the first saved entry with this code is used. A value other than "1" or
                    // "2" leaves both buttons unchecked.
                    if (Objects.equals(itemCode, data.getsCarItemCode3())) {
                        String value4 = data.getGetsCarItemContent4();
                        if ("1".equals(value4)) rb1.setChecked(true);
                        else if ("2".equals(value4)) rb2.setChecked(true);
                        break;
                    }
                }
            }

            itemLayout.addView(rg);
            container.addView(itemLayout);

            View divider2 = new View(this);
            divider2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
            divider2.setBackgroundColor(getResources().getColor(R.color.mLineGray, null));
            container.addView(divider2);
        }
    }


    /** 프로시저 호출문의 문자열 리터럴 안에 들어갈 값의 작은따옴표를 이스케이프한다. */
    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote, so O'K becomes O''K. A null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /** itemCode에 해당하는 대분류 코드(sCarProductCheckItemUpCode)를 itemETC 리스트에서 조회한다. */
    private String getUpCodeByItemCode(String itemCode) {
        if (itemETC != null && !itemETC.isEmpty()) {
            for (HashMap<String, String> map : itemETC) {
                if (Objects.equals(itemCode, map.get("sCarProductCheckItemCode"))) {
                    String val = map.get("sCarProductCheckItemUpCode");
                    if (val != null && !val.isEmpty()) {
                        return val;
                    }
                }
            }
        }
        // Unknown codes, or ones with an empty parent code, fall back to the code that
        // createDynamicETCTable places in the repair container.
        return "A000751";
    }
}
