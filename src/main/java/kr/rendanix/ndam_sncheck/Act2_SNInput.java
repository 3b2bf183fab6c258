/*
 * Runs one car-check form from loading to upload. onStart calls getItemETCs, whose completion
 * starts getSNData and builds the ETC rows; getSNData sets the widgets from the saved rows and
 * then calls getBeginSetting, which applies the two lookups, fills empty basic fields from
 * CAR_INFO and sets isReadyOnce a second later so automatic fills stop raising toasts. Radio
 * buttons, text fields and p3_carCheck_arr items are the shared state that the listeners keep
 * consistent. readySNData turns them back into rows and a JSON array; first and renewed checks get
 * a check code from createCheckCode before sendSNData and sendSNFTP run, while other modes send
 * directly.
 */
package kr.rendanix.ndam_sncheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.ItemSNData;
import kr.rendanix.ndam_sncheck.adt.RankListADT;
import kr.rendanix.ndam_sncheck.util.AES256;
import kr.rendanix.ndam_sncheck.util.ToggleRadioButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input screen for one car check. It reads car and checker details from the CAR_INFO and
 * LOGIN_INFO extras and keeps reusable comment slots in the pref_DSN_Comment preferences, with
 * recent entries in pref_DSN_Recent.
 *
 * Builds the dynamic ETC item rows and checklist radio buttons, loads the ETC item list,
 * and resets rank selections.
 */
public class Act2_SNInput extends ActBase_Act2 {

    /**
     * Filled once in onCreate from the LOGIN_INFO and CAR_INFO maps and placed into every
     * procedure string through escapeSqlLiteral. exCarProductCheckCode is replaced by
     * createCheckCode when the server issues a new code, and snSTEP2, snSTEP7, snSTEP8, snSTEP9,
     * the price call and the final send all read it later, so its value at send time decides which
     * record is written.
     */
    String exStoreCode,     //점코드
            exCheckerCode,      //조사자코드
            exCarProductCode,       //차량코드
            exCarProductCheckCode;
    /**
     * Starts as the CAR_INFO product number and is overwritten with the text of checkingEdit[1]
     * the first time a PopTop3 lookup returns for a new number. onCreateDir and loadGallery use it
     * as the photo subfolder name, and getBeginSetting passes it to both lookups.
     */
    String exCarProductNum;//제품번호
    /**
     * getSNData rejects a value shorter than six characters outside CHECK_FIRST. sendSNData
     * overwrites it with the send stamp in CHECK_FIRST and CHECK_RENEW before building snSTEP2, so
     * a resend after a failure carries the newer stamp.
     */
    String exCheckerName, exCarProductCheckDate, exCarProductCheckRegDate;

    //Page 8
    SharedPreferences prefRecent;
    /**
     * Writes the six keys recent0 to recent5, each holding "message&date". A date of "-" marks an
     * empty slot, and that is the default setRecentList reads for a missing key.
     */
    SharedPreferences.Editor editorRecent;
    /**
     * Filled once by setRecentList in onCreate and not reloaded. The rotation in sendSNData's
     * onSubscribe reads this snapshot to decide which slot to write or how to shift the slots.
     */
    ArrayList<HashMap<String, String>> recentArr;
    SimpleAdapter recentADT;
    ListView a2p8_recentList;

    LinearLayout a2p8_commentBox;
    /**
     * Holds six saved phrases under comment0 to comment5 in the same "message&date" form. A row's
     * list position is its slot number, so editing the third row writes comment2.
     */
    SharedPreferences prefComment;
    SharedPreferences.Editor editorComm;
    ArrayList<HashMap<String, String>> commArr;
    SimpleAdapter commADT;
    ListView a2p8_commentList;

    /**
     * Unchecked casts of the serialized maps. Many later reads wrap values in
     * Objects.requireNonNull, so keys such as sCarName3, sCarProductCheckStartDate,
     * sCarProductCheckEndDate, sCarProductFirstRegDate and sCarCC must be present in CAR_INFO.
     */
    private HashMap<String, String> getCarInfo;
    /**
     * Rows of (code2, code3, content4). Each getSNData subscription replaces the list; it is
     * filled from the server, its contents are blanked once the widgets are set, and the detailed
     * A000020 and A000021 rows are removed. readySNData then refills the contents from the widgets
     * and appends freshly built detailed rows before sending.
     */
    private ArrayList<ItemSNData> getSNDataArr;
    private HashMap<String, String> getUserInfo;

    /**
     * sCheckerTag and sWriteDateTag are written into every JSON row as checkerCode and checkDate.
     * getSNData sets them: CHECK_ING and CHECK_EDIT keep the stored checker and date from the
     * first loaded row, the other modes use the current user.
     */
    String sCheckerTag;
    String sDealerTag;
    private String sMode;
    String sWriteDateTag;
    /**
     * subCarName1 holds the lookup name (data10) from setWBData and subCarName2 the name built
     * from the CAR_INFO parts in getBeginSetting. The a2_carNameCH button swaps checkingEdit[0]
     * between them.
     */
    String subCarName1; //서브화면에서 표시될 차량명
    String subCarName2;

    /** 데이터 수신 준비가 되었는가 */
    private boolean isReadyOnce = false;
    /**
     * Each is set when a PopTop3 lookup autofills for the current product number and cleared when
     * checkingEdit[1] no longer matches exCarProductNum. setWBData and setCHData only toast when
     * the matching flag and isReadyOnce are both true, so the initial fill in getBeginSetting
     * stays silent.
     */
    private boolean isWBOnce = false;
    private boolean isCHOnce = false;

    /**
     * Each transmission change first hides the three sub-boxes and clears every sub-group and the
     * free-text field, so answers from the previous layout are not left behind. The group then
     * reopens only the boxes for the new choice and checks that layout's preset buttons: three for
     * the automatic-style ids, four for the manual id.
     */
    RadioGroup.OnCheckedChangeListener transGroup = (radioGroup, i) -> {
        p6_autoTransmissionLine.setVisibility(View.GONE);
        p6_autoTransmissionBox.setVisibility(View.GONE);
        p6_stickTransmissionBox.setVisibility(View.GONE);

        //변속기 선택 변경 시 내용 초기화
        checkingEdit[7].setVisibility(View.INVISIBLE);
        checkingEdit[7].setText(null);
        p6_atOilGroup.clearCheck();
        p6_atOilStatusGroup.clearCheck();
        p6_atPlayStatusGroup.clearCheck();
        p6_mtOilOverGroup.clearCheck();
        p6_mtGearTransGroup.clearCheck();
        p6_mtOilStatusGroup.clearCheck();
        p6_mtPlayStatusGroup.clearCheck();


        if (i == R.id.a2_carTrans1 || i == R.id.a2_carTrans3 || i == R.id.a2_carTrans4) {
            p6_autoTransmissionBox.setVisibility(View.VISIBLE);

            checkingRB[67].setChecked(true);
            checkingRB[70].setChecked(true);
            checkingRB[73].setChecked(true);

            return;
        }

        if (i == R.id.a2_carTrans2) {
            p6_stickTransmissionBox.setVisibility(View.VISIBLE);

            checkingRB[75].setChecked(true);
            checkingRB[78].setChecked(true);
            checkingRB[80].setChecked(true);
            checkingRB[83].setChecked(true);

            return;
        }

        // The fifth choice opens both boxes, the separator line and text field 7, but checks no
        // preset buttons, so each sub-group has to be answered by hand.
        if (i == R.id.a2_carTrans5) {
            p6_autoTransmissionBox.setVisibility(View.VISIBLE);
            p6_autoTransmissionLine.setVisibility(View.VISIBLE);
            p6_stickTransmissionBox.setVisibility(View.VISIBLE);
            checkingEdit[7].setVisibility(View.VISIBLE);
        }
    };
    /**
     * Each fuel change hides the fuel-specific boxes and the high-voltage box, shows p2_COHLine
     * and clears the three high-voltage groups before reopening what the new fuel needs.
     */
    RadioGroup.OnCheckedChangeListener fuelGroup = (radioGroup, i) -> {
        p2_1COBox.setVisibility(View.GONE);
        p2_COHBox.setVisibility(View.GONE);
        p2_GasBox.setVisibility(View.GONE);
        p2_COHLine.setVisibility(View.VISIBLE);
        p6_highElectronicBox.setVisibility(View.GONE);
        p6_highElectronicLine.setVisibility(View.GONE);

        //내용 초기화
        p6_chagerStatusGroup.clearCheck();
        p6_batteryStatusGroup.clearCheck();
        p6_highElectronicLineGroup.clearCheck();

        // These two ids show the 1CO and COH boxes, hide the COH line, clear text field 12 and
        // uncheck checkingRB[65].
        if (i == R.id.a2_carFuel1 || i == R.id.a2_carFuel3) {
            p2_1COBox.setVisibility(View.VISIBLE);
            p2_COHBox.setVisibility(View.VISIBLE);
            p2_COHLine.setVisibility(View.GONE);
            checkingEdit[12].setText("");
            checkingRB[65].setChecked(false);
            return;
        }

        // This id shows only the gas box, clears text fields 10 and 11 and checks checkingRB[65];
        // the other boxes stay hidden from the reset above.
        if (i == R.id.a2_carFuel2) {
            p2_GasBox.setVisibility(View.VISIBLE);
            checkingEdit[10].setText("");
            checkingEdit[11].setText("");
            checkingRB[65].setChecked(true);
            return;
        }

        // These four ids show all three measurement boxes plus the high-voltage box and line,
        // uncheck checkingRB[65] and preselect checkingRB[126], [128] and [130] in the groups that
        // were just cleared.
        if (i == R.id.a2_carFuel4 || i == R.id.a2_carFuel5 || i == R.id.a2_carFuel6 || i == R.id.a2_carFuel7) {
            p2_1COBox.setVisibility(View.VISIBLE);
            p2_COHBox.setVisibility(View.VISIBLE);
            p2_GasBox.setVisibility(View.VISIBLE);

            p6_highElectronicBox.setVisibility(View.VISIBLE);
            p6_highElectronicLine.setVisibility(View.VISIBLE);


            checkingRB[65].setChecked(false);

            checkingRB[126].setChecked(true);
            checkingRB[128].setChecked(true);
            checkingRB[130].setChecked(true);
        }

    };
    /**
     * Choosing a rank's first button clears every item of that rank through rankUnChecking.
     * Choosing a second button may force checkingRB[151] for 1Rank or checkingRB[149] for the
     * other ranks when any item carries an X or W flag, but only once isReadyOnce is true, so
     * setRankButton calls made while loading leave the saved answers alone.
     */
    RadioGroup.OnCheckedChangeListener rankGroup = (radioGroup, i) -> {
        if (i == R.id.p4_1Rank1) {
            rankUnChecking("1Rank");
        } else if (i == R.id.p4_2Rank1) {
            rankUnChecking("2Rank");
        } else if (i == R.id.p4_ARank1) {
            rankUnChecking("ARank");
        } else if (i == R.id.p4_BRank1) {
            rankUnChecking("BRank");
        } else if (i == R.id.p4_CRank1) {
            rankUnChecking("CRank");
        } else if (i == R.id.p4_1Rank2) {
            // Skipped when checkingRB[151] is already checked, so no toast appears when nothing
            // changes.
            if (!checkingRB[151].isChecked()) {
                if (isReadyOnce) {
                    for (ItemCarCheck icc : p3_carCheck_arr) {
                        if (icc.isTheX() || icc.isTheW()) {
                            customToast("단순수리 \'있음\'으로 변경되었습니다.");
                            checkingRB[151].setChecked(true);
                        }
                    }
                }
            }
        } else if (i == R.id.p4_2Rank2 || i == R.id.p4_ARank2 || i == R.id.p4_BRank2 || i == R.id.p4_CRank2) {
            if (!checkingRB[149].isChecked()) {
                if (isReadyOnce) {
                    for (ItemCarCheck icc : p3_carCheck_arr) {
                        if (icc.isTheX() || icc.isTheW()) {
                            customToast("사고이력 \'있음\'으로 변경되었습니다.");
                            checkingRB[149].setChecked(true);
                        }
                    }
                }
            }
        }

    };
    /**
     * Name and code move together: the first button clears the shown name and code field 14, the
     * second fills both from SN_BOHUM_NAME and SN_BOHUM_CODE in prefLog, falling back to fixed
     * defaults when nothing is stored.
     */
    RadioGroup.OnCheckedChangeListener insuranceGroup = (radioGroup, i) -> {
        a2_insurance2_name.setVisibility(View.INVISIBLE);
        if (i == R.id.a2_insurance1) {
            a2_insurance2_name.setText("");
            checkingEdit[14].setText("");
            return;
        }
        if (i == R.id.a2_insurance2) {
            a2_insurance2_name.setVisibility(View.VISIBLE);
            a2_insurance2_name.setText(prefLog.getString("SN_BOHUM_NAME", "현대"));
            checkingEdit[14].setText(prefLog.getString("SN_BOHUM_CODE", "09"));
        }

    };
    /**
     * Shared by the two recall groups and told apart by identity. Leaving checkingRB[34] unchecked
     * clears the second group, and choosing checkingRB[35] or [36] checks [34]. That setChecked
     * re-enters this listener for the target group with [34] checked, so it clears nothing and the
     * calls stop there.
     */
    RadioGroup.OnCheckedChangeListener recallListener = (radioGroup, i) -> {
        if (p2_recallTargetGroup.equals(radioGroup)) {
            if (!checkingRB[34].isChecked()) {
                p2_recallIsGroup.clearCheck();
            }
        } else if (p2_recallIsGroup.equals(radioGroup)) {
            if (checkingRB[35].isChecked() || checkingRB[36].isChecked()) {
                checkingRB[34].setChecked(true);
            }
        }
    };

    /**
     * Built by createRankList when the p5 section opens and nulled when it closes. checkingShare
     * tests the adapter for null, so flag changes only notify lists that are on screen.
     */
    ArrayList<ItemCarCheck> carCheck_rank1, carCheck_rank2, carCheck_rankA, carCheck_rankB, carCheck_rankC;
    RankListADT rank1ADT, rank2ADT, rankAADT, rankBADT, rankCADT;

    /**
     * Rows from snBOHUM with sCarProductCheckItemName as the code and sCarProductCheckItemContent
     * as the shown name. getInsuranceDef and getInsuranceShow build lists in matching order from
     * it, and getSNData maps a saved code back to its name through it.
     */
    ArrayList<HashMap<String, String>> insuranceList;

    /**
     * Set by onCreateDir, which every camera click and loadGallery calls first, so it always
     * matches the folder for the current month and product number.
     */
    String savePhotoDir; //사진저장 디렉토리
    /**
     * Chosen with getFileName before the camera opens, or at pick time for the gallery. The delete
     * actions set them to null; the upload list reads the view tags, not these fields.
     */
    String photoName_front, photoName_back, photoName_unA, photoName_unB;
    Uri photoUri_front, photoUri_back, photoUri_unA, photoUri_unB;
    File photoFile_front, photoFile_back, photoFile_unA, photoFile_unB;

    /**
     * Last formatted mileage text. The mileage TextWatcher compares against it so its own setText
     * call does not reformat again.
     */
    String mileageSave = "";
    /**
     * Arguments for the price call: seat count and vehicle type come from setWBData, and r104CC
     * from setCHData's data05. doSNCheckPrice replaces empty values with "0" and may take r104CC
     * from CAR_INFO instead.
     */
    private String TKCAR_PSCAP_CO = "0";
    private String VHCTY_ASORT_NM = "";
    private String r104CC = "0";

    /**
     * Created inside sendSNData's success runnable; the countdown's onFinish dismisses it before
     * finishing the activity.
     */
    AlertDialog completeDialog;
    /**
     * Set by readySNData and cleared in sendSNData's onComplete, in createCheckCode's failure
     * branch and in readySNData's too-few-rows branch. While it is true another save or complete
     * press only shows a waiting dialog.
     */
    private boolean isSending = false;

    /**
     * Stays "0" unless getSNData loads a CHECK_RENEW check, where it takes the A000709 row's
     * content; it is the ninth price argument.
     */
    private String theOldMileage = "0";

    /**
     * Set by the photo click branches and loadGallery just before a launcher starts. Both result
     * callbacks switch on it to pick the slot.
     */
    private String flagPhoto = null;

    //------------------------------------------------- 앨범, 카메라 관련
    ActivityResultLauncher<Intent> launcherCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The camera writes the image to the photoUri_* passed as EXTRA_OUTPUT, so this
                // callback ignores the result intent. It copies that file with copyFile under the
                // same name, puts the name into the slot's text field (15 to 18) and view tag, and
                // loads the copy into the slot with both Glide caches turned off.
                try {
                    if (result.getResultCode() == RESULT_OK) {
                        Uri photoUri = null;
                        // flagPhoto must be set before the camera is launched. A null or unknown
                        // flag lands in the outer catch, so the user is told and nothing
                        // is shown or stored.
                        switch (flagPhoto) {
                            case "FRONT":
                                File f1 = copyFile(photoUri_front, photoName_front);
                                // The authority passed here is the package name, so the
                                // FileProvider in the manifest must be declared under that same
                                // authority. Otherwise getUriForFile throws into the outer catch.
                                photoUri = FileProvider.getUriForFile(this, getPackageName(), f1);
                                checkingEdit[15].setText(photoName_front);
                                p9_photoFront.setTag(photoName_front);
                                Glide.with(this).load(photoUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoFront);
                                break;
                            case "BACK":
                                File f2 = copyFile(photoUri_back, photoName_back);
                                photoUri = FileProvider.getUriForFile(this, getPackageName(), f2);
                                checkingEdit[16].setText(photoName_back);
                                p9_photoBack.setTag(photoName_back);
                                Glide.with(this).load(photoUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoBack);
                                break;
                            case "UNDER_A":
                                File f3 = copyFile(photoUri_unA, photoName_unA);
                                photoUri = FileProvider.getUriForFile(this, getPackageName(), f3);
                                checkingEdit[17].setText(photoName_unA);
                                p9_photoUnderA.setTag(photoName_unA);
                                Glide.with(this).load(photoUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoUnderA);
                                break;
                            case "UNDER_B":
                                File f4 = copyFile(photoUri_unB, photoName_unB);
                                photoUri = FileProvider.getUriForFile(this, getPackageName(), f4);
                                checkingEdit[18].setText(photoName_unB);
                                p9_photoUnderB.setTag(photoName_unB);
                                Glide.with(this).load(photoUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoUnderB);
                                break;
                            default:
                                throw new IllegalStateException(flagPhoto);
                        }
                        // The media scan is a side step: if sending the broadcast fails it is only
                        // logged, and the photo already shown and recorded stays.
                        try {
                            Intent mediaS = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaS.setData(photoUri);
                            sendBroadcast(mediaS);
                        } catch (Exception e) {
                            Log.e("zz:exr", e.toString());
                        }
                    } else {
                        // photoName_* was already replaced at click time, but the text field and
                        // view tag still hold the earlier name, so the earlier photo remains the
                        // one that is sent and uploaded.
                        customToast("카메라 취소");
                    }
                } catch (Exception e) {
                    Log.e("zz:exr", e.toString());
                    customToast("사진을 저장할 수 없습니다.");
                }
            });
    ActivityResultLauncher<Intent> launcherGallery = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A pick gets a new getFileName name and is copied twice, with copyFile and
                    // with copyFileToDir into savePhotoDir, before the same field, tag and Glide
                    // update as the camera path. Objects.requireNonNull throws when the result has
                    // no intent or no Uri.
                    if (result.getResultCode() == RESULT_OK) {
                        switch (flagPhoto) {
                            case "FRONT":
                                photoName_front = getFileName();
                                Uri uri0 = Objects.requireNonNull(result.getData()).getData();
                                File f1 = copyFile(Objects.requireNonNull(uri0), photoName_front);
                                copyFileToDir(uri0, savePhotoDir, photoName_front);
                                Uri u1 = FileProvider.getUriForFile(Act2_SNInput.this, getPackageName(), f1);
                                checkingEdit[15].setText(photoName_front);
                                p9_photoFront.setTag(photoName_front);
                                Glide.with(Act2_SNInput.this).load(u1).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoFront);
                                break;
                            case "BACK":
                                photoName_back = getFileName();
                                Uri uri1 = Objects.requireNonNull(result.getData()).getData();
                                File f2 = copyFile(Objects.requireNonNull(uri1), photoName_back);
                                copyFileToDir(uri1, savePhotoDir, photoName_back);
                                Uri u2 = FileProvider.getUriForFile(Act2_SNInput.this, getPackageName(), f2);
                                checkingEdit[16].setText(photoName_back);
                                p9_photoBack.setTag(photoName_back);
                                Glide.with(Act2_SNInput.this).load(u2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoBack);
                                break;
                            case "UNDER_A":
                                photoName_unA = getFileName();
                                Uri uri2 = Objects.requireNonNull(result.getData()).getData();
                                File f3 = copyFile(Objects.requireNonNull(uri2), photoName_unA);
                                copyFileToDir(uri2, savePhotoDir, photoName_unA);
                                Uri u3 = FileProvider.getUriForFile(Act2_SNInput.this, getPackageName(), f3);
                                checkingEdit[17].setText(photoName_unA);
                                p9_photoUnderA.setTag(photoName_unA);
                                Glide.with(Act2_SNInput.this).load(u3).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoUnderA);
                                break;
                            case "UNDER_B":
                                photoName_unB = getFileName();
                                Uri uri3 = Objects.requireNonNull(result.getData()).getData();
                                File f4 = copyFile(Objects.requireNonNull(uri3), photoName_unB);
                                copyFileToDir(uri3, savePhotoDir, photoName_unB);
                                Uri u4 = FileProvider.getUriForFile(Act2_SNInput.this, getPackageName(), f4);
                                checkingEdit[18].setText(photoName_unB);
                                p9_photoUnderB.setTag(photoName_unB);
                                Glide.with(Act2_SNInput.this).load(u4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(0).into(p9_photoUnderB);
                                break;
                            // An unknown slot does nothing here, while the camera callback throws
                            // into its catch and shows an error toast.
                            default:
                                break;
                        }
                    } else {
                        customToast("불러오기 취소");
                    }
                }
            });

    //==================================================================================================================================
    // onCreate 구성
    //==================================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setFindById, and setFindById before any listener or
        // checkingEdit/checkingRB access below, since those lambdas use the views it looks up.
        super.onCreate(savedInstanceState);

        // 화면 항상 켜짐 유지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act2_input);


        // When there are no extras the error dialog is shown but setup still runs. getCarInfo then
        // stays null, and the NullPointerException this causes in onStart is caught and logged
        // there.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getCarInfo = (HashMap<String, String>) bundle.getSerializable("CAR_INFO");
            getUserInfo = (HashMap<String, String>) bundle.getSerializable("LOGIN_INFO");

            // The four mode strings handled here are CHECK_FIRST, CHECK_ING, CHECK_EDIT and
            // CHECK_RENEW. They choose the load procedure, the banner, which lookups autofill, the
            // JSON prefix and the send path.
            sMode = getCarInfo.get("sCheckMode");
            exCarProductNum = getCarInfo.get("sCarProductNum");
            exCarProductCode = getCarInfo.get("sCarProductCode");
            exCarProductCheckCode = getCarInfo.get("sCarProductCheckCode");
            exCarProductCheckDate = getCarInfo.get("sCarProductCheckDate");
            exCarProductCheckRegDate = getCarInfo.get("sCarProductCheckRegDate");
            exStoreCode = getUserInfo.get("sStoreCode");
            exCheckerCode = getUserInfo.get("sCheckerCode");
            exCheckerName = getUserInfo.get("sCheckerName");

        } else {
            new AlertDialog.Builder(Act2_SNInput.this)
                    .setTitle("[ 불러오기 오류 ]")
                    .setMessage("데이터를 불러올 수 없습니다.\n잠시 후 다시 이용해주세요.")
                    .setCancelable(false)
                    .setPositiveButton("확인", (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    }).show();
        }

        //==================================================================================================================================
        // 필요 설정 연결
        //==================================================================================================================================
        setFindById();

        //==================================================================================================================================
        // 페이지 스크롤 감지 설정
        //==================================================================================================================================
        a2_scroll.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // naviPage becomes the index of the last section title whose top is at or
                    // above scrollY, or 0 above the first title. For example, a scrollY between
                    // the tops of a2p3_title and a2p4_title gives 3. The up and down buttons step
                    // from this value.
                    if (a2p1_title.getTop() > scrollY) naviPage = 0;
                    else if (a2p1_title.getTop() <= scrollY && a2p2_title.getTop() > scrollY)
                        naviPage = 1;
                    else if (a2p2_title.getTop() <= scrollY && a2p3_title.getTop() > scrollY)
                        naviPage = 2;
                    else if (a2p3_title.getTop() <= scrollY && a2p4_title.getTop() > scrollY)
                        naviPage = 3;
                    else if (a2p4_title.getTop() <= scrollY && a2p5_title.getTop() > scrollY)
                        naviPage = 4;
                    else if (a2p5_title.getTop() <= scrollY && a2p6_title.getTop() > scrollY)
                        naviPage = 5;
                    else if (a2p6_title.getTop() <= scrollY && a2p7_title.getTop() > scrollY)
                        naviPage = 6;
                    else if (a2p7_title.getTop() <= scrollY && a2p8_title.getTop() > scrollY)
                        naviPage = 7;
                    else if (a2p8_title.getTop() <= scrollY && a2p9_title.getTop() > scrollY)
                        naviPage = 8;
                    else if (a2p9_title.getTop() <= scrollY && a2p10_title.getTop() > scrollY)
                        naviPage = 9;
                    else if (a2p10_title.getTop() <= scrollY) naviPage = 10;
                });


        //==================================================================================================================================
        // 8번 페이지 구성
        //==================================================================================================================================
        a2p8_commentBox = findViewById(R.id.a2p8_commentBox);
        // The phrase box stays hidden until a2p8_comments or a2p8_quit toggles it in a2Buttons,
        // and the back press closes it first.
        a2p8_commentBox.setVisibility(View.GONE);
        a2p8_commentList = findViewById(R.id.a2p8_commentList);
        prefComment = getSharedPreferences("pref_DSN_Comment", MODE_PRIVATE);
        editorComm = prefComment.edit();
        commArr = new ArrayList<>();
        // commArr must hold its six rows before the SimpleAdapter below is built on it, since the
        // adapter keeps that same list.
        setCommentList();

        TextView p8_comment_limit = findViewById(R.id.p8_comment_limit);
        // Only the counter changes: below 400 characters it is gray, at 400 or more it turns
        // orange. For example 399 shows "399 / 400" in gray and 400 the same format in orange.
        checkingEdit[13].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Objects.requireNonNull(checkingEdit[13].getText()).length() < 400) {
                    p8_comment_limit.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                    p8_comment_limit.setText(checkingEdit[13].getText().length() + " / 400");
                } else {
                    p8_comment_limit.setTextColor(getResources().getColor(R.color.mOrange, null));
                    p8_comment_limit.setText(checkingEdit[13].getText().length() + " / 400");
                }
            }
        });

        FrameLayout a2p8_cInsertBox = findViewById(R.id.a2p8_cInsertBox);
        a2p8_cInsertBox.setVisibility(View.GONE);
        TextView a2p8_cInsert_limit = findViewById(R.id.a2p8_cInsert_limit);
        EditText a2p8_cInsert_ed = findViewById(R.id.a2p8_cInsert_ed);
        // Same counter for the phrase editor with a 100-character mark: 99 stays gray, 100 turns
        // orange.
        a2p8_cInsert_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Objects.requireNonNull(a2p8_cInsert_ed.getText()).length() < 100) {
                    a2p8_cInsert_limit.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                    a2p8_cInsert_limit.setText(a2p8_cInsert_ed.getText().length() + " / 100");
                } else {
                    a2p8_cInsert_limit.setTextColor(getResources().getColor(R.color.mOrange, null));
                    a2p8_cInsert_limit.setText(a2p8_cInsert_ed.getText().length() + " / 100");
                }
            }
        });
        Button a2p8_cInsert_save = findViewById(R.id.a2p8_cInsert_save);
        ImageButton a2p8_cInsert_cancel = findViewById(R.id.a2p8_cInsert_cancel);
        ImageButton a2p8_cInsert_voice = findViewById(R.id.a2p8_cInsert_voice);

        // Rows whose date is "-" are empty slots and show their placeholder text in gray. Each
        // row's edit button reassigns the listeners of the shared editor views, so voice, cancel
        // and save always act on the row opened last.
        commADT = new SimpleAdapter(this, commArr, R.layout.row_comment,
                new String[]{"a2r_commentMSG", "a2r_commentDate"},
                new int[]{R.id.a2r_commentMSG, R.id.a2r_commentDate}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView msg = v.findViewById(R.id.a2r_commentMSG);
                // Compared by value with Objects.equals, so a row with no date key counts as saved
                // and shows black.
                if (!Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                    msg.setTextColor(getResources().getColor(R.color.black, null));
                } else {
                    msg.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                }

                ImageButton rowEdit = v.findViewById(R.id.a2r_commentEdit);
                // Opens the editor. A saved slot is prefilled with its text and the cursor put at
                // the end; an empty slot starts blank so the placeholder text is not saved back.
                rowEdit.setOnClickListener(v1 -> {
                    a2p8_cInsertBox.setVisibility(View.VISIBLE);
                    if (!Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                        a2p8_cInsert_ed.setText(commArr.get(position).get("a2r_commentMSG"));
                        a2p8_cInsert_ed.setSelection(a2p8_cInsert_ed.getText().length());
                    } else {
                        a2p8_cInsert_ed.setText(null);
                    }
                    // Dictated text is appended after a space; an empty result from PopSpeech
                    // leaves the editor unchanged.
                    a2p8_cInsert_voice.setOnClickListener(v11 -> {
                        PopSpeech popSpeech = new PopSpeech(Act2_SNInput.this, "음성을 입력 중입니다.");
                        popSpeech.show();
                        popSpeech.setOnDismissListener(dialog -> {
                            if (!popSpeech.getSpeechData().isEmpty()) {
                                String append = a2p8_cInsert_ed.getText().toString() + " ";
                                a2p8_cInsert_ed.setText(append + popSpeech.getSpeechData());
                            }
                        });
                    });
                    a2p8_cInsert_cancel.setOnClickListener(v12 -> a2p8_cInsertBox.setVisibility(View.GONE));
                    // Saves "text&timestamp" under comment plus the row position and closes both
                    // boxes. The list is reread from preferences by setCommentList the next time
                    // the box opens.
                    a2p8_cInsert_save.setOnClickListener(v13 -> {
                        if (a2p8_cInsert_ed.getText().toString().isEmpty()) {
                            customToast("내용을 입력해주세요.");
                        } else {
                            try {
                                String data = a2p8_cInsert_ed.getText().toString();
                                if (data.isEmpty()) {
                                    editorComm.putString("comment" + position, "(비어있음)&-").apply();
                                } else {
                                    String dateSet = data + "&" + getNowDate("yyyy.MM.dd HH:mm:ss");
                                    editorComm.putString("comment" + position, dateSet).apply();
                                }
                                a2p8_commentBox.setVisibility(View.GONE);
                                a2p8_cInsertBox.setVisibility(View.GONE);
                                customToast("저장되었습니다.");
                            } catch (Exception e) {
                                Log.e("zz:exr", e.toString());
                            }
                        }
                    });
                });
                return v;
            }
        };
        a2p8_commentList.setAdapter(commADT);
        // Tapping a saved phrase appends it to comment field 13 after a space and closes the box;
        // an empty slot only shows a toast.
        a2p8_commentList.setOnItemClickListener((parent, view, position, id) -> {
            if (Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                customToast("저장된 내용이 없습니다.");
            } else {
                String append = checkingEdit[13].getText().toString() + " ";
                checkingEdit[13].setText(append + commArr.get(position).get("a2r_commentMSG"));
                a2p8_commentBox.setVisibility(View.GONE);
            }
        });

        // Read-only counterpart of the phrase list; its slots are only written by the rotation in
        // sendSNData's onSubscribe.
        a2p8_recentList = findViewById(R.id.a2p8_recentList);
        prefRecent = getSharedPreferences("pref_DSN_Recent", MODE_PRIVATE);
        editorRecent = prefRecent.edit();
        recentArr = new ArrayList<>();
        setRecentList();

        recentADT = new SimpleAdapter(this, recentArr, R.layout.row_comment,
                new String[]{"a2r_commentMSG", "a2r_commentDate"},
                new int[]{R.id.a2r_commentMSG, R.id.a2r_commentDate}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView msg = v.findViewById(R.id.a2r_commentMSG);
                if (!Objects.equals(recentArr.get(position).get("a2r_commentDate"), "-")) {
                    msg.setTextColor(getResources().getColor(R.color.black, null));
                } else {
                    msg.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                }
                ImageButton rowEdit = v.findViewById(R.id.a2r_commentEdit);
                // INVISIBLE rather than GONE keeps the row layout identical to the phrase rows,
                // without an edit action.
                rowEdit.setVisibility(View.INVISIBLE);
                return v;
            }
        };
        a2p8_recentList.setAdapter(recentADT);
        a2p8_recentList.setOnItemClickListener((parent, view, position, id) -> {
            if (Objects.equals(recentArr.get(position).get("a2r_commentDate"), "-")) {
                customToast("저장된 내용이 없습니다.");
            } else {
                String append = checkingEdit[13].getText().toString() + " ";
                checkingEdit[13].setText(append + recentArr.get(position).get("a2r_commentMSG"));
                a2p8_commentBox.setVisibility(View.GONE);
            }
        });


        //==================================================================================================================================
        // 1페이지 - 구성
        //==================================================================================================================================
        a2_carTransGroup.setOnCheckedChangeListener(transGroup);
        // These listeners are attached here, so the setChecked calls made later while loading, in
        // getSNData, setWBData and setCHData, run them as well.
        a2_carFuelGroup.setOnCheckedChangeListener(fuelGroup);
        a2_insuranceGroup.setOnCheckedChangeListener(insuranceGroup);

        p2_recallIsGroup.setOnCheckedChangeListener(recallListener);
        p2_recallTargetGroup.setOnCheckedChangeListener(recallListener);

        //==================================================================================================================================
        // 2페이지 - 구성
        //==================================================================================================================================
        TextView p2_mileage_title = findViewById(R.id.p2_mileage_title);
        // Keeps the mileage field grouped with mileAgeComma and rechecks the mileage class on
        // every change.
        checkingEdit[9].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { //값이 변할 때마다 체크
                // The mileageSave check stops recursion: setText triggers this method again, the
                // new text equals mileageSave, and nothing more happens. For example, typing 12345
                // is reformatted once and the second pass stops.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(mileageSave)) {
                    mileageSave = mileAgeComma.format(Double.parseDouble(s.toString().replaceAll(",", "")));
                    checkingEdit[9].setText(mileageSave);
                    checkingEdit[9].setSelection(mileageSave.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field turns the title orange, which marks the value the complete button
                // also requires. Otherwise the commas are removed and the number is passed to
                // setMileageCheck.
                if (checkingEdit[9].getText().toString().isEmpty()) {
                    p2_mileage_title.setTextColor(getResources().getColor(R.color.mOrange, null));
                } else {
                    int input = Integer.parseInt(s.toString().replace(",", ""));
                    setMileageCheck(input);
                    p2_mileage_title.setTextColor(getResources().getColor(R.color.black, null));
                }
            }
        });

        //==================================================================================================================================
        // 3페이지 - 구성
        //==================================================================================================================================
        p3_pickX.setOnCheckedChangeListener(checkCarGroup);
        p3_pickW.setOnCheckedChangeListener(checkCarGroup);
        p3_pickA.setOnCheckedChangeListener(checkCarGroup);
        p3_pickU.setOnCheckedChangeListener(checkCarGroup);
        p3_pickC.setOnCheckedChangeListener(checkCarGroup);
        p3_pickT.setOnCheckedChangeListener(checkCarGroup);

        // Gives each part image its click and long-click handler, using the item's position in
        // p3_carCheck_arr as a fixed index.
        for (int x = 0; x < p3_carCheck_arr.size(); x++) pickCarCheck(p3_carCheck_arr.get(x).getImgB(), x);

        //==================================================================================================================================
        // 4페이지 - 구성
        //==================================================================================================================================
        p4_1RankGroup.setOnCheckedChangeListener(rankGroup);
        p4_2RankGroup.setOnCheckedChangeListener(rankGroup);
        p4_ARankGroup.setOnCheckedChangeListener(rankGroup);
        p4_BRankGroup.setOnCheckedChangeListener(rankGroup);
        p4_CRankGroup.setOnCheckedChangeListener(rankGroup);

        TextView p4_carAllBrokenTitle = findViewById(R.id.p4_carAllBrokenTitle);
        // Choosing checkingRB[153] forces checkingRB[146], with a toast only when loading is done
        // and [146] was not already on. The title stays orange until [152] or [153] is chosen, the
        // same rule the complete button enforces.
        p4_carAllBrokenGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkingRB[153].isChecked()) {
                if (!checkingRB[146].isChecked() && isReadyOnce) {
                    customToast("보증유형이 '자가보증'으로 변경되었습니다.");
                }
                checkingRB[146].setChecked(true);
            }

            if (checkingRB[152].isChecked() || checkingRB[153].isChecked()) {
                p4_carAllBrokenTitle.setTextColor(getResources().getColor(R.color.black, null));
            } else {
                p4_carAllBrokenTitle.setTextColor(getResources().getColor(R.color.mOrange, null));
            }
        });

        //==================================================================================================================================
        // 9페이지 - 구성
        //==================================================================================================================================
        p9_photoFront.setOnLongClickListener(v -> {
            // Long press on a photo slot opens the gallery for that slot instead of the camera,
            // after focusing the slot's text field.
            checkingEdit[15].requestFocus();
            loadGallery("FRONT");
            return true;
        });
        p9_photoBack.setOnLongClickListener(v -> {
            checkingEdit[16].requestFocus();
            loadGallery("BACK");
            return true;
        });
        p9_photoUnderA.setOnLongClickListener(v -> {
            checkingEdit[17].requestFocus();
            loadGallery("UNDER_A");
            return true;
        });
        p9_photoUnderB.setOnLongClickListener(v -> {
            checkingEdit[18].requestFocus();
            loadGallery("UNDER_B");
            return true;
        });

        //==================================================================================================================================
        // 유저 이벤트 구성
        //==================================================================================================================================
        ImageButton a2_up = findViewById(R.id.a2_listUp);
        // Long press jumps to the very top or bottom and sets naviPage to match, while a short
        // press steps one section at a time in a2Buttons.
        a2_up.setOnLongClickListener(v -> {
            a2_scroll.fullScroll(View.FOCUS_UP);
            naviPage = 0;
            return true;
        });

        ImageButton a2_down = findViewById(R.id.a2_listDown);
        a2_down.setOnLongClickListener(v -> {
            a2_scroll.fullScroll(View.FOCUS_DOWN);
            naviPage = 10;
            return true;
        });

        // Long press on either exit button leaves at once with RESULT_CANCELED; a short press asks
        // for confirmation in a2Buttons first.
        a2_inputCancel.setOnLongClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        });

        a2_finish.setOnLongClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        });
        //==================================================================================================================================

        getInsuranceList();

        // Must run after setFindById, because the loop below looks each view up again by id and
        // skips any that is missing.
        registerClickListeners();

        //==================================================================================================================================
        // onBackPressed 동작 변경
        //==================================================================================================================================
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the topmost overlay in this order: phrase box, dealer box, then the
                // web view, restoring scroll touch and both lookup button colours. With nothing
                // open it acts like a short press on cancel, which asks before leaving.
                if (a2p8_commentBox.getVisibility() == View.VISIBLE) {
                    a2p8_commentBox.setVisibility(View.GONE);
                } else if (a2_dealerBox.getVisibility() == View.VISIBLE) {
                    a2_dealerBox.setVisibility(View.GONE);
                } else if (a2_Web.getVisibility() == View.VISIBLE) {
                    a2_Web.setVisibility(View.GONE);
                    a2_webLine.setVisibility(View.GONE);
                    a2_scroll.setOnTouchListener(null);
                    a2_carWonbuTop3.setBackgroundResource(R.drawable.push_orange);
                    a2_carHistoryTop3.setBackgroundResource(R.drawable.push_orange);
                } else {
                    a2_inputCancel.performClick();
                }
            }
        });
    }

    //==================================================================================================================================
    // 현재 스크롤 페이지 확인
    //==================================================================================================================================
    private int naviPage = 0;

    //==================================================================================================================================
    // 보유품목 클릭 이벤트
    //==================================================================================================================================
    CompoundButton.OnCheckedChangeListener checkCarGroup = (buttonView, isChecked) -> {
        // The item code comes from p3_showText's tag, set by pickCarCheck, and the flag letter
        // from the checkbox's own tag. With an empty tag no item matches, but carImgStatus still
        // recounts every rank.
        String status = p3_showText.getTag().toString();
        String item = buttonView.getTag().toString();

        carImgStatus(status, item, isChecked);
    };

    //버튼 클릭 리스너 세팅
    private void registerClickListeners() {
        // Every id below is routed to a2Buttons. Ids with no branch there, such as the
        // transmission, fuel, rank and insurance buttons, get only the focus clearing at the top
        // of a2Buttons; their group listeners do the real work.
        View.OnClickListener listener = this::a2Buttons;

        int[] viewIds = {
                R.id.comment_default,
                R.id.a2p1_dealerInfo,
                R.id.a2_dealerBoxClose,
                R.id.a2p9_pic4cnt,
                R.id.a2_carTestStart_btn,
                R.id.a2_carTestEnd_btn,
                R.id.a2_carRegFirst_btn,
                R.id.a2_inputSave,
                R.id.a2_inputComplete,
                R.id.a2p8_coVoice,
                R.id.a2_finish,
                R.id.a2_inputCancel,
                R.id.a2_listUp,
                R.id.a2_listDown,
                R.id.a2_carWonbuTop3,
                R.id.a2_carHistoryTop3,
                R.id.a2_insurance2_name,
                R.id.p3_layout,
                R.id.a2p5_title,
                R.id.a2p7_title,
                R.id.p9_photoFront,
                R.id.p9_photoBack,
                R.id.p9_photoUnderA,
                R.id.p9_photoUnderB,
                R.id.p9_photoFront_clear,
                R.id.p9_photoBack_clear,
                R.id.p9_photoUnderA_clear,
                R.id.p9_photoUnderB_clear,
                R.id.a2p8_quit,
                R.id.a2p8_comments,
                R.id.a2_carNameCH,
                R.id.a2_carTrans1,
                R.id.a2_carTrans2,
                R.id.a2_carTrans3,
                R.id.a2_carTrans4,
                R.id.a2_carTrans5,
                R.id.a2_carFuel1,
                R.id.a2_carFuel2,
                R.id.a2_carFuel3,
                R.id.a2_carFuel4,
                R.id.a2_carFuel5,
                R.id.a2_carFuel6,
                R.id.a2_carFuel7,
                R.id.p4_1Rank1,
                R.id.p4_2Rank1,
                R.id.p4_ARank1,
                R.id.p4_BRank1,
                R.id.p4_CRank1,
                R.id.p4_1Rank2,
                R.id.p4_2Rank2,
                R.id.p4_ARank2,
                R.id.p4_BRank2,
                R.id.p4_CRank2,
                R.id.a2_insurance1,
                R.id.a2_insurance2
        };

        // A null view is skipped instead of throwing, so an id missing from the current layout is
        // tolerated.
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    protected void onStart() {
        // isReadyOnce stays false until the delayed callback at the end of getBeginSetting, so
        // once loading has finished later onStart calls, for example after returning from the
        // camera or gallery, skip the setup and keep the entered data.
        super.onStart();
        try {
            if (!isReadyOnce) {
                // Provisional date and checker values. getSNData may replace sWriteDateTag with
                // the stored date for CHECK_ING and CHECK_EDIT.
                sWriteDateTag = getNowDate("yyyyMMdd");
                a2_writeDay.setText(getNowDate("yyyy년   MM월   dd일"));

                sDealerTag = getCarInfo.get("sDealerCode");
                a2_dealerName2.setText(getCarInfo.get("sDealerStoreName") + "  " + getCarInfo.get("sDealerName"));

                //왼쪽 상단 표시
                switch (sMode) {
                    // Banner per mode. CHECK_ING and CHECK_EDIT also hide temporary save and the
                    // name toggle. A null sMode makes the switch throw a NullPointerException,
                    // which the catch below logs.
                    case "CHECK_FIRST":
                        a2_SN_mode.setVisibility(View.INVISIBLE);
                        a2_SN_mode.setText(null);
                        a2_SN_mode.setBackgroundTintList(null);
                        a2_SN_mode2.setVisibility(View.INVISIBLE);
                        a2_SN_mode2.setText(null);
                        a2_SN_mode2.setBackgroundTintList(null);
                        break;
                    case "CHECK_ING":
                        a2_inputSave.setVisibility(View.INVISIBLE);
                        a2_carNameCH.setVisibility(View.INVISIBLE);
                        a2_SN_mode.setVisibility(View.VISIBLE);
                        a2_SN_mode.setText("점검중");
                        a2_SN_mode.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.mBlue, null)));
                        a2_SN_mode2.setVisibility(View.INVISIBLE);
                        a2_SN_mode2.setText(null);
                        a2_SN_mode2.setBackgroundTintList(null);
                        break;
                    case "CHECK_EDIT":
                        a2_carNameCH.setVisibility(View.INVISIBLE);
                        a2_inputSave.setVisibility(View.INVISIBLE);
                        a2_SN_mode.setVisibility(View.VISIBLE);
                        a2_SN_mode.setText("수정");
                        a2_SN_mode.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.mGreen, null)));
                        a2_SN_mode2.setVisibility(View.VISIBLE);
                        a2_SN_mode2.setText("수정");
                        a2_SN_mode2.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.mGreen, null)));
                        a2_inputComplete.setBackground(this.getResources().getDrawable(R.drawable.push_green, null));
                        break;
                    case "CHECK_RENEW":
                        a2_SN_mode.setVisibility(View.VISIBLE);
                        a2_SN_mode.setText("재점검");
                        a2_SN_mode.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.mPurple, null)));
                        a2_SN_mode2.setVisibility(View.VISIBLE);
                        a2_SN_mode2.setText("재점검");
                        a2_SN_mode2.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.mPurple, null)));
                        a2_inputComplete.setBackground(this.getResources().getDrawable(R.drawable.push_purple, null));
                        break;
                }

                // Starts the load chain: getItemETCs, then getSNData and the ETC rows, then
                // getBeginSetting.
                getItemETCs();

            }
        } catch (NullPointerException e) {
            // Catches a null getCarInfo or sMode when the intent carried no usable extras; the
            // remaining load chain then does not start.
            Log.e("zz:exr", e.toString());
        }
    }

	/**
	 * Single click handler for all registered ids. Focus is taken off the mileage field and text
	 * fields 10 to 12 before each branch runs.
	 */
	public void a2Buttons(View view){
		checkingEdit[9].clearFocus();    // 주행거리
		checkingEdit[10].clearFocus();
		checkingEdit[11].clearFocus();
		checkingEdit[12].clearFocus();

		int id = view.getId();

		// P8 점검평 기본어구 클릭 시
		if (id == R.id.comment_default){
			// A default phrase replaces the whole comment, unlike the saved and recent phrases,
			// which append.
			checkingEdit[13].setText(((TextView)view).getText() + "");
		}

		// 딜러 정보
		else if (id == R.id.a2p1_dealerInfo) {
			// Toggles the dealer box and fills it on each open. Each empty CAR_INFO value falls
			// back to a placeholder; the picture is loaded from sr.imgAPI() plus image_user/ with
			// the person icon on error.
			if (a2_dealerBox.getVisibility() != View.VISIBLE) {
				a2_dealerBox.setVisibility(View.VISIBLE);

				if (!Objects.equals(getCarInfo.get("sDealerPicturePath"), "")) {
					Glide.with(this)
							.load(sr.imgAPI() + "image_user/" + getCarInfo.get("sDealerPicturePath"))
							.error(R.drawable.ic_person)
							.skipMemoryCache(false)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(a2_dealerPic);
				}else {
					a2_dealerPic.setImageResource(R.drawable.ic_person);
				}

				if (!Objects.equals(getCarInfo.get("sDealerStoreName"), "")) {
					a2_dealerStore.setText("[ " + getCarInfo.get("sDealerStoreName") + " ]");
				}else {
					a2_dealerStore.setText(" [ - ]");
				}

				if (!Objects.equals(getCarInfo.get("sDealerName"), "")) {
					a2_dealerName.setText(getCarInfo.get("sDealerName"));
				}else {
					a2_dealerName.setText("-");
				}

				if (!Objects.equals(getCarInfo.get("sDealerTelNum"), "")) {
					// PhoneNumberUtils formats the stored number using the country code of the
					// device's default locale.
					a2_dealerTel.setText(PhoneNumberUtils
							.formatNumber(getCarInfo.get("sDealerTelNum"), Locale.getDefault().getCountry()));
				}else {
					a2_dealerTel.setText("(연락처 없음)");
				}
			} else a2_dealerBox.setVisibility(View.GONE);
		}

		// 판매자 박스 닫기 클릭 시
		else if (id == R.id.a2_dealerBoxClose) {
			a2_dealerBox.setVisibility(View.GONE);
		}

		// 하부촬영 사진 클릭 시
		else if (id == R.id.a2p9_pic4cnt) {
			// 하부촬영 사진 선택 시
			if (p9_photoUnderBox.getVisibility() == View.VISIBLE) {
				// 하부촬영 사진이 비어있을 때 -> 클릭하여 닫기
				if (p9_photoUnderA.getDrawable() == null && p9_photoUnderB.getDrawable() == null) {
					// With both underbody photos empty the box just closes. Otherwise a
					// confirmation clears both photos, their text fields, tags and names before
					// closing, so a closed box never sends hidden photos.
					a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_off);
					p9_photoUnderBox.setVisibility(View.GONE);
				}
				// 하부촬영 사진이 비어있지 않을 때 -> 삭제 후 닫기
				else {
					new AlertDialog.Builder(this)
							.setTitle("[ 하부1-2 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dialogInterface, i) -> {
								p9_photoUnderA.setImageResource(0);
								checkingEdit[17].setText("");
								p9_photoUnderA.setTag("");
								photoName_unA = null;
								p9_photoUnderB.setImageResource(0);
								checkingEdit[18].setText("");
								p9_photoUnderB.setTag("");
								photoName_unB = null;
								a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_off);
								p9_photoUnderBox.setVisibility(View.GONE);
							})
							.setNegativeButton("취소", null)
							.show();
				}
			// 하부촬영 사진이 선택되지 않았을 때 -> 클릭하여 열기
			}else {
				// Opening only shows the two slots; photos are added through their own click
				// handlers.
				a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_on);
				p9_photoUnderBox.setVisibility(View.VISIBLE);
			}
		}

		// 검사 유효기간 시작일 선택
			else if (id == R.id.a2_carTestStart_btn) getSelectDate("검사 유효기간 시작일", view, checkingEdit[3]);

		// 검사 유효기간 종료일 선택
			else if (id == R.id.a2_carTestEnd_btn) getSelectDate("검사 유효기간 종료일", view, checkingEdit[4]);

		// 최초등록일 선택
			else if (id == R.id.a2_carRegFirst_btn) getSelectDate("최초등록일", view, checkingEdit[5]);

		// 버튼 : 임시 저장
			else if (id == R.id.a2_inputSave) {

				// 와이파이 신호 세기 약할 시
				if (networkStatus().equals("Wi-Fi") && getWifiRssi() <= -70) {
					// A Wi-Fi link with RSSI at or below -70 gets an extra warning. Both dialogs
					// set sNowStatusValue to "1" and call readySNData(false).
					new AlertDialog.Builder(this).setTitle("[ Wi-Fi 신호세기 약함(" + getWifiRssi() + ") ]")
							.setMessage("WIFI 신호세기가 약합니다.\n그래도 계속 진행하시겠습니까?")
							.setCancelable(true)
							.setPositiveButton("확인", (dialogInterface, i) -> {
								// With status "1", sendSNData sends only snSTEP2 and snSTEP8 and
								// skips the later steps, the price call and the final send; the
								// success dialog title then shows save completion.
								sNowStatusValue = "1";
								readySNData(false);
							})
							.setNegativeButton("취소", null).show();
				} else {
					new AlertDialog.Builder(this).setTitle("[ 임시저장 ]")
							.setMessage("입력한 데이터를 임시 저장합니다.")
							.setCancelable(true)
							.setPositiveButton("확인", (dialogInterface, i) -> {
								sNowStatusValue = "1";
								readySNData(false);
							})
							.setNegativeButton("취소", null).show();
				}
			}

		// 버튼 : 점검 완료
			else if (id == R.id.a2_inputComplete) {

				// 자동차관리법 미 동의시
				CheckBox p10_msgAtCheck = findViewById(R.id.p10_msgAtCheck);
				// Completion checks run in order and the first unmet one stops: the agreement
				// checkbox, basic fields 0 to 6, mileage, the total-loss choice, then the front
				// and back photos.
				if (!p10_msgAtCheck.isChecked()){
					new AlertDialog.Builder(this)
							.setTitle("「 자동차관리법 」")
							.setMessage("제58조 및 같은 법 시행규칙 제120조에 따라\n중고자동차 성능\u2219상태를 점검, 자동차 가격조사\u2219산정)하였음을 확인합니다.")
							.setPositiveButton("확인", (dialogInterface, i) -> p10_msgAtCheck.setChecked(true)).show();
				}

				// 어느 하나라도 값이 없을 시
				else if (checkingEdit[0].getText().toString().isEmpty()
						|| checkingEdit[1].getText().toString().isEmpty()
						|| checkingEdit[2].getText().toString().isEmpty()
						|| checkingEdit[3].getText().toString().isEmpty()
						|| checkingEdit[4].getText().toString().isEmpty()
						|| checkingEdit[5].getText().toString().isEmpty()
						|| checkingEdit[6].getText().toString().isEmpty()) {

					// Missing basic data sets naviPage to 1 and calls scrollMove with it before
					// the toast.
					naviPage = 1;
					scrollMove(naviPage);
					customToast("자동차 기본정보 중 누락된 데이터가 있습니다.");

				}
				// 자차주행 거리 미 입력
				else if (checkingEdit[9].getText().toString().isEmpty()){
					// Missing mileage goes to section 2 and puts the cursor in the mileage field.
					naviPage = 2;
					scrollMove(naviPage);
					checkingEdit[9].requestFocus();
					customToast("주행거리를 입력해주세요.");

				}

				// 자차 전손 이력 미선택
				else if (!checkingRB[152].isChecked() && !checkingRB[153].isChecked()){
					// Exactly one of checkingRB[152] and [153] must be on; the group listener
					// colours its title by the same test.
					naviPage = 4;
					scrollMove(naviPage);
					customToast("전손이력을 선택해주세요.");
				}

		// 점검장면 사진 미첨부
				else if (p9_photoFront.getDrawable() == null || p9_photoBack.getDrawable() == null){
					// Only the front and back photos are required, tested by whether each
					// ImageView has a drawable; the underbody photos are optional.
					naviPage = 9;
					scrollMove(naviPage);
					customToast("점검장면 촬영사진이 누락되었습니다.");
				}

				// 모두 이행(완료) 시
				else {

					// 와이파이 신호 세기 약할 시
					if (networkStatus().equals("Wi-Fi") && getWifiRssi() <= -70) {
						// The weak Wi-Fi warning is the same as for temporary save, but confirming
						// calls readySNData(true) and leaves sNowStatusValue as it is.
						new AlertDialog.Builder(this).setTitle("[ Wi-Fi 신호세기 약함(" + getWifiRssi() + ") ]")
								.setMessage("WIFI 신호세기가 약합니다.\n그래도 계속 진행하시겠습니까?")
								.setCancelable(true)
								.setPositiveButton("확인", (dialogInterface, i) -> readySNData(true))
								.setNegativeButton("취소", null).show();
					} else readySNData(true);
				}

			}

		// 음성입력 버튼 클릭 (점검평)
			else if (id == R.id.a2p8_coVoice) {
				// Dictated text is appended to comment field 13 after a space; an empty result
				// changes nothing.
				PopSpeech popSpeech = new PopSpeech(this, "음성을 입력 중입니다.");
				popSpeech.show();
				popSpeech.setOnDismissListener(dialog -> {
					if (!popSpeech.getSpeechData().isEmpty()){
						String cmt = checkingEdit[13].getText().toString() + " ";
						checkingEdit[13].setText(cmt + popSpeech.getSpeechData());
					}
				});
				
			}

			// 마침 or 이전 버튼
			else if (id == R.id.a2_finish || id == R.id.a2_inputCancel ) {
				// Leaving from this dialog returns RESULT_CANCELED; nothing entered is sent.
				new AlertDialog.Builder(this).setTitle("[ 뒤로가기 ]")
						.setMessage("이전 화면으로 되돌아갑니다.\n입력한 데이터는 저장되지 않습니다.")
						.setPositiveButton("나가기", (dia, i) -> {
							setResult(RESULT_CANCELED);
							finish();
						}).show();
			}

		// 버튼 상/하
			else if (id == R.id.a2_listUp) {
				// While the web view is open the up button scrolls it to the top; otherwise it
				// steps naviPage back one section, stopping at 0.
				if (a2_Web.getVisibility() == View.VISIBLE) {
					a2_Web.scrollTo(0, 0);
				}else if (naviPage >= 1) {
					naviPage = naviPage - 1;
					scrollMove(naviPage);
				}
			}else if (id == R.id.a2_listDown) {
				// While the web view is open the down button scrolls it to y = 10000; otherwise
				// naviPage grows by one and is passed to scrollMove.
				if (a2_Web.getVisibility() == View.VISIBLE) {
					a2_Web.scrollTo(0, 10000);
				}else if (naviPage <= 10) {
					naviPage = naviPage + 1;
					scrollMove(naviPage);
				}
			}

		// 원부 정보 열람 클릭
			else if (id == R.id.a2_carWonbuTop3) {
				// A second press closes the open web view and restores the button colours and page
				// scrolling; otherwise PopTop3 is opened for the number in checkingEdit[1].
				if (a2_Web.getVisibility() == View.VISIBLE) {

					a2_Web.setVisibility(View.GONE);
					a2_webLine.setVisibility(View.GONE);

					a2_carWonbuTop3.setBackgroundResource(R.drawable.push_orange);
					a2_carHistoryTop3.setBackgroundResource(R.drawable.push_orange);

					a2_scroll.setOnTouchListener(null);

				}else {

					// 이전 차량과 현재 차량이 다를 시
					if (!exCarProductNum.equals(checkingEdit[1].getText().toString())){
						// A different number in the field clears isWBOnce, so that number's first
						// lookup result autofills the form again.
						isWBOnce = false;
					}

					// When PopTop3 returns a map, page scrolling is blocked by a touch listener
					// that consumes every event, the pressed button turns green, and the detail
					// code is passed through AES256.AES_E before being put into the page URL.
					PopTop3 popTop3 = new PopTop3(this, checkingEdit[1].getText().toString(),
							exStoreCode, exCheckerCode, "snWONBU", map -> {

						// 웹 화면 표시 중 스크롤 잠금
						a2_scroll.setOnTouchListener((plainView, event) -> true);

						// 원부 정보 버튼 클릭시 (색상 변경)
						view.setBackgroundResource(R.drawable.push_green);

						// 원부 Detail Code
						String wonbu_detail = AES256.AES_E(map.get("detailCode"));

						// 원부 화면 불러오기
						String wb_url = sr.mainAPI() + "sub_ku_m/ku_m_car_wonbu_detail_view_enc.aspx"
								+ "?sCarWonbuDetailCode=" + wonbu_detail;
						a2_webLine.setVisibility(View.VISIBLE);
						a2_Web.setVisibility(View.VISIBLE);
						// Links stay inside the embedded view, and a cancelable loading popup
						// covers each page from start to finish.
						a2_Web.setWebViewClient(new WebViewClient() {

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
						a2_Web.loadUrl(wb_url);

						// 첫 검색시
						if (!isWBOnce) {
							// isWBOnce is set before setWBData runs, so the change toasts in
							// setWBData fire for this user lookup. exCarProductNum is updated so
							// that reopening for the same number only shows the page.
							isWBOnce = true;
							exCarProductNum = checkingEdit[1].getText().toString();
							customToast("데이터가 자동 입력 되었습니다.");
							setWBData(map);

						}
					});
					popTop3.show();
				}
			}

		// 성능 점검기록부 열람 클릭
			else if (id == R.id.a2_carHistoryTop3) {
				if (a2_Web.getVisibility() == View.VISIBLE) {

					a2_Web.setVisibility(View.GONE);
					a2_webLine.setVisibility(View.GONE);

					a2_carWonbuTop3.setBackgroundResource(R.drawable.push_orange);
					a2_carHistoryTop3.setBackgroundResource(R.drawable.push_orange);

					a2_scroll.setOnTouchListener(null);

				} else {

					// 이전 차량과 현재 차량이 다를 시
					if (!exCarProductNum.equals(checkingEdit[1].getText().toString())){
						// Same reset as the first lookup button, using isCHOnce.
						isCHOnce = false;
					}

					PopTop3 popTop3 = new PopTop3(this, checkingEdit[1].getText().toString(),
							exStoreCode, exCheckerCode, "snCARHIS", map -> {

						// 웹 화면 표시 중 스크롤 잠금
						a2_scroll.setOnTouchListener((plainView, event) -> true);

						// 이력 정보 버튼 클릭시 (색상 변경)
						view.setBackgroundResource(R.drawable.push_green);

						// 목록 Detail Code
						String wonbu_detail = AES256.AES_E(map.get("detailCode"));

						// 이력 화면 불러오기
						String wb_url = sr.mainAPI() + "sub_car_history_m/car_history_m_view_enc.aspx"
								+ "?sCarHistoryCode=" + wonbu_detail;
						a2_webLine.setVisibility(View.VISIBLE);
						a2_Web.setVisibility(View.VISIBLE);
						a2_Web.setWebViewClient(new WebViewClient() {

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
						a2_Web.loadUrl(wb_url);

						// 첫 검색시
						if (!isCHOnce) {
							// Same first-result rule: isCHOnce is set before setCHData so its
							// change toasts fire, and a later lookup for the same number only
							// shows the page.
							isCHOnce = true;
							exCarProductNum = checkingEdit[1].getText().toString();
							customToast("데이터가 자동 입력 되었습니다.");
							setCHData(map);
						}
					});
					popTop3.show();
				}
			}

		// 보험이력 확인
			else if (id == R.id.a2_insurance2_name) {
				// Choosing a company here changes only this form's name and code field 14; the
				// stored default is changed through getInsuranceDef.
				getInsuranceShow();
			}

		// P3 클릭
			else if (id == R.id.p3_layout) {
				// Resets the part selection panel: texts cleared, all six flag checkboxes
				// unchecked and disabled, and every item number drawn plainly.
				p3_showCancel.setText(null);
				p3_showNum.setText(null);
				p3_showText.setText(null);
				// The empty tag is set before the checkboxes are unchecked, so the checkCarGroup
				// calls those unchecks trigger match no item and leave the stored flags alone.
				p3_showText.setTag("");
				p3_pickX.setChecked(false);
				p3_pickW.setChecked(false);
				p3_pickA.setChecked(false);
				p3_pickU.setChecked(false);
				p3_pickC.setChecked(false);
				p3_pickT.setChecked(false);
				p3_pickX.setEnabled(false);
				p3_pickW.setEnabled(false);
				p3_pickA.setEnabled(false);
				p3_pickU.setEnabled(false);
				p3_pickC.setEnabled(false);
				p3_pickT.setEnabled(false);

				// 前 Item 효과 삭제
				for (ItemCarCheck item : p3_carCheck_arr) {
					// Removes the highlight pickCarCheck put on the previously selected number.
					item.getNumV().setTypeface(null, Typeface.NORMAL);
					item.getNumV().setTextColor(getResources().getColor(R.color.black, null));
					item.getNumV().setBackground(null);
				}
			}

		// p5
			else if (id == R.id.a2p5_title) {
				// Closing the rank section nulls all five adapters so checkingShare stops
				// notifying hidden lists; opening rebuilds them from the current p3_carCheck_arr
				// through createRankList.
				if (a2_hidden_p5.getVisibility() == View.VISIBLE) {
					a2_hidden_p5.setVisibility(View.GONE);
					Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(android.R.color.darker_gray, null));

					// List 제거
					rank1ADT = null;
					// Only the adapter fields are cleared; the ListViews keep whatever adapter
					// they had until createRankList sets new ones.
					rank2ADT = null;
					rankAADT = null;
					rankBADT = null;
					rankCADT = null;
				} else {
					// createRankList shows the loading popup itself and closes it after resizing
					// the lists.
					createRankList();
					Drawable img = getResources().getDrawable(R.drawable.ic_hidden_line, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(R.color.black, null));

					a2_hidden_p5.setVisibility(View.VISIBLE);
				}
			}

		// p7
			else if (id == R.id.a2p7_title) {
				if (a2_hidden_p7.getVisibility() == View.VISIBLE) {
					a2_hidden_p7.setVisibility(View.GONE);
					Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(android.R.color.darker_gray, null));
				} else {
					// Opening this section shows the loading popup, which a Handler closes 600 ms
					// later if it is still up.
					popLoading.show();
					Drawable img = getResources().getDrawable(R.drawable.ic_hidden_line, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(R.color.black, null));

					a2_hidden_p7.setVisibility(View.VISIBLE);

					// The Handler is created on the main thread, so the dismiss runs there.
					new Handler().postDelayed(() -> {
						if (popLoading.isShowing()) popLoading.dismiss();
					}, 600);

				}
			}

		// 사진 : 전면
			else if (id == R.id.p9_photoFront) {
				// Order matters: the folder, flagPhoto, file name, File and FileProvider Uri must
				// all be set before launch, because the camera writes to that Uri and the result
				// callback reads flagPhoto and the name.
				onCreateDir();
				flagPhoto = "FRONT";
				checkingEdit[15].requestFocus();
				photoName_front = getFileName();
				photoFile_front = new File(savePhotoDir, photoName_front);
				// The FileProvider authority is the package name, the same one the result callback
				// uses.
				photoUri_front = FileProvider.getUriForFile(this, getPackageName(), photoFile_front);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_front);
				launcherCamera.launch(intent);
			}

		// 사진 : 후면
			else if (id == R.id.p9_photoBack) {
				onCreateDir();
				flagPhoto = "BACK";
				checkingEdit[16].requestFocus();
				photoName_back = getFileName();
				photoFile_back = new File(savePhotoDir, photoName_back);
				photoUri_back = FileProvider.getUriForFile(this, getPackageName(), photoFile_back);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_back);
				launcherCamera.launch(intent);
			}

		// 사진 : 하부A
			else if (id == R.id.p9_photoUnderA) {
				onCreateDir();
				flagPhoto = "UNDER_A";
				checkingEdit[17].requestFocus();
				photoName_unA = getFileName();
				photoFile_unA = new File(savePhotoDir, photoName_unA);
				photoUri_unA = FileProvider.getUriForFile(this, getPackageName(), photoFile_unA);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_unA);
				launcherCamera.launch(intent);
			}

		// 사진 : 하부B
			else if (id == R.id.p9_photoUnderB) {
				onCreateDir();
				flagPhoto = "UNDER_B";
				checkingEdit[18].requestFocus();
				photoName_unB = getFileName();
				photoFile_unB = new File(savePhotoDir, photoName_unB);
				photoUri_unB = FileProvider.getUriForFile(this, getPackageName(), photoFile_unB);


				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Only the second underbody slot asks the camera for landscape orientation through
				// this extra.
				intent.putExtra("android.intent.extra.screenOrientation",
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_unB);

				launcherCamera.launch(intent);
			}

		// 전면, 후면, 하부 사진 클리어
			else if (id == R.id.p9_photoFront_clear) {
				// Deleting clears the image, text field, tag and name together, because the
				// completion check reads the drawable and setPhotoArr reads the tag.
				if (p9_photoFront.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 전면 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoFront.setImageResource(0);
								checkingEdit[15].setText("");
								p9_photoFront.setTag("");
								photoName_front = null;
							}).show();

				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoBack_clear) {
				if (p9_photoBack.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 후면 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoBack.setImageResource(0);
								checkingEdit[16].setText("");
								p9_photoBack.setTag("");
								photoName_back = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoUnderA_clear) {
				if (p9_photoUnderA.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 하부1 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoUnderA.setImageResource(0);
								checkingEdit[17].setText("");
								p9_photoUnderA.setTag("");
								photoName_unA = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoUnderB_clear) {
				if (p9_photoUnderB.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 하부2 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoUnderB.setImageResource(0);
								checkingEdit[18].setText("");
								p9_photoUnderB.setTag("");
								photoName_unB = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}

		// 점검평 : 닫기 or 버튼
		else if (id == R.id.a2p8_quit || id == R.id.a2p8_comments) {
			// Opening rereads the six slots from preferences and refreshes the adapter, so phrases
			// saved in the editor appear.
			if (a2p8_commentBox.getVisibility() == View.VISIBLE){
				a2p8_commentBox.setVisibility(View.GONE);
			}else {
				// setCommentList clears and refills commArr in place, which is why
				// notifyDataSetChanged on the same adapter is enough.
				setCommentList();
				commADT.notifyDataSetChanged();
				a2p8_commentBox.setVisibility(View.VISIBLE);
			}
		}

		// 차량명 전환
			else if (id == R.id.a2_carNameCH) {

				// If the field holds the built name it switches to the lookup name, and otherwise
				// to the built name.
				if (checkingEdit[0].getText().toString().equals(subCarName2)){
					checkingEdit[0].setText(subCarName1);
				}else checkingEdit[0].setText(subCarName2);
			}
	}

    //사진 저장 디렉토리 생성
    @SuppressLint("SimpleDateFormat")
    private void onCreateDir() {

        // Photos go under Pictures/DSN(<yyyyMM month>) and then a subfolder named by
        // exCarProductNum. A null or blank number uses the month folder itself. mkdirs results are
        // only logged.
        String basePathA = "/DSN(" + getNowDate("yyyyMM") + ")";
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + basePathA;

        File baseDir = new File(basePath);
        if (!baseDir.exists() && baseDir.mkdirs())
            Log.v("zz:v", "Monthly folder created: " + basePath);

        // trim() means a number of only spaces counts as blank and uses the month folder.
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

    /**
     * Always produces six rows. A missing key yields the placeholder with date "-", which marks
     * the slot as empty in the adapter and click handlers.
     */
    private void setCommentList(){
        commArr.clear();
        for (int i = 0; i < 6; i++) {
            // The stored value is split on "&"; index 0 is the message and index 1 the save time.
            String [] a2r_temp   = prefComment.getString("comment" + i,    "(비어있음)&-").split("&");
            HashMap<String, String> item = new HashMap<>();
            item.put("a2r_commentMSG",  a2r_temp[0]);
            item.put("a2r_commentDate", a2r_temp[1]);
            commArr.add(item);
        }
    }

    /**
     * Same six-slot load as setCommentList, reading the recent0 to recent5 keys.
     */
    private void setRecentList(){
        recentArr.clear();
        for (int i = 0; i < 6; i++) {
            String [] a2r_temp   = prefRecent.getString("recent" + i,  "(비어있음)&-").split("&");
            HashMap<String, String> item = new HashMap<>();
            item.put("a2r_commentMSG",  a2r_temp[0]);
            item.put("a2r_commentDate", a2r_temp[1]);
            recentArr.add(item);
        }
    }

    //차량 기본 데이터를 화면에 반영
    protected void setWBData(HashMap<String, String> topData){
        //#widget 튜닝여부
        if ( !Objects.equals(topData.get("data01"), "0")){
            // Any data01 other than "0" checks checkingRB[12] and [15]. Only the change to [15]
            // can toast, and only for a lookup made after loading.
            if (!checkingRB[12].isChecked()) {
                checkingRB[12].setChecked(true);
            }
            if (!checkingRB[15].isChecked()) {
                checkingRB[15].setChecked(true);
                // The toast needs both isReadyOnce and isWBOnce, which holds only when the user
                // opened the lookup after the form loaded.
                if (isReadyOnce && isWBOnce) customToast("튜닝 항목이 '구조'로 변경되었습니다.");
            }
        }

        //#widget 서브화면 차량명
        subCarName1 = topData.get("data10");
        // data10 also becomes subCarName1, one side of the name toggle.
        checkingEdit[0].setText(subCarName1);

        // #widget 검수장소
        checkingEdit[2].setText(topData.get("data03"));

        // #widget 제품번호
        checkingEdit[6].setText(topData.get("data02"));

        // #widget 검사유효기간 시작일
        checkingEdit[3].setText(setDotDate(Objects.requireNonNull(topData.get("data04"))));

        // #widget 검사유효기간 종료일
        checkingEdit[4].setText(setDotDate(Objects.requireNonNull(topData.get("data05"))));

        // #widget 최초등록일
        checkingEdit[5].setText(setDotDate(Objects.requireNonNull(topData.get("data06"))));
        // The three date buttons mirror their text fields. data08 and data09 are kept for
        // doSNCheckPrice as seat count and vehicle type.
        a2_carTestStart_btn.setText(setDotDate(Objects.requireNonNull(topData.get("data04"))));
        a2_carTestEnd_btn.setText(setDotDate(Objects.requireNonNull(topData.get("data05"))));
        a2_carRegFirst_btn.setText(setDotDate(Objects.requireNonNull(topData.get("data06"))));

        // #widget 주행거리
        checkingEdit[8].setText(topData.get("data07"));

        // #widget 승차정원
        TKCAR_PSCAP_CO = topData.get("data08");
        // #widget 차종
        VHCTY_ASORT_NM = topData.get("data09");
    }

    //전손·특별이력·용도변경 데이터를 화면에 반영
    protected void setCHData(HashMap<String, String> topData){
        //#widget 전손이력
        if (Objects.equals(topData.get("data01"), "0")){ //없음(0) / 그 외 있음
            // A "0" marks no total loss, but it only selects checkingRB[152] after loading for a
            // user lookup. During the initial fill a loaded answer is kept, while any other value
            // always forces [153].
            if ( !checkingRB[152].isChecked() && isReadyOnce && isCHOnce ) checkingRB[152].setChecked(true); //없음
        }else{
            // A non-"0" value is applied even during loading, so a stored total-loss record always
            // wins over the loaded answer.
            if ( !checkingRB[153].isChecked() ) {
                checkingRB[153].setChecked(true); //있음
                if (isReadyOnce && isCHOnce) customToast("전손이력이 '있음'으로 변경되었습니다.");
            }
        }

        //#widget 특별이력
        if (Objects.equals(topData.get("data02"), "0")){ //미상(0) / 그 외 침수
            if ( !checkingRB[17].isChecked() && isReadyOnce && isCHOnce ) checkingRB[17].setChecked(true); //미상
        }else{
            if ( !checkingRB[18].isChecked() ) {
                checkingRB[18].setChecked(true); //침수
                if (isReadyOnce && isCHOnce) customToast("특별이력이 '침수'로 변경되었습니다.");
            }
        }

        //#widget 용도변경이력
        if (Objects.equals(topData.get("data04"), "Y")) { //영업용(Y)
            // data04 equal to "Y" takes precedence and checks checkingRB[154].
            if ( !checkingRB[154].isChecked() ) {
                checkingRB[154].setChecked(true);
                if (isReadyOnce && isCHOnce) customToast("용도변경이 '영업용'으로 변경되었습니다.");
            }
        }else{
            // data03 equal to "Y" checks checkingRB[22].
            if (Objects.equals(topData.get("data03"), "Y")) { //리스(Y)
                if ( !checkingRB[22].isChecked() ) {
                    checkingRB[22].setChecked(true); //리스
                    if (isReadyOnce && isCHOnce) customToast("용도변경이 '리스'로 변경되었습니다.");
                }
            }else{
                if (Objects.equals(topData.get("data04"), "Y")) { //렌트카(Y)
                    if ( !checkingRB[21].isChecked() ) {
                        checkingRB[21].setChecked(true); //렌트
                        if (isReadyOnce && isCHOnce) customToast("용도변경이 '렌트'로 변경되었습니다.");
                    }
                }else{ //기본
                    // The plain choice checkingRB[20] is only forced for a lookup made after
                    // loading, leaving the loaded answer otherwise.
                    if ( !checkingRB[20].isChecked() && isReadyOnce && isCHOnce ) checkingRB[20].setChecked(true);
                }
            }
        }

        // data05 값이 비어있지 않을 때만 반영
        if ( !Objects.equals(topData.get("data05"), "") )
            r104CC = Objects.requireNonNull(topData.get("data05"));
    }

    //앨범 열기
    protected void loadGallery(String photoSlot){
        // onCreateDir runs first so savePhotoDir exists before the picked image is copied into it.
        onCreateDir();

        flagPhoto = photoSlot;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // From API 26 the picker opens at Pictures/DSN(<month>), or at the product subfolder when
        // that folder exists, using a document id of the form primary:<relative path> under the
        // external storage documents authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String basePathA = "Pictures/DSN(" + getNowDate("yyyyMM") + ")";
            String basePath = basePathA;
            // Falls back to the month folder when the product number is blank or mkdirs failed.
            if ( this.exCarProductNum != null && !this.exCarProductNum.trim().isEmpty() &&  new File(savePhotoDir).exists()) {
                basePath = basePathA + "/" +this.exCarProductNum;
            }
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                    "primary:" + basePath);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        // The chooser wraps the picker, and the result reaches launcherGallery, which reads
        // flagPhoto.
        launcherGallery.launch(Intent.createChooser(intent, "사진 선택"));
    }

    protected void createRankList(){
        // Splits p3_carCheck_arr into five per-rank lists, sorts each, binds a RankListADT to each
        // ListView, and resizes them shortly after.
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

        // Called from a click on the main thread, so runOnUiThread runs the block at once and the
        // adapters exist before the delayed resize below.
        runOnUiThread(()-> {
            carCheck_rank1 = new ArrayList<>();
            carCheck_rank2 = new ArrayList<>();
            carCheck_rankA = new ArrayList<>();
            carCheck_rankB = new ArrayList<>();
            carCheck_rankC = new ArrayList<>();

            // Items whose rank is none of the five strings are left out of every list.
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
            // Collections.sort uses ItemCarCheck's own natural ordering.
            Collections.sort(carCheck_rank1);
            Collections.sort(carCheck_rank2);
            Collections.sort(carCheck_rankA);
            Collections.sort(carCheck_rankB);
            Collections.sort(carCheck_rankC);

            // A flag change in a list first clears the current selection panel through p3_layout,
            // then applies the change with carImgStatus, which updates the image, the numbers and
            // the rank buttons for all views.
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

        // After 400 ms setListViewHeightBasedOnChildren runs for each list and the loading popup
        // closes.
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
        // A click selects the part: it closes the rank section if open, clears the previous
        // selection, enables the six flag checkboxes, highlights this item's number, and shows its
        // number, rank, name and code.
        imgButton.setOnClickListener(v -> {
            // performClick on the title runs the close branch in a2Buttons, which nulls the
            // adapters before any flag changes.
            if (a2_hidden_p5.getVisibility() == View.VISIBLE ) a2p5_title.performClick();
            p3_layout.performClick();
            p3_pickX.setEnabled(true); p3_pickW.setEnabled(true); p3_pickA.setEnabled(true); p3_pickU.setEnabled(true);
            p3_pickC.setEnabled(true); p3_pickT.setEnabled(true);
            p3_showCancel.setText("선택 취소");
            p3_carCheck_arr.get(index).getNumV().setTypeface(p3_carCheck_arr.get(index).getNumV().getTypeface(), Typeface.BOLD); //강조처리
            p3_carCheck_arr.get(index).getNumV().setTextColor(getResources().getColor(R.color.mOrange, null)); //강조처리
            p3_showNum.setText(p3_carCheck_arr.get(index).getNum() + "\n(" + p3_carCheck_arr.get(index).getRank() + ")");
            p3_showText.setText(p3_carCheck_arr.get(index).getName());
            // The code is put into the tag before the checkboxes are set, because checkCarGroup
            // reads this tag when setChecked fires it.
            p3_showText.setTag(p3_carCheck_arr.get(index).getCode3());

            // After the reset every box is unchecked, so each flag that is true here fires
            // checkCarGroup, which writes the same value back and recounts the ranks.
            p3_pickT.setChecked(p3_carCheck_arr.get(index).isTheT());
            p3_pickC.setChecked(p3_carCheck_arr.get(index).isTheC());
            p3_pickU.setChecked(p3_carCheck_arr.get(index).isTheU());
            p3_pickA.setChecked(p3_carCheck_arr.get(index).isTheA());
            p3_pickW.setChecked(p3_carCheck_arr.get(index).isTheW());
            p3_pickX.setChecked(p3_carCheck_arr.get(index).isTheX());

            p3_carCheck_arr.get(index).getNumV().setBackgroundResource(R.drawable.oval_pick);
        });

        // A long press first selects the part, then clears all six flags if any is set.
        imgButton.setOnLongClickListener(v -> {
            imgButton.performClick();
            // With no flag set nothing is cleared and no toast appears.
            if ( p3_carCheck_arr.get(index).isTheT() || p3_carCheck_arr.get(index).isTheC() || p3_carCheck_arr.get(index).isTheU()
                    || p3_carCheck_arr.get(index).isTheA() || p3_carCheck_arr.get(index).isTheW() || p3_carCheck_arr.get(index).isTheX() ) {
                p3_carCheck_arr.get(index).setTheX(false);
                p3_carCheck_arr.get(index).setTheW(false);
                p3_carCheck_arr.get(index).setTheA(false);
                p3_carCheck_arr.get(index).setTheU(false);
                p3_carCheck_arr.get(index).setTheC(false);
                p3_carCheck_arr.get(index).setTheT(false);
                customToast("clear");

                // Each call recomputes the label, image state and rank buttons; six calls cover
                // every letter the item may have had.
                carImgStatus(p3_showText.getTag().toString(), "X", false); //고장
                carImgStatus(p3_showText.getTag().toString(), "W", false); //누유
                carImgStatus(p3_showText.getTag().toString(), "A", false); //경미
                carImgStatus(p3_showText.getTag().toString(), "U", false); //손상
                carImgStatus(p3_showText.getTag().toString(), "C", false); //교환
                carImgStatus(p3_showText.getTag().toString(), "T", false); //점검
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

    protected void carImgStatus(String code, String type, boolean value){
        // Counts per rank how many items pass isAllCheck after the change.
        int cntR1 = 0, cntR2 = 0, cntRA = 0, cntRB = 0, cntRC = 0;

        for (ItemCarCheck i : p3_carCheck_arr) {
            // Only items with the given code change; each sets the one flag named by the letter.
            if ( i.getCode3().equals(code) ) {
                if ( type.equals("T") )   i.setTheT(value);
                if ( type.equals("C") )   i.setTheC(value);
                if ( type.equals("U") )   i.setTheU(value);
                if ( type.equals("A") )   i.setTheA(value);
                if ( type.equals("W") )   i.setTheW(value);
                if ( type.equals("X") )   i.setTheX(value);

                // The label is reset to the item number, then each set flag overwrites it in turn,
                // so the last one wins in the order X, W, A, U, C, T. For example, an item with C
                // and X shows "X", and clearing its last flag brings back the number.
                i.setNumV(String.valueOf(i.getNum()));
                i.setImgB(false);
                if (i.isTheT()) i.setNumV("T");
                if (i.isTheC()) i.setNumV("C");
                if (i.isTheU()) i.setNumV("U");
                if (i.isTheA()) i.setNumV("A");
                if (i.isTheW()) i.setNumV("W");
                if (i.isTheX()) i.setNumV("X");
                // setImgB is called with false first and then with isAllCheck, so the image state
                // always follows the current flags.
                i.setImgB(i.isAllCheck());
            }

            // checkingShare runs once per item of that rank, copying the same change into the
            // shown list and refreshing it.
            if ( i.getRank().equals("1Rank")) {
                if (i.isAllCheck()) cntR1++;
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
        // A rank with no counted item selects its first button and any count selects the second.
        // The rank listener only fires on an actual change.
        if ( cntR1 == 0 ) p4_1Rank1.setChecked(true); else p4_1Rank2.setChecked(true);
        if ( cntR2 == 0 ) p4_2Rank1.setChecked(true); else p4_2Rank2.setChecked(true);
        if ( cntRA == 0 ) p4_ARank1.setChecked(true); else p4_ARank2.setChecked(true);
        if ( cntRB == 0 ) p4_BRank1.setChecked(true); else p4_BRank2.setChecked(true);
        if ( cntRC == 0 ) p4_CRank1.setChecked(true); else p4_CRank2.setChecked(true);
    }

    protected void checkingShare(RankListADT rankADT, ArrayList<ItemCarCheck> carCheck_arr, String code, String type, boolean value ){
        // Skipped while the list is hidden and its adapter is null.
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
            // One refresh per call, after the change has been copied.
            rankADT.notifyDataSetChanged();
        }
    }

    //랭크별 해제
    @SuppressLint("SetTextI18n")
    protected void rankUnChecking(String rank){
        // Clears all six flags, the image and the label of every item in the given rank.
        customToast(rank + " 항목이 전부 해제되었습니다.");
        for(int i = 0; i< p3_carCheck_arr.size(); i++){
            if(p3_carCheck_arr.get(i).getRank().equals(rank)){
                p3_carCheck_arr.get(i).setTheX(false);
                p3_carCheck_arr.get(i).setTheW(false);
                p3_carCheck_arr.get(i).setTheA(false);
                p3_carCheck_arr.get(i).setTheU(false);
                p3_carCheck_arr.get(i).setTheC(false);
                p3_carCheck_arr.get(i).setTheT(false);
                p3_carCheck_arr.get(i).getImgB().setImageResource(0);
                p3_carCheck_arr.get(i).setNumV(String.valueOf(p3_carCheck_arr.get(i).getNum()));
            }
        }
        // When the lists are shown they are rebuilt so they show the cleared items.
        if(a2_hidden_p5.getVisibility() == View.VISIBLE) { createRankList(); }
        p3_layout.performClick();
    }

    //검차 - 주행거리 SET
    protected void setMileageCheck(int v){
        try {                       //주행거리의 평균값을 구한다.
            // Needs at least eight characters in the first-registration field. date2 comes from
            // getNowDate in the same pattern, and a ParseException is only logged.
            if(checkingEdit[5].getText().toString().length() >= 8) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                Date date1 = dateFormat.parse(checkingEdit[5].getText().toString());
                Date date2 = dateFormat.parse(getNowDate("yyyy.MM.dd"));
                long secs = (Objects.requireNonNull(date2).getTime() - Objects.requireNonNull(date1).getTime()) / 1000;
                // Whole years elapsed, by integer division. For example, 1,800 days gives
                // 155,520,000 seconds, then 1,800 days, then 4 years; Math.abs keeps a date after
                // date2 positive.
                int k = (int) Math.abs(secs / (24 * 60 * 60) / 365);                   //나이
                int avgKm = k == 0 ? 20000 : 20000 * k;                             //경과 연수 기준 평균 주행거리 (최소 1년)

                // With 4 years avgKm is 80,000: 85,000 selects checkingRB[2], 74,999 (below
                // 75,000) selects [4], and 75,000 to 80,000 selects [3]. Under one year k is 0 and
                // the threshold is 20,000, the same as at one year.
                if (v > avgKm) {                                                    //높음
                    checkingRB[2].setChecked(true);
                } else {
                    if ( v < (avgKm - 5000) ) {                                       //낮음
                        checkingRB[4].setChecked(true);
                    } else {                                                            //보통
                        checkingRB[3].setChecked(true);
                    }
                }
                // From 200,000 up checkingRB[146] is checked, with a toast only if it was off and
                // loading is finished.
                if(v >= 200000){                                                    //20만km 이상이면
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
        // A fresh list for each call; rows are added on the main thread in onNext.
        itemETC = new ArrayList<>();
        // The arguments are the mode name, store code, checker code and write date; the remaining
        // arguments stay empty.
        String sqlRemote1 = "psDAMsn_getList2 'GET_ITEM_ETC','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(sWriteDateTag) + "','','','" + "'";
        Observable.<String>create(e -> {
            // The procedure call runs on an io thread and its string result is handled on the main
            // thread.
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

                    // Rows are only taken when result is "true" and body has at least one row.
                    // Each row gets all five keys, with "" for any key the JSON lacks.
                    if (result.equals("true") && ja_rs.length() >= 1) {
                        for (int i = 0; i < ja_rs.length(); i++) {
                            HashMap<String, String> jsonMap = new HashMap<>();
                            jsonMap.put("sCarProductCheckItemCode", "");
                            jsonMap.put("sCarProductCheckItemUpCode", "");
                            jsonMap.put("sCarProductCheckItemName", "");
                            jsonMap.put("sCarProductCheckItemSet", "");
                            jsonMap.put("sCarProductCheckItemSort", "");

                            JSONObject jo_col = ja_rs.getJSONObject(i);
                            // Going through jsonMap's own keys reads only the five known columns
                            // and ignores any others.
                            Iterator<Map.Entry<String, String>> entries = jsonMap.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<String, String> entry = entries.next();
                                colName = entry.getKey();                                   //sCarProductCheckItemCode ~
                                colValue = entry.getValue();                                //기본값 (빈 문자열)
                                if (jo_col.has(colName)) {
                                    colValue = jo_col.get(colName).toString();
                                }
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
                Log.e("zz:err",e.toString());
            }

            /**
             * 기타 항목 수신 완료
             */
            @Override
            public void onComplete() {
                // getSNData is subscribed first, which immediately replaces getSNDataArr with a
                // new empty list, so buildETCRows preselects nothing. The saved ETC answers are
                // applied later in getSNData's onComplete by tag, through the itemETC_RB buttons
                // created here.
                getSNData(exCarProductCheckRegDate);
                createDynamicETCTable(itemETC);
            }
        });

    }

    //etc 테이블 생성
    protected void createDynamicETCTable(ArrayList<HashMap<String, String>> itemData) {
        // Rebuilds both ETC containers from the fetched rows: sort, split by group code, then one
        // row per item.
        LinearLayout ll_repair = findViewById(R.id.p7_repair_dynamic_container);
        LinearLayout ll_basic = findViewById(R.id.p7_basic_dynamic_container);

        // A null list returns before anything is cleared, so existing rows and buttons stay.
        if (itemData == null) return;

        // Clearing the button list and both containers stops a second call from duplicating rows
        // or keeping stale buttons that readySNData would still read.
        itemETC_RB.clear();
        if (ll_repair != null) ll_repair.removeAllViews();
        if (ll_basic != null) ll_basic.removeAllViews();

        // Sorts by the numeric sort field; a missing or non-numeric value counts as 0. List.sort
        // is stable, so equal keys keep the server order.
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
            // Only the two listed group codes are shown; rows with any other group code are
            // dropped.
            if ("A000751".equals(upCode)) {
                itemsRepair.add(item);
            } else if ("A000757".equals(upCode)) {
                itemsBasic.add(item);
            }
        }

        // 레이아웃 크기 미리 계산
        int titleWidthSplit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        // Converts dp to pixels. At a density of 2.0, 120 dp is 240 px, 241 dp is 482 px and 20 dp
        // is 40 px.
        int titleWidthSingle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 241, getResources().getDisplayMetrics());
        int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // At least one pixel: at density 0.75, 1 dp converts to 0 after the cast and is raised to
        // 1.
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
        // Each item becomes a horizontal row with one or two titles and a two-button group,
        // followed by a full-width divider line.
        for (int index = 0; index < items.size(); index++) {
            HashMap<String, String> item = items.get(index);
            String itemName = item.get("sCarProductCheckItemName");
            String itemCode = item.get("sCarProductCheckItemCode");

            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A name with a dash splits only at the first dash into two titles with a thin divider
            // between them. For example, "A-B-C" gives "A" and "B-C". Other names get one wider
            // title.
            if (itemName != null && itemName.contains("-")) {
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

            // Each item gets its own RadioGroup, so the two buttons exclude each other.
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
            // Tags have the form <itemCode>_1 and <itemCode>_2, matching how getSNData builds
            // answer tags and how readySNData splits them on "_".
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
            itemETC_RB.add(rb1);
            itemETC_RB.add(rb2);

            // Applies a loaded answer of "1" or "2" from the first row with the same code. When
            // getSNData has just replaced getSNDataArr this list is empty and nothing is
            // preselected here.
            if (getSNDataArr != null) {
                for (ItemSNData data : getSNDataArr) {
                    if (Objects.equals(itemCode, data.getsCarItemCode3())) {
                        String value4 = data.getsCarItemContent4();
                        if ("1".equals(value4)) rb1.setChecked(true);
                        else if ("2".equals(value4)) rb2.setChecked(true);
                        break;
                    }
                }
            }

            // The radio group is added after the titles, and the divider after the row, keeping
            // the rows in sorted order.
            itemLayout.addView(rg);
            container.addView(itemLayout);

            View rowDivider = new View(this);
            rowDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
            rowDivider.setBackgroundColor(getResources().getColor(R.color.mLineGray, null));
            container.addView(rowDivider);
        }
    }

    /** 프로시저 호출문의 문자열 리터럴 안에 들어갈 값의 작은따옴표를 이스케이프한다. */
    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote so the value stays inside its quoted literal; for example a'b
        // becomes a''b. A null value becomes the four letters null via String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /** itemCode에 해당하는 대분류 코드(sCarProductCheckItemUpCode)를 itemETC 리스트에서 조회한다. */
    private String getUpCodeByItemCode(String itemCode) {
        // Returns the group code of the first row with the item code and a non-empty group code.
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
        // With no match, or before itemETC is filled, the code defaults to A000751, the group
        // shown in the first ETC container.
        return "A000751";
    }

    private void getSNData(String regDate) {
        // Loads the saved rows, applies them to every widget, then hands over to getBeginSetting.
        // The loading popup opened here is closed by the error paths or by getBeginSetting's
        // delayed callback.
        popLoading.show();
        String procedureText = null;
        // CHECK_FIRST loads defaults with snDEFAULT. The other modes need a registration date of
        // at least six characters and a check code, and call snEDIT; otherwise a blocking dialog
        // finishes the screen.
        if (sMode.equals("CHECK_FIRST")) {
            procedureText = "psDAMsn_getList2 'snDEFAULT','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','','','',''";
        } else if (regDate.length() >= 6) {
            // An empty check code finishes the screen through the dialog without querying.
            if (exCarProductCheckCode.isEmpty()) {
                if (popLoading.isShowing()) popLoading.dismiss();
                AlertDialog.Builder noData = new AlertDialog.Builder(this);
                noData.setTitle("[ 불러오기 오류 ]").setMessage("점검 값이 정확하지 않아\n데이터를 불러올 수 없습니다.").setPositiveButton(
                        "확인", (dialog, res) -> finish()
                ).setCancelable(false).show();
                return;
            } else {
                // The edit load passes checker, store, check code, registration date and the
                // getNowVer value.
                procedureText = "psDAMsn_setData3 'snEDIT','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" +
                        escapeSqlLiteral(exCarProductCheckCode) + "','','','','','','" + escapeSqlLiteral(regDate) + "','" + escapeSqlLiteral(getNowVer()) + "'";
            }
        } else {
            // A registration date shorter than six characters also finishes the screen.
            if (popLoading.isShowing()) popLoading.dismiss();
            AlertDialog.Builder noData = new AlertDialog.Builder(this);
            noData.setTitle("[ 불러오기 오류 ]").setMessage("점검일이 정확하지 않아\n데이터를 불러올 수 없습니다.").setPositiveButton(
                    "확인", (dialog, res) -> finish()
            ).setCancelable(false).show();
            return;
        }
        // Copied into an effectively final local so the emitter lambda can capture it.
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
                    // onSubscribe runs synchronously in the subscribe call on the main thread, so
                    // the new list exists before getItemETCs goes on to build the ETC rows.
                    getSNDataArr = new ArrayList<>();
                }

                @Override
                public void onNext(String str) {
                    try {
                        // Each response replaces the list. Missing columns become "", and any
                        // exception leaves the rows parsed so far.
                        getSNDataArr.clear();
                        JSONObject jObject = new JSONObject(str);
                        String result = jObject.get("result").toString();
                        JSONArray rawData = jObject.getJSONArray("body");
                        if (result.equals("true") && rawData.length() >= 1) {
                            for (int i = 0; i < rawData.length(); i++) {
                                JSONObject objItem = rawData.getJSONObject(i);
                                String sCarItemCode2 = objItem.has("sCarProductCheckItemCode2") ? objItem.get("sCarProductCheckItemCode2").toString() : "";
                                String sCarItemCode3 = objItem.has("sCarProductCheckItemCode3") ? objItem.get("sCarProductCheckItemCode3").toString() : "";
                                String sCarItemContent4 = objItem.has("sCarProductCheckItemContent4") ? objItem.get("sCarProductCheckItemContent4").toString() : "";
                                // The stored date, checker code, checker name, store name and
                                // stamp file are read only from the first row.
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
                        Log.e("zz:exr", e.toString());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("zz:err", e.toString());
                    onComplete(); // 받은 행 없음 → 불러오기 오류 창
                }

                @Override
                public void onComplete() {
                    // At least 130 rows are needed to apply the data; readySNData later refuses to
                    // send fewer than 130 rows, so both sides use the same threshold.
                    if (getSNDataArr.size() >= 130) {
                        String answerTag;
                        for (ItemSNData item : getSNDataArr) {
                            // The answer tag is code3, "_", content4. A row whose code3 is c and
                            // content is 2 checks every radio button tagged c_2.
                            answerTag = item.getsCarItemCode3() + "_" + item.getsCarItemContent4();
                            // Detailed rows decode content 1 to 6 into the X, W, A, U, C and T
                            // flags, the reverse of the encoding in readySNData, and mark the
                            // item's rank button.
                            if (item.getsCarItemCode2().equals("A000020") || item.getsCarItemCode2().equals("A000021")) {
                                for (ItemCarCheck itemCar : p3_carCheck_arr) {
                                    if (item.getsCarItemCode3().equals(itemCar.getCode3())) {
                                        switch (item.getsCarItemContent4()) {
                                            case "1": itemCar.setTheX(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "2": itemCar.setTheW(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "3": itemCar.setTheA(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "4": itemCar.setTheU(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "5": itemCar.setTheC(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                            case "6": itemCar.setTheT(true);itemCar.setImgB(true);setRankButton(itemCar);break;
                                        }
                                        // Same label priority as carImgStatus, with X last so it
                                        // wins.
                                        if (itemCar.isTheT()) itemCar.setNumV("T");
                                        if (itemCar.isTheC()) itemCar.setNumV("C");
                                        if (itemCar.isTheU()) itemCar.setNumV("U");
                                        if (itemCar.isTheA()) itemCar.setNumV("A");
                                        if (itemCar.isTheW()) itemCar.setNumV("W");
                                        if (itemCar.isTheX()) itemCar.setNumV("X");
                                    }
                                }
                            }
                            // Matching by tag spans all checklist radio buttons, and then the ETC
                            // buttons.
                            for (RadioButton rb : checkingRB) {
                                if (rb.getTag() != null && answerTag.equals(rb.getTag().toString())) {
                                    rb.setChecked(true);
                                }
                            }
                            for (RadioButton rb : itemETC_RB) {
                                if (rb.getTag() != null && answerTag.equals(rb.getTag().toString())) {
                                    rb.setChecked(true);
                                }
                            }
                            // A text field matches when its tag equals the row's code3; every
                            // field must have a tag.
                            for (EditText checkingItem : checkingEdit) {
                                if (item.getsCarItemCode3().equals(checkingItem.getTag().toString())) {
                                    // The three date codes go through setDotDate before display.
                                    if (item.getsCarItemCode3().equals("A000450") || item.getsCarItemCode3().equals("A000451") || item.getsCarItemCode3().equals("A000693")) {
                                        checkingItem.setText(setDotDate(item.getsCarItemContent4()));
                                    } else if (item.getsCarItemCode3().equals("A000970") && !insuranceList.isEmpty()) {
                                        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW")) {
                                            a2_insurance2_name.setText(prefLog.getString("SN_BOHUM_NAME", "현대"));
                                            checkingEdit[14].setText(prefLog.getString("SN_BOHUM_CODE", "09"));
                                        } else {
                                            for (HashMap<String, String> itemCC : insuranceList) {
                                                if (Objects.equals(itemCC.get("sCarProductCheckItemName"), item.getsCarItemContent4())) {
                                                    a2_insurance2_name.setText(itemCC.get("sCarProductCheckItemContent"));
                                                    checkingEdit[14].setText(itemCC.get("sCarProductCheckItemName"));
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        checkingItem.setText(item.getsCarItemContent4());
                                        // In CHECK_RENEW the mileage row's raw value is kept as
                                        // theOldMileage for the price call.
                                        if (sMode.equals("CHECK_RENEW") && item.getsCarItemCode3().equals("A000709")) {
                                            theOldMileage = item.getsCarItemContent4();
                                        }
                                    }
                                }
                            }
                            // Content is blanked after applying, so readySNData rebuilds every
                            // value from the widgets.
                            item.setsCarItemContent4("");
                        }
                        // The underbody box opens when either saved underbody name is non-empty.
                        if (!checkingEdit[17].getText().toString().isEmpty() || !checkingEdit[18].getText().toString().isEmpty()) {
                            a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_on);
                            p9_photoUnderBox.setVisibility(View.VISIBLE);
                        }
                        // Saved photos are shown from the server for every mode except
                        // CHECK_FIRST.
                        if (sMode.equals("CHECK_EDIT") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                            if (!checkingEdit[15].getText().toString().isEmpty()) showPhotoData(p9_photoFront, checkingEdit[15].getText().toString());
                            if (!checkingEdit[16].getText().toString().isEmpty()) showPhotoData(p9_photoBack, checkingEdit[16].getText().toString());
                            if (!checkingEdit[17].getText().toString().isEmpty()) showPhotoData(p9_photoUnderA, checkingEdit[17].getText().toString());
                            if (!checkingEdit[18].getText().toString().isEmpty()) showPhotoData(p9_photoUnderB, checkingEdit[18].getText().toString());
                        }
                        // Detailed rows are dropped because readySNData rebuilds them from
                        // p3_carCheck_arr.
                        getSNDataArr.removeIf(list -> list.getsCarItemCode2().equals("A000020"));
                        getSNDataArr.removeIf(list -> list.getsCarItemCode2().equals("A000021"));
                        ImageView a2_checkerStamp = findViewById(R.id.a2_checkerStamp);
                        String resultText;
                        String regDateView;
                        // CHECK_ING and CHECK_EDIT show the stored checker, date and stamp;
                        // CHECK_RENEW and CHECK_FIRST show the current user.
                        switch (sMode) {
                            case "CHECK_ING":
                            case "CHECK_EDIT":
                                // A stored date of at least eight characters is shown as year
                                // (chars 0 to 3), month (4 to 5) and day (6 to 7); a shorter value
                                // shows nothing.
                                resultText = (checkerInfo[0].length() >= 8) ? checkerInfo[0].substring(0,4) + "년   " + checkerInfo[0].substring(4,6) + "월   " + checkerInfo[0].substring(6,8) + "일" : null;
                                sWriteDateTag = checkerInfo[0];
                                a2_writeDay.setText(resultText);
                                sCheckerTag = checkerInfo[1];
                                a2_checkerName.setText(checkerInfo[3] + "  " + checkerInfo[2]);
                                if (!checkerInfo[4].isEmpty()) {
                                    Glide.with(Act2_SNInput.this)
                                            .load(sr.imgAPI() + "image_user/" + checkerInfo[4]).error(0)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(a2_checkerStamp);
                                }
                                break;
                            // A renewed check keeps the date set in onStart and sends as the
                            // current checker.
                            case "CHECK_RENEW":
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
                                // The transmission name from CAR_INFO selects checkingRB[134] to
                                // [137]; an empty name counts as the first group. Any other name
                                // selects [138] and is copied into text field 7.
                                resultText = getCarInfo.get("sCarTransmissionName");
                                assert resultText != null;
                                // Switching on a null string throws, so sCarTransmissionName must
                                // be present.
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
                                // The fuel name selects checkingRB[139] to [144], and any unlisted
                                // name selects [145]. This fires fuelGroup, which sets up the
                                // matching boxes.
                                resultText = getCarInfo.get("sCarFuelName");
                                assert resultText != null;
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
                                // A first check restarts the write date from getNowDate.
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
                                // An empty or "0" earlier mileage hides the chip. Otherwise it is
                                // shown through setComma, and tapping it copies the raw number
                                // into the mileage field, where the TextWatcher formats it.
                                if (Objects.equals(getCarInfo.get("sCarProductMileage"), "") || Objects.equals(getCarInfo.get("sCarProductMileage"), "0")) {
                                    p2_exMileage_box.setVisibility(View.GONE);
                                } else {
                                    // Integer.parseInt requires the stored mileage to be a plain
                                    // integer.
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
                        // The three date buttons mirror the fields after loading.
                        a2_carTestStart_btn.setText(checkingEdit[3].getText().toString());
                        a2_carTestEnd_btn.setText(checkingEdit[4].getText().toString());
                        a2_carRegFirst_btn.setText(checkingEdit[5].getText().toString());
                        // getBeginSetting runs only on this success path and is what sets
                        // isReadyOnce.
                        getBeginSetting();
                    } else {
                        // With fewer than 130 rows, including after onError, the user may start
                        // over as a new check or leave.
                        if (popLoading.isShowing()) popLoading.dismiss();
                        AlertDialog.Builder nextProcess = new AlertDialog.Builder(Act2_SNInput.this);
                        nextProcess.setTitle("[ 불러오기 오류 ]").setMessage(
                                "데이터를 불러올 수 없습니다.\n새로 진행하시겠습니까?"
                        ).setCancelable(false).setPositiveButton("확인", (dialog, res) -> {
                            // Restarting sets CHECK_FIRST and reloads defaults with snDEFAULT; the
                            // ETC rows already built stay as they are.
                            sMode = "CHECK_FIRST";
                            getSNData(exCarProductCheckRegDate);
                            customToast("차량정보 기본값 적용중입니다.");
                        }).setNegativeButton("취소", (dialog, res) -> {
                            setResult(RESULT_CANCELED);
                            finish();
                        }).show();
                    }
                }
            });
    }

    private void getInsuranceList() {
        // Fills insuranceList from snBOHUM, then sets up the default label and, for three modes,
        // the rate-table check.
        insuranceList = new ArrayList<>();

        String sp_sel = "snBOHUM";
        // The same procedure with the snBOHUM mode and store and checker codes.
        String sp = "psDAMsn_getList2 '" + sp_sel + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','','','','" + "'";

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

                            // On a false result or an empty body the list stays empty, and both
                            // insurance pickers then show their load error dialog.
                            if (!result.equals("true") || jsonArr.length() < 1) {
                                return;
                            }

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

                                // Each row keeps only the name and content columns, "" when
                                // missing.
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
                        // Runs after an error as well; the label always shows the stored default
                        // name.
                        a2_insurance2_def.setText("* 보험사 기본값: " + prefLog.getString("SN_BOHUM_NAME", "현대"));
                        a2_insurance2_def.setOnClickListener(view -> getInsuranceDef());

                        // CHECK_EDIT does not run the rate-table check.
                        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                            // Waits on an io thread for the single IS_INSURANCE response
                            // before the dialogs below are built.
                            Observable.fromCallable(() -> isInsuranceCheck()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(msg -> {
                            // A price code of exactly seven characters counts as an available
                            // table. Anything else, including the empty strings returned on
                            // failure, shows the dialog that offers to leave.
                            if (msg[0].length() == 7) {
                                // Asks only when the stored default code differs from the one
                                // returned.
                                if (!prefLog.getString("SN_BOHUM_CODE", "").equals(msg[1])) {
                                    new AlertDialog.Builder(Act2_SNInput.this)
                                            .setTitle("[ 보험료 조건표 연동 ]")
                                            .setMessage("현재 적용 가능한 보험은 [ "+msg[2]+" ]입니다.\n" +
                                                    "앞으로 해당 보험으로 불러오도록 저장하시겠습니까?")
                                            .setPositiveButton("확인", (dialog, which) -> {
                                                // Accepting stores the returned code and name as the
                                                // new default and applies them to this form's name
                                                // and code field 14.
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
                                // Leaving from here calls finish without a result code.
                                new AlertDialog.Builder(Act2_SNInput.this)
                                        .setTitle("[ 보험료 조건표 없음 ]")
                                        .setMessage("적용중인 보험료 조건표가 없습니다.\n그래도 진행하시겠습니까?")
                                        .setPositiveButton("예", null)
                                        .setNegativeButton("나가기", (dialogInterface, i) -> finish())
                                        .setCancelable(false)
                                        .show();
                            }
                            });
                        }
                    }
                });
    }

    private String[] isInsuranceCheck() {
        // Called only from an io thread through fromCallable, because it blocks until the
        // procedure returns.
        String sp_sel = "IS_INSURANCE";
        String sp = "psDAMsn_getList2 '" + sp_sel + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','','','','" + "'";

        String[] result = new String[]{"", "", ""};
        try {
            Observable<String> observable = Observable.create(emitter -> {
                emitter.onNext(sr.Procedure_List(sp, getPackageName()));
                emitter.onComplete();
            });
            // blockingFirst waits for the single emitted response; an exception ends in the catch
            // below.
            String response = observable.subscribeOn(Schedulers.io()).blockingFirst();

            JSONObject json = new JSONObject(response);
            String sResult = json.get("result").toString();
            JSONArray jsonArr = json.getJSONArray("body");

            if (!sResult.equals("true") || jsonArr.length() < 1) {
                return result;
            }

            // The first body row supplies price code, insurance code and name. A missing column
            // throws, and the strings filled before it are returned.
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
        // Lets the user pick the stored default insurer from insuranceList.
        if (!insuranceList.isEmpty()) {
            final ArrayAdapter<String> insurerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            final ArrayList<String> insurerCodes = new ArrayList<>();

            for (HashMap<String, String> item : insuranceList) {
                // Codes and names are added in the same order, so the tapped index i finds the
                // matching code.
                insurerCodes.add(item.get("sCarProductCheckItemName"));
                insurerAdapter.add(item.get("sCarProductCheckItemContent"));
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            String defName = prefLog.getString("SN_BOHUM_NAME", "현대");
            String defCode = prefLog.getString("SN_BOHUM_CODE", "09");

            dialog.setTitle("[ 보험사 기본값: " + defName + " ]");
            dialog.setAdapter(insurerAdapter, (dialogInterface, i) -> {
                // Only the stored default and its label change; code field 14 of the current form
                // stays as it is.
                editorLog.putString("SN_BOHUM_NAME", insurerAdapter.getItem(i));
                editorLog.putString("SN_BOHUM_CODE", insurerCodes.get(i));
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
        // Picks an insurer for this check only: the shown name and code field 14 change, the
        // stored default does not.
        if (!insuranceList.isEmpty()) {
            ArrayAdapter<String> insurerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            ArrayList<String> insurerCodes = new ArrayList<>();

            for (HashMap<String, String> item : insuranceList) {
                insurerCodes.add(item.get("sCarProductCheckItemName"));
                insurerAdapter.add(item.get("sCarProductCheckItemContent"));
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("[ 보험사 선택 ]");
            dialog.setAdapter(insurerAdapter, (dialogInterface, i) -> {
                a2_insurance2_name.setText(insurerAdapter.getItem(i));
                // Index i maps into the code list built in the same order as the adapter.
                checkingEdit[14].setText(insurerCodes.get(i));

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
        // Both lookups take the product number from the CAR_INFO value or the one a lookup set;
        // the second differs only in its mode name.
        String sp1 = "psDAMsn_getList2 '" + sp_sel1 + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exCarProductNum) + "','','','" + "'";
        String sp_sel2 = "snCARHIS";
        String sp2 = "psDAMsn_getList2 '" + sp_sel2 + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exCarProductNum) + "','','','" + "'";

        // { query the current response belongs to, whether that response had data }
        final String[] sp = {sp_sel1, "false"};
        // Both queries run one after another on the same io thread, so their responses reach
        // onNext in this order. If the first call throws, onError fires, the second query never
        // runs and onError calls onComplete itself.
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
                        // Every response starts with all keys set to "", so setWBData and
                        // setCHData never get a missing key from a partial row.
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

                            // Only the first body row is used, and sp[1] records that this
                            // response had data.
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

                        // sp[0] moves from snWONBU to snCARHIS after the first response whether or
                        // not it had data, so the second response is always treated as the history
                        // lookup.
                        switch (sp[0]) {
                            case "snWONBU":
                                if (sp[1].equals("true")) {
                                    // The first lookup autofills in CHECK_FIRST, CHECK_RENEW and
                                    // CHECK_ING; without data those modes show an indefinite
                                    // Snackbar. CHECK_EDIT ignores both results.
                                    if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                                        setWBData(item);
                                    }

                                } else if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW") || sMode.equals("CHECK_ING")) {
                                    Snackbar snackbar = Snackbar.make(a2_scroll, "원부조회 내역이 없습니다.", Snackbar.LENGTH_INDEFINITE);
                                    snackbar.setAction("확인", view -> snackbar.dismiss());
                                    snackbar.show();
                                }
                                // Resetting the flag keeps the first result's data from marking
                                // the second.
                                sp[1] = "false";
                                sp[0] = "snCARHIS";
                                break;
                            case "snCARHIS":
                                if (sp[1].equals("true")) {
                                    // The history lookup autofills only in CHECK_FIRST and
                                    // CHECK_RENEW.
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
                        customToast("데이터를 불러올 수 없습니다.");
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Built from sCarName1 plus sCarName3, or sCarName2 when sCarName3 is
                        // empty, cut at the first "(". For example "A B(C)" becomes "A B". This
                        // local shadows the field, so only subCarName2 is set from it.
                        String subCarName1 = (getCarInfo.get("sCarName1")) + " " + (Objects.requireNonNull(getCarInfo.get("sCarName3")).isEmpty() ? getCarInfo.get("sCarName2") : getCarInfo.get("sCarName3"));
                        if (subCarName1.contains("(")) {
                            subCarName1 = subCarName1.split("[(]")[0];
                        }
                        // The trimmed built name becomes subCarName2, the second value of the name
                        // toggle.
                        subCarName2 = subCarName1.trim();


                        // Only empty fields are filled, so values from the saved check or a lookup
                        // take priority over CAR_INFO.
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

                        // Objects.requireNonNull requires these CAR_INFO keys even when the fields
                        // end up filled.
                        if (checkingEdit[3].getText().toString().isEmpty()) {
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
                        // later, also after onError.
                        new Handler().postDelayed(() -> {
                            isReadyOnce = true;

                            if (popLoading.isShowing()) {
                                popLoading.dismiss();
                            }
                        }, 1000);
                    }
                });
    }

    // Collects the entered values into getSNDataArr, builds the JSON payload and starts sending
    protected void readySNData(boolean isSave) {
        // A save or complete press during a send only shows a waiting dialog.
        if (isSending) {
            new AlertDialog.Builder(this).setTitle("[ 전송 중.. ]")
                    .setMessage("데이터를 전송 중입니다.\n잠시만 기다려주세요.")
                    .setCancelable(true)
                    .setPositiveButton("확인", null).show();
            return;
        }
        // The flag is raised and a non-cancelable loading popup shown before any row is touched.
        isSending = true;
        popLoading.setCancelable(false);
        popLoading.show();

        for (RadioButton tmpRB : checkingRB) { // tag format: <itemCode>_<content>
            if (tmpRB.isChecked()) {
                if (tmpRB.getTag() != null) {
                    String tmpTagStr = tmpRB.getTag().toString();
                    for (ItemSNData itemSNData : getSNDataArr) {
                        // Matching uses contains on the tag text, so a tag updates every row whose
                        // code3 appears inside it.
                        if (tmpTagStr.contains(itemSNData.getsCarItemCode3())) {
                            // The value written is the part after the first underscore, for
                            // example 2 from c_2.
                            itemSNData.setsCarItemContent4(tmpRB.getTag().toString().split("_")[1]);
                        }
                    }
                }
            }
        }
        for (RadioButton tmpRB : itemETC_RB) { // other check items, added when not yet present
            if (tmpRB.isChecked()) {
                if (tmpRB.getTag() != null) {
                    String tmpTagStr = tmpRB.getTag().toString();
                    boolean tmpBool = false;
                    // Tags without an underscore are skipped.
                    if (tmpTagStr.contains("_")) {
                        String[] tmpTagArr = tmpTagStr.split("_");
                        String tmpItemCode = tmpTagArr[0];
                        String tmpCheckContent = tmpTagArr[1];
                        for (ItemSNData itemSNData : getSNDataArr) {
                            if (Objects.equals(tmpItemCode, itemSNData.getsCarItemCode3())) {
                                itemSNData.setsCarItemContent4(tmpCheckContent);
                                tmpBool = true;
                                break;
                            }
                        }
                        // An answered ETC item with no loaded row is added with its group code
                        // from getUpCodeByItemCode. Unanswered ETC items add nothing.
                        if (!tmpBool) {
                            String tmpUpCode = getUpCodeByItemCode(tmpItemCode);
                            getSNDataArr.add(new ItemSNData(tmpUpCode, tmpItemCode, tmpCheckContent));
                        }
                    }
                }
            }
        }
        for (EditText tmpET : checkingEdit) { // text inputs, some with separators stripped
            for (ItemSNData itemSNData : getSNDataArr) {
                if (tmpET.getTag().toString().equals(itemSNData.getsCarItemCode3())) {
                    // The three date codes lose their dots, so a yyyy.MM.dd value becomes
                    // yyyyMMdd.
                    if (itemSNData.getsCarItemCode3().equals("A000450")
                            || itemSNData.getsCarItemCode3().equals("A000451")
                            || itemSNData.getsCarItemCode3().equals("A000693")) {
                        itemSNData.setsCarItemContent4(tmpET.getText().toString().replace(".", ""));
                    } else if (itemSNData.getsCarItemCode3().equals("A000709")) {
                        itemSNData.setsCarItemContent4(tmpET.getText().toString().replace(",", ""));
                    } else {
                        itemSNData.setsCarItemContent4(tmpET.getText().toString());
                    }
                }
            }
        }
        // detailed check results are rebuilt below from p3_carCheck_arr
        getSNDataArr.removeIf(itemSNData -> itemSNData.getsCarItemCode2().equals("A000020") || itemSNData.getsCarItemCode2().equals("A000021"));
        // Builds the detailed rows from the current part flags.
        ArrayList<ItemSNData> ku_itemSNCheckList = new ArrayList<>();
        ItemSNData tmpItemSNData;
        for (ItemCarCheck itemCarCheck : p3_carCheck_arr) {
            String tmpCode2 = "A000021";
            // 1Rank and 2Rank items go under A000020, every other rank under A000021.
            if (itemCarCheck.getRank().equals("1Rank") || itemCarCheck.getRank().equals("2Rank")) {
                tmpCode2 = "A000020";
            }
            // An item passing isAllCheck adds one row per set flag, with X as 1, W 2, A 3, U 4, C
            // 5 and T 6, the codes getSNData decodes. For example, X and C give rows "1" and "5".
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
                // An item that does not pass isAllCheck still sends one row with empty content.
                tmpItemSNData = new ItemSNData(tmpCode2, itemCarCheck.getCode3(), "");
                ku_itemSNCheckList.add(tmpItemSNData);
            }
        }
        // Detailed rows are appended after the form rows.
        getSNDataArr.addAll(ku_itemSNCheckList);
        JSONArray sendJsonArr = new JSONArray();
        try {
            // The prefix is i_ by default and u_ in CHECK_EDIT; a temporary save overrides both
            // with s_. For example, a temporary save during an edit sends s_.
            String appPackageStr = "i_";
            if (sMode.equals("CHECK_EDIT")) appPackageStr = "u_";
            if (!isSave) appPackageStr = "s_";
            for (ItemSNData sNData : getSNDataArr) {
                JSONObject tmpJO = new JSONObject();
                tmpJO.put("checkDate", sWriteDateTag);
                tmpJO.put("checkerCode", sCheckerTag);
                tmpJO.put("code2", sNData.getsCarItemCode2());
                tmpJO.put("code3", sNData.getsCarItemCode3());
                tmpJO.put("content4", sNData.getsCarItemContent4());
                tmpJO.put("appPackage", appPackageStr + getPackageName() + "(" + getNowVer() + ")"); // s_: not saved / u_: edit / i_: check
                sendJsonArr.put(tmpJO);
            }
        } catch (JSONException ex) {
            Log.e("zz:exr", ex.toString());
        }

        // Stamp used as the end date and, in new and renewed checks, as the new registration date.
        String appVerDate = getNowDate("yyyyMMddHHmmss");
        // At least 130 rows are needed, the same threshold getSNData uses when loading.
        if (sendJsonArr.length() > 129) {
            switch (sMode) {
                // New and renewed checks first ask createCheckCode for a code (type 1 or 2);
                // in-progress and edit checks already have a code and send directly.
                case "CHECK_FIRST" -> createCheckCode("1", sNowStatusValue, appVerDate, sendJsonArr);
                case "CHECK_ING", "CHECK_EDIT" -> {
                    sendSNData(appVerDate, sendJsonArr);
                    sendSNFTP();
                }
                case "CHECK_RENEW" -> createCheckCode("2", sNowStatusValue, appVerDate, sendJsonArr);
                default -> Log.e("zzzz", "lost Way");
            }
        } else {
            // Too few rows releases the send lock and closes the loading popup before the error
            // dialog.
            if (popLoading.isShowing()) popLoading.dismiss();
            isSending = false;
            new AlertDialog.Builder(this).setTitle("[ 전송 오류 ]")
                    .setMessage("필수 데이터 값이 없습니다.\n체크 항목을 상세히 검토해주세요.")
                    .setPositiveButton("확인", null).show();
        }
    }

    /**
     * "2" means a final send and "1" a temporary save; the temporary-save branches set it to "1".
     */
    private String sNowStatusValue = "2";

    // Requests a new check code, then sends the data when one was created
    protected void createCheckCode(String cType, String statusValue, String eDate, JSONArray jsonArr) {
        // The one-element array lets the anonymous Observer set the flag that onComplete reads.
        final boolean[] isNext = {false};
        // Sends checker, store, product number, product code, check date, type, end date, status
        // and the getNowVer value.
        String procedureStr = "psDAMsn_setData3 'CR_CODE','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCarProductNum) + "','" + escapeSqlLiteral(exCarProductCode) + "','" + escapeSqlLiteral(exCarProductCheckDate) + "','" + escapeSqlLiteral(cType) + "','" + escapeSqlLiteral(eDate) + "','','" + escapeSqlLiteral(statusValue) + "','" + getNowVer() + "'";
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
                    // A new code replaces exCarProductCheckCode before sending, because sendSNData
                    // and the later steps read that field.
                    if (resultStr.equals("true") && bodyJsonArr.length() >= 1) {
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
                onComplete(); // isNext 가 false → 전송 오류 창
            }

            @Override
            public void onComplete() {
                // Photos are uploaded only when the data send starts; a failure releases the send
                // lock and reports the error.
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

    protected void sendSNData(String eDate, JSONArray jsonArr) {
        // The one-element counter is shared by onSubscribe, onNext, onError and onComplete.
        final int[] iError = {0};
        // New and renewed checks take the end stamp as their registration date before snSTEP2 is
        // built.
        if (sMode.equals("CHECK_FIRST") || sMode.equals("CHECK_RENEW")) exCarProductCheckRegDate = eDate;
        // All step strings are built on the main thread before the io work starts, from the field
        // values at this moment.
        String snStep2 = "psDAMsn_setData3 'snSTEP2','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCarProductCheckCode) + "','" + escapeSqlLiteral(exCarProductCode) + "','','','" + escapeSqlLiteral(eDate) + "','" + escapeSqlLiteral(jsonArr.toString()) + "','" + escapeSqlLiteral(exCarProductCheckRegDate) + "','" + getNowVer() + "'";
        // Step 6 carries the product number, car name and dealer code from the form.
        String snStep6 = "psDAMsn_setData3 'snSTEP6','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(checkingEdit[1].getText().toString()) + "','" + escapeSqlLiteral(checkingEdit[0].getText().toString()) + "','" + escapeSqlLiteral(sDealerTag) + "','','','','','" + getNowVer() + "'";
        String snStep7 = "psDAMsn_setData3 'snSTEP7','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCarProductCheckCode) + "','','','','','','','" + getNowVer() + "'";
        // Step 8 carries the mileage without commas, the end stamp and the status value.
        String snStep8 = "psDAMsn_setData3 'snSTEP8','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCarProductCheckCode) + "','" + escapeSqlLiteral(exCarProductCode) + "','" + escapeSqlLiteral(checkingEdit[1].getText().toString()) + "','" + escapeSqlLiteral(checkingEdit[9].getText().toString().replace(",", "")) + "','" + escapeSqlLiteral(eDate) + "','','','" + escapeSqlLiteral(sNowStatusValue) + "'";
        String snStep9 = "psDAMsn_setData3 'snSTEP9','" + escapeSqlLiteral(exCheckerCode) + "','" + escapeSqlLiteral(exStoreCode) + "','" + escapeSqlLiteral(exCarProductCheckCode) + "','','','','" + escapeSqlLiteral(eDate) + "','','','" + getNowVer() + "'";
        // Steps run one after another on one io thread, so their responses arrive in this order.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(sr.Procedure_List(snStep2, getPackageName()));
            emitter.onNext(sr.Procedure_List(snStep8, getPackageName()));
            // A temporary save stops after steps 2 and 8.
            if (sNowStatusValue.equals("2")) {
                // Edits finish with step 9; the other modes send steps 6 and 7 and the price call.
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
                    // The final send's response is counted like the step responses.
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
                    // The default comment_msg text is removed first, so a comment that is only the
                    // default is not recorded.
                    String tmpComment = checkingEdit[13].getText().toString().replace(getResources().getString(R.string.comment_msg), "");
                    if (!tmpComment.isEmpty()) {
                        String appVer = getNowDate("yyyy.MM.dd HH:mm:ss");
                        tmpComment += "&" + appVer;
                        // When the last slot is empty the comment goes into the first empty slot.
                        // For example, with slots 0 to 2 used it fills slot 3.
                        if (Objects.equals(recentArr.get(recentArr.size() - 1).get("a2r_commentDate"), "-")) {
                            for (int i = 0; i < recentArr.size(); i++) {
                                if (Objects.equals(recentArr.get(i).get("a2r_commentDate"), "-")) {
                                    editorRecent.putString("recent" + i, tmpComment);
                                    break;
                                }
                            }
                        } else {
                            // With all six slots used, slots 1 to 5 move down to 0 to 4 and the
                            // comment goes into slot 5, dropping the oldest.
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
                // The counter starts at zero once the recent list is handled.
                iError[0] = 0;
            }

            @Override
            public void onNext(String s) {
                // The tests are case-sensitive: a response containing "Error" counts through the
                // first, and one exactly "ERROR" through the second, since "ERROR" does not
                // contain "Error".
                if (s.contains("Error")) iError[0]++;
                if (s.equals("ERROR")) iError[0]++; // 통신 실패 (SoapRemote 의 ERROR)
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zz:err", e.toString());
                iError[0]++;
                onComplete();
            }

            @Override
            public void onComplete() {
                // On success the popup closes after one second, a completion dialog opens and a
                // Snackbar counts down 20 seconds before returning RESULT_OK with the mode in the
                // MODE extra.
                if (iError[0] == 0) {
                    // This Handler is created on the main thread, so the dialog and timer are set
                    // up there.
                    new Handler().postDelayed(() -> {
                        if (popLoading.isShowing()) popLoading.dismiss();
                        Snackbar snackbar = Snackbar.make(a2_scroll, "", Snackbar.LENGTH_INDEFINITE);
                        // Ticks once a second for 20 seconds and updates the Snackbar text with
                        // the seconds left.
                        CountDownTimer downTimer = new CountDownTimer(20000, 1000) {
                            @Override
                            public void onTick(long l) {
                                snackbar.setText("\t(" + l / 1000 + ")초 후 자동으로 되돌아갑니다.").show();
                            }

                            @Override
                            public void onFinish() {
                                // Closes the dialog if still open, then returns the result and
                                // finishes.
                                if (completeDialog.isShowing()) completeDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("MODE", sMode);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }.start();
                        // The title follows the mode, and a temporary save overrides it.
                        String msg = "[ 점검 완료 ]";
                        if (sMode.equals("CHECK_RENEW")) msg = "[ 재점검 완료 ]";
                        else if (sMode.equals("CHECK_EDIT")) msg = "[ 수정 완료 ]";
                        if (sNowStatusValue.equals("1")) msg = "[ 저장 완료 ]";
                        AlertDialog.Builder builderOK = new AlertDialog.Builder(Act2_SNInput.this).setTitle(msg)
                                .setCancelable(false)
                                .setMessage("데이터 전송이 완료되었습니다.")
                                .setPositiveButton("확인", (dialogInterface, i) -> {
                                    // Confirming cancels the timer and runs its finish step at
                                    // once.
                                    downTimer.cancel();
                                    downTimer.onFinish();
                                });
                        completeDialog = builderOK.create();
                        completeDialog.show();
                        snackbar.show();
                    }, 1000);
                } else {
                    // On any counted error the form stays open for another try.
                    if (popLoading.isShowing()) popLoading.dismiss();
                    AlertDialog.Builder builderNO = new AlertDialog.Builder(Act2_SNInput.this).setTitle("[ 전송 오류 ]")
                            .setCancelable(false)
                            .setMessage("전송 도중 오류가 발생했습니다.")
                            .setPositiveButton("확인", null);
                    AlertDialog dialog = builderNO.create();
                    dialog.show();
                }
                // Reset on both paths so the next save or complete press can send.
                isSending = false;
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    ////==========================================================================
    //// FTP 이미지 전송
    protected void sendSNFTP(){
        // Four connection values filled from the server's FTP_INFO row; an empty first value means
        // no upload.
        String[] ftpInfo = {"","","",""};

        // "NOW" is sent by default, while CHECK_EDIT sends the stored image domain from CAR_INFO.
        String sCheckMode = "NOW";

        //// if 'MODIFY'
        if(sMode.equals("CHECK_EDIT")) sCheckMode = getCarInfo.get("sCarProductCheckImageDomain");

        // The procedure takes store code, checker code and the mode value.
        String ftpInfoQuery         = "psDAMsn_getList2 'FTP_INFO','"
                                        + escapeSqlLiteral(exStoreCode)     +  "','"      // StoreCode
                                        + escapeSqlLiteral(exCheckerCode)   +  "','"      // CheckerCode
                                        + escapeSqlLiteral(sCheckMode)      +  "','','',''";

        // There is no observeOn here, so onNext, onError and onComplete run on an io thread.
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
                                    // sDataContent is split on commas and its first four parts are
                                    // used in order.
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

                            // The local photo paths are sent in one io task; its result is not
                            // observed.
                            Observable.create(emitter -> {
                                //// photoList 배열에 사진파일 경로가 한개 이상이면 FTP 업로드 시작
                                if(!photoLocalDirList.isEmpty()){

                                    // The list holds only slots whose tags are non-empty, and the
                                    // upload is skipped when none is.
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
        // Checks the second rank button for the item's rank. During loading isReadyOnce is false,
        // so the rank listener does not force any repair answer.
        if(sCheckRankData.getRank().equals("2Rank")) p4_2Rank2.setChecked(true);

        if(sCheckRankData.getRank().equals("ARank")) p4_ARank2.setChecked(true);
        if(sCheckRankData.getRank().equals("BRank")) p4_BRank2.setChecked(true);
        if(sCheckRankData.getRank().equals("CRank")) p4_CRank2.setChecked(true);
    }

    //// 이미지 로드해서 할당해주기
    private void showPhotoData(ImageView imgPho, String sPhotoData){

        // Needs the photo name, the product code and the image domain to be non-empty; otherwise
        // the slot is left as it is.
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

    //// @Fuc 사진파일들의 저장경로를 배열로 생성
    private ArrayList<String> setPhotoArr(){
        // Each slot with a non-empty tag adds TEMP_DIR, a slash and its file name, in the order
        // front, back, underbody A, underbody B.
        ArrayList<String> outArr = new ArrayList<>();

        //// tag 값이 있으면 해당 파일경로 저장
        if(!p9_photoFront.getTag().toString().isEmpty()) outArr.add(TEMP_DIR + "/" + p9_photoFront.getTag().toString());
        if(!p9_photoBack.getTag().toString().isEmpty()) outArr.add(TEMP_DIR + "/" + p9_photoBack.getTag().toString());
        if(!p9_photoUnderA.getTag().toString().isEmpty()) outArr.add(TEMP_DIR + "/" + p9_photoUnderA.getTag().toString());
        if(!p9_photoUnderB.getTag().toString().isEmpty()) outArr.add(TEMP_DIR + "/" + p9_photoUnderB.getTag().toString());

        // An empty list makes sendSNFTP skip the upload.
        return outArr;
    }

    //==========================================================================
    //// 가격 산정 프로시저 호출문 생성
    protected String doSNCheckPrice(){
        // Builds the price procedure string; empty seat count and displacement become "0".
        if (TKCAR_PSCAP_CO.isEmpty())  TKCAR_PSCAP_CO = "0"; //// 탑승인원
        if (r104CC.isEmpty())          r104CC = "0";         //// 배기량

        // Displacement "0" falls back to sCarCC from CAR_INFO unless that is empty or "0".
        if (r104CC.equals("0")) {
                if (Objects.requireNonNull(getCarInfo.get("sCarCC")).isEmpty() || Objects.equals(getCarInfo.get("sCarCC"), "0")) {
                    r104CC = "0";
                }else {
                    r104CC = getCarInfo.get("sCarCC");
                }
        }

        //--------------------------------------------------------------------------------------------
        String isImport = "N", isRenewVal = "N", hasRentCar = "N";

        // The first character of field 6 decides the third argument: K gives Y, anything else N.
        if(checkingEdit[6].getText().toString().charAt(0) == 'K') isImport = "Y";

        // A renewed check sends Y as the fifth argument.
        if (sMode.equals("CHECK_RENEW")) {
            isRenewVal = "Y";
        }

        // Either of checkingRB[143] or [144] being checked sends Y as the fourth argument.
        if (checkingRB[143].isChecked() || checkingRB[144].isChecked()) { //대여 이력
            hasRentCar = "Y";
        }
        // The comma-free mileage is escaped by hand with the same quote doubling as
        // escapeSqlLiteral.
        String swingPreCost = checkingEdit[9].getText().toString().replace(",", "").replace("'", "''");    //쉼표 제거
        //-------------------------------------------------------------------------------------------

        // 입력값의 작은따옴표는 SQL 문자열 리터럴용으로 이스케이프함
        return "psDAMsn_setPrice2 '" + getNowVer()             //'버전정보'
                + "','" + escapeSqlLiteral(exCarProductCode)                     //'인자1: 차량코드'
                + "','" + escapeSqlLiteral(exCarProductCheckCode)                   //'인자2'
                + "','" + isImport                       //'인자3: 수입여부'
                + "','" + hasRentCar                     //'인자4: 대여이력'
                + "','" + isRenewVal                      //'인자5: 재상사여부'
                + "','" + escapeSqlLiteral(VHCTY_ASORT_NM)                      //'인자6: 차종명'
                + "','" + escapeSqlLiteral(TKCAR_PSCAP_CO)                   //'인자7: 탑승인원'
                + "','" + escapeSqlLiteral(r104CC)                        //'인자8: 배기량'
                + "','" + escapeSqlLiteral(theOldMileage)               //'인자9: 주행거리'
                + "','" + swingPreCost                //'인자10: 스윙값'
                + "','" + escapeSqlLiteral(sWriteDateTag)               //'인자11'
                + "','" + escapeSqlLiteral(exStoreCode)                          //'인자12: 점코드'
                + "','" + escapeSqlLiteral(exCheckerCode)                        //'인자13: 조사자'

                + "','" + escapeSqlLiteral(checkingEdit[0].getText().toString()) //'인자14'
                + "','" + escapeSqlLiteral(checkingEdit[14].getText().toString()) //'인자15'
        + "'";
    }


}
