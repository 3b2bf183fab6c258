/*
 * Binds the widgets of a vehicle inspection form into fields and provides small helpers for that
 * screen. setFindById looks up each widget by id, hides the dealer box, the photo box and two
 * optional sections, and configures the embedded WebView. It also gathers radio buttons, text
 * inputs and body-panel check items into arrays so they can be handled in bulk rather than one
 * field at a time. scrollMove jumps the ScrollView to one of eleven section titles and reads
 * fields that setFindById fills, so it needs that call to have run first. getSelectDate opens a
 * date-picker dialog and writes the picked date as a dotted string into two views, setDotDate
 * turns a digit string into the same dotted shape, and setListViewHeightBasedOnChildren sizes a
 * ListView to its full content.
 */
package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.util.CstPushBtn;

/**
 * View fields stay null until setFindById assigns them, so any code that reads a widget field must
 * run after that call.
 */
public class ActBase_Act2 extends ActBase {

    /**
     * a2_dealerBox is hidden in setFindById as soon as it is found, so it starts out taking no
     * space in the layout.
     */
    RelativeLayout p2_exMileage_box, a2_dealerBox;
    ImageView a2_dealerPic;
    TextView a2_dealerStore, a2_dealerName, a2_dealerTel, a2_insurance2_def, p2_exMileage;
    TextView a2_SN_mode, a2_SN_mode2, a2_writeDay ;
    ScrollView a2_scroll;
    WebView a2_Web;
    View a2_webLine;
    /**
     * The *_btn fields are typed and cast as TextView, so the layout must declare a TextView or a
     * subclass under these ids, or the cast in setFindById throws ClassCastException.
     */
    TextView a2_checkerName, a2_dealerName2, a2_carTestStart_btn, a2_carTestEnd_btn, a2_carRegFirst_btn;
    RadioGroup a2_carFuelGroup, a2_carTransGroup, a2_insuranceGroup;
    TextView a2_insurance2_name;
    /**
     * These are cast to CstPushBtn from findViewById, so the matching layout ids must hold that
     * custom view type or its subclasses.
     */
    CstPushBtn a2_carWonbuTop3, a2_carHistoryTop3, a2_inputCancel,a2_inputComplete, a2_inputSave;

    ImageButton a2_finish, a2p9_pic4cnt, a2_carNameCH;
    LinearLayout p9_photoUnderBox;//사진 
    /**
     * setFindById sets both to GONE right after lookup, so they stay out of the layout until
     * something makes them visible.
     */
    LinearLayout a2_hidden_p5, a2_hidden_p7;  //숨김, 보임처리  

    /**
     * These are the scroll targets that scrollMove reads with getTop(). Three are RelativeLayouts
     * and eight are TextViews, and the casts in setFindById must match those types.
     */
    RelativeLayout a2p0_title, a2p8_title, a2p9_title;
    TextView a2p1_title, a2p2_title, a2p3_title,a2p4_title,a2p5_title,a2p6_title,a2p7_title,a2p10_title;

    //주행관련
    RadioGroup p2_recallIsGroup, p2_recallTargetGroup;
    /**
     * Each of these boxes surrounds one of the EditTexts p2_1CO, p2_COH and p2_Gas, which also
     * appear in checkingEdit.
     */
    LinearLayout p2_1COBox, p2_COHBox, p2_GasBox;
    View p2_COHLine;

    //카체크 관련
    TextView p3_showNum, p3_showCancel, p3_showText;
    RelativeLayout p3_layout;
    /**
     * These six check boxes are bound one by one and are not placed in any of the bulk arrays
     * below.
     */
    CheckBox p3_pickX, p3_pickW, p3_pickA, p3_pickU, p3_pickC, p3_pickT;
    /**
     * Built as a new list on every setFindById call, so calling it twice replaces the old entries
     * instead of adding to them.
     */
    ArrayList<ItemCarCheck> p3_carCheck_arr;

    //버패드 관련
    RadioButton p4_1Rank1, p4_2Rank1, p4_ARank1, p4_BRank1, p4_CRank1;
    RadioButton p4_1Rank2, p4_2Rank2, p4_ARank2, p4_BRank2, p4_CRank2;
    RadioGroup p4_1RankGroup, p4_2RankGroup, p4_ARankGroup, p4_BRankGroup, p4_CRankGroup;
    RadioGroup p4_carAllBrokenGroup;

    //인스펙션 관련
    RadioGroup p6_atOilGroup, p6_atOilStatusGroup, p6_atPlayStatusGroup;
    RadioGroup p6_mtOilOverGroup, p6_mtGearTransGroup, p6_mtOilStatusGroup, p6_mtPlayStatusGroup;
    RadioGroup p6_chagerStatusGroup, p6_batteryStatusGroup, p6_highElectronicLineGroup;
    LinearLayout p6_autoTransmissionBox, p6_stickTransmissionBox, p6_highElectronicBox;
    View p6_autoTransmissionLine, p6_highElectronicLine;

    //사진
    ImageView p9_photoFront, p9_photoBack, p9_photoUnderA, p9_photoUnderB;

    /**
     * Built in setFindById as one fixed-order array of radio buttons from several sections. The
     * same buttons may also sit in the RadioGroup fields, for example the recall, transmission oil
     * and all-broken groups. Adding or reordering an entry shifts the index of every later entry.
     */
    RadioButton[] checkingRB;
    /**
     * Built in setFindById in a fixed order: car identity inputs, mileage and gas inputs, the
     * comment and insurance code, and then the four photo name inputs last. Inserting an entry
     * shifts every later index.
     */
    EditText[] checkingEdit;
    ArrayList<HashMap<String, String>> itemETC;
    /**
     * Created empty at construction, so code can add to it without first checking for null.
     */
    ArrayList<RadioButton> itemETC_RB = new ArrayList<>();

    /**
     * These strings match the second argument passed to each ItemCarCheck in setFindById, such as
     * "1Rank" and "BRank", so they can be compared against those entries.
     */
    final String RANK_1 = "1Rank";
    final String RANK_2 = "2Rank";
    final String RANK_A = "ARank";
    final String RANK_B = "BRank";
    final String RANK_C = "CRank";

    /**
     * Groups digits in threes, so a value of 1234567 formats as "1,234,567". The separator
     * character comes from the default locale.
     */
    DecimalFormat mileAgeComma = new DecimalFormat("###,###");

    /**
     * Calls findViewById for every widget. Lines that call setVisibility directly after a lookup
     * throw NullPointerException if the current layout does not contain that id.
     */
    protected void setFindById() {
        p2_exMileage_box =  (RelativeLayout)findViewById(R.id.p2_exMileage_box);
        //---------------
        //화면 이동을 위한 타이틀 FindById
        //---------------
        a2p0_title =  (RelativeLayout)findViewById(R.id.a2p0_title);
        a2p1_title =  (TextView)findViewById(R.id.a2p1_title);
        a2p2_title =  (TextView)findViewById(R.id.a2p2_title);
        a2p3_title =  (TextView)findViewById(R.id.a2p3_title);
        a2p4_title =  (TextView)findViewById(R.id.a2p4_title);
        a2p5_title =  (TextView)findViewById(R.id.a2p5_title);
        a2p6_title =  (TextView)findViewById(R.id.a2p6_title);
        a2p7_title =  (TextView)findViewById(R.id.a2p7_title);
        a2p8_title =  (RelativeLayout)findViewById(R.id.a2p8_title);
        a2p9_title =  (RelativeLayout)findViewById(R.id.a2p9_title);
        a2p10_title =  (TextView)findViewById(R.id.a2p10_title);
        //---------------
        //dealer 화면
        //---------------
        a2_dealerBox = (RelativeLayout)findViewById(R.id.a2_dealerBox);
        // The box is hidden in the same step it is found, so it starts invisible no matter what
        // the layout XML declares.
        a2_dealerBox.setVisibility(View.GONE);//기본은 화면 사라져 있어야함.
        a2_dealerPic = (ImageView)findViewById(R.id.a2_dealerPic);
        a2_dealerStore = (TextView)findViewById(R.id.a2_dealerStore);
        a2_dealerName = (TextView)findViewById(R.id.a2_dealerName);
        a2_dealerTel = (TextView)findViewById(R.id.a2_dealerTel);
        //---------------
        a2_insurance2_def = (TextView)findViewById(R.id.a2_insurance2_def);
        //---------------
        p2_exMileage = (TextView)findViewById(R.id.p2_exMileage);
        //---------------
        //모드 확인 textView
        //---------------
        a2_SN_mode = (TextView)findViewById(R.id.a2_SN_mode);
        a2_SN_mode2 = (TextView)findViewById(R.id.a2_SN_mode2);
        //작성일
        a2_writeDay = (TextView)findViewById(R.id.a2_writeDay);
        //---------------
        //숨김 영역(기본은 숨김)
        //---------------
        a2_hidden_p5 = (LinearLayout)findViewById(R.id.a2_hidden_p5);
        a2_hidden_p7 = (LinearLayout)findViewById(R.id.a2_hidden_p7);
        // Hidden here along with the two optional sections below. All three start GONE regardless
        // of their XML visibility.
        p9_photoUnderBox = (LinearLayout)findViewById(R.id.p9_photoUnderBox);//사진 표시 box
        p9_photoUnderBox.setVisibility(View.GONE);
        a2_hidden_p5.setVisibility(View.GONE);
        a2_hidden_p7.setVisibility(View.GONE);

        //인스펙션 영역 Scroll
        a2_scroll = (ScrollView) findViewById(R.id.a2_scroll);
        // a2_Web must be bound here, before the settings block further down dereferences it.
        a2_Web = (WebView)findViewById(R.id.a2_Web);
        a2_webLine = (View)findViewById(R.id.a2_webLine);
        //---------------
        //기본 정보 작성 영역 FindById
        //---------------
        a2_checkerName = (TextView)findViewById(R.id.a2_checkerName);
        a2_dealerName2 = (TextView)findViewById(R.id.a2_dealerName2);
        a2_carTestStart_btn = (TextView)findViewById(R.id.a2_carTestStart_btn);
        a2_carTestEnd_btn = (TextView)findViewById(R.id.a2_carTestEnd_btn);
        a2_carRegFirst_btn = (TextView)findViewById(R.id.a2_carRegFirst_btn);
        a2_carFuelGroup = (RadioGroup)findViewById(R.id.a2_carFuelGroup);
        a2_carTransGroup = (RadioGroup)findViewById(R.id.a2_carTransGroup);
        a2_insuranceGroup = (RadioGroup)findViewById(R.id.a2_insuranceGroup);
        a2_insurance2_name = (TextView)findViewById(R.id.a2_insurance2_name);
        //---------------
        a2_carWonbuTop3 = (CstPushBtn)findViewById(R.id.a2_carWonbuTop3);
        a2_carHistoryTop3 = (CstPushBtn)findViewById(R.id.a2_carHistoryTop3);
        a2_inputCancel = (CstPushBtn)findViewById(R.id.a2_inputCancel);
        a2_finish = (ImageButton)findViewById(R.id.a2_finish);
        a2p9_pic4cnt = (ImageButton)findViewById(R.id.a2p9_pic4cnt);
        a2_carNameCH = (ImageButton)findViewById(R.id.a2_carNameCH);
        //---------------
        a2_inputSave = (CstPushBtn)findViewById(R.id.a2_inputSave);
        a2_inputComplete = (CstPushBtn)findViewById(R.id.a2_inputComplete);
        //---------------
        //웹뷰 작업
        //---------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a2_Web.getSettings().setSafeBrowsingEnabled(false);  // api 26
        }

        // This is the same settings instance the version-guarded call above changed. The remaining
        // settings apply on every API level.
        WebSettings mWebSettings = a2_Web.getSettings(); //세부 세팅 등록
        // Without this, scripts on the loaded page would not run inside the WebView.
        mWebSettings.setJavaScriptEnabled(true); // 웹페이지 자바스크립트 허용 여부
        // Together with the next line, the page is laid out at the width its viewport meta tag
        // asks for and then zoomed out so the whole width fits on screen.
        mWebSettings.setUseWideViewPort(true); // 화면 사이즈 맞추기 허용 여부
        mWebSettings.setLoadWithOverviewMode(true); // 컨텐츠 사이즈 맞추기
        // Turning built-in zoom on while hiding the display controls allows pinch zoom with no
        // on-screen zoom buttons.
        mWebSettings.setBuiltInZoomControls(true); // 화면 줌 허용 여부
        mWebSettings.setDisplayZoomControls(false); // 줌 컨트롤 표시 여부
        // Fixing the text zoom at 100 percent keeps the system font-size setting from scaling page
        // text.
        mWebSettings.setTextZoom(100); // 글씨 크기 배율 설정, 100 이 기본
        // With LOAD_NO_CACHE, each load goes to the network and ignores cached copies, so the page
        // always reflects the server's current content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //---------------
        //주행관련
        //---------------
        p2_recallIsGroup = (RadioGroup)findViewById(R.id.p2_recallIsGroup);
        p2_recallTargetGroup = (RadioGroup)findViewById(R.id.p2_recallTargetGroup);
        // These boxes and the divider line are bound only as fields here. Their visibility is left
        // as the layout declares it.
        p2_1COBox = (LinearLayout)findViewById(R.id.p2_1COBox);
        p2_COHBox = (LinearLayout)findViewById(R.id.p2_COHBox);
        p2_COHLine = (View)findViewById(R.id.p2_COHLine);
        p2_GasBox = (LinearLayout)findViewById(R.id.p2_GasBox);
        //---------------
        //카체크 관련
        //---------------
        p3_showNum = (TextView)findViewById(R.id.p3_showNum);
        p3_showCancel = (TextView)findViewById(R.id.p3_showCancel);
        p3_showText = (TextView)findViewById(R.id.p3_showText);
        p3_layout = (RelativeLayout)findViewById(R.id.p3_layout);
        //---------------
        p3_pickX = (CheckBox)findViewById(R.id.p3_pickX);
        p3_pickW = (CheckBox)findViewById(R.id.p3_pickW);
        p3_pickA = (CheckBox)findViewById(R.id.p3_pickA);
        p3_pickU = (CheckBox)findViewById(R.id.p3_pickU);
        p3_pickC = (CheckBox)findViewById(R.id.p3_pickC);
        p3_pickT = (CheckBox)findViewById(R.id.p3_pickT);
        //---------------
        //버패드 관련
        //---------------
        p4_1Rank1 = (RadioButton)findViewById(R.id.p4_1Rank1);
        p4_2Rank1 = (RadioButton)findViewById(R.id.p4_2Rank1);
        p4_ARank1 = (RadioButton)findViewById(R.id.p4_ARank1);
        p4_BRank1 = (RadioButton)findViewById(R.id.p4_BRank1);
        p4_CRank1 = (RadioButton)findViewById(R.id.p4_CRank1);
        p4_1Rank2 = (RadioButton)findViewById(R.id.p4_1Rank2);
        p4_2Rank2 = (RadioButton)findViewById(R.id.p4_2Rank2);
        p4_ARank2 = (RadioButton)findViewById(R.id.p4_ARank2);
        p4_BRank2 = (RadioButton)findViewById(R.id.p4_BRank2);
        p4_CRank2 = (RadioButton)findViewById(R.id.p4_CRank2);
        //---------------
        p4_1RankGroup = (RadioGroup)findViewById(R.id.p4_1RankGroup);
        p4_2RankGroup = (RadioGroup)findViewById(R.id.p4_2RankGroup);
        p4_ARankGroup = (RadioGroup)findViewById(R.id.p4_ARankGroup);
        p4_BRankGroup = (RadioGroup)findViewById(R.id.p4_BRankGroup);
        p4_CRankGroup = (RadioGroup)findViewById(R.id.p4_CRankGroup);
        //---------------
        p4_carAllBrokenGroup = (RadioGroup)findViewById(R.id.p4_carAllBrokenGroup);
        //---------------
        //인스펙션 관련
        //---------------
        p6_atOilGroup = (RadioGroup)findViewById(R.id.p6_atOilGroup);
        p6_atOilStatusGroup = (RadioGroup)findViewById(R.id.p6_atOilStatusGroup);
        p6_atPlayStatusGroup = (RadioGroup)findViewById(R.id.p6_atPlayStatusGroup);
        p6_mtOilOverGroup = (RadioGroup)findViewById(R.id.p6_mtOilOverGroup);
        p6_mtGearTransGroup = (RadioGroup)findViewById(R.id.p6_mtGearTransGroup);
        p6_mtOilStatusGroup = (RadioGroup)findViewById(R.id.p6_mtOilStatusGroup);
        p6_mtPlayStatusGroup = (RadioGroup)findViewById(R.id.p6_mtPlayStatusGroup);
        //---------------
        p6_chagerStatusGroup = (RadioGroup)findViewById(R.id.p6_chagerStatusGroup);
        p6_batteryStatusGroup = (RadioGroup)findViewById(R.id.p6_batteryStatusGroup);
        p6_highElectronicLineGroup = (RadioGroup)findViewById(R.id.p6_highElectronicLineGroup);
        //---------------
        p6_autoTransmissionBox = (LinearLayout)findViewById(R.id.p6_autoTransmissionBox);
        p6_stickTransmissionBox = (LinearLayout)findViewById(R.id.p6_stickTransmissionBox);
        p6_highElectronicBox = (LinearLayout)findViewById(R.id.p6_highElectronicBox);
        //---------------
        p6_autoTransmissionLine = (View)findViewById(R.id.p6_autoTransmissionLine);
        p6_highElectronicLine = (View)findViewById(R.id.p6_highElectronicLine);
        //---------------
        //사진 촬영 및 확인
        //---------------
        p9_photoFront = (ImageView)findViewById(R.id.p9_photoFront);
        p9_photoBack = (ImageView)findViewById(R.id.p9_photoBack);
        p9_photoUnderA = (ImageView)findViewById(R.id.p9_photoUnderA);
        p9_photoUnderB = (ImageView)findViewById(R.id.p9_photoUnderB);

        //---------------
        //checkingRB Array(일괄 관리)
        //---------------
        checkingRB = new RadioButton[]{
                (RadioButton)findViewById(R.id.p2_gyegi1),//계기판상태
                (RadioButton)findViewById(R.id.p2_gyegi2),
                (RadioButton)findViewById(R.id.p2_mileStatus1),
                (RadioButton)findViewById(R.id.p2_mileStatus2),
                (RadioButton)findViewById(R.id.p2_mileStatus3),
                (RadioButton)findViewById(R.id.p2_showID1),
                (RadioButton)findViewById(R.id.p2_showID2),
                (RadioButton)findViewById(R.id.p2_showID3),
                (RadioButton)findViewById(R.id.p2_showID4),
                (RadioButton)findViewById(R.id.p2_showID5),
                (RadioButton)findViewById(R.id.p2_showID6),
                (RadioButton)findViewById(R.id.p2_tuningIs1),
                (RadioButton)findViewById(R.id.p2_tuningIs2),
                (RadioButton)findViewById(R.id.p2_tuningIs3),
                (RadioButton)findViewById(R.id.p2_tuningAS1),
                (RadioButton)findViewById(R.id.p2_tuningAS2),
                (RadioButton)findViewById(R.id.p2_tuningAS3),
                (RadioButton)findViewById(R.id.p2_special1),
                (RadioButton)findViewById(R.id.p2_special2),
                (RadioButton)findViewById(R.id.p2_special3),
                (RadioButton)findViewById(R.id.p2_yongdo1),
                (RadioButton)findViewById(R.id.p2_yongdo2),
                (RadioButton)findViewById(R.id.p2_yongdo3),
                (RadioButton)findViewById(R.id.p2_colorIs1),
                (RadioButton)findViewById(R.id.p2_colorIs2),
                (RadioButton)findViewById(R.id.p2_colorAs1),
                (RadioButton)findViewById(R.id.p2_colorAs2),
                (RadioButton)findViewById(R.id.p2_sunRoof1),
                (RadioButton)findViewById(R.id.p2_sunRoof2),
                (RadioButton)findViewById(R.id.p2_navi1),
                (RadioButton)findViewById(R.id.p2_navi2),
                (RadioButton)findViewById(R.id.p2_etc1),
                (RadioButton)findViewById(R.id.p2_etc2),
                (RadioButton)findViewById(R.id.p2_recallTarget1),//에어백(리콜) 대상 차량
                (RadioButton)findViewById(R.id.p2_recallTarget2),
                (RadioButton)findViewById(R.id.p2_recallIs1),//에어백(리콜) 조치 이력
                (RadioButton)findViewById(R.id.p2_recallIs2),
                (RadioButton)findViewById(R.id.p6_wondonggi1),
                (RadioButton)findViewById(R.id.p6_wondonggi2),
                (RadioButton)findViewById(R.id.p6_byunsokgi1),
                (RadioButton)findViewById(R.id.p6_byunsokgi2),
                (RadioButton)findViewById(R.id.p6_jakdongStatus1),
                (RadioButton)findViewById(R.id.p6_jakdongStatus2),
                (RadioButton)findViewById(R.id.p6_armCover1),
                (RadioButton)findViewById(R.id.p6_armCover2),
                (RadioButton)findViewById(R.id.p6_armCover3),
                (RadioButton)findViewById(R.id.p6_oilCylinderHead1),
                (RadioButton)findViewById(R.id.p6_oilCylinderHead2),
                (RadioButton)findViewById(R.id.p6_oilCylinderHead3),
                (RadioButton)findViewById(R.id.p6_oilFan1),
                (RadioButton)findViewById(R.id.p6_oilFan2),
                (RadioButton)findViewById(R.id.p6_oilFan3),
                (RadioButton)findViewById(R.id.p6_oilGG1),
                (RadioButton)findViewById(R.id.p6_oilGG2),
                (RadioButton)findViewById(R.id.p6_coolCylinderHead1),
                (RadioButton)findViewById(R.id.p6_coolCylinderHead2),
                (RadioButton)findViewById(R.id.p6_coolCylinderHead3),
                (RadioButton)findViewById(R.id.p6_waterPump1),
                (RadioButton)findViewById(R.id.p6_waterPump2),
                (RadioButton)findViewById(R.id.p6_waterPump3),
                (RadioButton)findViewById(R.id.p6_radiator1),
                (RadioButton)findViewById(R.id.p6_radiator2),
                (RadioButton)findViewById(R.id.p6_radiator3),
                (RadioButton)findViewById(R.id.p6_coolCount1),
                (RadioButton)findViewById(R.id.p6_coolCount2),
                (RadioButton)findViewById(R.id.p6_dieselEngine1),
                (RadioButton)findViewById(R.id.p6_dieselEngine2),
                //p_6_at
                (RadioButton)findViewById(R.id.p6_atOil1),
                (RadioButton)findViewById(R.id.p6_atOil2),
                (RadioButton)findViewById(R.id.p6_atOil3),
                (RadioButton)findViewById(R.id.p6_atOilStatus1),
                (RadioButton)findViewById(R.id.p6_atOilStatus2),
                (RadioButton)findViewById(R.id.p6_atOilStatus3),
                (RadioButton)findViewById(R.id.p6_atPlayStatus1),
                (RadioButton)findViewById(R.id.p6_atPlayStatus2),
                //p_6_mt
                (RadioButton)findViewById(R.id.p6_mtOilOver1),
                (RadioButton)findViewById(R.id.p6_mtOilOver2),
                (RadioButton)findViewById(R.id.p6_mtOilOver3),
                (RadioButton)findViewById(R.id.p6_mtGearTrans1),
                (RadioButton)findViewById(R.id.p6_mtGearTrans2),
                (RadioButton)findViewById(R.id.p6_mtOilStatus1),
                (RadioButton)findViewById(R.id.p6_mtOilStatus2),
                (RadioButton)findViewById(R.id.p6_mtOilStatus3),
                (RadioButton)findViewById(R.id.p6_mtPlayStatus1),
                (RadioButton)findViewById(R.id.p6_mtPlayStatus2),
                //p_6_2
                (RadioButton)findViewById(R.id.p6_clutchAssembler1),
                (RadioButton)findViewById(R.id.p6_clutchAssembler2),
                (RadioButton)findViewById(R.id.p6_joint1),
                (RadioButton)findViewById(R.id.p6_joint2),
                (RadioButton)findViewById(R.id.p6_baaring1),
                (RadioButton)findViewById(R.id.p6_baaring2),
                (RadioButton)findViewById(R.id.p6_differential1),
                (RadioButton)findViewById(R.id.p6_differential2),
                (RadioButton)findViewById(R.id.p6_dongOilOver1),
                (RadioButton)findViewById(R.id.p6_dongOilOver2),
                (RadioButton)findViewById(R.id.p6_dongOilOver3),
                (RadioButton)findViewById(R.id.p6_steeringPump1),//파워 스티어링 펌프
                (RadioButton)findViewById(R.id.p6_steeringPump2),
                (RadioButton)findViewById(R.id.p6_steeringGear1),//파워 스티어링 기어 박스
                (RadioButton)findViewById(R.id.p6_steeringGear2),
                (RadioButton)findViewById(R.id.p6_steeringJoint1),//파워 스티어링 조인트
                (RadioButton)findViewById(R.id.p6_steeringJoint2),
                (RadioButton)findViewById(R.id.p6_powerHose1),//파워 스티어링 파워 호스
                (RadioButton)findViewById(R.id.p6_powerHose2),
                (RadioButton)findViewById(R.id.p6_tieloadend1),//타이로드엔드
                (RadioButton)findViewById(R.id.p6_tieloadend2),
                (RadioButton)findViewById(R.id.p6_breakMaster1),//브레이크 마스터
                (RadioButton)findViewById(R.id.p6_breakMaster2),
                (RadioButton)findViewById(R.id.p6_breakMaster3),
                (RadioButton)findViewById(R.id.p6_breakOilOver1),//브레이크 오일
                (RadioButton)findViewById(R.id.p6_breakOilOver2),
                (RadioButton)findViewById(R.id.p6_breakOilOver3),
                (RadioButton)findViewById(R.id.p6_baePowerStatus1),//배터리 전압 및 전해액 수위
                (RadioButton)findViewById(R.id.p6_baePowerStatus2),
                (RadioButton)findViewById(R.id.p6_generator1),
                (RadioButton)findViewById(R.id.p6_generator2),
                (RadioButton)findViewById(R.id.p6_doMotor1),//도어 모터
                (RadioButton)findViewById(R.id.p6_doMotor2),
                (RadioButton)findViewById(R.id.p6_wiperMotor1),//와이퍼 모터
                (RadioButton)findViewById(R.id.p6_wiperMotor2),
                (RadioButton)findViewById(R.id.p6_inWindMotor1),
                (RadioButton)findViewById(R.id.p6_inWindMotor2),
                (RadioButton)findViewById(R.id.p6_radiatorFan1),//라디에이터 쿨링팬
                (RadioButton)findViewById(R.id.p6_radiatorFan2),
                (RadioButton)findViewById(R.id.p6_windowMotor1),//윈도우리프트모터
                (RadioButton)findViewById(R.id.p6_windowMotor2),
                (RadioButton)findViewById(R.id.p6_chagerStatus1),//충전기 연결(전동차량)
                (RadioButton)findViewById(R.id.p6_chagerStatus2),
                (RadioButton)findViewById(R.id.p6_batteryStatus1),//배터리 충전상태(전동차량)
                (RadioButton)findViewById(R.id.p6_batteryStatus2),
                (RadioButton)findViewById(R.id.p6_highElectronicLine1),//고전압 전장선 (전동차량)
                (RadioButton)findViewById(R.id.p6_highElectronicLine2),
                (RadioButton)findViewById(R.id.p6_fuelOver1),//연료누유
                (RadioButton)findViewById(R.id.p6_fuelOver2),

                //-------------
                //차량 정보 관련
                //-------------
                (RadioButton)findViewById(R.id.a2_carTrans1),
                (RadioButton)findViewById(R.id.a2_carTrans2),
                (RadioButton)findViewById(R.id.a2_carTrans3),
                (RadioButton)findViewById(R.id.a2_carTrans4),
                (RadioButton)findViewById(R.id.a2_carTrans5),//변속기
                (RadioButton)findViewById(R.id.a2_carFuel1),
                (RadioButton)findViewById(R.id.a2_carFuel2),
                (RadioButton)findViewById(R.id.a2_carFuel3),
                (RadioButton)findViewById(R.id.a2_carFuel4),
                (RadioButton)findViewById(R.id.a2_carFuel5),
                (RadioButton)findViewById(R.id.a2_carFuel6),
                (RadioButton)findViewById(R.id.a2_carFuel7),//연료
                (RadioButton)findViewById(R.id.a2_insurance1),
                (RadioButton)findViewById(R.id.a2_insurance2),//보험
                //버패드
                (RadioButton)findViewById(R.id.p4_carSago1),
                (RadioButton)findViewById(R.id.p4_carSago2),
                (RadioButton)findViewById(R.id.p4_carSuri1),
                (RadioButton)findViewById(R.id.p4_carSuri2),
                (RadioButton)findViewById(R.id.p4_carAllBroken1),
                (RadioButton)findViewById(R.id.p4_carAllBroken2),
                //용도
                (RadioButton)findViewById(R.id.p2_yongdo4)
        };
        //---------------
        //checkingEdit Array(일괄 관리) - 입력창
        //---------------
        checkingEdit = new EditText[]{
                (EditText)findViewById(R.id.a2_carName),//차량명
                (EditText)findViewById(R.id.a2_carNum),//등록번호
                (EditText)findViewById(R.id.a2_carYear),//년식
                (EditText)findViewById(R.id.a2_carTestStart),
                (EditText)findViewById(R.id.a2_carTestEnd),
                (EditText)findViewById(R.id.a2_carRegFirst),
                (EditText)findViewById(R.id.a2_carIDNum),//차대번호
                (EditText)findViewById(R.id.a2_carTrans5_etc),
                (EditText)findViewById(R.id.a2_wondong),
                (EditText)findViewById(R.id.p2_mileage_input),//실제 주행거리
                (EditText)findViewById(R.id.p2_1CO),
                (EditText)findViewById(R.id.p2_COH),
                (EditText)findViewById(R.id.p2_Gas),
                (EditText)findViewById(R.id.p8_comment),//특이사항
                (EditText)findViewById(R.id.a2_insurance2_code),
                //사진
                (EditText)findViewById(R.id.p9_photoFront_name),
                (EditText)findViewById(R.id.p9_photoBack_name),
                (EditText)findViewById(R.id.p9_photoUnderA_name),
                (EditText)findViewById(R.id.p9_photoUnderB_name)
        };
        //---------------
        //인스펙션 Array(일괄 관리)
        //---------------
        p3_carCheck_arr = new ArrayList<ItemCarCheck>();
        // Each ItemCarCheck receives a code string, one of the rank strings, a number, a Korean
        // panel label, six false flags, the panel's number TextView, its ImageButton and a
        // drawable id. The order of entries is the list order.
        p3_carCheck_arr.add(new ItemCarCheck("A000029","1Rank",2 , "프론트휀더(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_02_left)            ,(ImageButton)findViewById(R.id.btn_check_a_02_left)        ,R.drawable.check_a_num_02_left_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000168","2Rank",8 , "사이드실패널(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_08)                  ,(ImageButton)findViewById(R.id.btn_check_a_08)             ,R.drawable.check_a_num_08_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000159","1Rank",3 , "프론트도어(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_03_frontleft)      ,(ImageButton)findViewById(R.id.btn_check_a_03_frontleft)   ,R.drawable.check_a_num_03_frontleft_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000161","1Rank",3 , "리어도어(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_03_rearleft)        ,(ImageButton)findViewById(R.id.btn_check_a_03_rearleft)    ,R.drawable.check_a_num_03_rearleft_on    ));
        // The number argument is shared by mirrored parts. For example, 14 appears on all six
        // pillar panel entries, left and right.
        p3_carCheck_arr.add(new ItemCarCheck("A000185","BRank",14, "필러패널(앞좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_14_left)         ,(ImageButton)findViewById(R.id.btn_check_a_14_left)        ,R.drawable.check_a_num_14_left_on        ));
        p3_carCheck_arr.add(new ItemCarCheck("A000187","BRank",14, "필러패널(중좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_14_center)       ,(ImageButton)findViewById(R.id.btn_check_a_14_center)      ,R.drawable.check_a_num_14_center_on      ));
        p3_carCheck_arr.add(new ItemCarCheck("A000189","BRank",14, "필러패널(뒤좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_14_right)        ,(ImageButton)findViewById(R.id.btn_check_a_14_right)       ,R.drawable.check_a_num_14_right_on       ));
        p3_carCheck_arr.add(new ItemCarCheck("A000165","2Rank",6 , "쿼터패널(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_a_06)                    ,(ImageButton)findViewById(R.id.btn_check_a_06)             ,R.drawable.check_a_num_06_on    ));
        // Hood, roof and trunk entries use the b-prefixed view ids. The panels below them use
        // c-prefixed ids.
        p3_carCheck_arr.add(new ItemCarCheck("A000022","1Rank",1 , "후드", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_b_01)                           ,(ImageButton)findViewById(R.id.btn_check_b_01)             ,R.drawable.check_b_num_01_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000167","2Rank",7 , "루프패널", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_b_07)                     ,(ImageButton)findViewById(R.id.btn_check_b_07)             ,R.drawable.check_b_num_07_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000163","1Rank",4 , "트렁크리드", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_b_04)                   ,(ImageButton)findViewById(R.id.btn_check_b_04)             ,R.drawable.check_b_num_04_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000164","1Rank",5 , "라디에이터서포트\n(볼트체결부품)", false,  false, false,  false,false,  false,(TextView)findViewById(R.id.num_check_c_05)                         ,(ImageButton)findViewById(R.id.btn_check_c_05)             ,R.drawable.check_c_num_05_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000171","ARank",9 , "프론트패널", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_09)                      ,(ImageButton)findViewById(R.id.btn_check_c_09)             ,R.drawable.check_c_num_09_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000173","ARank",11, "인사이드패널(앞좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_11_frontleft)  ,(ImageButton)findViewById(R.id.btn_check_c_11_frontleft) ,R.drawable.check_c_num_11_frontleft_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000030","BRank",13, "프론트휠하우스(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_13_frontleft)  ,(ImageButton)findViewById(R.id.btn_check_c_13_frontleft) ,R.drawable.check_c_num_13_frontleft_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000177","BRank",12, "사이드멤버(앞좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_12_frontleft)  ,(ImageButton)findViewById(R.id.btn_check_c_12_frontleft) ,R.drawable.check_c_num_12_frontleft_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000178","BRank",12, "사이드멤버(앞우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_12_frontright) ,(ImageButton)findViewById(R.id.btn_check_c_12_frontright),R.drawable.check_c_num_12_frontright_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000174","ARank",11, "인사이드패널(앞우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_11_frontright) ,(ImageButton)findViewById(R.id.btn_check_c_11_frontright),R.drawable.check_c_num_11_frontright_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000037","BRank",13, "프론트휠하우스(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_13_frontright) ,(ImageButton)findViewById(R.id.btn_check_c_13_frontright),R.drawable.check_c_num_13_frontright_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000172","ARank",10, "크로스멤버", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_10)                  ,(ImageButton)findViewById(R.id.btn_check_c_10)             ,R.drawable.check_c_num_10_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000192","CRank",15, "대쉬패널", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_15)                        ,(ImageButton)findViewById(R.id.btn_check_c_15)             ,R.drawable.check_c_num_15_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000194","CRank",16, "플로어패널(좌중우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_16)          	,(ImageButton)findViewById(R.id.btn_check_c_16)             ,R.drawable.check_c_num_16_on     ));
        p3_carCheck_arr.add(new ItemCarCheck("A000038","BRank",13, "리어휠하우스(좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_13_rearleft)     ,(ImageButton)findViewById(R.id.btn_check_c_13_rearleft)    ,R.drawable.check_c_num_13_rearleft_on   ));
        p3_carCheck_arr.add(new ItemCarCheck("A000179","BRank",12, "사이드멤버(뒤좌)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_12_rearleft)     ,(ImageButton)findViewById(R.id.btn_check_c_12_rearleft)    ,R.drawable.check_c_num_12_rearleft_on   ));
        p3_carCheck_arr.add(new ItemCarCheck("A000191","BRank",19, "패키지트레이", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_19)                   ,(ImageButton)findViewById(R.id.btn_check_c_19)              ,R.drawable.check_c_num_19_on     ));
        p3_carCheck_arr.add(new ItemCarCheck("A000175","ARank",17, "트렁크플로어", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_17)                      ,(ImageButton)findViewById(R.id.btn_check_c_17)             ,R.drawable.check_c_num_17_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000039","BRank",13, "리어휠하우스(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_13_rearright)    ,(ImageButton)findViewById(R.id.btn_check_c_13_rearright)   ,R.drawable.check_c_num_13_rearright_on  ));
        p3_carCheck_arr.add(new ItemCarCheck("A000180","BRank",12, "사이드멤버(뒤우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_12_rearright)    ,(ImageButton)findViewById(R.id.btn_check_c_12_rearright)   ,R.drawable.check_c_num_12_rearright_on  ));
        p3_carCheck_arr.add(new ItemCarCheck("A000176","ARank",18, "리어패널", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_c_18)                     ,(ImageButton)findViewById(R.id.btn_check_c_18)             ,R.drawable.check_c_num_18_on    ));
        // From here on, the right-side panels use d-prefixed view ids.
        p3_carCheck_arr.add(new ItemCarCheck("A000158","1Rank",2 , "프론트휀더(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_02_right)        ,(ImageButton)findViewById(R.id.btn_check_d_02_right)       ,R.drawable.check_a_num_02_left_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000186","BRank",14, "필러패널(앞우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_14_right)        ,(ImageButton)findViewById(R.id.btn_check_d_14_right)       ,R.drawable.check_a_num_14_left_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000188","BRank",14, "필러패널(중우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_14_center)       ,(ImageButton)findViewById(R.id.btn_check_d_14_center)      ,R.drawable.check_a_num_14_center_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000190","BRank",14, "필러패널(뒤우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_14_left)         ,(ImageButton)findViewById(R.id.btn_check_d_14_left)        ,R.drawable.check_a_num_14_right_on));
        p3_carCheck_arr.add(new ItemCarCheck("A000160","1Rank",3 , "프론트도어(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_03_frontright)     ,(ImageButton)findViewById(R.id.btn_check_d_03_frontright)  ,R.drawable.check_a_num_03_frontleft_on   ));
        p3_carCheck_arr.add(new ItemCarCheck("A000162","1Rank",3 , "리어도어(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_03_rearright)       ,(ImageButton)findViewById(R.id.btn_check_d_03_rearright)   ,R.drawable.check_a_num_03_rearleft_on    ));
        p3_carCheck_arr.add(new ItemCarCheck("A000169","2Rank",8 , "사이드실패널(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_08)                ,(ImageButton)findViewById(R.id.btn_check_d_08)            ,R.drawable.check_a_num_08_on ));
        p3_carCheck_arr.add(new ItemCarCheck("A000166","2Rank",6 , "쿼터패널(우)", false,  false, false,  false, false,  false,(TextView)findViewById(R.id.num_check_d_06)                    ,(ImageButton)findViewById(R.id.btn_check_d_06)              ,R.drawable.check_a_num_06_on  ));
    }//setFindById end

    /**
     * Needs a non-null argument, because length() is called on it directly and null throws
     * NullPointerException. Only the first eight characters are used, and they are not checked for
     * being digits.
     */
    protected String setDotDate(String x){
        //해당 글자가 8개 이상의 숫자(ex:20200102)인 경우 => 맨 앞의 8개만 가져와서 날짜 형식으로 바꿈 20200102 => 2020.01.02
        String tmp = "";
        // Input shorter than eight characters skips the reformat. For example, "1234567" returns
        // the empty string.
        if(x.length()>=8){
            // Splits the first eight characters as 4, 2 and 2 and joins them with dots. For
            // example, "12345678" becomes "1234.56.78", and "1234567890" gives the same result
            // because anything past eight characters is dropped.
            tmp = x.substring(0,4)+"."+x.substring(4,6)+"."+x.substring(6,8);//앞에서 8개만 날짜 형식으로 변형.
        }
        // The return value is never null: either the dotted string or "".
        return tmp;
    }

    //--------
    // 해당 번호의 타이틀 위치로 스크롤 이동
    //--------
    protected void scrollMove(int box){
        // Values outside 0 to 10 match no case, so the scroll position stays where it is.
        switch(box){
            // getTop() is measured from the title's own parent. It lines up with the scroll offset
            // when that parent is the ScrollView's content child, and it is 0 before layout has
            // run.
            case 0 : a2_scroll.smoothScrollTo(0, a2p0_title.getTop());
                break;
            case 1 : a2_scroll.smoothScrollTo(0, a2p1_title.getTop());
                break;
            case 2 : a2_scroll.smoothScrollTo(0, a2p2_title.getTop());
                break;
            case 3 : a2_scroll.smoothScrollTo(0, a2p3_title.getTop());
                break;
            case 4 : a2_scroll.smoothScrollTo(0, a2p4_title.getTop());
                break;
            case 5 : a2_scroll.smoothScrollTo(0, a2p5_title.getTop());
                break;
            case 6 : a2_scroll.smoothScrollTo(0, a2p6_title.getTop());
                break;
            case 7 : a2_scroll.smoothScrollTo(0, a2p7_title.getTop());
                break;
            case 8 : a2_scroll.smoothScrollTo(0, a2p8_title.getTop());
                break;
            case 9 : a2_scroll.smoothScrollTo(0, a2p9_title.getTop());
                break;
            case 10 : a2_scroll.smoothScrollTo(0, a2p10_title.getTop());
                break;
        }
    }

    //--------
    // ScrollView 안의 리스트뷰 높이를 전체 아이템 높이에 맞춤
    //--------
    public static void setListViewHeightBasedOnChildren (ListView listView){
        // Static and independent of the activity fields, so it can be used on any ListView.
        ListAdapter listAdapter = listView.getAdapter ();
        // A list with no adapter is left at its current height.
        if (listAdapter == null) return;

        // The row width is capped at the list's current width. Before layout that width is 0,
        // which gives rows a zero-width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec (listView.getWidth (), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        // Passing null as convertView makes the adapter build a fresh row on every call. The cost
        // grows with the item count, since every row is created and measured.
        for (int i = 0; i < listAdapter.getCount (); i++){
            View view = listAdapter.getView (i, null, listView);
            view.measure (desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight ();
        }
        // 전체 높이 (전체 아이템 높이 + 구분선 높이)
        ViewGroup.LayoutParams params = listView.getLayoutParams ();
        // Adds the row heights plus one divider between each pair of rows. For example, 3 rows of
        // 50px with a 2px divider give 150 + 2*2 = 154. With 0 items, Math.max keeps the divider
        // part at 0 instead of negative.
        params.height = totalHeight + (listView.getDividerHeight () * Math.max (0, listAdapter.getCount () - 1));
        // Changes the height in the existing params object. The list must already have layout
        // params, or the line above throws NullPointerException.
        listView.setLayoutParams (params);
        // 리스트뷰 적용
        listView.requestLayout ();
    }

    //--------
    // 달력 팝업 생성 / 사용법 : getSelectDate("XXXX", View.XXX, View.XXX)
    //--------
    protected void getSelectDate(String str, View v_date, View v_withdate){
        // Inflated with a null root, so the layout_* attributes on the popup's root element are
        // not applied. The dialog supplies the outer frame instead.
        View pop_date = getLayoutInflater().inflate(R.layout.pop_date,null);
        // 다이얼로그 생성
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 위젯과 팝업창 연결
        final DatePicker datePick = (DatePicker) pop_date.findViewById(R.id.pop_selectDate);
        //---------------
        //처음 보여지는 달력 날짜는 현재 날짜
        //---------------
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and DatePicker.init takes it the same way, so no
        // adjustment is needed here.
        int calYear = calendar.get(Calendar.YEAR);
        int calMonth = calendar.get(Calendar.MONTH);
        int calDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Passing a null listener means date changes are only read when OK is pressed.
        datePick.init(calYear,calMonth,calDay,null);
        // 위젯과 팝업창 연결 끝
        builder.setView(pop_date);
        // The dialog has to be created before the button listeners below, because both of them
        // capture show_date.
        final AlertDialog show_date = builder.create();
        // Cancelable, so back or an outside tap closes the dialog without writing a date, just
        // like the cancel button.
        show_date.setCancelable(true);
        show_date.show();
        // 다이얼로그 생성 끝
        TextView textView = (TextView)pop_date.findViewById(R.id.pop_selectTitle);
        // The caller's str becomes the popup title.
        textView.setText(str);
        // 취소 버튼 누를 때
        pop_date.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                show_date.dismiss();
            }
        });
        // 변경 버튼 누를 때
        pop_date.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Dismissing first is fine, because datePick is still readable after the dialog
                // closes.
                show_date.dismiss();
                // getMonth() is zero-based, so 0 becomes 1 here before formatting.
                int month = datePick.getMonth() + 1;//month는 0부터 시작하므로 1~12로 치환하기 위해 +1
                int day = datePick.getDayOfMonth();
                // Pads single digits to two characters. Month 1 and day 7 give "01" and "07",
                // while 12 stays "12".
                String month_tmp = month<10?"0"+Integer.toString(month):Integer.toString(month);//한자리수면 앞에 0을 붙임
                String day_tmp = day<10?"0"+Integer.toString(day):Integer.toString(day);//한자리수면 앞에 0을 붙임
                // The year is written unpadded, so the text follows the same yyyy.MM.dd shape as
                // setDotDate. Both target views are then cast to TextView, so a non-TextView
                // argument throws ClassCastException.
                String dateOk = datePick.getYear()+ "."+month_tmp+ "."+day_tmp;//선택한 날짜를 yyyy.MM.dd 문자열로 변환
                ((TextView)v_withdate).setText(dateOk);
                ((TextView)v_date).setText(dateOk);
            }
        });
    }
}
