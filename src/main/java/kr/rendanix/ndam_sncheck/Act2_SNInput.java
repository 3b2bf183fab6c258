package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.ItemSNData;
import kr.rendanix.ndam_sncheck.adt.RankListADT;

public class Act2_SNInput extends ActBase_Act2 {

    String exCheckerName, exCheckerCode, exCarProductCode, exCarProductNum, exCarProductCheckCode, exStoreCode, exCarProductCheckDate, exCarProductCheckRegDate;
    SharedPreferences prefRecent;
    SharedPreferences.Editor editorRecent;
    ArrayList<HashMap<String, String>> recentArr;
    SimpleAdapter recentADT;
    ListView a2p8_recentList;

    LinearLayout a2p8_commentBox;
    SharedPreferences prefComment;
    SharedPreferences.Editor editorComm;
    ArrayList<HashMap<String, String>> commArr;
    SimpleAdapter commADT;
    ListView a2p8_commentList;

    private HashMap<String, String> getCarInfo;
    private ArrayList<ItemSNData> getSNDataArr;
    private HashMap<String, String> getUserInfo;

    String sCheckerTag;
    String sDealerTag;
    private String sMode;
    String sWriteDateTag;
    String subCarName1;
    String subCarName2;

    private boolean isReadyOnce = false;
    private boolean isWBOnce = false;
    private boolean isCHOnce = false;
    private int naviPage = 0;
    private String sNowStatusValue = "2";

    /**
     * Both the p3_showText tag and the toggled button's tag must be set, or toString() throws
     * here.
     */
    CompoundButton.OnCheckedChangeListener checkCarGroup = (compoundButton, b) -> carImgStatus(p3_showText.getTag().toString(), compoundButton.getTag().toString(), b);

    /**
     * Everything is hidden and every transmission answer is cleared before the defaults are
     * checked. The reverse order would wipe the defaults. An id of -1, from clearCheck on this
     * group, leaves every box hidden.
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

        // The option showing both boxes sets no defaults, so its answers stay cleared and the
        // free-text field is shown.
        if (i == R.id.a2_carTrans5) {
            p6_autoTransmissionBox.setVisibility(View.VISIBLE);
            p6_autoTransmissionLine.setVisibility(View.VISIBLE);
            p6_stickTransmissionBox.setVisibility(View.VISIBLE);
            checkingEdit[7].setVisibility(View.VISIBLE);
        }
    };
    /**
     * The shared reset comes first. p2_COHLine starts visible and is hidden only for the first and
     * third fuel options.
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

        if (i == R.id.a2_carFuel1 || i == R.id.a2_carFuel3) {
            p2_1COBox.setVisibility(View.VISIBLE);
            p2_COHBox.setVisibility(View.VISIBLE);
            p2_COHLine.setVisibility(View.GONE);
            checkingEdit[12].setText("");
            checkingRB[65].setChecked(false);
            return;
        }

        if (i == R.id.a2_carFuel2) {
            p2_GasBox.setVisibility(View.VISIBLE);
            checkingEdit[10].setText("");
            checkingEdit[11].setText("");
            checkingRB[65].setChecked(true);
            return;
        }

        // These options show every emission box and the high-voltage section. They preselect its
        // three answers and uncheck checkingRB[65].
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
     * Picking the first option of a group passes that group's key to rankUnChecking.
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
            // Once isReadyOnce is set, choosing the second option while any checked part is marked
            // X or W forces checkingRB[151] back on. Before that point no forcing happens.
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
            // The same rule applies to the other groups, using checkingRB[149].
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
     * The name is hidden first. Only the second option shows it again.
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
            // This fills in the last saved insurer name and code from prefLog, with fixed defaults
            // when nothing has been saved yet.
            a2_insurance2_name.setText(prefLog.getString("SN_BOHUM_NAME", "현대"));
            checkingEdit[14].setText(prefLog.getString("SN_BOHUM_CODE", "09"));
        }

    };
    /**
     * This listener is attached to both recall groups and keeps them consistent. Clearing the "is"
     * group fires this listener with -1, where [35] and [36] are unchecked. Checking [34] fires it
     * with [34] already checked. So neither path loops.
     */
    RadioGroup.OnCheckedChangeListener recallListener = (radioGroup, i) -> {
        if (p2_recallTargetGroup.equals(radioGroup)) {
            // If the recall target is anything but checkingRB[34], any recall answer is cleared.
            if (!checkingRB[34].isChecked()) {
                p2_recallIsGroup.clearCheck();
            }
        } else if (p2_recallIsGroup.equals(radioGroup)) {
            // A recall answer of [35] or [36] implies the target, so checkingRB[34] is checked.
            if (checkingRB[35].isChecked() || checkingRB[36].isChecked()) {
                checkingRB[34].setChecked(true);
            }
        }
    };

    ArrayList<ItemCarCheck> carCheck_rank1, carCheck_rank2, carCheck_rankA, carCheck_rankB, carCheck_rankC;
    RankListADT rank1ADT, rank2ADT, rankAADT, rankBADT, rankCADT;

    ArrayList<HashMap<String, String>> insuranceList;

    String savePhotoDir;
    String photoName_front, photoName_back, photoName_unA, photoName_unB;
    Uri photoUri_front, photoUri_back, photoUri_unA, photoUri_unB;
    File photoFile_front, photoFile_back, photoFile_unA, photoFile_unB;

    String mileageSave = "";
    private String TKCAR_PSCAP_CO = "0";
    private String VHCTY_ASORT_NM = "";
    private String r104CC = "0";


    AlertDialog completeDialog;
    private boolean isSending = false;

    private String theOldMileage = "0";

    /**
     * This stays null until a photo slot is chosen, and it decides which slot either launcher
     * fills.
     */
    private String flagPhoto = null;

    //------------------------------------------------- 앨범, 카메라 관련
    ActivityResultLauncher<Intent> launcherCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                try {
                    if (result.getResultCode() == RESULT_OK) {
                        Uri photoUri = null;
                        // flagPhoto must be set before the camera is launched. A null or unknown
                        // flag lands in the outer catch, so the result is only logged and nothing
                        // is shown or stored.
                        switch (flagPhoto) {
                            case "FRONT":
                                // The camera result is read from photoUri_front, and
                                // photoName_front is reused as is. Both must already be set when
                                // the capture intent is built, because the camera result carries
                                // no URI of its own.
                                File f1 = copyFile(photoUri_front, photoName_front);
                                // The authority passed here is the package name, so the
                                // FileProvider in the manifest must be declared under that same
                                // authority. Otherwise getUriForFile throws and only a log line is
                                // left.
                                photoUri = FileProvider.getUriForFile(this, getPackageName(), f1);
                                // checkingEdit[15] to [18] hold the file names of the front, back,
                                // under A and under B photos. The view tag holds the same name.
                                checkingEdit[15].setText(photoName_front);
                                p9_photoFront.setTag(photoName_front);
                                // Both caches are skipped so that a file rewritten under the same
                                // name is decoded again, instead of an earlier image being served
                                // for the same URI.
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
                        // The scan has its own try so that a failed broadcast does not undo the
                        // photo that is already stored and shown.
                        try {
                            Intent mediaS = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaS.setData(photoUri);
                            sendBroadcast(mediaS);
                        } catch (Exception e) {
                            Log.e("zz:exr", e.toString());
                        }
                    } else {
                        customToast("카메라 취소");
                    }
                } catch (Exception e) {
                    Log.e("zz:exr", e.toString());
                }
            });
    ActivityResultLauncher<Intent> launcherGallery = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        // Unlike the camera path, each gallery pick gets a fresh name from
                        // getFileName(). The same name is then used for both copies.
                        switch (flagPhoto) {
                            case "FRONT":
                                photoName_front = getFileName();
                                // A result without a data intent or a data URI makes
                                // requireNonNull throw out of this callback. Nothing here catches
                                // it.
                                Uri uri0 = Objects.requireNonNull(result.getData()).getData();
                                File f1 = copyFile(Objects.requireNonNull(uri0), photoName_front);
                                copyFileToDir(uri0, savePhotoDir, photoName_front);
                                // The preview is loaded from the local copy, not from the picked
                                // URI.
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
                            default:
                                break;
                        }
                    } else {
                        customToast("불러오기 취소");
                    }
                }
            });


}
