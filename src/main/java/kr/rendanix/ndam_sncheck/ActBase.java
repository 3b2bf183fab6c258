/*
 * Shared base for the app's activities: onCreate fills the service, preference and helper fields,
 * and the other methods depend on them, so subclasses must call super.onCreate before using any
 * helper. The helpers format dates and numbers, hash text to MD5 hex, report the connection type
 * and Wi-Fi signal, and build unique JPEG file names. copyFile and copyFileToDir take a picked
 * image Uri, read its EXIF orientation, decode it at half size, rotate it upright and write it as
 * a JPEG, returning the File. customToast shows a message in a custom layout.
 */
package kr.rendanix.ndam_sncheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kr.rendanix.ndam_sncheck.util.SendFTP;
import kr.rendanix.ndam_sncheck.util.SoapRemote;

/**
 * Subclasses inherit these package-private fields directly, so each field stays null until this
 * class's onCreate has run.
 */
public class ActBase extends AppCompatActivity {
    ConnectivityManager cm;
    InputMethodManager imm;
    LayoutInflater inflater;

    FragmentManager fm;

    /**
     * The editor is created once in onCreate and reused; writes through it only persist when a
     * caller commits or applies them.
     */
    SharedPreferences prefLog;
    SharedPreferences.Editor editorLog;

    /**
     * Fixed names passed elsewhere in the app, kept here so every subclass uses the same strings.
     */
    final String psDAMsn_setData = "psDAMsn_setData3";
    final String psDAMsn_getList = "psDAMsn_getList2";


    /**
     * Absolute directory inside the app's private data area where copyFile writes its JPEGs.
     */
    final String TEMP_DIR = "data/data/kr.rendanix.ndam_sncheck/temp";

    /**
     * Key strings whose values equal their names, shared by the subclasses.
     */
    final String SN_ID = "SN_ID";
    final String SN_PW = "SN_PW";
    final String SN_RE_COUNT = "SN_RE_COUNT";
    final String SN_RESULT_COUNT = "SN_RESULT_COUNT";
    final String SN_VOICE_SEARCH = "SN_VOICE_SEARCH";
    final String SN_HIDDEN = "SN_HIDDEN";
    final String SN_QR_SEARCH = "SN_QR_SEARCH";

    final String CHECK_FIRST = "CHECK_FIRST";
    final String CHECK_RENEW = "CHECK_RENEW";
    final String CHECK_ING = "CHECK_ING";
    final String CHECK_EDIT = "CHECK_EDIT";

    /**
     * Starts false for every new activity instance.
     */
    boolean isScanCheck = false;

    SendFTP sendFTP;
    SoapRemote sr;
    PopLoading popLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the light theme is applied while the activity is first
        // created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);    // 다크모드 사용 안 함
        super.onCreate(savedInstanceState);

        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);      // 네트워크 상태 체크
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      // 키보드 조종
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  // layoutInflater로 가져옴 커스텀 뷰 등

        fm = getSupportFragmentManager();

        // 로그용 SharedPreferences
        prefLog = getSharedPreferences("pref_DSN_Log", Activity.MODE_PRIVATE);
        editorLog = prefLog.edit();

        sendFTP = new SendFTP();
        sr = new SoapRemote();
        popLoading = new PopLoading(ActBase.this);
        // Because it can't be cancelled, the loading popup stays until code dismisses it.
        popLoading.setCancelable(false);    // 취소 불가 처리
    }

    /**
     * Returns the versionName from the package manifest, or null if the lookup throws.
     */
    protected String getNowVer(){
        String version = null;
        try {
            PackageInfo i = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = i.versionName;
        } catch(Exception e) {
            Log.e("zz:exr", e.toString());
        }
        return version;
    }

    /**
     * The pattern's month and day names are formatted with Korean locale rules, using the device's
     * current time and time zone.
     */
    protected String getNowDate(String patten) {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(patten, Locale.KOREA);    // ex) "yyyy-MM-dd HH:mm:ss"
        return sdf.format(today);
    }

    // Zero 채우기 (숫자를 정상적인 String 형태로)
    protected String setZeroNum(int number){
        String num = String.valueOf(number);

        // Pads to two digits only for values below 10, e.g. 7 gives "07" while 12 stays "12".
        if (number < 10){
            num = "0" + number;
        }

        return num;
    }
    // comma 채우기
    protected String setComma(int number){

        String num = String.valueOf(number);

        // Values up to 999 need no separator; larger ones are grouped, e.g. 1234567 becomes
        // "1,234,567".
        if (number > 999) {
            DecimalFormat numFormat = new DecimalFormat("###,###");
            num = numFormat.format(number);
        }

        return num;
    }

    // txt MD5화
    protected String returnMD5(String str){
        try{
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so text outside ASCII hashes according
            // to that encoding.
            messageDigest.update(str.getBytes());
            byte byteData[] = messageDigest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte byteDatum : byteData) {
                // Adding 0x100 forces a three-digit hex string and substring(1) drops the leading
                // 1, so byte 0x0a gives 266, "10a", then "0a"; the result is 32 lowercase hex
                // characters.
                sb.append(Integer.toString((byteDatum & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();

        } catch(NoSuchAlgorithmException e){
            Log.e("zz:exr", e.toString());
        }
        // Reached only if the MD5 algorithm is unavailable.
        return null;
    }

    protected String networkStatus() {
        // Returns "Wi-Fi" or "MOBILE" for those transports, a fixed third string for any other
        // type, and an empty string when there is no active network.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            int type = activeNetwork.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    return "Wi-Fi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "MOBILE";
                default:
                    return "WTF";
            }
        }
        return "";
    }

    protected int getWifiRssi(){
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // RSSI is reported in dBm, normally a negative number.
            return wifiInfo.getRssi();
        } catch (SecurityException e){
            Log.e("zz:exr", e.toString());
        }

        // Returned when the Wi-Fi lookup is refused with a SecurityException.
        return 0;
    }

    // 파일명
    protected String getFileName(){
        // Math.random() is below 1, so the suffix runs from 10000000 to 99999998 and always has
        // eight digits, giving names like HHmmssyyyyMMdd_NNNNNNNN.jpg.
        String extension = "_" + ((int) (Math.random() * 89999999) + 10000000) + ".jpg";
        return getNowDate("HHmmssyyyyMMdd") + extension;
    }

    // 포토 사용시 파일생성...
    protected File copyFile(Uri urlImg, String fileName){

        // Stays null if the image can't be opened, decoded or written.
        File files = null;

        File fChk = new File(TEMP_DIR);
        if (!fChk.exists()){
            if (fChk.mkdirs()) {
                Log.v("zz:v", "created TEMP_DIR");
            }
        }

        try {
            // 이미지 회전 교정
            InputStream in = getContentResolver().openInputStream(urlImg);
            // EXIF orientation 6, 3 and 8 map to 90, 180 and 270 degree turns; normal and mirrored
            // values leave the matrix as identity.
            ExifInterface exif = new ExifInterface(in);

            // 회전정보를 get하여 회전각도 뽑기
            int exifRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            if (exifRotate == 6) {               // 90도 회전
                matrix.postRotate(90);
            } else if (exifRotate == 3) {        // 180도 회전
                matrix.postRotate(180);
            } else if (exifRotate == 8) {        // 270도 회전
                matrix.postRotate(270);
            }

            // 비트맵 옵션 - 리소스가 크면 축소합니다.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves width and height, so a 4000x3000 photo decodes to
            // 2000x1500.
            options.inSampleSize = 2;    // 1/2사이즈의 비트맵을 얻기 위해 옵션을 부가합니다.

            // ExifInterface has already read from this stream and it can't be rewound, so decoding
            // needs a fresh one.
            in.close(); // 방향을 읽은 스트림 닫기
            // 디코딩용 스트림 다시 열기
            in = getContentResolver().openInputStream(urlImg);

            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

            // 디코딩 실패 시 파일을 만들지 않음
            if (bitmap != null){
                // Applies the rotation while copying, with filtering on, so a 90 degree turn swaps
                // the output width and height.
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                files = new File(TEMP_DIR, fileName);               // 생성할 파일명 작성
                FileOutputStream out = new FileOutputStream(files); // 스트림 생성

                int quality = 70;

                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.close();
            }

            in.close();
        } catch (Exception e){
            Log.e("zz:exr", e.toString());
        }

        // The file exists only when decoding succeeded; callers must handle a null return.
        return files;
    }

    /**
     * Same rotate, half-size and JPEG steps as copyFile, but writes into the given directory,
     * creating it first if needed.
     */
    protected File copyFileToDir(Uri urlImg, String path, String fileName){

        File files = null;

        File fChk = new File(path);
        if (!fChk.exists()){
            if (fChk.mkdirs()) {
                Log.v("zz:v", "created dir: " + path);
            }
        }

        try {
            // 이미지 회전 교정
            InputStream in = getContentResolver().openInputStream(urlImg);
            ExifInterface exif = new ExifInterface(in);

            // 회전정보를 get하여 회전각도 뽑기
            int exifRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            if (exifRotate == 6) {               // 90도 회전
                matrix.postRotate(90);
            } else if (exifRotate == 3) {        // 180도 회전
                matrix.postRotate(180);
            } else if (exifRotate == 8) {        // 270도 회전
                matrix.postRotate(270);
            }

            // 비트맵 옵션 - 리소스가 크면 축소합니다.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;    // 1/2사이즈의 비트맵을 얻기 위해 옵션을 부가합니다.

            in.close(); // 방향을 읽은 스트림 닫기
            // 디코딩용 스트림 다시 열기
            in = getContentResolver().openInputStream(urlImg);

            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

            // 디코딩 실패 시 파일을 만들지 않음
            if (bitmap != null){
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                files = new File(path, fileName);               // 생성할 파일명 작성
                FileOutputStream out = new FileOutputStream(files); // 스트림 생성

                int quality = 70;

                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.close();
            }

            in.close();
        } catch (Exception e){
            Log.e("zz:exr", e.toString());
        }

        return files;
    }

    /**
     * Builds the toast from the cst_toast layout so the message uses the app's custom styling
     * instead of the default look.
     */
    protected void customToast(String msg) {
        View view;
        view = inflater.inflate(R.layout.cst_toast, findViewById(R.id.cus_toast));
        AppCompatTextView textView = view.findViewById(R.id.cus_message);
        textView.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centres the toast horizontally and moves it 400 pixels along the y axis from that
        // gravity position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.setView(view);
        toast.show();
    }

    /**
     * Callback through which a scanning component hands the decoded QR text back to its listener.
     */
    public interface QRCodeResultListener {
        void onQRCodeDetected(String qrCode);
    }
}
