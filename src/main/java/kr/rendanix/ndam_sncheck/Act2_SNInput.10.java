package kr.rendanix.ndam_sncheck;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act2_SNInput extends ActBase_Act2 {

    String exStoreCode,     //점코드
            exCheckerCode,      //조사자코드
            exCarProductCode,       //차량코드
            exCarProductCheckCode;

    private String sMode;
    private String TKCAR_PSCAP_CO   = "0",
            VHCTY_ASORT_NM  = "",
            r104CC          = "0",
            theOldMileage   = "0";

    String sWriteDateTag;

    private HashMap<String, String> getCarInfo;
    //------------------------------------------------------------------------------------------------------------------------------------
    ////==========================================================================
    //// FTP 이미지 전송
    protected void sendSNFTP(){
        String[] ftpInfo = {"","","",""};

        String sCheckMode = "NOW";

        //// if 'MODIFY'
        if(sMode.equals("CHECK_EDIT")) sCheckMode = getCarInfo.get("sCarProductCheckImageDomain");

        String ftpInfoQuery         = "psDAMsn_getList2 'FTP_INFO','"
                                        + escapeQuote(exStoreCode)     +  "','"      // StoreCode
                                        + escapeQuote(exCheckerCode)   +  "','"      // CheckerCode
                                        + escapeQuote(sCheckMode)      +  "','','',''";

        Observable.<String>create(emitter -> {
            emitter.onNext(sr.Procedure_List(ftpInfoQuery, getPackageName()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(String s) {

                        try {
                            JSONObject json = new JSONObject(s);
                            String isSuccess    = json.get("result").toString();
                            JSONArray jsonArray = json.getJSONArray("body");

                            //-----------------------------------------------------------------------

                            if(isSuccess.equals("true")){
                                if(jsonArray.length() >= 1) {

                                    JSONObject jsonObj = jsonArray.getJSONObject(0);    //첫 번째 JSON 객체를 사용함
                                    String sDataContent = jsonObj.get("sDataContent").toString();
                                    String[] arrParsingData = sDataContent.split(","); //String 데이터를 , 기준으로 항목을 나눔

                                    ftpInfo[0] = arrParsingData[0];
                                    ftpInfo[1] = arrParsingData[1];
                                    ftpInfo[2] = arrParsingData[2];
                                    ftpInfo[3] = arrParsingData[3];
                                }
                            }

                        } catch (JSONException e) { Log.e("zz:exr", e.toString()); }

                    }

                    @Override
                    public void onError(Throwable e) { Log.e("zz:err", e.toString());  }

                    @Override
                    public void onComplete() {
                        //FTP 정보가 세팅되지 않았다면 사진파일을 전송하지 않음
                        if(!ftpInfo[0].isEmpty()){

                            //// 이미지 파일이 로컬에 저장되어있으므로 파일경로를 배열로 모음.
                            ArrayList<String> photoLocalDirList = setPhotoArr();

                            Observable.create(emitter -> {
                                //// photoList 배열에 사진파일 경로가 한개 이상이면 FTP 업로드 시작
                                if(!photoLocalDirList.isEmpty()){

                                    emitter.onNext(sendFTP.sendFtpFile(ftpInfo, exCarProductCode, photoLocalDirList));
                                }
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.io())
                                    .subscribe();

                            //------------------------------------------------------------------------------------------

                        } else {  customToast("서버 도메인 오류, 이미지를 저장할 수 없습니다."); }
                    }
                });
    }

    //// 'setRankButton' 여기 - FUNCTION -----------------------------------------------------------------------------------------------------
    protected void setRankButton(ItemCarCheck sCheckRankData){
        //선택된 등급 버튼을 체크함
        if(sCheckRankData.getRank().equals("1Rank")) p4_1Rank2.setChecked(true);
        if(sCheckRankData.getRank().equals("2Rank")) p4_2Rank2.setChecked(true);

        if(sCheckRankData.getRank().equals("ARank")) p4_ARank2.setChecked(true);
        if(sCheckRankData.getRank().equals("BRank")) p4_BRank2.setChecked(true);
        if(sCheckRankData.getRank().equals("CRank")) p4_CRank2.setChecked(true);
    }


    //// 이미지 로드해서 할당해주기
    private void showPhotoData(ImageView imgPho, String sPhotoData){

        if (!sPhotoData.isEmpty()
                && !exCarProductCode.isEmpty()
                && !Objects.equals(getCarInfo.get("sCarProductCheckImageDomain"), "")
        ) {
            final String basicURL = "https://" + getCarInfo.get("sCarProductCheckImageDomain") + "/image_product_check/";
            final String imgURL_Full = basicURL + exCarProductCode + "/" + sPhotoData;

            Glide.with(this).load(imgURL_Full)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(
                            0
                    ).into(imgPho);
        }
    }

    //// SQL 문자열 리터럴용 작은따옴표 이스케이프
    private static String escapeQuote(String value){
        return String.valueOf(value).replace("'", "''");
    }

    //// @Fuc 사진파일들의 저장경로를 배열로 생성
    private ArrayList<String> setPhotoArr(){
        ArrayList<String> outArr = new ArrayList<>();

        //// tag 값이 있으면 해당 파일경로 저장
        if(!p9_photoFront.getTag().toString().isEmpty()) outArr.add("data/data/kr.rendanix.ndam_sncheck/temp/" + p9_photoFront.getTag().toString());
        if(!p9_photoBack.getTag().toString().isEmpty()) outArr.add("data/data/kr.rendanix.ndam_sncheck/temp/" + p9_photoBack.getTag().toString());
        if(!p9_photoUnderA.getTag().toString().isEmpty()) outArr.add("data/data/kr.rendanix.ndam_sncheck/temp/" + p9_photoUnderA.getTag().toString());
        if(!p9_photoUnderB.getTag().toString().isEmpty()) outArr.add("data/data/kr.rendanix.ndam_sncheck/temp/" + p9_photoUnderB.getTag().toString());

        return outArr;
    }

    //==========================================================================
    //// 가격 산정 프로시저 호출문 생성
    protected String doSNCheckPrice(){
        if (TKCAR_PSCAP_CO.isEmpty())  TKCAR_PSCAP_CO = "0"; //// 탑승인원
        if (r104CC.isEmpty())          r104CC = "0";         //// 배기량

        if (r104CC.equals("0")) {
                if (Objects.requireNonNull(getCarInfo.get("sCarCC")).isEmpty() || Objects.equals(getCarInfo.get("sCarCC"), "0")) {
                    r104CC = "0";
                }else {
                    r104CC = getCarInfo.get("sCarCC");
                }
        }

        //--------------------------------------------------------------------------------------------
        String isImport = "N", isRenewVal = "N", hasRentCar = "N";

        if(checkingEdit[6].getText().toString().charAt(0) == 'K') isImport = "Y";

        if (sMode.equals("CHECK_RENEW")) {
            isRenewVal = "Y";
        }

        if (checkingRB[143].isChecked() || checkingRB[144].isChecked()) { //대여 이력
            hasRentCar = "Y";
        }
        String swingPreCost = checkingEdit[9].getText().toString().replace(",", "").replace("'", "''");    //쉼표 제거
        //-------------------------------------------------------------------------------------------

        // 입력값의 작은따옴표는 SQL 문자열 리터럴용으로 이스케이프함
        return "psDAMsn_setPrice2 '" + getNowVer()             //'버전정보'
                + "','" + escapeQuote(exCarProductCode)                     //'인자1: 차량코드'
                + "','" + escapeQuote(exCarProductCheckCode)                   //'인자2'
                + "','" + isImport                       //'인자3: 수입여부'
                + "','" + hasRentCar                     //'인자4: 대여이력'
                + "','" + isRenewVal                      //'인자5: 재상사여부'
                + "','" + escapeQuote(VHCTY_ASORT_NM)                      //'인자6: 차종명'
                + "','" + escapeQuote(TKCAR_PSCAP_CO)                   //'인자7: 탑승인원'
                + "','" + escapeQuote(r104CC)                        //'인자8: 배기량'
                + "','" + escapeQuote(theOldMileage)               //'인자9: 주행거리'
                + "','" + swingPreCost                //'인자10: 스윙값'
                + "','" + escapeQuote(sWriteDateTag)               //'인자11'
                + "','" + escapeQuote(exStoreCode)                          //'인자12: 점코드'
                + "','" + escapeQuote(exCheckerCode)                        //'인자13: 조사자'

                + "','" + checkingEdit[0].getText().toString().replace("'", "''") //'인자14'
                + "','" + checkingEdit[14].getText().toString().replace("'", "''") //'인자15'
        + "'";
    }
}
