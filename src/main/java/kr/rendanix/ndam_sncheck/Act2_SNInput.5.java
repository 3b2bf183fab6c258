package kr.rendanix.ndam_sncheck;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.RankListADT;

public class Act2_SNInput extends ActBase_Act2 {
    String subCarName1; //서브화면에서 표시될 차량명
    String exCarProductNum;//제품번호

    String savePhotoDir; //사진저장 디렉토리

    RankListADT   rank1ADT, rank2ADT, rankAADT, rankBADT, rankCADT;
    ArrayList<ItemCarCheck> carCheck_rank1, carCheck_rank2, carCheck_rankA, carCheck_rankB, carCheck_rankC;
    SharedPreferences prefComment, prefRecent;
    ArrayList<HashMap<String, String>> commArr, recentArr;
    private boolean isReadyOnce = false, isWBOnce = false, isCHOnce = false;
    private String TKCAR_PSCAP_CO = "0", VHCTY_ASORT_NM = "", r104CC = "0", flagPhoto = null;

    //사진 저장 디렉토리 생성
    @SuppressLint("SimpleDateFormat")
    private void onCreateDir() {

        // One folder per month, named with a six-digit yyyyMM stamp, under the public Pictures
        // directory.
        String basePathA = "/DSN(" + getNowDate("yyyyMM") + ")";
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + basePathA;

        File baseDir = new File(basePath);
        // A failed mkdirs is ignored here. savePhotoDir is still set and later writes must handle
        // a missing folder.
        if (!baseDir.exists() && baseDir.mkdirs())
            Log.v("zz:v", "Monthly folder created: " + basePath);

        // A null or blank product number puts photos directly in the monthly folder. A non-blank
        // one is used untrimmed as the subfolder name.
        if ( this.exCarProductNum != null && !this.exCarProductNum.trim().isEmpty()){
            savePhotoDir = basePath + "/" +this.exCarProductNum;
        }else {
            savePhotoDir = basePath;
        }
        File photoDir = new File(savePhotoDir);
        if ( !photoDir.exists()){
            if (photoDir.mkdirs())
                Log.v("zz:v", savePhotoDir +" folder created!");
        }
    }

    private void setCommentList(){
        commArr.clear();
        // Always six slots. A missing key falls back to "(비어있음)&-", a placeholder message with "-"
        // as date.
        for (int i = 0; i < 6; i++) {
            // Each stored value must be "message&date" with a non-empty date. "a&" splits to one
            // element, and index 1 then throws.
            String [] a2r_temp   = prefComment.getString("comment" + i,    "(비어있음)&-").split("&");
            HashMap<String, String> item = new HashMap<>();
            item.put("a2r_commentMSG",  a2r_temp[0]);
            item.put("a2r_commentDate", a2r_temp[1]);
            commArr.add(item);
        }
    }

    private void setRecentList(){
        recentArr.clear();
        for (int i = 0; i < 6; i++) {
            // Same six-slot "message&date" format as the comment list, read from the
            // recent-history preferences.
            String [] a2r_temp   = prefRecent.getString("recent" + i,  "(비어있음)&-").split("&");
            HashMap<String, String> item = new HashMap<>();
            item.put("a2r_commentMSG",  a2r_temp[0]);
            item.put("a2r_commentDate", a2r_temp[1]);
            recentArr.add(item);
        }
    }

    //차량 기본 데이터를 화면에 반영
    protected void setWBData(HashMap<String, String> school){
        //#widget 튜닝여부
        if ( !Objects.equals(school.get("data01"), "0")){
            if (!checkingRB[12].isChecked()) {
                checkingRB[12].setChecked(true);
            }
            if (!checkingRB[15].isChecked()) {
                checkingRB[15].setChecked(true);
                // The toast is shown only when both ready flags are set, so the initial fill stays
                // silent.
                if (isReadyOnce && isWBOnce) customToast("튜닝 항목이 '구조'로 변경되었습니다.");
            }
        }

        //#widget 서브화면 차량명
        subCarName1 = school.get("data10");
        checkingEdit[0].setText(subCarName1);

        // #widget 검수장소
        checkingEdit[2].setText(school.get("data03"));

        // #widget 제품번호
        checkingEdit[6].setText(school.get("data02"));

        // #widget 검사유효기간 시작일
        checkingEdit[3].setText(setDotDate(Objects.requireNonNull(school.get("data04"))));

        // #widget 검사유효기간 종료일
        checkingEdit[4].setText(setDotDate(Objects.requireNonNull(school.get("data05"))));

        // #widget 최초등록일
        checkingEdit[5].setText(setDotDate(Objects.requireNonNull(school.get("data06"))));
        a2_carTestStart_btn.setText(setDotDate(Objects.requireNonNull(school.get("data04"))));
        a2_carTestEnd_btn.setText(setDotDate(Objects.requireNonNull(school.get("data05"))));
        a2_carRegFirst_btn.setText(setDotDate(Objects.requireNonNull(school.get("data06"))));

        // #widget 주행거리
        checkingEdit[8].setText(school.get("data07"));

        // #widget 승차정원
        TKCAR_PSCAP_CO = school.get("data08");
        // #widget 차종
        VHCTY_ASORT_NM = school.get("data09");
    }


    //전손·특별이력·용도변경 데이터를 화면에 반영
    protected void setCHData(HashMap<String, String> school){
        //#widget 전손이력
        if (Objects.equals(school.get("data01"), "0")){ //없음(0) / 그 외 있음
            // The "none" options are forced only after both ready flags are set. During the first
            // fill an existing choice is kept, while "있음" is applied at any time.
            if ( !checkingRB[152].isChecked() && isReadyOnce && isCHOnce ) checkingRB[152].setChecked(true); //없음
        }else{
            if ( !checkingRB[153].isChecked() ) {
                checkingRB[153].setChecked(true); //있음
                if (isReadyOnce && isCHOnce) customToast("전손이력이 '있음'으로 변경되었습니다.");
            }
        }

        //#widget 특별이력
        if (Objects.equals(school.get("data02"), "0")){ //미상(0) / 그 외 침수
            if ( !checkingRB[17].isChecked() && isReadyOnce && isCHOnce ) checkingRB[17].setChecked(true); //미상
        }else{
            if ( !checkingRB[18].isChecked() ) {
                checkingRB[18].setChecked(true); //침수
                if (isReadyOnce && isCHOnce) customToast("특별이력이 '침수'로 변경되었습니다.");
            }
        }

        //#widget 용도변경이력
        if (Objects.equals(school.get("data04"), "Y")) { //영업용(Y)
            if ( !checkingRB[154].isChecked() ) {
                checkingRB[154].setChecked(true);
                if (isReadyOnce && isCHOnce) customToast("용도변경이 '영업용'으로 변경되었습니다.");
            }
        }else{
            if (Objects.equals(school.get("data03"), "Y")) { //리스(Y)
                if ( !checkingRB[22].isChecked() ) {
                    checkingRB[22].setChecked(true); //리스
                    if (isReadyOnce && isCHOnce) customToast("용도변경이 '리스'로 변경되었습니다.");
                }
            }else{
                if (Objects.equals(school.get("data04"), "Y")) { //렌트카(Y)
                    if ( !checkingRB[21].isChecked() ) {
                        checkingRB[21].setChecked(true); //렌트
                        if (isReadyOnce && isCHOnce) customToast("용도변경이 '렌트'로 변경되었습니다.");
                    }
                }else{ //기본
                    if ( !checkingRB[20].isChecked() && isReadyOnce && isCHOnce ) checkingRB[20].setChecked(true);
                }
            }
        }

        // data05 값이 비어있지 않을 때만 반영
        if ( !Objects.equals(school.get("data05"), "") )
            r104CC = Objects.requireNonNull(school.get("data05"));
    }

    //앨범 열기
    protected void loadGallery(String numChk){
        // Runs first so savePhotoDir is set before the exists check below.
        onCreateDir();

        // Records which photo slot asked for the picker, so the result can be routed when the
        // launcher returns.
        flagPhoto = numChk;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // EXTRA_INITIAL_URI exists only from API 26. The document id is "primary:" plus a path
        // relative to primary external storage, mirroring the folder onCreateDir builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String basePathA = "Pictures/DSN(" + getNowDate("yyyyMM") + ")";
            String basePath = basePathA;
            // Opens in the product folder only if it exists on disk; otherwise the picker opens in
            // the monthly folder.
            if ( this.exCarProductNum != null && !this.exCarProductNum.trim().isEmpty() &&  new File(savePhotoDir).exists()) {
                basePath = basePathA + "/" +this.exCarProductNum;
            }
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                    "primary:" + basePath);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        launcherGallery.launch(Intent.createChooser(intent, "사진 선택"));
    }

    protected void createRankList(){
        popLoading.show();
        @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
        ListView rank1ListView = findViewById(R.id.p5_1rankList);
        @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
        ListView rank2ListView = findViewById(R.id.p5_2rankList);
        @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
        ListView rankAListView = findViewById(R.id.p5_ArankList);
        @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
        ListView rankBListView = findViewById(R.id.p5_BrankList);
        @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
        ListView rankCListView = findViewById(R.id.p5_CrankList);

        runOnUiThread(()-> {
            carCheck_rank1 = new ArrayList<>();
            carCheck_rank2 = new ArrayList<>();
            carCheck_rankA = new ArrayList<>();
            carCheck_rankB = new ArrayList<>();
            carCheck_rankC = new ArrayList<>();

            // Items whose rank is not one of these five strings go into no list.
            for (ItemCarCheck i : p3_carCheck_arr) {
                switch (i.getRank()){
                    case "1Rank":
                        carCheck_rank1.add(i);
                        break;
                    case "2Rank":
                        carCheck_rank2.add(i);
                        break;
                    case "ARank":
                        carCheck_rankA.add(i);
                        break;
                    case "BRank":
                        carCheck_rankB.add(i);
                        break;
                    case "CRank":
                        carCheck_rankC.add(i);
                        break;
                }
            }
            // The sort uses ItemCarCheck's own ordering, so list order follows its compareTo.
            Collections.sort(carCheck_rank1);
            Collections.sort(carCheck_rank2);
            Collections.sort(carCheck_rankA);
            Collections.sort(carCheck_rankB);
            Collections.sort(carCheck_rankC);

            rank1ADT = new RankListADT(this, carCheck_rank1, (view, position, checked, code, type1) -> {
                p3_layout.performClick();
                carImgStatus(code, type1, checked);
            });
            rank2ADT = new RankListADT(this, carCheck_rank2, (view, position, checked, code, type1) -> {
                p3_layout.performClick();
                carImgStatus(code, type1, checked);
            });
            rankAADT = new RankListADT(this, carCheck_rankA, (view, position, checked, code, type1) -> {
                p3_layout.performClick();
                carImgStatus(code, type1, checked);
            });
            rankBADT = new RankListADT(this, carCheck_rankB, (view, position, checked, code, type1) -> {
                p3_layout.performClick();
                carImgStatus(code, type1, checked);
            });
            rankCADT = new RankListADT(this, carCheck_rankC, (view, position, checked, code, type1) -> {
                p3_layout.performClick();
                carImgStatus(code, type1, checked);
            });
            rank1ListView.setAdapter(rank1ADT);
            rank2ListView.setAdapter(rank2ADT);
            rankAListView.setAdapter(rankAADT);
            rankBListView.setAdapter(rankBADT);
            rankCListView.setAdapter(rankCADT);
        });

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The 400 ms delay lets the adapters set above attach before the list heights are
        // measured.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            setListViewHeightBasedOnChildren(rank1ListView);
            setListViewHeightBasedOnChildren(rank2ListView);
            setListViewHeightBasedOnChildren(rankAListView);
            setListViewHeightBasedOnChildren(rankBListView);
            setListViewHeightBasedOnChildren(rankCListView);
            if (popLoading.isShowing()) popLoading.dismiss();
        }, 400);
    }

    protected void pickCarCheck(ImageButton imgButton, int index){
        imgButton.setOnClickListener(v -> {
            if (a2_hidden_p5.getVisibility() == View.VISIBLE ) a2p5_title.performClick();
            p3_layout.performClick();
            p3_pickX.setEnabled(true); p3_pickW.setEnabled(true); p3_pickA.setEnabled(true); p3_pickU.setEnabled(true);
            p3_pickC.setEnabled(true); p3_pickT.setEnabled(true);
            p3_showCancel.setText("선택 취소");
            // Bolds and colors the number view, keeping its current typeface family.
            p3_carCheck_arr.get(index).getNumV().setTypeface(p3_carCheck_arr.get(index).getNumV().getTypeface(), Typeface.BOLD); //강조처리
            p3_carCheck_arr.get(index).getNumV().setTextColor(getResources().getColor(R.color.mOrange, null)); //강조처리
            p3_showNum.setText(p3_carCheck_arr.get(index).getNum() + "\n(" + p3_carCheck_arr.get(index).getRank() + ")");
            p3_showText.setText(p3_carCheck_arr.get(index).getName());
            p3_showText.setTag(p3_carCheck_arr.get(index).getCode3());

            p3_pickT.setChecked(p3_carCheck_arr.get(index).isTheT());
            p3_pickC.setChecked(p3_carCheck_arr.get(index).isTheC());
            p3_pickU.setChecked(p3_carCheck_arr.get(index).isTheU());
            p3_pickA.setChecked(p3_carCheck_arr.get(index).isTheA());
            p3_pickW.setChecked(p3_carCheck_arr.get(index).isTheW());
            p3_pickX.setChecked(p3_carCheck_arr.get(index).isTheX());

            p3_carCheck_arr.get(index).getNumV().setBackgroundResource(R.drawable.oval_pick);
        });

        // Clicks first so p3_showText's tag holds this item's code3 before the carImgStatus calls
        // read it.
        imgButton.setOnLongClickListener(v -> {
            imgButton.performClick();
            // Clears only when at least one flag is set; otherwise there is nothing to reset and
            // no toast.
            if ( p3_carCheck_arr.get(index).isTheT() || p3_carCheck_arr.get(index).isTheC() || p3_carCheck_arr.get(index).isTheU()
                    || p3_carCheck_arr.get(index).isTheA() || p3_carCheck_arr.get(index).isTheW() || p3_carCheck_arr.get(index).isTheX() ) {
                p3_carCheck_arr.get(index).setTheX(false);
                p3_carCheck_arr.get(index).setTheW(false);
                p3_carCheck_arr.get(index).setTheA(false);
                p3_carCheck_arr.get(index).setTheU(false);
                p3_carCheck_arr.get(index).setTheC(false);
                p3_carCheck_arr.get(index).setTheT(false);
                customToast("clear");

                // Flags were already cleared above, but each call also refreshes the label, image
                // state and rank counts.
                carImgStatus(p3_showText.getTag().toString(), "X", false); //고장
                carImgStatus(p3_showText.getTag().toString(), "W", false); //누유
                carImgStatus(p3_showText.getTag().toString(), "A", false); //경미
                carImgStatus(p3_showText.getTag().toString(), "U", false); //손상
                carImgStatus(p3_showText.getTag().toString(), "C", false); //교환
                carImgStatus(p3_showText.getTag().toString(), "T", false); //점검
            }
            // Returning false leaves the long press unconsumed, so Android also delivers a normal
            // click on release and the pick handler runs again.
            return false;
        });
    }

    /**
     * Applies one flag change to every item whose code3 matches, rebuilds its label, then recounts
     * each rank. Several items may share one code, so all of them change together.
     */
    protected void carImgStatus(String code, String type, boolean value){
        int cntR1 = 0, cntR2 = 0, cntRA = 0, cntRB = 0, cntRC = 0;

        for (ItemCarCheck i : p3_carCheck_arr) {
            if ( i.getCode3().equals(code) ) {
                if ( type.equals("T") )   i.setTheT(value);
                if ( type.equals("C") )   i.setTheC(value);
                if ( type.equals("U") )   i.setTheU(value);
                if ( type.equals("A") )   i.setTheA(value);
                if ( type.equals("W") )   i.setTheW(value);
                if ( type.equals("X") )   i.setTheX(value);

                // The label is reset to the item number and then overwritten by each set flag in
                // turn, so the last one wins. The precedence is X over W, A, U, C, then T; an item
                // with both T and X shows "X".
                i.setNumV(String.valueOf(i.getNum()));
                i.setImgB(false);
                if (i.isTheT()) i.setNumV("T");
                if (i.isTheC()) i.setNumV("C");
                if (i.isTheU()) i.setNumV("U");
                if (i.isTheA()) i.setNumV("A");
                if (i.isTheW()) i.setNumV("W");
                if (i.isTheX()) i.setNumV("X");
                i.setImgB(i.isAllCheck());
            }

            if ( i.getRank().equals("1Rank")) {
                if (i.isAllCheck()) cntR1++;
                // Mirrors the change into this rank's list and refreshes its adapter. Before
                // createRankList has built the adapters, nothing happens.
                checkingShare( rank1ADT, carCheck_rank1, code, type, value );
            }
            if ( i.getRank().equals("2Rank")) {
                if (i.isAllCheck()) cntR2++;
                checkingShare( rank2ADT, carCheck_rank2, code, type, value );
            }
            if ( i.getRank().equals("ARank")) {
                if (i.isAllCheck()) cntRA++;
                checkingShare( rankAADT, carCheck_rankA, code, type, value );
            }
            if ( i.getRank().equals("BRank")) {
                if (i.isAllCheck()) cntRB++;
                checkingShare( rankBADT, carCheck_rankB, code, type, value );
            }
            if ( i.getRank().equals("CRank")) {
                if (i.isAllCheck()) cntRC++;
                checkingShare( rankCADT, carCheck_rankC, code, type, value );
            }
        }
        // A rank with no fully checked item selects its first radio button; one or more selects
        // the second.
        if ( cntR1 == 0 ) p4_1Rank1.setChecked(true); else p4_1Rank2.setChecked(true);
        if ( cntR2 == 0 ) p4_2Rank1.setChecked(true); else p4_2Rank2.setChecked(true);
        if ( cntRA == 0 ) p4_ARank1.setChecked(true); else p4_ARank2.setChecked(true);
        if ( cntRB == 0 ) p4_BRank1.setChecked(true); else p4_BRank2.setChecked(true);
        if ( cntRC == 0 ) p4_CRank1.setChecked(true); else p4_CRank2.setChecked(true);
    }

    protected void checkingShare(RankListADT rankADT, ArrayList<ItemCarCheck> carCheck_arr, String code, String type, boolean value ){
        if ( rankADT != null) {
            for (ItemCarCheck i : carCheck_arr) {
                if (i.getCode3().equals(code)) {
                    if (type.equals("T")) i.setTheT(value);
                    if (type.equals("C")) i.setTheC(value);
                    if (type.equals("U")) i.setTheU(value);
                    if (type.equals("A")) i.setTheA(value);
                    if (type.equals("W")) i.setTheW(value);
                    if (type.equals("X")) i.setTheX(value);
                }
            }
            rankADT.notifyDataSetChanged();
        }
    }
}
