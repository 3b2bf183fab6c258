/*
 * Lists vehicle inspection records for the logged-in store and lets the user search, filter and
 * open them. Every lookup builds a psDAMsn_getList2 query string, runs sr.Procedure_List on an
 * RxJava io thread, and parses the returned JSON ("result" plus a "body" array) on the main
 * thread. Rows go into arrSearchedCar, which SNSearchADT draws. Tab and filter handlers set the
 * shared fields nowPage, searchWord, paging, isWordSearch and isDetailSearch before calling
 * getSearchedList, which reads them again when it builds the query and classifies rows. Saved
 * settings in prefLog (SN_RESULT_COUNT, SN_RE_COUNT, SN_HIDDEN, SN_VOICE_SEARCH, SN_QR_SEARCH) set
 * the page size, the re-inspection threshold and which views are shown. Opening a record starts
 * Act2_SNInput with request code 9999, and onActivityResult uses the returned MODE to refresh a
 * tab.
 */
package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kr.rendanix.ndam_sncheck.adt.SNSearchADT;
import kr.rendanix.ndam_sncheck.util.AES256;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members it does not declare (prefLog, editorLog, popLoading, imm, inflater, TEMP_DIR,
 * isScanCheck, customToast, getNowDate, setComma, setZeroNum, returnMD5, getNowVer and others), so
 * they come from ActBase or its ancestors. Overlay boxes (settings, password, user info, web
 * report, history) are shown and hidden by toggling visibility over the list, usually together
 * with the a1_popBG dimming view.
 */
public class Act1_SNList extends ActBase {

    ImageButton a1_listUp, a1_listDown, a1_main01, a1_main02, a1_main03, a1_speech, a1_searchBtn, a1_searchQR;
    TextView a1_main01_count, a1_main02_count, a1_main02_checking, a1_main03_count, a1_toDayCount, a1_selectCategory, a1_toDay, a1_searchChecker, a1_searchDate, a1_main_logout, a1_userLevel, a1_ver;
    TextView a1_userStore, a1_userName, a1_userID,a1_mainStoreName, a1_nowPageTitle, a1_searchCount, a1_searchWord;
    EditText a1_searchEdit, a1_nowPW, a1_newPW, a1_newPWCheck;
    SeekBar a1_setReDate, a1_setSearchCNT;
    SwitchCompat a1_setHidden, a1_setSearchVoice, a1_setSearchQR;
    ListView a1_list, a1_schHistoryList;
    RelativeLayout a1_PWEditBox, a1_settingBox, a1_webResultBox, a1_schHistoryBox;
    LinearLayout a1_cateSelectBox, a1_userBox;
    TextView a1_setReDate_value, a1_setSearchCNT_value;
    AppCompatButton a1_schAllDel, a1_detailSearch;
    WebView a1_webResult;
    ImageView a1_signImg;
    View a1_popBG;
    AppCompatButton foot_more;

    /**
     * Serves as both the SharedPreferences file name and the key of the single string set stored
     * in it, so every history write uses the same name twice.
     */
    private final String PREF_H = "pref_DSN_History";
    /**
     * Index 0 is null so that indices 1 to 6 match the views: 1 start, 2 in progress, 3 completed,
     * 4 completed by month, 5 completed by checker, 6 completed today. The chosen string becomes
     * the operation flag in getSearchedList, where indices 3, 4 and 5 get an "H" suffix when
     * SN_HIDDEN is on.
     */
    private final String[] PAGE = new String[]{null, "snPAGE1", "snPAGE2", "snPAGE3","snPAGE4","snPAGE5","snPAGE6"};

    /**
     * isWordSearch is set by the search actions and cleared in getSearchedList's onComplete, and
     * it decides whether a1_searchWord shows the term. isDetailSearch is set only by the
     * detail-search button and tells onComplete that an empty result came from the detail search
     * itself.
     */
    boolean isWordSearch = false, isDetailSearch;
    /**
     * Row offset sent as the sixth query argument. New searches reset it to 0 and the footer
     * button adds one page size to it. While it is 0, getSearchedList clears the list before
     * loading. Any other value makes the new rows append.
     */
    int paging = 0;

    /**
     * Time in milliseconds of the last back press that reached the exit branch. A second press
     * within 2000 ms of it closes the app.
     */
    long backTime = 0;
    /**
     * nowPage is the logical view that getSearchedList reads (not only its flag argument) to pick
     * the hidden suffix and the check mode. searchWord is what goes into the query: typed text, a
     * yyyyMMdd date, a year and month, or a checker code.
     */
    private String nowPage = PAGE[1], searchWord = "";

    /**
     * schHistoryADT shows schArrayShow in the history box. snSearchADT is built over
     * arrSearchedCar, so code that changes arrSearchedCar must call notifyDataSetChanged on it.
     */
    SimpleAdapter schHistoryADT;
    SNSearchADT snSearchADT;
    /**
     * Body array of the latest list response. onComplete reads its length to decide the footer and
     * the detail-search button, and a parse failure resets it to an empty array so those length
     * checks still work.
     */
    private JSONArray getJsonArr;
    private Intent speechIntent;
    /**
     * Persisted history. Each entry is one string "input&tag&date" and must mirror an entry in
     * schArrayShow. Removal rebuilds that exact string from the three map fields. The search box's
     * input filter keeps "&" out of the text, so splitting on "&" gives three parts.
     */
    private Set<String> schArray;
    private SharedPreferences.Editor editorHis;

    /**
     * arrSearchedCar is the same list passed to SNSearchADT, and position indices from the adapter
     * callback and the list listeners index into it. schArrayShow holds the history maps
     * (a1r_schInput, a1r_schTag, a1r_schDate), newest first.
     */
    ArrayList<HashMap<String, String>> arrSearchedCar, schArrayShow;
    /**
     * Login data passed in the LOGIN_INFO extra. Queries read sStoreCode and sCheckerCode from it,
     * permission checks read iUserLevel, and the profile box reads the name fields.
     */
    private HashMap<String, String> sLoginInfo;

    /**
     * Binds the views, hides every overlay, attaches listeners, restores and trims search history,
     * and registers the back handler. The order matters: sLoginInfo must be read before
     * SNSearchADT is built, because the adapter needs the store code, and schArray must be loaded
     * before any search tries to add to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // [ LAYOUT ID ] _________________________________________________________________
        setContentView(R.layout.act1_list);
        // 리스트 어댑터, 아이템 정보
        arrSearchedCar = new ArrayList<>();

        a1_PWEditBox = findViewById(R.id.a1_PWEditBox);
        // Starts hidden; the overlay boxes become visible only through the buttons handled in
        // a1Buttons.
        a1_PWEditBox.setVisibility(View.GONE);
        a1_nowPW = findViewById(R.id.a1_nowPW);
        a1_newPW = findViewById(R.id.a1_newPW);
        a1_newPWCheck = findViewById(R.id.a1_newPWCheck);
        a1_userBox = findViewById(R.id.a1_userBox);
        a1_userBox.setVisibility(View.GONE);
        a1_ver = findViewById(R.id.a1_ver);
        a1_mainStoreName = findViewById(R.id.a1_mainStoreName);
        a1_userStore = findViewById(R.id.a1_userStore);
        a1_userLevel = findViewById(R.id.a1_userLevel);
        a1_userID = findViewById(R.id.a1_userID);
        a1_userName = findViewById(R.id.a1_userName);
        a1_signImg = findViewById(R.id.a1_signImg);
        a1_main_logout = findViewById(R.id.a1_main_logout);
        // 배경 화면
        a1_popBG = findViewById(R.id.a1_popBG);
        a1_popBG.setVisibility(View.GONE);

        a1_settingBox = findViewById(R.id.a1_settingBox);
        // 어플내 다른 터치가 불가능하게 막는다
        a1_settingBox.setOnTouchListener((v, event) -> true);
        a1_settingBox.setVisibility(View.GONE);

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");

        a1_webResultBox = findViewById(R.id.a1_webResultBox);
        a1_webResultBox.setVisibility(View.GONE);

        a1_webResult = findViewById(R.id.a1_webResult);
        a1_listUp = findViewById(R.id.a1_listUp);
        a1_searchBtn = findViewById(R.id.a1_searchBtn);
        a1_listDown = findViewById(R.id.a1_listDown);
        a1_main01 = findViewById(R.id.a1_main01);
        a1_main02 = findViewById(R.id.a1_main02);
        a1_main03 = findViewById(R.id.a1_main03);
        a1_main01_count = findViewById(R.id.a1_main01_count);
        a1_main02_count = findViewById(R.id.a1_main02_count);
        a1_main02_checking = findViewById(R.id.a1_main02_checking);
        a1_main03_count = findViewById(R.id.a1_main03_count);
        a1_selectCategory = findViewById(R.id.a1_selectCategory);
        a1_nowPageTitle = findViewById(R.id.a1_nowPageTitle);
        a1_detailSearch = findViewById(R.id.a1_detailSearch);
        a1_detailSearch.setVisibility(View.GONE);
        a1_cateSelectBox = findViewById(R.id.a1_cateSelectBox);
        a1_cateSelectBox.setVisibility(View.GONE);
        // 기록 검색 현황 ________
        a1_schHistoryBox = findViewById(R.id.a1_schHistoryBox);
        a1_schHistoryBox.setVisibility(View.GONE);
        a1_searchCount = findViewById(R.id.a1_searchCount);
        a1_searchChecker = findViewById(R.id.a1_searchChecker);
        a1_searchDate = findViewById(R.id.a1_searchDate);
        a1_toDayCount = findViewById(R.id.a1_toDayCount);
        a1_searchWord = findViewById(R.id.a1_searchWord);
        a1_toDay = findViewById(R.id.a1_toDay);
        a1_schAllDel = findViewById(R.id.a1_schAllDel);
        a1_setReDate = findViewById(R.id.a1_setReDate);
        a1_setReDate_value = findViewById(R.id.a1_setReDate_value);
        a1_setSearchCNT = findViewById(R.id.a1_setSearchCNT);
        a1_setSearchCNT_value = findViewById(R.id.a1_setSearchCNT_value);
        a1_setSearchVoice = findViewById(R.id.a1_setSearchVoice);
        a1_setSearchQR = findViewById(R.id.a1_setSearchQR);
        a1_setHidden = findViewById(R.id.a1_setHidden);
        a1_schHistoryList = findViewById(R.id.a1_schHistoryList);
        // 기록 검색 현황 _______
        a1_list = findViewById(R.id.a1_list);
        a1_speech = findViewById(R.id.a1_speech);
        a1_searchQR = findViewById(R.id.a1_searchQR);
        // The voice and QR buttons follow the saved switches, and settingOK applies the same rule
        // again after the user saves.
        boolean isSpeech = prefLog.getBoolean("SN_VOICE_SEARCH", false);
        if(isSpeech){ a1_speech.setVisibility(View.VISIBLE); } else { a1_speech.setVisibility(View.GONE); }
        boolean isQR = prefLog.getBoolean("SN_QR_SEARCH", false);
        if(isQR){ a1_searchQR.setVisibility(View.VISIBLE); } else { a1_searchQR.setVisibility(View.GONE); }
        // [ START TASKS ] ___________________________________________________________________________
        // 재점검 기간 SEEK BAR
        a1_setReDate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 변경된 값 textView 에 표시
                a1_setReDate_value.setText(progress + " 일 이상");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // SEARCH COUNT START
        a1_setSearchCNT.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in units of 100 rows. For example, progress 3 shows "300 건", and
                // after saving, getSearchedList requests 300 rows per page.
                a1_setSearchCNT_value.setText(progress*100 + " 건");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // SEARCH COUNT END
        a1_setHidden.setOnCheckedChangeListener((compoundButton, isCheck) -> a1_setHidden.setText(isCheck ? "ON" : "OFF"));
        a1_setSearchVoice.setOnCheckedChangeListener((view, isCheck) -> a1_setSearchVoice.setText(isCheck ? "사용" : "사용 안 함"));
        a1_setSearchQR.setOnCheckedChangeListener((view, isCheck) -> a1_setSearchQR.setText(isCheck ? "사용" : "사용 안 함"));

        // SEARCH HISTORY INIT
        SharedPreferences prefHistory = getSharedPreferences(PREF_H, MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by every history write below.
        editorHis = prefHistory.edit();
        // [----- 제어용 -----]
        // ____________________________________________________________________________________________
        a1_searchDate.setEnabled(false);
        a1_searchChecker.setEnabled(false);
        a1_main01_count.setVisibility(View.GONE);
        a1_main02_count.setVisibility(View.GONE);
        a1_main02_checking.setVisibility(View.GONE);
        a1_main03_count.setVisibility(View.GONE);
        a1_listUp.setVisibility(View.INVISIBLE);
        a1_listDown.setVisibility(View.INVISIBLE);

        a1_toDay.setText(getNowDate("yyyy.MM.dd (E)"));
        // Unchecked cast of the serialized map. requireNonNull throws if the activity is started
        // with no extras, so callers must always pass LOGIN_INFO.
        sLoginInfo = (HashMap<String, String>) Objects.requireNonNull(getIntent().getExtras()).getSerializable("LOGIN_INFO");
        a1_mainStoreName.setText("[ "+ Objects.requireNonNull(sLoginInfo).get("sStoreName")+" ]");

        // Callback for a row's action in SNSearchADT, in this order: an empty or absent checker
        // code forces logout; a version check on an io thread may force logout; a user level other
        // than "9" is refused; otherwise sCheckMode decides whether Act2_SNInput opens. The
        // loading dialog shown here is dismissed in each refusal branch, and when the screen opens
        // it stays up until onActivityResult or onStart dismisses it.
        snSearchADT = new SNSearchADT(Act1_SNList.this, arrSearchedCar, sLoginInfo.get("sStoreCode"),(viewItem, index) -> {
            popLoading.show();
            if(Objects.equals(sLoginInfo.get("sCheckerCode"),"") || sLoginInfo.get("sCheckerCode")== null){
                if(popLoading.isShowing()){popLoading.dismiss();}
                new AlertDialog.Builder(this).setTitle("[ 로그인 오류 ]").setMessage("로그인 사용자의 정보가 없습니다.\n앱을 재시작합니다.").setPositiveButton("확인", (dialogInterface, i) -> a1_main_logout.performClick()).setCancelable(false).show();
            } else {
                // [VER_CHK] 각 버튼 클릭시 버전체크
                // (조회는 io 스레드에서, 결과는 메인 스레드에서 받아 로딩 창이 그려지고 화면이 멈추지 않게)
                Observable.fromCallable(this::isNowVerCheck).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(verChk -> {
                if(verChk.equals("UPDATE")){
                    if(popLoading.isShowing()){popLoading.dismiss();}
                    new AlertDialog.Builder(this).setTitle("[ 버젼 오류 ]").setMessage("새 업데이트를 위해 앱을 재시작합니다.").setPositiveButton("확인", (dialogInterface, i) -> a1_main_logout.performClick()).setCancelable(false).show();
                } else {
                    // User level is compared as the string "9", so a missing level counts as no
                    // permission.
                    if(!Objects.equals(sLoginInfo.get("iUserLevel"), "9")){
                        if(popLoading.isShowing()){popLoading.dismiss();}
                        new AlertDialog.Builder(this).setTitle("[ 권한 없음 ]").setMessage("[ 성능점검자 ] 권한만이 가능합니다.").setPositiveButton("확인", null).setCancelable(false).show();
                    } else {
                        // [CB]CHECK_FIRST/RENEW - 새로 점검
                        if (Objects.equals(arrSearchedCar.get(index).get("sCheckMode"), "CHECK_FIRST") || Objects.equals(arrSearchedCar.get(index).get("sCheckMode"), "CHECK_RENEW")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CAR_INFO", arrSearchedCar.get(index));
                            bundle.putSerializable("LOGIN_INFO", sLoginInfo);
                            Intent i = new Intent(Act1_SNList.this, Act2_SNInput.class);
                            i.putExtras(bundle);
                            // Request code 9999 is the one onActivityResult matches before
                            // switching tabs from the returned MODE.
                            startActivityForResult(i, 9999);
                        } else { // CHECK_ING(이어서), CHECK_EDIT(수정)
                            // 같은 상사의 기록만 수정
                            if (Objects.equals(arrSearchedCar.get(index).get("sCheckerStoreCode"), sLoginInfo.get("sStoreCode"))) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("CAR_INFO", arrSearchedCar.get(index));
                                bundle.putSerializable("LOGIN_INFO", sLoginInfo);
                                Intent i = new Intent(Act1_SNList.this, Act2_SNInput.class);
                                i.putExtras(bundle);
                                startActivityForResult(i, 9999);

                            } else { // 타 상사의 기록은 수정 불가
                                if(popLoading.isShowing()){popLoading.dismiss();}
                                new AlertDialog.Builder(this).setTitle("[ 수정 권한 없음 ]").setMessage("타 상사의 기록은 수정할 수 없습니다.").setPositiveButton("확인", null).setCancelable(true).show();
                            }
                        }
                    }
                }
                });
            }
        });

        a1_list.setAdapter(snSearchADT);
        // ___ ADT ListView의 Item 클릭이벤트
        a1_list.setOnItemClickListener((adapterView, view, index, l) -> {
            //pop_dealer
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(Act1_SNList.this);
                View view_car = inflater.inflate(R.layout.pop_dealer, (ViewGroup) findViewById(R.id.pop_dealer));
                builder.setView(view_car);

                ImageView dr_dealerPic = view_car.findViewById(R.id.dr_dealerPic);
                ImageView dr_carPic = view_car.findViewById(R.id.dr_carPic);
                ImageView dr_block = view_car.findViewById(R.id.dr_block);
                TextView dr_index = view_car.findViewById(R.id.dr_index);
                TextView dr_block_msgSend = view_car.findViewById(R.id.dr_block_msgSend);
                TextView dr_carName = view_car.findViewById(R.id.dr_carName);
                TextView dr_carNum = view_car.findViewById(R.id.dr_carNum);
                TextView dr_dealerStore = view_car.findViewById(R.id.dr_dealerStore);
                TextView dr_dealerName = view_car.findViewById(R.id.dr_dealerName);
                TextView dr_dealerTel = view_car.findViewById(R.id.dr_dealerTel);
                TextView dr_carCC = view_car.findViewById(R.id.dr_carCC);
                TextView dr_carKM = view_car.findViewById(R.id.dr_carKM);
                // [__] 사진 표시
                if((!Objects.equals(arrSearchedCar.get(index).get("sDealerPicturePath"), ""))){
                    Glide.with(Act1_SNList.this).load(sr.imgAPI()+"image_user/"+arrSearchedCar.get(index).get("sDealerPicturePath")).error(R.drawable.ic_person).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(dr_dealerPic);
                } else {
                    dr_dealerPic.setImageResource(R.drawable.ic_person);
                }
                if((!Objects.equals(arrSearchedCar.get(index).get("sCarProductPhotoImageFile"), ""))){
                    Glide.with(Act1_SNList.this).load(sr.imgAPI()+"image_product/"+arrSearchedCar.get(index).get("sCarProductCode")+"/"+arrSearchedCar.get(index).get("sCarProductPhotoImageFile")).error(R.drawable.ic_car).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(dr_carPic);
                } else {
                    dr_carPic.setImageResource(R.drawable.ic_car);
                }
                // Adapter positions start at 0, so the popup shows a 1-based number; position 0
                // displays "1".
                dr_index.setText(index + 1 + "");
                //___ 차명표시
                dr_carName.setText(arrSearchedCar.get(index).get("sCarName1") + " " + (Objects.requireNonNull(arrSearchedCar.get(index).get("sCarName3")).isEmpty() ? arrSearchedCar.get(index).get("sCarName2") : arrSearchedCar.get(index).get("sCarName3")));
                if (!Objects.equals(arrSearchedCar.get(index).get("sCarProductNum"), "")) {
                    dr_carNum.setText(arrSearchedCar.get(index).get("sCarProductNum"));
                } else {
                    dr_carNum.setText("-");
                }
                if (!Objects.equals(arrSearchedCar.get(index).get("sCarProductMileage"), "")) {
                    // Mileage is parsed as int and formatted with setComma. A value that is not an
                    // integer throws, and the outer catch turns that into the load error alert.
                    dr_carKM.setText(setComma(Integer.parseInt(Objects.requireNonNull(arrSearchedCar.get(index).get("sCarProductMileage")))) + " km");
                } else {
                    dr_carKM.setText("");
                }
                if (!Objects.equals(arrSearchedCar.get(index).get("sCarCC"), "")) {
                    dr_carCC.setText(setComma(Integer.parseInt(Objects.requireNonNull(arrSearchedCar.get(index).get("sCarCC")))) + " cc");
                } else {
                    dr_carCC.setText("");
                }
                if (!Objects.equals(arrSearchedCar.get(index).get("sDealerStoreName"), "")) {
                    dr_dealerStore.setText("[ " + arrSearchedCar.get(index).get("sDealerStoreName") + " ]");
                } else {
                    dr_dealerStore.setText(" [ - ]");
                }
                if (!Objects.equals(arrSearchedCar.get(index).get("sDealerName"), "")) {
                    dr_dealerName.setText(arrSearchedCar.get(index).get("sDealerName"));
                } else {
                    dr_dealerName.setText("-");
                }
                if (!Objects.equals(arrSearchedCar.get(index).get("sDealerTelNum"), "")) {
                    // Formats the stored number for the device's default country. An empty value
                    // shows a no-contact message instead.
                    dr_dealerTel.setText(PhoneNumberUtils.formatNumber(arrSearchedCar.get(index).get("sDealerTelNum"), Locale.getDefault().getCountry()));
                } else {
                    dr_dealerTel.setText("(연락처 없음)");
                }
                // The dialog is shown before the block views are set. They belong to the same
                // inflated view, so their visibility changes still take effect.
                AlertDialog customDialog = builder.create();
                customDialog.show();
                // [차단체크][CB]
                if (Objects.equals(arrSearchedCar.get(index).get("sDealerBlock"), "2")) {
                    dr_block_msgSend.setVisibility(View.VISIBLE);
                    dr_block.setVisibility(View.VISIBLE);
                } else {
                    dr_block_msgSend.setVisibility(View.INVISIBLE);
                    dr_block.setVisibility(View.INVISIBLE);
                }

                // [메시지보내기]
                dr_block_msgSend.setOnClickListener(view1 -> {
                    // Sends snBLOCK with the checker and dealer codes. Nothing observes the
                    // result, so the toast and the dismissal happen right away whether or not the
                    // call succeeds.
                    String query = "psDAMsn_getList2 'snBLOCK','" + sLoginInfo.get("sCheckerCode") + "','" + arrSearchedCar.get(index).get("sDealerCode") + "','','',''";

                    Observable.create((ObservableEmitter<String> subscriber) -> {
                        subscriber.onNext(sr.Procedure_List(query, getPackageName()));
                        subscriber.onComplete();
                    }).subscribeOn(Schedulers.io()).subscribe();

                    customToast("메세지를 전송하였습니다.");
                    customDialog.dismiss();
                });

            } catch (Exception exr) { //  ______HASHMAP 해쉬맵 오류나는 경우
                onErrorAlert("[ 불러오기 오류 ]", "잠시 후 다시 이용해 주세요.");
            }
        });
        // ___ ADT ListView의 Item 클릭이벤트

        // ___ ADT ListView의 Item Long 클릭이벤트
        a1_list.setOnItemLongClickListener((adapterView, view, index, id) -> {
            // 같은 상사의 기록만 열람
            if (!Objects.equals(arrSearchedCar.get(index).get("sCheckerStoreCode"), sLoginInfo.get("sStoreCode"))) {
                new AlertDialog.Builder(Act1_SNList.this).setTitle("[ 권한 없음 ]").setMessage("타 상사의 기록은 열람할 수 없습니다.").setPositiveButton("확인", null).setCancelable(true).show();
            } else {
                // [CB]CHECK_EDIT/CHECK_RENEW(점검완료/재점검필요)
                if (Objects.equals(arrSearchedCar.get(index).get("sCheckMode"), "CHECK_EDIT") || Objects.equals(arrSearchedCar.get(index).get("sCheckMode"), "CHECK_RENEW")) {
                    WebSettings webSet = a1_webResult.getSettings();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // WebSettings.setSafeBrowsingEnabled exists only from API 26 (O), which is
                        // why the version guard is there.
                        a1_webResult.getSettings().setSafeBrowsingEnabled(false);
                    }
                    webSet.setJavaScriptEnabled(true);
                    webSet.setUseWideViewPort(true);
                    webSet.setLoadWithOverviewMode(true);
                    webSet.setBuiltInZoomControls(true);
                    webSet.setDisplayZoomControls(false);
                    webSet.setTextZoom(100);
                    webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    a1_webResultBox.setVisibility(View.VISIBLE);
                    a1_popBG.setVisibility(View.VISIBLE);
                    // [_WEBVIEW] 페이지 로딩 중 로딩창 표시
                    a1_webResult.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            view.loadUrl(request.getUrl().toString());
                            return true;
                        }
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            popLoading.setCancelable(true);
                            popLoading.show();
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            popLoading.dismiss();
                        }
                    });
                    // The check code is encrypted with AES256.AES_E and trimmed before it is put
                    // into the report URL, whose sSignYN, sInputYN and sPrintYN flags are all set
                    // to "N".
                    final String encCar = AES256.AES_E(arrSearchedCar.get(index).get("sCarProductCheckCode")).trim();
                    a1_webResult.loadUrl(sr.mainAPI() + "sub_car_check_m/car_check_m_print_enc.aspx?sCarProductCheckCode=" + encCar + "&sSignYN=N&sInputYN=N&sPrintYN=N");
                }
                // [CB]ING(이어서)
                if (Objects.equals(arrSearchedCar.get(index).get("sCheckMode"), "CHECK_ING")) {
                    String carNum = "[ " + arrSearchedCar.get(index).get("sCarProductNum") + " ]";
                    new AlertDialog.Builder(Act1_SNList.this).setTitle(carNum).setMessage("작업 중인 내용을 삭제하시겠습니까?").setPositiveButton("확인", (dialog, which) -> {
                        // A one-element array lets the anonymous Observer set a flag that
                        // onComplete reads, since locals captured by inner classes must be
                        // effectively final.
                        boolean[] isNext = {false};
                        // snCANCEL arguments, in order: store code, checker code, check code,
                        // product code.
                        String query = "psDAMsn_getList2 'snCANCEL','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode") + "','" + arrSearchedCar.get(index).get("sCarProductCheckCode") + "','" + arrSearchedCar.get(index).get("sCarProductCode") + "','',''";

                        Observable.create((ObservableEmitter<String> subscriber) -> {
                            subscriber.onNext(sr.Procedure_List(query, getPackageName()));
                            subscriber.onComplete();
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                popLoading.show();
                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    JSONObject obj2 = new JSONObject(s);
                                    String rsCode2 = obj2.get("result").toString();
                                    JSONArray getJsonArr2 = obj2.getJSONArray("body");

                                    // Deletion counts as successful only when result is "true" and
                                    // the body has at least one element.
                                    if (rsCode2.equals("true") && getJsonArr2.length() >= 1) {
                                        isNext[0] = true;
                                    }
                                } catch (JSONException exr) {
                                    Log.e("zz:exr", exr.toString());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("zz:err", e.toString());
                            }

                            @Override
                            public void onComplete() {
                                // On success, waits 1000 ms, then clicks the in-progress tab so
                                // the list reloads without the deleted row. On failure it shows
                                // the delete error.
                                if (isNext[0]) {
                                    new Handler().postDelayed(() -> {
                                        try {
                                            if (popLoading.isShowing()) {
                                                popLoading.dismiss();
                                            }
                                            // 점검중 목록 새로고침
                                            a1_main02.performClick();
                                        } catch (Exception exr) {
                                            Log.e("zz:exr", exr.toString());
                                        }
                                    }, 1000);
                                } else {
                                    if (popLoading.isShowing()) {
                                        popLoading.dismiss();
                                    }
                                    onErrorAlert("[ 삭제 오류 ]", "데이터를 삭제할 수 없습니다.");
                                }
                            }
                        });
                    }).setNegativeButton("취소", null).setCancelable(true).show();
                }
            }
            return true;
        });
        // ___ ADT ListView의 Item Long 클릭이벤트

        View footer = inflater.inflate(R.layout.row_footer, null, false);
        a1_list.addFooterView(footer);
        foot_more = footer.findViewById(R.id.foot_more);
        foot_more.setEnabled(false);
        foot_more.setOnClickListener(view -> {
            // Moves the offset forward by one page. With SN_RESULT_COUNT 2, paging goes 0, then
            // 200, then 400. Because paging is no longer 0, getSearchedList appends instead of
            // clearing.
            paging += prefLog.getInt("SN_RESULT_COUNT", 1) * 100;
            getSearchedList(searchWord, nowPage);
            // Runs before the asynchronous request returns, so it jumps to the last row already
            // loaded.
            a1_list.setSelection(snSearchADT.getCount() - 1);
        });

        a1_searchEdit = findViewById(R.id.a1_searchEdit);
        a1_searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Editing the text makes the per-tab count badges stale, so they are hidden until
                // a new count query finishes.
                a1_main01_count.setVisibility(View.GONE);
                a1_main02_count.setVisibility(View.GONE);
                a1_main02_checking.setVisibility(View.GONE);
                a1_main03_count.setVisibility(View.GONE);
            }
        });
        // Filters run in order. The first drops an entire inserted chunk if any character is not
        // an ASCII letter, a digit, a Hangul jamo or a Hangul syllable (spaces included). Empty
        // sources from deletions pass. The warning toast appears only when the field already has
        // text. LengthFilter then caps the text at 10 characters.
        a1_searchEdit.setFilters(new InputFilter[] {
                (source, start, end, dest, dstart, dend) -> {
                    Pattern PSTR = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅎ가-힣]+$");
                    if (!source.equals("") && !PSTR.matcher(source).matches()) {
                        if (a1_searchEdit.length() >= 1) {
                            customToast("특수문자는 입력할 수 없습니다.\n(띄어쓰기 포함)");
                        }
                        return "";
                    }
                    return source;
                },
                new InputFilter.LengthFilter(10)
        });
        schArrayShow = new ArrayList<>();

        // 검색 기록 리스트뷰(row레이아웃) set
        schHistoryADT = new SimpleAdapter(this, schArrayShow, R.layout.row_sch_history,
                new String[]{"a1r_schInput", "a1r_schDate"},
                new int[]{R.id.a1r_schInput, R.id.a1r_schDate});

        a1_schHistoryList.setAdapter(schHistoryADT);
        // Restores the saved category and text but does not run a search.
        a1_schHistoryList.setOnItemClickListener((adapterView, view, i, l) -> {
            // [ SEARCH CATEGORY ]
            selectCategory(Objects.requireNonNull(schArrayShow.get(i).get("a1r_schTag")));
            a1_searchEdit.setText(schArrayShow.get(i).get("a1r_schInput"));
            a1_schHistoryBox.setVisibility(View.GONE);
        });
        a1_schHistoryList.setOnItemLongClickListener((adapterView, view, i, l) -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(Act1_SNList.this);
            adb.setTitle("[ " + schArrayShow.get(i).get("a1r_schInput") + " ]").setMessage("검색 기록을 삭제하시겠습니까?").setPositiveButton("확인", (dialogInterface, ii) -> {
                String schContent = schArrayShow.get(i).get("a1r_schInput");
                String schTag = schArrayShow.get(i).get("a1r_schTag");
                String schResultDate = schArrayShow.get(i).get("a1r_schDate");
                // Rebuilds the stored "input&tag&date" string to remove the matching set entry,
                // then removes the list row at the same position so both collections stay aligned.
                schArray.remove(schContent+"&"+schTag+"&"+schResultDate);
                schArrayShow.remove(i);
                // SharedPreferences.Editor performs clear() before any put when it commits,
                // whatever the call order, so the file ends up holding exactly the current set.
                editorHis.putStringSet(PREF_H, schArray).clear().apply();
                schHistoryADT.notifyDataSetChanged();
                a1_schAllDel.setText("전부 삭제(" + schArrayShow.size()+")");
                customToast("삭제되었습니다.");
            }).setNegativeButton("취소", null).setCancelable(true).show();
            return true;
        });

        // Copies into a new HashSet because the set returned by getStringSet must not be modified.
        schArray = new HashSet<>(prefHistory.getStringSet(PREF_H, new HashSet<String>()));
        if (!schArray.isEmpty()) {
            try {
                // Wraps the set in a JSONArray only to index it. Each entry splits on "&" into
                // input, category tag and date, in that order.
                JSONArray jArray = new JSONArray(schArray);
                for (int i = 0, jMax = jArray.length(); i < jMax; i++) {
                    String[] jArray2 = jArray.getString(i).split("&");
                    HashMap<String, String> schList = new HashMap<>();
                    schList.put("a1r_schInput", jArray2[0]);
                    schList.put("a1r_schTag", jArray2[1]);
                    schList.put("a1r_schDate", jArray2[2]);
                    schArrayShow.add(schList);
                }
                // comparator => 내림차순으로 바꿈함
                schArrayShow.sort((o1, o2) -> Objects.requireNonNull(o2.get("a1r_schDate")).compareTo(Objects.requireNonNull(o1.get("a1r_schDate"))));

                // COUNT 초과시 절반으로 자르기
                if (schArrayShow.size() > 400) {
                    ArrayList<HashMap<String, String>> s1 = new ArrayList<>();
                    schArray.clear();
                    editorHis.clear();
                    for (int i = 0; i < (schArrayShow.size() / 2); i++) {
                        s1.add(schArrayShow.get(i));

                        String schContent = schArrayShow.get(i).get("a1r_schInput");
                        String schTag = schArrayShow.get(i).get("a1r_schTag");
                        String schResultDate = schArrayShow.get(i).get("a1r_schDate");

                        schArray.add(schContent+"&"+schTag+"&"+schResultDate);
                    }
                    schArrayShow.clear();
                    schArrayShow.addAll(s1);
                    editorHis.putStringSet(PREF_H, schArray).clear().apply();
                }
            } catch (JSONException exr) {
                Log.e("zz:exr", exr.toString());
            }
        }
        // 검색 기록 ______

        if (!Objects.equals(sLoginInfo.get("sING"), "0")) {
            a1_main02_checking.setVisibility(View.VISIBLE);
            a1_main02_checking.setText(sLoginInfo.get("sING"));
        }

        // [ BUTTON ] ____________________________ # 클릭 이벤트 노트 !!!
        registerClickListeners();

        // [ 백버튼 이벤트 ]
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (a1_PWEditBox.getVisibility() == RelativeLayout.VISIBLE) {
                    Log.i("appSystem", "noAction");
                } else if (a1_settingBox.getVisibility() == RelativeLayout.VISIBLE) {
                    a1_settingBox.setVisibility(RelativeLayout.GONE);
                    a1_popBG.setVisibility(View.GONE);
                } else if (a1_webResultBox.getVisibility() == RelativeLayout.VISIBLE) {
                    a1_popBG.setVisibility(View.GONE);
                    a1_webResultBox.setVisibility(RelativeLayout.GONE);
                    a1_webResult.loadUrl("");
                } else if (a1_userBox.getVisibility() == RelativeLayout.VISIBLE) {
                    a1_popBG.setVisibility(View.GONE);
                    a1_userBox.setVisibility(RelativeLayout.GONE);
                } else if (a1_schHistoryBox.getVisibility() == RelativeLayout.VISIBLE) {
                    a1_schHistoryBox.setVisibility(RelativeLayout.GONE);
                } else {
                    long curTime = System.currentTimeMillis();
                    long gapTime = curTime - backTime;

                    // A first press, or one 2000 ms or more after the last, records the time,
                    // shows a toast and shakes the layout. A press within 2000 ms calls
                    // finishAffinity and then System.exit(0), which ends the process.
                    if (gapTime >= 2000) {
                        backTime = curTime;
                        customToast("한번 더 누르면 앱을 종료합니다.");
                        Animation shake = AnimationUtils.loadAnimation(Act1_SNList.this, R.anim.shake);
                        findViewById(R.id.a1_layout).startAnimation(shake);
                    } else {
                        finishAffinity();
                        System.runFinalization();
                        System.exit(0);
                    }
                }
            }
        });
    }
    // ↑ [ LAYOUT ID ] _________________________________________________________________

    private void registerClickListeners(){
        // [ BUTTON ] ____________________________ # 클릭 이벤트 노트 !!!
        View.OnClickListener a1RightButtons = this::a1RightButtons; // 페이지 버튼
        View.OnClickListener a1Buttons = this::a1Buttons;
        // Tab buttons and their count badges go to a1RightButtons. Ids not present in the layout
        // return null and are skipped.
        int[] a1_RightIds = {R.id.a1_main01, R.id.a1_main02, R.id.a1_main03, R.id.a1_main01_count, R.id.a1_main02_count, R.id.a1_main03_count};

        for (int a1R : a1_RightIds) {
            View v = findViewById(a1R);
            if (v != null) {
                v.setOnClickListener(a1RightButtons);
            }
        }

        // Every other control goes to a1Buttons, which dispatches on the view id.
        int[] a1_btnIds = {
                R.id.a1_settingBoxClose, R.id.a1_settingReset, R.id.a1_settingOK, R.id.a1_setting,
                R.id.a1_speech,
                R.id.a1_PWEditClose, R.id.a1_editPW, R.id.a1_infoEdit,
                R.id.a1_searchBtn, R.id.a1_searchQR,
                R.id.a1_toDayCount, R.id.a1_searchChecker, R.id.a1_searchDate,
                R.id.a1_listUp, R.id.a1_listDown,
                R.id.a1_main_logout,
                R.id.a1_selectCategory, R.id.a1_cateBogy1, R.id.a1_cateBogy2, R.id.a1_cateBogy3, //검색 관련
                R.id.a1_profile,
                R.id.a1_detailSearch, //상세 검색
                R.id.a1_schHistory, R.id.a1_schAllDel,  //검색기록
                R.id.a1_main02_checking,
                R.id.a1_popBG, // 배경
        };
        for (int ab : a1_btnIds) {
            View a1View = findViewById(ab);
            if (a1View != null) {
                a1View.setOnClickListener(a1Buttons);
            }
        }
    }
    // [VER_CHK]
    private String isNowVerCheck(){
        // Runs the query and blocks with blockingFirst, so it must be called off the main thread
        // (the adapter callback uses fromCallable on io). The result is "UPDATE" only when result
        // is "true", sCancelable is not "Y", and the installed version parsed as a float is below
        // sVersionCode. For example, installed "1.4" against "1.5" gives UPDATE. Every other case,
        // and any exception, gives "OK".
        String query = "psDAMsn_getList2 'NOW_VER','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode") +"','"+this.getPackageName()+"','','',''";
        String verChk = "OK";
        try {
            String s = Observable.create((ObservableEmitter<String> subscriber) -> {subscriber.onNext(sr.Procedure_List(query, getPackageName())); subscriber.onComplete();}).subscribeOn(Schedulers.io()).blockingFirst();
            JSONObject obj = new JSONObject(s);
            String rsCode = obj.get("result").toString();
            JSONArray getJsonArr = obj.getJSONArray("body");
            if(rsCode.equals("true") && getJsonArr.length()>=1) {
                // sCancelable 이 Y 이면 버전 비교 없이 통과
                if(getJsonArr.getJSONObject(0).get("sCancelable").toString().equals("Y")){
                    verChk = "OK";
                } else  {
                    // Versions are compared as floats, so "1.10" counts as 1.1 and is lower than
                    // "1.9".
                    float dbVer = Float.parseFloat(getJsonArr.getJSONObject(0).get("sVersionCode").toString());
                    float nowVer = Float.parseFloat(getNowVer());
                    if(nowVer < dbVer){
                        verChk = "UPDATE";
                    }
                }
            }
        } catch (Exception exr) {
            Log.e("zz:err", exr.toString());
        }
        return verChk;
    }

    /**
     * Runs on each return to the screen, including after Act2_SNInput. It dismisses any leftover
     * loading dialog, refreshes the today count, and empties TEMP_DIR once it has more than 20
     * entries.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (popLoading.isShowing()) {
            popLoading.dismiss();
        }
        getTodayCount();

        // 임시파일 제거
        File file = new File(TEMP_DIR);
        if ((file.isDirectory()) && Objects.requireNonNull(file.list()).length > 20) {
            String[] tmpFile = file.list();
            if (tmpFile != null) {
                try {
                    for (String s : tmpFile) {
                        File f = new File(file, s);
                        // File.delete removes files and empty directories only; deletes that fail
                        // are just not logged.
                        if (f.delete()) {
                            Log.v("zz:v", "deleted TEMP_DIR");
                        }
                    }
                } catch (Exception exr) {
                    Log.e("zz:exr", exr.toString());
                }
            }
        }
    }

    /**
     * Resets every tab icon, enables all three tabs, hides the badges, resets the filter labels
     * and sets paging to 0, then applies the tapped tab. Plain tab buttons clear searchWord and
     * disable themselves until another tab is chosen. Badge taps search the current text on that
     * tab and refresh the counts.
     */
    public void a1RightButtons(View v) {
        // ______ # 가시화 관련 ________
        a1_main01_count.setVisibility(View.GONE);
        a1_main02_count.setVisibility(View.GONE);
        a1_main02_checking.setVisibility(View.GONE);
        a1_main03_count.setVisibility(View.GONE);

        a1_main01.setImageResource(R.drawable.btn_main01);
        a1_main02.setImageResource(R.drawable.btn_main02);
        a1_main03.setImageResource(R.drawable.btn_main03);
        a1_main01.setEnabled(true);
        a1_main02.setEnabled(true);
        a1_main03.setEnabled(true);
        a1_searchDate.setText("점검일");
        a1_searchChecker.setText("점검자");
        paging = 0;

        // ______ # [페이지 버튼 CLICK]______.
        int id = v.getId();
        if (id == R.id.a1_main01) {
            nowPage = PAGE[1];
            searchWord = "";
            a1_searchWord.setText(null);
            a1_searchEdit.setText(null);
            a1_detailSearch.setVisibility(View.GONE);
            a1_listUp.setVisibility(View.INVISIBLE);
            a1_listDown.setVisibility(View.INVISIBLE);
            a1_nowPageTitle.setText("[ 점검시작 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mOrange, null));
            a1_main01.setImageResource(R.drawable.btn_main01_on);
            // The start tab loads nothing on its own; it clears the list and waits for a search.
            arrSearchedCar.clear();
            snSearchADT.notifyDataSetChanged();
            foot_more.setText("차량번호를 검색하세요.");
            foot_more.setEnabled(false);
            a1_searchDate.setEnabled(false);
            a1_searchChecker.setEnabled(false);
            a1_searchDate.setCompoundDrawables(null, null, null, null);
            a1_searchChecker.setCompoundDrawables(null, null, null, null);
            // Copying the footer prompt here leaves a1_searchCount without "검색결과", so
            // selectCategory may replace it with its own prompt.
            a1_searchCount.setText(foot_more.getText().toString());
            v.setEnabled(false);
        } else if (id == R.id.a1_main02) {
            nowPage = PAGE[2];
            searchWord = "";
            a1_searchEdit.setText(null);
            a1_nowPageTitle.setText("[ 점검중 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mBlue, null));
            a1_searchDate.setEnabled(false);
            a1_searchChecker.setEnabled(false);
            a1_searchDate.setCompoundDrawables(null, null, null, null);
            a1_searchChecker.setCompoundDrawables(null, null, null, null);
            a1_main02.setImageResource(R.drawable.btn_main02_on);

            // With an empty searchWord the in-progress tab loads the whole list, subject to
            // paging.
            getSearchedList(searchWord, nowPage);
            v.setEnabled(false);
        } else if (id == R.id.a1_main03) {
            nowPage = PAGE[3];
            searchWord = "";
            a1_searchEdit.setText(null);
            a1_nowPageTitle.setText("[ 점검완료 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mGreen, null));
            // setCompoundDrawables uses the drawable's own bounds, so they are set to 30 by 30
            // here; otherwise the arrow would not be sized.
            Drawable switcher = getResources().getDrawable(R.drawable.ic_arrow_down, null);
            switcher.setBounds(0, 0, 30, 30);
            // Only the completed views enable the date and checker filters, which run PAGE[4] and
            // PAGE[5] queries.
            a1_searchDate.setEnabled(true);
            a1_searchChecker.setEnabled(true);
            a1_searchDate.setCompoundDrawables(null, null, switcher, null);
            a1_searchChecker.setCompoundDrawables(null, null, switcher, null);
            a1_main03.setImageResource(R.drawable.btn_main03_on);

            getSearchedList(searchWord, nowPage);
            v.setEnabled(false);
        // ___________ # 검색 결과 페이지 버튼 CLICK ___________
        } else if (id == R.id.a1_main01_count) {
            isWordSearch = true;
            nowPage = PAGE[1];
            searchWord = a1_searchEdit.getText().toString().trim();
            a1_nowPageTitle.setText("[ 점검시작 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mOrange, null));
            a1_searchDate.setEnabled(false);
            a1_searchChecker.setEnabled(false);
            a1_searchDate.setCompoundDrawables(null, null, null, null);
            a1_searchChecker.setCompoundDrawables(null, null, null, null);
            a1_main01.setImageResource(R.drawable.btn_main01_on);

            getSearchedList(searchWord, nowPage);
            // The list and the per-tab counts are separate requests, and either may finish first.
            getSearchedCount(searchWord);
        } else if (id == R.id.a1_main02_count) {
            isWordSearch = true;
            nowPage = PAGE[2];
            searchWord = a1_searchEdit.getText().toString().trim();
            a1_nowPageTitle.setText("[ 점검중 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mBlue, null));
            a1_searchDate.setEnabled(false);
            a1_searchChecker.setEnabled(false);
            a1_searchDate.setCompoundDrawables(null, null, null, null);
            a1_searchChecker.setCompoundDrawables(null, null, null, null);
            a1_main02.setImageResource(R.drawable.btn_main02_on);

            getSearchedList(searchWord, nowPage);
            getSearchedCount(searchWord);
        } else if (id == R.id.a1_main03_count) {
            isWordSearch = true;
            nowPage = PAGE[3];
            searchWord = a1_searchEdit.getText().toString().trim();
            a1_nowPageTitle.setText("[ 점검완료 ]");
            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mGreen, null));
            Drawable switcher1 = getResources().getDrawable(R.drawable.ic_arrow_down, null);
            switcher1.setBounds(0, 0, 30, 30);
            a1_searchDate.setEnabled(true);
            a1_searchChecker.setEnabled(true);
            a1_searchDate.setCompoundDrawables(null, null, switcher1, null);
            a1_searchChecker.setCompoundDrawables(null, null, switcher1, null);
            a1_main03.setImageResource(R.drawable.btn_main03_on);

            getSearchedList(searchWord, nowPage);
            getSearchedCount(searchWord);
        }
        // ______ # 페이지 버튼 CLICK ______.
    }
    /**
     * Handles every non-tab control, dispatching on the view id.
     */
    public void a1Buttons(View v) {
        // _____ FULL LAYOUT CONTROL _____
        int id = v.getId();

        if (id == R.id.a1_settingBoxClose) {
            a1_settingBox.setVisibility(RelativeLayout.GONE);
            a1_popBG.setVisibility(View.GONE);
        } else if (id == R.id.a1_settingReset) {
            // Restores the defaults (90 days, 1 for 100 rows, all switches off) in the controls
            // only; they are saved only through settingOK.
            a1_setReDate.setProgress(90);
            a1_setSearchCNT.setProgress(1);
            a1_setSearchVoice.setChecked(false);
            a1_setHidden.setChecked(false);
            a1_setSearchQR.setChecked(false);
        } else if (id == R.id.a1_settingOK) {
            // A progress of 0 is raised to 1, so the page size is never 0 rows and the re-check
            // threshold is at least one day.
            if (a1_setReDate.getProgress() == 0) { a1_setReDate.setProgress(1); }
            if (a1_setSearchCNT.getProgress() == 0) { a1_setSearchCNT.setProgress(1); }

            editorLog.putInt("SN_RE_COUNT", a1_setReDate.getProgress());
            editorLog.putInt("SN_RESULT_COUNT", a1_setSearchCNT.getProgress());
            editorLog.putBoolean("SN_VOICE_SEARCH", a1_setSearchVoice.isChecked());
            editorLog.putBoolean("SN_QR_SEARCH", a1_setSearchQR.isChecked());
            editorLog.putBoolean("SN_HIDDEN", a1_setHidden.isChecked());
            editorLog.apply();

            if(a1_setSearchVoice.isChecked()){ a1_speech.setVisibility(View.VISIBLE); } else { a1_speech.setVisibility(View.GONE); }
            if(a1_setSearchQR.isChecked()){ a1_searchQR.setVisibility(View.VISIBLE); } else { a1_searchQR.setVisibility(View.GONE); }
            a1_settingBox.setVisibility(RelativeLayout.GONE);
            a1_popBG.setVisibility(View.GONE);
            customToast("저장되었습니다.");
        } else if (id == R.id.a1_setting) {
            // Loads saved settings into the controls, with the same defaults (1 and 90) that
            // getSearchedList and the reset button use.
            a1_ver.setText("VER_" + getNowVer());
            a1_setSearchCNT.setProgress(prefLog.getInt("SN_RESULT_COUNT", 1));
            a1_setReDate.setProgress(prefLog.getInt("SN_RE_COUNT", 90));
            a1_setHidden.setChecked(prefLog.getBoolean("SN_HIDDEN", false));
            a1_setSearchVoice.setChecked(prefLog.getBoolean("SN_VOICE_SEARCH", false));
            a1_setSearchQR.setChecked(prefLog.getBoolean("SN_QR_SEARCH", false));
            a1_popBG.setVisibility(View.VISIBLE);
            a1_settingBox.setVisibility(RelativeLayout.VISIBLE);
        } else if (id == R.id.a1_speech) {
            // When the speech popup closes with text, the text goes into the search box (passing
            // its input filters) and the search button is clicked.
            PopSpeech popSpeech = new PopSpeech(Act1_SNList.this, "검색어를 말씀하세요.");
            popSpeech.show();
            popSpeech.setOnDismissListener(dialog -> {
                if(!popSpeech.getSpeechData().isEmpty()){
                    a1_searchEdit.setText(popSpeech.getSpeechData());
                    a1_searchBtn.performClick();
                }
            });
        } else if (id == R.id.a1_PWEditClose) {
            a1_PWEditBox.setVisibility(RelativeLayout.GONE);
            a1_popBG.setVisibility(View.GONE);
        } else if (id == R.id.a1_editPW) {
            // Both new-password fields need at least 3 characters and must match. The checker code
            // then only has to differ from "", so a null code still reaches editPW.
            if (a1_newPW.getText().toString().length() >= 3 && a1_newPWCheck.getText().toString().length() >= 3) {
                if (a1_newPW.getText().toString().equals(a1_newPWCheck.getText().toString())) {
                    if (!Objects.equals(sLoginInfo.get("sCheckerCode"), "")) {
                        editPW();
                    } else {
                        new AlertDialog.Builder(Act1_SNList.this).setTitle("[ 로그인 오류 ]").setCancelable(false).setMessage("사용자 정보가 올바르지 않습니다.").setPositiveButton("확인", (dialogInterface, i) -> a1_main_logout.performClick()).show();
                    }
                } else {
                    onErrorAlert("[ 입력 오류 ]", "변경할 비밀번호를 다시 확인해주세요.");
                }
            } else {
                onErrorAlert("[ 입력 오류 ]", "4자리 이상 입력해주세요.");
            }
        } else if (id == R.id.a1_infoEdit) {
            a1_userBox.setVisibility(RelativeLayout.GONE);
            a1_PWEditBox.setVisibility(RelativeLayout.VISIBLE);
            a1_nowPW.setText(null);
            a1_newPW.setText(null);
            a1_newPWCheck.setText(null);
        // ___________ # 버튼 SEARCH ___________
        } else if (id == R.id.a1_searchBtn) {
            // Text shorter than 2 characters is refused, so a 2-character term such as "12" goes
            // through.
            if (a1_searchEdit.getText().toString().length() < 2) {
                onErrorAlert("[ 검색 오류 ]", "검색어는 최소 3자리 이상 입력해주세요.");
            } else {
                paging = 0;
                isWordSearch = true;
                isDetailSearch = false;

                // The target page comes from the displayed title text. Titles like "[ 금일 점검완료 ]"
                // or "[ 상세 검색 ]" match no case and leave nowPage as it was.
                switch (a1_nowPageTitle.getText().toString()) {
                    case "[ 점검중 ]":
                        nowPage = PAGE[2];
                        break;
                    case "[ 점검완료 ]":
                        nowPage = PAGE[3];
                        break;
                    case "[ 점검시작 ]":
                        nowPage = PAGE[1];
                        break;
                }
                a1_searchDate.setText("점검일");
                a1_searchChecker.setText("점검자");
                searchWord = a1_searchEdit.getText().toString().trim();

                getSearchedList(searchWord, nowPage);
                getSearchedCount(searchWord);
            }
        // ___________ # 버튼 QR ___________
        } else if (id == R.id.a1_searchQR) {
            // isScanCheck is cleared here and set after the first callback, so each popup handles
            // only one scan result.
            isScanCheck = false;

            PopQR popQR = new PopQR("차량 QR코드를 스캔해주세요.");
            //OnClick #QRSCAN
            popQR.setQRCodeResultListener(qrStr -> {
                if(!isScanCheck){
                    try {
                        final String[] getCarProductNum = {""};

                        // Only 7-character codes are looked up. The snQR response supplies
                        // sCarProductNum, which becomes the search word on the current page. Any
                        // other length, or a lookup with no match, shows a scan error.
                        if(qrStr.length()==7){
                            // 작은따옴표는 쿼리 문자열 안에서 이스케이프
                            String q = "psDAMsn_getList2 'snQR','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode") + "','" + qrStr.replace("'", "''") + "','','',''";
                            Observable.create((ObservableEmitter<String> subscriber) -> { subscriber.onNext(sr.Procedure_List(q, getPackageName())); subscriber.onComplete(); }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>(){
                                @Override public void onSubscribe(Disposable d) { }
                                @Override
                                public void onNext(String s) {
                                    try {
                                        JSONObject obj = new JSONObject(s);
                                        String rsCode = obj.get("result").toString();
                                        JSONArray getJsonArr = obj.getJSONArray("body");
                                        if(rsCode.equals("true") && getJsonArr.length()>=1) {
                                            getCarProductNum[0] = getJsonArr.getJSONObject(0).get("sCarProductNum").toString();
                                        }
                                    } catch (JSONException exr) { Log.e("zz:exr", exr.toString()); } }
                                @Override public void onError(Throwable e) { Log.e("zz:err", e.toString()); }
                                @Override public void onComplete() {
                                    if(!getCarProductNum[0].isEmpty()){
                                        switch (a1_nowPageTitle.getText().toString()) {
                                            case "[ 점검중 ]":
                                                nowPage = PAGE[2];
                                                break;
                                            case "[ 점검완료 ]":
                                                nowPage = PAGE[3];
                                                break;
                                            case "[ 점검시작 ]":
                                                nowPage = PAGE[1];
                                                break;
                                        }

                                        searchWord = getCarProductNum[0];
                                        a1_searchDate.setText("점검일");
                                        a1_searchChecker.setText("점검자");
                                        a1_searchEdit.setText(searchWord);

                                        getSearchedList(searchWord, nowPage);
                                        getSearchedCount(searchWord);
                                    } else {
                                        onErrorAlert("[ 스캔 오류 ]", "차량번호를 찾을 수 없습니다.("+getCarProductNum[0]+")");
                                    }
                                }
                            });
                        } else {
                            onErrorAlert("[ 스캔 오류 ]", "잘못된 접근입니다.");
                        }
                    } catch (Exception exr) { Log.e("zz:exr", exr.toString());
                        onErrorAlert("[ 스캔 오류 ]", "잘못된 접근입니다.");
                    }
                    isScanCheck = true;
                }
            });
            popQR.show(fm, "car_scan");

        // ___________ # 버튼 COUNT ___________
        } else if (id == R.id.a1_toDayCount) {
            a1_main01_count.setVisibility(View.GONE);
            a1_main02_count.setVisibility(View.GONE);
            a1_main03_count.setVisibility(View.GONE);

            a1_nowPageTitle.setTextColor(getResources().getColor(R.color.mYellow, null));
            a1_nowPageTitle.setText("[ 금일 점검완료 ]");
            paging = 0;
            // The today view searches by the current date in yyyyMMdd form on PAGE[6], and marks
            // the completed tab as active and disabled.
            searchWord = getNowDate("yyyyMMdd");
            nowPage = PAGE[6];

            a1_main01.setImageResource(R.drawable.btn_main01);
            a1_main02.setImageResource(R.drawable.btn_main02);
            a1_main03.setImageResource(R.drawable.btn_main03_on);
            a1_main01.setEnabled(true);
            a1_main02.setEnabled(true);
            a1_main03.setEnabled(false);
            a1_searchDate.setText("today");
            a1_searchChecker.setText("점검자");

            a1_searchDate.setEnabled(false);
            a1_searchChecker.setEnabled(false);
            a1_searchDate.setCompoundDrawables(null, null, null, null);
            a1_searchChecker.setCompoundDrawables(null, null, null, null);
            getSearchedList(searchWord, nowPage);
        } else if (id == R.id.a1_searchChecker) {
            getCheckerList();
        } else if (id == R.id.a1_searchDate) {
            // Starts from the current year and month. A label of 6 or more characters, such as
            // "2021.05" left by an earlier pick, is split on "." and reused. "점검일" (3 characters)
            // and "today" (5) keep the current values.
            int YYYY = Integer.parseInt(getNowDate("yyyy")), MM = Integer.parseInt(getNowDate("MM"));
            // YYYY.MM
            if (a1_searchDate.getText().toString().length() >= 6) {
                String[] d1 = a1_searchDate.getText().toString().split("[.]");
                YYYY = Integer.parseInt(d1[0]);
                MM = Integer.parseInt(d1[1]);
            }
            NumberPicker np_YYYY = new NumberPicker(new ContextThemeWrapper(Act1_SNList.this, R.style.numberPickerCustom));
            np_YYYY.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Years run from ten years ago up to the current year.
            np_YYYY.setMaxValue(Integer.parseInt(getNowDate("yyyy")));
            np_YYYY.setMinValue(Integer.parseInt(getNowDate("yyyy")) - 10);
            np_YYYY.setValue(YYYY);

            NumberPicker np_MM = new NumberPicker(new ContextThemeWrapper(Act1_SNList.this, R.style.numberPickerCustom));
            np_MM.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np_MM.setMaxValue(12);
            np_MM.setMinValue(1);
            np_MM.setValue(MM);

            View blank = new View(Act1_SNList.this);
            LinearLayout ll_pickerHor = new LinearLayout(Act1_SNList.this);
            ll_pickerHor.setOrientation(LinearLayout.HORIZONTAL);
            ll_pickerHor.setGravity(Gravity.CENTER);
            TextView np_t1 = new TextView(Act1_SNList.this);
            np_t1.setText("년");
            TextView np_t2 = new TextView(Act1_SNList.this);
            np_t2.setText("월");

            ll_pickerHor.addView(np_YYYY);
            ll_pickerHor.addView(np_t1);
            ll_pickerHor.addView(blank, new LinearLayout.LayoutParams(100, 0, 0));
            ll_pickerHor.addView(np_MM);
            ll_pickerHor.addView(np_t2);

            new AlertDialog.Builder(Act1_SNList.this).setTitle("점검일 선택").setPositiveButton("확인", (dialogInterface, i) -> {
                a1_main01_count.setVisibility(View.GONE);
                a1_main02_count.setVisibility(View.GONE);
                a1_main03_count.setVisibility(View.GONE);

                a1_searchDate.setText(np_YYYY.getValue() + "." + setZeroNum(np_MM.getValue()));
                a1_searchChecker.setText("점검자");

                paging = 0;
                // The label uses "year.month", but searchWord joins the year and setZeroNum(month)
                // with no separator, and the result is sent as a PAGE[4] query.
                searchWord = np_YYYY.getValue() + "" + setZeroNum(np_MM.getValue());
                nowPage = PAGE[4];
                getSearchedList(searchWord, nowPage);
            }).setView(ll_pickerHor).show();

        } else if (id == R.id.a1_listUp) {
            a1_list.smoothScrollToPosition(0);
        } else if (id == R.id.a1_listDown) {
            a1_list.smoothScrollToPosition(snSearchADT.getCount() - 1);
        } else if (id == R.id.a1_main_logout) {
            popLoading.show();
            // Removes the saved SN_PW before the delayed finish, so signing in again needs the
            // password.
            editorLog.remove("SN_PW").apply();
            new Handler().postDelayed(() -> {
                if (popLoading.isShowing()) {
                    popLoading.dismiss();
                }
                finish();
            }, 1000);
        // ___________ # 버튼 검색 관련 ___________
        } else if (id == R.id.a1_selectCategory) {
            // 카테고리 선택창 열고 닫기
            if (a1_cateSelectBox.getVisibility() == View.VISIBLE) {
                a1_cateSelectBox.setVisibility(View.GONE);
            } else {
                a1_cateSelectBox.setVisibility(View.VISIBLE);

                try {
                    // Hides the keyboard when the category box opens, so the box is not covered.
                    imm.hideSoftInputFromWindow(a1_cateSelectBox.getWindowToken(), 0);
                } catch (Exception exr) {
                    Log.e("zz:exr", exr.toString());
                }
            }

        } else if (id == R.id.a1_cateBogy1 || id == R.id.a1_cateBogy2 || id == R.id.a1_cateBogy3) {
            // The view's tag is the category code passed to selectCategory, which knows codes "1"
            // to "4".
            selectCategory(v.getTag().toString());

        } else if (id == R.id.a1_profile) {
            if (a1_userBox.getVisibility() == View.VISIBLE) {
                // When the user box is open, this goes through the back dispatcher, whose chain
                // closes it.
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                try {
                    a1_popBG.setVisibility(View.VISIBLE);
                    a1_userBox.setVisibility(RelativeLayout.VISIBLE);

                    a1_userLevel.setText("[ " + sLoginInfo.get("sUserLevelName") + " ]");
                    a1_userStore.setText(sLoginInfo.get("sStoreName"));
                    a1_userName.setText(sLoginInfo.get("sCheckerName"));
                    a1_userID.setText(sLoginInfo.get("sCheckerID"));

                    if (!Objects.equals(sLoginInfo.get("sUserStampImageFile"), "")) {
                        // Glide loads the stamp image only when a file name is present. error(0)
                        // sets no fallback image.
                        Glide.with(Act1_SNList.this).load(sr.imgAPI() + "image_user/" + sLoginInfo.get("sUserStampImageFile")).error(0).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(a1_signImg);
                    }
                } catch (Exception exr) {
                    Log.e("zz:exr", exr.toString());
                }
            }
        // ___________ 상세 검색 ___________
        } else if (id == R.id.a1_detailSearch) {
            // Runs the snDETAIL operation with the current searchWord without changing nowPage.
            // Rows get snDETAIL "Y", and onComplete still classifies by nowPage.
            isDetailSearch = true;
            a1_nowPageTitle.setText("[ 상세 검색 ]");
            getSearchedList(searchWord, "snDETAIL");
        // ___________ 검색 기록 ___________
        } else if (id == R.id.a1_schHistory) {
            if (a1_schHistoryBox.getVisibility() == View.VISIBLE) {
                a1_schHistoryBox.setVisibility(View.GONE);
            } else {
                schHistoryADT.notifyDataSetChanged();
                a1_schHistoryList.smoothScrollToPosition(0, 0);
                // The history count label is refreshed each time the box opens, since searches may
                // have added entries.
                a1_schAllDel.setText("전부 삭제(" + schArrayShow.size() + ")");
                a1_schHistoryBox.setVisibility(View.VISIBLE);
                try {
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception exr) {
                    Log.e("zz:exr", exr.toString());
                }
            }
        } else if (id == R.id.a1_schAllDel) {
            if (!schArrayShow.isEmpty()) {
                AlertDialog.Builder adb = new AlertDialog.Builder(Act1_SNList.this);
                adb.setTitle("[ 검색 기록 전부 삭제 ]").setMessage("검색 기록을 전부 삭제하시겠습니까?").setPositiveButton("확인", (dialogInterface, i) -> {
                    schArray.clear();
                    schArrayShow.clear();
                    // Both collections are emptied and the file is rewritten with an empty set.
                    editorHis.putStringSet(PREF_H, schArray).clear().apply();
                    customToast("검색 기록이 전부 삭제되었습니다.");
                    a1_schHistoryBox.setVisibility(View.GONE);
                }).setNegativeButton("취소", null).setCancelable(true).show();
            }
        } else if (id == R.id.a1_main02_checking) {
            // Tapping the in-progress badge acts like tapping the in-progress tab.
            a1_main02.performClick();
        // 배경 화면
        } else if (id == R.id.a1_popBG) {
            // Tapping the dimmed background acts like Back, closing the top overlay.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    // [] 비밀번호 편집
    private void editPW() {
        final boolean[] isNext1 = {false};
        // Sends returnMD5 of the current and new passwords to setPW2. Success needs result "true"
        // and a non-empty body. After 400 ms, success saves the new password text under SN_PW (the
        // key logout removes), closes the boxes and hides the keyboard.
        String query1 = "psDAMsn_getList2 'setPW2','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode") + "','" + returnMD5(a1_nowPW.getText().toString().trim()) + "','" + returnMD5(a1_newPW.getText().toString().trim()) + "','',''";

        Observable.create((ObservableEmitter<String> subscriber) -> {
            subscriber.onNext(sr.Procedure_List(query1, getPackageName()));
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                popLoading.show();
            }
            @Override
            public void onNext(String s) {
                try {
                    JSONObject obj2 = new JSONObject(s);
                    String rsCode2 = obj2.get("result").toString();
                    JSONArray getJsonArr2 = obj2.getJSONArray("body");

                    if (rsCode2.equals("true") && getJsonArr2.length() >= 1) {
                        isNext1[0] = true;
                    }
                } catch (JSONException exr) { Log.e("zz:exr", exr.toString()); }
            }

            @Override
            public void onError(Throwable e) {
                // An error before completion skips onComplete, so this alert also dismisses the
                // loading dialog through onErrorAlert.
                Log.e("zz:err", e.toString());
                onErrorAlert("[ 변경 오류 ]", "데이터를 저장할 수 없습니다.");
            }

            @Override
            public void onComplete() {
                if (isNext1[0]) {
                    new Handler().postDelayed(() -> {
                        try {
                            if (popLoading.isShowing()) {
                                popLoading.dismiss();
                            }
                            editorLog.putString("SN_PW", a1_newPW.getText().toString().trim()).apply();

                            a1_PWEditBox.setVisibility(View.GONE);

                            a1_userBox.setVisibility(View.GONE);
                            a1_popBG.setVisibility(View.GONE);
                            customToast("수정 완료");
                            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                        } catch (Exception exr) {
                            Log.e("zz:exr", exr.toString());
                        }
                    }, 400);
                } else {
                    if (popLoading.isShowing()) {
                        popLoading.dismiss();
                    }
                    onErrorAlert("[ 변경 오류 ]", "데이터를 저장할 수 없습니다.");
                }
            }
        });
    }

    // [] 검색 카테고리 선택
    private void selectCategory(String tag){
        // Maps a category code to its label: "1" dealer name, "2" car number, "3" car type and
        // name, "4" model year. Any other code leaves the label, prompt and hint empty.
        String sCategoryName="";
        switch (tag) {
            case "1":sCategoryName = "딜러명";
                break;
            case "2":sCategoryName = "차량번호";
                break;
            case "3":sCategoryName = "차종, 차량명";
                break;
            case "4":sCategoryName = "연식";
                break;
        }

        String txt = "";
        // [] search 카테고리별 textViewCount 표시명
        if (sCategoryName.equals("딜러명")) {
            txt = "딜러명을 검색하세요.";
        } else if (sCategoryName.equals("차량번호")) {
            txt = "차량번호를 검색하세요.";
        } else if (sCategoryName.equals("차종, 차량명")) {
            txt = "차종, 차량명을 검색하세요.";
        } else if (sCategoryName.equals("연식")) {
            txt = "연식을 검색하세요.";
        }
        // 검색 결과를 표시 중이 아닐 경우
        if (!a1_searchCount.getText().toString().contains("검색결과")) {
            foot_more.setText(txt);
            a1_searchCount.setText(txt);
        }

        // [] search editText 힌트명, 키보드 열기
        a1_searchEdit.setHint(txt);
        a1_searchEdit.requestFocus();
        // Forces the keyboard open for the focused search box after a category change.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        a1_selectCategory.setText(sCategoryName);
        // getSearchedList and the history code read this tag back as the category argument, so it
        // must hold a value before any search runs.
        a1_selectCategory.setTag(tag);
        a1_cateSelectBox.setVisibility(View.GONE);
    }

    // [] 리스트 내용 가져오기
    protected void getSearchedList(String searchWord ,String flag){
        // 작은따옴표는 쿼리 문자열 안에서 이스케이프
        String query1 = "psDAMsn_getList2 '"+((Objects.equals(this.nowPage,PAGE[3])||Objects.equals(this.nowPage,PAGE[4])||Objects.equals(this.nowPage,PAGE[5]))&&prefLog.getBoolean("SN_HIDDEN",false)?flag+"H":flag)+"','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode")+"','"+a1_selectCategory.getTag().toString()+"','"+searchWord.replace("'", "''")+"','"+paging+"','"+prefLog.getInt("SN_RESULT_COUNT",1)*100+"'";
        Observable.create((ObservableEmitter<String> subscriber) -> {
            subscriber.onNext(sr.Procedure_List(query1, getPackageName()));
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // With subscribeOn, onSubscribe runs on the subscribing (main) thread before the
                // query starts, so UI resets and the history write happen at once.
                if(!arrSearchedCar.isEmpty()) {
                    a1_list.setSelection(0);
                }
                // A search is recorded unless the same text was already recorded today, which is
                // checked by matching today's "yyyy.MM.dd" within a stored date. The new entry
                // goes to index 0 to keep newest-first order.
                try {// 검색 기록 저장 (당일 같은 검색어는 제외)
                    String input = a1_searchEdit.getText().toString();
                    boolean isDEDup = false;
                    if(!input.isEmpty()){
                        for (HashMap<String, String> x : schArrayShow) {
                            if (Objects.equals(x.get("a1r_schInput"), input) && Objects.requireNonNull(x.get("a1r_schDate")).contains(getNowDate("yyyy.MM.dd"))) {
                                isDEDup = true;
                            }
                        }
                        if(!isDEDup){
                            HashMap<String, String> str = new HashMap<>();
                            str.put("a1r_schInput", input);
                            str.put("a1r_schTag", a1_selectCategory.getTag().toString());
                            str.put("a1r_schDate", getNowDate("yyyy.MM.dd HH:mm:ss"));
                            schArray.add(input+"&"+a1_selectCategory.getTag().toString()+"&"+getNowDate("yyyy.MM.dd HH:mm:ss"));
                            schArrayShow.add(0, str);
                            editorHis.putStringSet(PREF_H, schArray).clear().apply();
                        }
                    }
                } catch (Exception exr) { Log.e("zz:exr", exr.toString()); }
                popLoading.show();
                a1_detailSearch.setVisibility(View.GONE);
                // Only the first page clears the rows; later pages append to them.
                if(paging==0){ arrSearchedCar.clear(); }
                foot_more.setEnabled(false);
            }
            @Override
            public void onNext(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsCode = obj.get("result").toString();
                    getJsonArr = obj.getJSONArray("body");
                    if (rsCode.equals("true") && getJsonArr.length() >= 1) {
                        for (int i = 0; i < getJsonArr.length(); i++) {
                            // Every known key is first set to "", so the adapter and popups see ""
                            // instead of null for fields the response leaves out. Only these keys
                            // are copied from the JSON, and other fields are dropped.
                            HashMap<String, String> car = new HashMap<>();
                            car.put("sSearchCategory", a1_selectCategory.getTag().toString());
                            car.put("sSearchWord", searchWord);
                            car.put("sCheckMode","");
                            car.put("sDealerCode","");
                            car.put("sDealerName","");
                            car.put("sDealerTelNum","");
                            car.put("sDealerStoreName","");
                            car.put("sDealerPicturePath","");
                            car.put("sDealerBlock","");
                            car.put("sCarProductPhotoImageFile","");
                            car.put("sCarProductCode","");
                            car.put("sCarProductCheckCode","");
                            car.put("sCarProductNum","");
                            car.put("sCarName1","");
                            car.put("sCarName2","");
                            car.put("sCarName3","");
                            car.put("sCarProductYearMonth","");
                            car.put("sCarProductCheckDate","");
                            car.put("sCheckerID","");
                            car.put("sCheckerName","");
                            car.put("sCheckerStoreCode","");
                            car.put("sCarProductCheckCarNewNum","");
                            car.put("sCarProductCheckRegDate","");
                            car.put("sCarProductCheckStartDate","");
                            car.put("sCarProductCheckEndDate","");
                            car.put("sCarProductFirstRegDate","");
                            car.put("sCarIdNum","");
                            car.put("sCarTransmissionName","");
                            car.put("sCarFuelName","");
                            car.put("sCarCC","");
                            car.put("sCarProductMileage","");
                            car.put("sCarProductCheckImageDomain","");
                            car.put("sCarProductCheckNowStatus","");
                            car.put("sCarStatus","");
                            car.put("sCarProductStatus","");
                            car.put("snDETAIL", flag.equals("snDETAIL") ? "Y" : "");

                            JSONObject c = getJsonArr.getJSONObject(i);
                            // Calling put on a key that already exists only replaces its value,
                            // with no structural change, so iterating entrySet while doing it does
                            // not throw.
                            for (Map.Entry<String, String> entry : car.entrySet()) {
                                if (c.has(entry.getKey())) {
                                    car.put(entry.getKey(), c.get(entry.getKey() ).toString());
                                }
                            }
                            // 사용자 폰에서 판별하는 차량상태
                            if(nowPage.equals(PAGE[2])){
                                car.put("sCheckMode","CHECK_ING");
                            } else if(Objects.equals(nowPage, PAGE[3])||Objects.equals(nowPage, PAGE[4])||Objects.equals(nowPage, PAGE[5])||Objects.equals(nowPage, PAGE[6])){
                                car.put("sCheckMode","CHECK_EDIT");
                            }
                            arrSearchedCar.add(car);
                        }
                    }
                } catch (JSONException exr) {
                    Log.e("zz:exr", exr.toString());
                    // 읽을 수 없는 응답은 빈 결과로 두고 알린다
                    getJsonArr = new JSONArray();
                    onErrorAlert("[ 불러오기 오류 ]", "데이터를 가져올 수 없습니다.");
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.e("zz:err", e.toString());
                onErrorAlert("[ 불러오기 오류 ]", "데이터를 가져올 수 없습니다.");
            }
            @Override
            public void onComplete() {
                // On the start page, every loaded row is classified. No check date gives
                // CHECK_FIRST. Status "1" gives CHECK_ING. Otherwise a row is CHECK_RENEW when the
                // days since its check are at least SN_RE_COUNT, and CHECK_EDIT when fewer. The
                // rows are rebuilt as renewals first, then unchecked, then in-progress and edit
                // rows, including rows from earlier pages.
                if(nowPage.equals(PAGE[1])){
                    ArrayList<HashMap<String, String>> arrCheckWait = new ArrayList<>(), arrCheckRenew = new ArrayList<>(), arrCheckDate = new ArrayList<>();

                    for(HashMap<String, String> x : arrSearchedCar){
                        if(Objects.equals(x.get("sCarProductCheckDate"), "")) {
                            x.put("sCheckMode","CHECK_FIRST");
                            arrCheckWait.add(x);
                        } else if(Objects.equals(x.get("sCarProductCheckNowStatus"), "1")) {
                            x.put("sCheckMode","CHECK_ING");
                            arrCheckDate.add(x);
                        } else {
                            // A row whose check date cannot be parsed as yyyyMMdd joins none of
                            // the three lists, so it is gone after the rebuild below.
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                String getTime = sdf.format(Calendar.getInstance().getTime());
                                Date d1 = sdf.parse(getTime); // 오늘날짜
                                Date d2 = sdf.parse(Objects.requireNonNull(x.get("sCarProductCheckDate"))); // 전달받은 날짜

                                // Both dates are parsed at midnight, and the gap is divided by
                                // 86,400,000 ms using whole-number division. With the threshold at
                                // 90, a check 90 days ago gives 90 >= 90 and becomes CHECK_RENEW,
                                // while 89 days gives CHECK_EDIT.
                                long elapsedDays = (Objects.requireNonNull(d1).getTime() - Objects.requireNonNull(d2).getTime()) / (24 * 60 * 60 * 1000);
                                if (elapsedDays >= prefLog.getInt("SN_RE_COUNT", 90)) {
                                    x.put("sCheckMode","CHECK_RENEW");
                                    arrCheckRenew.add(x);
                                } else {
                                    x.put("sCheckMode","CHECK_EDIT");
                                    arrCheckDate.add(x);
                                }
                            } catch (ParseException exr) { Log.e("zz:exr", exr.toString()); }
                        }
                    }
                    arrSearchedCar.clear();
                    ArrayList<HashMap<String, String>> arrSearchedCarALL = new ArrayList<>();
                    // ADD
                    arrSearchedCarALL.addAll(arrCheckRenew);
                    arrSearchedCarALL.addAll(arrCheckWait);
                    arrSearchedCarALL.addAll(arrCheckDate);
                    arrSearchedCar.addAll(arrSearchedCarALL);

                    // An empty last response with 2 or more characters in the box shows the
                    // detail-search button. If this response came from the detail search itself,
                    // the button becomes a disabled "not found" label.
                    if(getJsonArr.length()==0 && a1_searchEdit.getText().length()>=2){
                        a1_detailSearch.setVisibility(View.VISIBLE);
                        if(isDetailSearch){
                            isDetailSearch = false;
                            a1_detailSearch.setEnabled(false);
                            a1_detailSearch.setBackground(null);
                            a1_detailSearch.setTextColor(Color.BLACK);
                            a1_detailSearch.setText("데이터를 찾을 수 없습니다.");
                        } else {
                            a1_detailSearch.setEnabled(true);
                            a1_detailSearch.setBackground(getDrawable(R.drawable.btn_category));
                            a1_detailSearch.setTextColor(Color.WHITE);
                            a1_detailSearch.setText("'" + searchWord + "' 상세 검색");
                        }
                    }
                } else if(nowPage.equals(PAGE[6])){
                    // The today header is refreshed from the number of rows loaded.
                    a1_toDayCount.setText("금일 점검완료 총 "+setComma(arrSearchedCar.size())+" 건");
                }

                // The count is of rows loaded so far, not a total.
                String countTxt = "검색결과 총 "+setComma(arrSearchedCar.size())+" 건";
                if(isWordSearch){
                    a1_searchWord.setText("'"+a1_searchEdit.getText().toString().trim()+"' ");
                    isWordSearch = false;
                } else {
                    a1_searchWord.setText(null);
                }
                a1_searchCount.setText(countTxt);
                // 리스트 버튼
                int arrCNT = arrSearchedCar.size();
                // The jump-to-top and jump-to-bottom buttons appear only when more than 99 rows
                // are loaded.
                if(arrCNT>99) {
                    a1_listUp.setVisibility(View.VISIBLE);
                    a1_listDown.setVisibility(View.VISIBLE);
                } else {
                    a1_listUp.setVisibility(View.INVISIBLE);
                    a1_listDown.setVisibility(View.INVISIBLE);
                }
                // 푸터 텍스트 변경
                if(getJsonArr.length()<(prefLog.getInt("SN_RESULT_COUNT", 1)*100)){
                    foot_more.setText(countTxt);
                } else {
                    foot_more.setText("더 보기");
                    foot_more.setEnabled(true);
                }
                // Past 9999 rows only the footer text changes; its enabled state stays as set
                // above.
                if (arrSearchedCar.size()>9999){ // 1~9999까지
                    foot_more.setText("더 이상 불러올 수 없습니다.");
                }
                snSearchADT.notifyDataSetChanged();
                try {
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception exr) {
                    Log.e("zz:exr", exr.toString());
                }
                // Clearing focus and closing both drop-downs after each load returns the screen to
                // a plain list view.
                a1_searchEdit.clearFocus();
                a1_schHistoryBox.setVisibility(View.GONE);
                a1_cateSelectBox.setVisibility(View.GONE);
                if (popLoading.isShowing()) {
                    popLoading.dismiss();
                }
            }
        });
    }

    /**
     * Fetches per-tab match counts for the current term and category. The hidden suffix depends
     * only on SN_HIDDEN, unlike getSearchedList, which also checks nowPage. Each badge shows only
     * for a count above 0; a failed request leaves all three at 0 and hides them.
     */
    protected void getSearchedCount(String searchWord) {
        // 페이지별 검색 건수 조회
        final int[] sPageCount = {0, 0, 0};
        String query1 = "psDAMsn_getList2 '"+(prefLog.getBoolean("SN_HIDDEN",false)?"snCOUNTINGH":"snCOUNTING")+"','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode")+"','"+a1_selectCategory.getTag().toString()+"','"+searchWord.replace("'", "''")+"','',''";
        Observable.create((ObservableEmitter<String> subscriber) -> {
            subscriber.onNext(sr.Procedure_List(query1, getPackageName()));
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override
            public void onNext(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsCode = obj.get("result").toString();
                    JSONArray getJsonArr = obj.getJSONArray("body");
                    if (rsCode.equals("true") && getJsonArr.length() >= 1) {
                        sPageCount[0] = getJsonArr.getJSONObject(0).getInt("sPageCount1");
                        sPageCount[1] = getJsonArr.getJSONObject(0).getInt("sPageCount2");
                        sPageCount[2] = getJsonArr.getJSONObject(0).getInt("sPageCount3");
                    }
                } catch (JSONException exr) { Log.e("zz:exr", exr.toString()); }
            }
            @Override public void onError(Throwable e) { Log.e("zz:err", e.toString()); }
            @Override
            public void onComplete() {
                if (sPageCount[0] > 0) {
                    a1_main01_count.setVisibility(View.VISIBLE);
                    a1_main01_count.setText(String.valueOf(sPageCount[0]));
                } else { a1_main01_count.setVisibility(View.GONE); }
                if (sPageCount[1] > 0) {
                    a1_main02_count.setVisibility(View.VISIBLE);
                    a1_main02_count.setText(String.valueOf(sPageCount[1]));
                } else { a1_main02_count.setVisibility(View.GONE); }
                if (sPageCount[2] > 0) {
                    a1_main03_count.setVisibility(View.VISIBLE);
                    a1_main03_count.setText(String.valueOf(sPageCount[2]));
                } else { a1_main03_count.setVisibility(View.GONE); }
            }
        });
    }

    private void getCheckerList(){
        ArrayList<HashMap<String, String>> getChecker = new ArrayList<>();
        // Fetches the store's checkers for the checker filter dialog.
        String query1 = "psDAMsn_getList2 'snCHECKER','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode")+"','','','',''";

        Observable.create((ObservableEmitter<String> subscriber) -> {
            subscriber.onNext(sr.Procedure_List(query1, getPackageName()));
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(String s) {
                try {
                    JSONObject obj2 = new JSONObject(s);
                    String rsCode2 = obj2.get("result").toString();
                    JSONArray getJsonArr2 = obj2.getJSONArray("body");

                    if (rsCode2.equals("true") && getJsonArr2.length() >= 1) {
                        for (int i = 0; i < getJsonArr2.length(); i++) {
                            HashMap<String, String> std = new HashMap<>();
                            std.put("sCheckerCode", "");
                            std.put("sCheckerID", "");
                            std.put("sCheckerName", "");

                            JSONObject c = getJsonArr2.getJSONObject(i);
                            for (Map.Entry<String, String> entry : std.entrySet()) {
                                if (c.has(entry.getKey())) {
                                    std.put(entry.getKey(), c.get(entry.getKey()).toString());
                                }
                            }

                            // sn2 계정은 목록에서 제외
                            if(!Objects.requireNonNull(std.get("sCheckerID")).contains("sn2")){
                                getChecker.add(std);
                            }
                        }
                    }
                } catch (JSONException exr) {
                    Log.e("zz:exr", exr.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zz:err", e.toString());
            }

            @Override public void onComplete() {
                if(!getChecker.isEmpty()){
                    ArrayAdapter<String> adt = new ArrayAdapter<>(Act1_SNList.this, android.R.layout.simple_list_item_1);

                    // getCode is filled in the same order as the adapter, so the tapped position
                    // picks the matching checker code.
                    ArrayList<String> getCode = new ArrayList<>();
                    for (HashMap<String, String> y : getChecker) {
                        getCode.add(y.get("sCheckerCode"));
                        adt.add(y.get("sCheckerName") + " (" + y.get("sCheckerID") + ")");
                    }
                    AlertDialog.Builder alt_checker = new AlertDialog.Builder(Act1_SNList.this);
                    alt_checker.setTitle("[ "+sLoginInfo.get("sStoreName") + " ]");

                    alt_checker.setAdapter(adt, (dialog, order) -> {
                        a1_main01_count.setVisibility(View.GONE);
                        a1_main02_count.setVisibility(View.GONE);
                        a1_main03_count.setVisibility(View.GONE);

                        // Labels have the form "name (id)", so splitting at "(" leaves the name
                        // with its trailing space as the filter label. The checker code then
                        // becomes searchWord for a PAGE[5] query.
                        String[] getWord = Objects.requireNonNull(adt.getItem(order)).split("[(]");
                        a1_searchChecker.setText(getWord[0]);
                        a1_searchDate.setText("점검일");

                        paging = 0;
                        searchWord = getCode.get(order);
                        nowPage = PAGE[5];
                        getSearchedList(searchWord, nowPage);
                    });
                    alt_checker.show();
                } else {
                    onErrorAlert("[ 불러오기 오류 ]", "데이터를 가져올 수 없습니다.");
                }
            }
        });
    }

    /**
     * Fills the today header from sTodayCount. A failed or empty response leaves the previous
     * text.
     */
    protected void getTodayCount(){
        // 금일 점검완료 건수 조회
        String query1 = "psDAMsn_getList2 'snTODAY2','" + sLoginInfo.get("sStoreCode") + "','" + sLoginInfo.get("sCheckerCode")+"','','','',''";

        Observable.create((ObservableEmitter<String> subscriber) -> {
            subscriber.onNext(sr.Procedure_List(query1, getPackageName()));
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsCode = obj.get("result").toString();
                    JSONArray getJsonArr = obj.getJSONArray("body");
                    if(rsCode.equals("true") && getJsonArr.length()>=1) {
                        int todayCount = getJsonArr.getJSONObject(0).getInt("sTodayCount");
                        a1_toDayCount.setText("금일 점검완료 총 "+setComma(todayCount)+" 건") ;
                    }
                } catch (JSONException exr) { Log.e("zz:exr", exr.toString()); }
            }

            @Override public void onError(Throwable e) { Log.e("zz:err", e.toString()); }
            @Override public void onComplete() { }
        });
    }

    // [] 입력 화면 결과에 따라 탭 이동
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data switches tabs, and only for request 9999. MODE must be present,
        // since requireNonNull throws otherwise. CHECK_ING goes to the in-progress tab,
        // CHECK_FIRST and CHECK_RENEW to the start tab, and CHECK_EDIT to the completed tab. Every
        // other result goes to super. In every case the loading dialog left by the row callback is
        // dismissed at the end.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode==9999){
                // ING, RENEW, EDIT에 따른  탭 변경 OK버튼 클릭
                switch (Objects.requireNonNull(data.getStringExtra("MODE"))) {
                    case "CHECK_ING":
                        a1_main02.performClick();
                        break;
                    case "CHECK_FIRST":
                    case "CHECK_RENEW":
                        a1_main01.performClick();
                        break;
                    case "CHECK_EDIT":
                        a1_main03.performClick();
                        break;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (popLoading.isShowing()) { popLoading.dismiss(); }
    }

    // [] 범용 에러 경고창
    private void onErrorAlert(String title, String msg) {
        // Dismissing the loading dialog first means that every error path calling this also clears
        // it.
        if (popLoading.isShowing()) {
            popLoading.dismiss();
        }
        new AlertDialog.Builder(Act1_SNList.this).setTitle(title).setMessage(msg).setPositiveButton("확인", null).setCancelable(true).show();
    }
}
