/*
 * The login screen for the app. On creation it checks the display size, asks for camera, audio,
 * media and Wi-Fi permissions, and wires up the login button. On every start it checks the app
 * version with the server, refills the saved ID and password, and shows storage usage and network
 * state. Server calls go through the inherited `sr.Procedure_List` on an IO thread. Each reply is
 * parsed on the main thread as JSON with a `result` flag and a `body` array. A login whose reply
 * carries a non-empty checker code saves the credentials and opens `Act1_SNList`, passing the
 * login map.
 */
package kr.rendanix.ndam_sncheck;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses `sr`, `prefLog`, `editorLog`, `popLoading` and `imm` without declaring them, so they come
 * from `ActBase` or its ancestors. `prefLog` and `editorLog` share the keys `SN_ID`, `SN_PW` and
 * `SERVER_DAY`.
 */
public class Act0_login extends ActBase {
    // 일반 변수
    private final int ALL_PERMISSION = 999;
    /**
     * Rebuilt on each login attempt with nine preset keys. Only those keys are ever filled from
     * the reply. The map is then handed to `Act1_SNList` as a Serializable extra.
     */
    private HashMap<String, String> sLoginInfo;
    /**
     * Chosen by API level in `onCreate` and read by `isBlockPermission`. It must be set before
     * that check runs.
     */
    private String[] permissionList;
    ImageView a0_network;
    TextView a0_networkText;
    TextView a0_ver;
    TextView a0_storagePer;
    EditText a0_edID, a0_edPW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act0_login);

        // 화면 크기 확인
        deviceWScreen();

        // 전체 권한 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (TIRAMISU) on, image access is requested through `READ_MEDIA_IMAGES`
            // instead of the two external-storage permissions used on older versions.
            permissionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.ACCESS_WIFI_STATE
            };
        } else {
            permissionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE
            };
        }
        // The system dialog is shown only if at least one permission is missing. The same request
        // code comes back in `onRequestPermissionsResult`.
        if (isBlockPermission()) {
            ActivityCompat.requestPermissions(this, permissionList, ALL_PERMISSION);
        }

        // 현재 네트워크 상태
        a0_network = findViewById(R.id.a0_network);
        // The blink starts once, here. `onStart` later swaps only the icon, so the animation keeps
        // running on whichever image is shown.
        Animation blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        a0_network.startAnimation(blinkAnim);
        a0_networkText = findViewById(R.id.a0_networkText);

        // 버전 표시
        a0_ver = findViewById(R.id.a0_ver);

        // 내부저장소 표시
        a0_storagePer = findViewById(R.id.a0_storagePer);

        // ID / PW 입력
        a0_edID = findViewById(R.id.a0_edID);
        a0_edPW = findViewById(R.id.a0_edPW);

        // 로그인 버튼
        findViewById(R.id.a0_btnLogin).setOnClickListener(v -> {
            // Both fields need at least three characters. For example, an ID of "ab" shows the
            // error dialog and sends nothing to the server.
            if (a0_edID.getText().toString().length() > 2 && a0_edPW.getText().toString().length() > 2) {
                getLoginUserInfo(a0_edID.getText().toString(), a0_edPW.getText().toString());
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("[ 로그인 오류 ]")
                        .setMessage("아이디 또는 비밀번호를 확인해주세요.")
                        .setPositiveButton("확인", null)
                        .setCancelable(true).show();
            }
        });

        // 백버튼 종료 처리
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Clears every activity in the task and then ends the process, so Back never
                // returns to an earlier screen.
                finishAffinity();
                System.runFinalization();
                System.exit(0);
            }
        });
    }

    /**
     * Returns true as soon as any one permission is not granted, and false only when every listed
     * permission is granted.
     */
    private boolean isBlockPermission() {
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs asynchronously on every start, so its dialogs can appear after the fields below are
        // filled.
        getVersionCheck();
        // After a rejected login `SN_PW` has been removed, so the password field comes back empty
        // while the ID stays.
        a0_edID.setText(prefLog.getString("SN_ID", ""));
        a0_edPW.setText(prefLog.getString("SN_PW", ""));

        // 내부저장소 표시
        a0_storagePer.setText(getInternalUsageRate());

        // 네트워크 상태창 표시
        switch (networkStatus()) {
            case "Wi-Fi":
                a0_network.setImageResource(R.drawable.ic_wifi);
                a0_networkText.setTextColor(getResources().getColor(R.color.mOrange, null));
                a0_networkText.setText("와이파이 사용 중입니다.");
                // Wi-Fi RSSI 수치가 낮을 경우
                int rssi = getWifiRssi();
                // A reading of -70 or lower overrides the orange text with a red weak-signal
                // notice. For example, -75 turns red and -60 stays orange.
                if (rssi <= -70) {
                    a0_networkText.setTextColor(getResources().getColor(R.color.mRed, null));
                    a0_networkText.setText("와이파이(신호세기 약함)");
                }
                break;
            case "MOBILE":
                a0_network.setImageResource(R.drawable.ic_lte);
                a0_networkText.setTextColor(getResources().getColor(R.color.mYellow, null));
                a0_networkText.setText("모바일 네트워크 사용 중입니다.");
                break;
            case "WTF":
                a0_network.setImageResource(0);
                a0_networkText.setTextColor(getResources().getColor(R.color.mRed, null));
                a0_networkText.setText("?? - 알 수 없는 네트워크");
                break;
            default:
                a0_network.setImageResource(0);
                a0_networkText.setTextColor(getResources().getColor(R.color.mRed, null));
                a0_networkText.setText("X - 네트워크 연결 없음");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the code sent from `onCreate` is handled.
        switch (requestCode) {
            case ALL_PERMISSION:
                // The first denied permission shows a dialog that cannot be dismissed and whose
                // button closes the screen; the return keeps further denials from stacking more
                // dialogs. If the request was cancelled, `permissions` is empty and nothing
                // happens.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setMessage("실행 권한이 없습니다.")
                                .setCancelable(false)
                                .setPositiveButton("확인", (dialog, which) -> finish()).show();
                        // 한개라도 승인 거절 시 아래 명령, 진행 X
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    // 내부 저장소 사용 용량
    public String getInternalUsageRate() {
        // Measures the data partition that holds app storage, not removable media.
        final String ROOT_PATH = Environment.getDataDirectory().getAbsolutePath();

        StatFs stat = new StatFs(ROOT_PATH);
        long blockSize = stat.getBlockSizeLong();
        long totalSize = blockSize * stat.getBlockCountLong();
        long availableSize = blockSize * stat.getAvailableBlocksLong();

        // 숫자 포맷
        DecimalFormat df = new DecimalFormat("#,###");
        // 전체 용량 중 사용 정도
        double userPercent = (100 * (totalSize - availableSize)) / (double) totalSize;
        // Turns the label red here as a side effect. Nothing in this file sets the colour back
        // once usage drops below 90.
        if (userPercent >= 90) {
            a0_storagePer.setTextColor(getResources().getColor(R.color.mRed, null));
        }

        // The pattern has no fraction digits, so the percentage is rounded. For example, 64 GB
        // total with 8 GB free gives 87.5, shown as "88%".
        return df.format(userPercent) + "%";
    }

    // 로그인 동작
    private void getLoginUserInfo(String sID, String sPW) {
        String DeviceModel = android.os.Build.MODEL;
        String DeviceVer = Build.VERSION.RELEASE;
        // 쿼리 문자열 안의 작은따옴표 이스케이프
        String safeID = sID.replace("'", "''");
        // Positional arguments for the procedure: mode `snLOGIN`, two empty slots, the ID, the
        // password hash from `returnMD5`, the device model, the Android release, four empty slots,
        // and the app version last.
        String Query = "psDAMsn_setData3 'snLOGIN','','','" + safeID + "','" + returnMD5(sPW) + "','" + DeviceModel +
                "','" + DeviceVer + "','','','','" + getNowVer() + "'";
        // 응답을 읽지 못함 (권한 없음과 구분)
        final boolean[] isBadReply = {false};
        // The reply is wrapped in a one-element array because the anonymous observer can only
        // write to effectively final locals. The query runs on the IO scheduler and callbacks
        // arrive on the main thread. If `Procedure_List` throws, only `onError` runs, which just
        // logs, and `onComplete` is never called.
        Observable.<String>create(emitter -> {
            String Result = sr.Procedure_List(Query, this.getPackageName());
            emitter.onNext(Result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Runs on the subscribing thread, the main thread for a button click,
                        // before the query starts.
                        popLoading.show();
                        // 로그인 모듈
                        sLoginInfo = new HashMap<>();
                        sLoginInfo.put("sCheckerID", "");
                        sLoginInfo.put("sCheckerCode", "");
                        sLoginInfo.put("sCheckerName", "");
                        sLoginInfo.put("sUserStampImageFile", "");
                        sLoginInfo.put("iUserLevel", "");
                        sLoginInfo.put("sUserLevelName", "");
                        sLoginInfo.put("sStoreCode", "");
                        sLoginInfo.put("sStoreName", "");
                        sLoginInfo.put("sING", "");

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        try {
                            JSONObject jObject = new JSONObject(s);
                            String result = jObject.get("result").toString();
                            JSONArray rawData = jObject.getJSONArray("body");

                            // 로그인 모듈
                            if (result.equals("true") && rawData.length() >= 1) {
                                for (Map.Entry<String, String> entry : sLoginInfo.entrySet()) {
                                    // Replacing the value of an existing key is not a structural
                                    // change, so the entry iteration is not broken. For example, a
                                    // row with `sCheckerCode` and `sStoreCode` plus an extra field
                                    // fills two keys and ignores the extra one.
                                    if (rawData.getJSONObject(0).has(entry.getKey())) {
                                        sLoginInfo.put(entry.getKey(),
                                                rawData.getJSONObject(0).get(entry.getKey()).toString());
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            Log.e("zz:exr", je.toString());
                            // Marks the reply as unreadable, so the failure dialog blames the
                            // network and the saved password is kept.
                            isBadReply[0] = true;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("zz:err", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Runs on every completed reply, before the success test, using whatever
                        // `sCheckerCode` holds, even "".
                        setCreateTable();

                        if (!Objects.equals(sLoginInfo.get("sCheckerCode"), "")) {
                            // Waits one second with the loading dialog still up. The handler binds
                            // to the main looper because this callback runs on the main thread.
                            new Handler().postDelayed(() -> {
                                // PREFERENCE 값 저장, 적용
                                editorLog.putString("SN_ID", sID);
                                editorLog.putString("SN_PW", sPW);
                                editorLog.apply();

                                // Replaces any server value with the ID typed on this screen.
                                sLoginInfo.put("sCheckerID", sID);

                                Intent intent = new Intent(Act0_login.this, Act1_SNList.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("LOGIN_INFO", sLoginInfo);
                                intent.putExtras(bundle);
                                if (popLoading.isShowing()) {
                                    popLoading.dismiss();
                                }
                                // The login screen is not finished, so Back from the next screen
                                // returns here.
                                startActivity(intent);
                            }, 1000);
                        } else {
                            // 저장된 비밀번호 삭제
                            // (응답을 읽지 못했으면 두고 네트워크 오류를 알림)
                            if (!isBadReply[0]) {
                                // The password is dropped only when the server answered readably
                                // without a checker code.
                                editorLog.remove("SN_PW").apply();
                            }
                            if (popLoading.isShowing()) {
                                popLoading.dismiss();
                            }
                            // Its button also clears the password field for the next attempt.
                            new AlertDialog.Builder(Act0_login.this)
                                    .setTitle("[ 로그인 오류 ]")
                                    .setMessage(isBadReply[0] ? "네트워크 연결을 확인해주세요." : "접근 권한이 없거나\n사용자 정보를 찾을 수 없습니다.")
                                    .setPositiveButton("확인", (dialogInterface, i) -> a0_edPW.setText(""))
                                    .setCancelable(true).show();
                        }
                    }
                });
    }

    // 로그인 부가 동작 (테이블 만들기)
    private void setCreateTable() {
        // Mode `CR_TABLE` with the checker code as the second argument and the app version last;
        // all other positions are empty.
        String Query = "psDAMsn_setData3 'CR_TABLE','" + sLoginInfo.get("sCheckerCode") +
                "','','','','','','','','','" + getNowVer() + "'";
        // Fire-and-forget: no observer is attached and the reply is discarded.
        Observable.create(emitter -> {
            String Result = sr.Procedure_List(Query, this.getPackageName());
            emitter.onNext(Result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Asks the server for the latest version of this package, then shows an update prompt, a
     * maintenance notice or a network message depending on the outcome.
     */
    protected void getVersionCheck() {
        // Slots hold status, server version, download link, cancelable flag and server day. The
        // defaults leave the status as "ERROR" if the reply never arrives.
        String[] getData = {"ERROR", "0.0", "about:blank", "Y", "yyyyMMdd"};
        String Query = "psDAM_verCheck '" + this.getPackageName() + "'";
        Observable.<String>create(emitter -> {
            String Result = sr.Procedure_List(Query, this.getPackageName());
            emitter.onNext(Result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Shows the installed version right away, before any reply arrives.
                        a0_ver.setText("VER_" + getNowVer());
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        try {
                            JSONObject jObject = new JSONObject(s);
                            String result = jObject.get("result").toString();
                            JSONArray rawData = jObject.getJSONArray("body");

                            // 버전 정보 갱신
                            if (result.equals("true") && rawData.length() >= 1) {
                                // `get` throws `JSONException` if a field is missing, which sends
                                // control to the catch block and skips the version comparison.
                                getData[1] = rawData.getJSONObject(0).get("sVersionCode").toString();
                                getData[2] = rawData.getJSONObject(0).get("sUrl").toString();
                                getData[3] = rawData.getJSONObject(0).get("sCancelable").toString();
                                getData[4] = rawData.getJSONObject(0).get("sServerDay").toString();
                            }

                            // Compared as floats. For example, installed "1.2" against server
                            // "1.3" gives "UPDATE", while equal versions give "OK". If `result` is
                            // not "true", slot 1 stays "0.0", so the status is still "OK".
                            float Usr = Float.parseFloat(getNowVer());
                            float DB = Float.parseFloat(getData[1]);

                            getData[0] = (Usr < DB) ? "UPDATE" : "OK";

                            // 서버 날짜체크
                            editorLog.putString("SERVER_DAY", getData[4]).apply();
                        } catch (Exception je) {
                            // 서버날짜 체크 동기화
                            String Today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Calendar.getInstance().getTime());
                            // Any failure, including a bad number, lands here. Maintenance is
                            // shown only when the last saved `SERVER_DAY` equals today's
                            // `yyyyMMdd`; otherwise the status stays "ERROR".
                            if (prefLog.getString("SERVER_DAY", "").equals(Today)) {
                                getData[0] = "SERVER_DAY";
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("zz:err", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        AlertDialog.Builder oDialog = new AlertDialog.Builder(Act0_login.this);
                        // "OK" falls to the default branch and leaves the screen unchanged.
                        switch (getData[0]) {
                            case "UPDATE":
                                oDialog.setTitle("새 업데이트(v_" + getData[1] + ") 내용이 있습니다.")
                                        .setMessage("설치 파일을 다운받아 앱을 설치해주세요.")
                                        .setPositiveButton("확인", (dialog, which) -> {
                                            // Opens the server-supplied link in whatever app
                                            // handles it, then closes this screen.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getData[2]));
                                            startActivity(intent);
                                            finish();
                                        })
                                        .setNegativeButton("취소", (dialog, which) -> {
                                            // Cancelling closes the app screen only when the flag
                                            // is "N". With any other value the dialog closes and
                                            // login stays available on the old version.
                                            if (getData[3].equals("N")) {
                                                finish();
                                            }
                                        })
                                        .setCancelable(false).show();
                                // 스낵바
                                Snackbar.make(findViewById(R.id.a0_loginLayout),
                                        "샘플상사에서 제공하는 안전한 앱입니다.",
                                        Snackbar.LENGTH_INDEFINITE).show();
                                // 설치 안내 문구
                                TextView a0_copyright = findViewById(R.id.a0_copyright);
                                // Replaces the footer text with reinstall advice while an update
                                // is pending.
                                a0_copyright.setText("설치 도중 앱 충돌 오류가 발생할 경우,\n기존 앱을 삭제 후 재설치해주세요.");
                                break;
                            case "ERROR":
                                a0_ver.setText("네트워크 연결을 확인해주세요.");
                                break;
                            case "SERVER_DAY":
                                String serverDay = prefLog.getString("SERVER_DAY", "");
                                // Reaching this case means the saved value matched today's
                                // eight-character `yyyyMMdd`, so the substrings are in range.
                                // Digits 0–3, 4–5 and 6–7 are joined with dots.
                                String year = Objects.requireNonNull(serverDay).substring(0, 4);
                                String month = "." + Objects.requireNonNull(serverDay).substring(4, 6);
                                String day = "." + Objects.requireNonNull(serverDay).substring(6, 8);
                                String serverDate = "\n(" + year + month + day + ")";

                                oDialog.setTitle("서버점검 중입니다.")
                                        .setMessage("시스템 향상을 위해 서버점검 중입니다." + serverDate)
                                        .setPositiveButton("확인", (dialog, which) -> finish())
                                        .setCancelable(false).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Converts the full screen size to dp. For example, 1600 px wide at density 2.0 is 800 dp and
     * is blocked. A 2000×1200 px screen at density 2.0 is 1000×600 dp and gets only the resolution
     * warning.
     */
    private void deviceWScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the size is the whole panel rather than the
        // usable window.
        display.getRealMetrics(outMetrics);
        float widthDp = outMetrics.widthPixels / getResources().getDisplayMetrics().density;
        float heightDp = outMetrics.heightPixels / getResources().getDisplayMetrics().density;

        if (widthDp <= 800) {
            new AlertDialog.Builder(this)
                    .setTitle("화면의 크기가 너무 작습니다.")
                    .setMessage("앱을 이용할 수 없습니다.")
                    .setPositiveButton("확인", (dialog, which) -> {
                        finishAffinity();
                        System.runFinalization();
                        System.exit(0);
                    })
                    .setCancelable(false).show();
        } else if (heightDp > 400 && heightDp < 650) {
            new AlertDialog.Builder(this)
                    .setTitle("권장 해상도가 아닙니다.")
                    .setMessage("앱을 이용하기에 불편할 수 있습니다.")
                    .setPositiveButton("확인", null)
                    .setCancelable(false).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            imm.hideSoftInputFromWindow(Objects.requireNonNull(this.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
        }
        return true;
    }
}
