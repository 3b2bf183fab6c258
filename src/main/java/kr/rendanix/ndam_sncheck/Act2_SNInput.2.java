package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Input screen for one car check. It reads car and checker details from the CAR_INFO and
 * LOGIN_INFO extras and keeps reusable comment slots in the pref_DSN_Comment preferences, with
 * recent entries in pref_DSN_Recent.
 */
public class Act2_SNInput extends ActBase_Act2 {

    private String sMode;
    private HashMap<String, String> getCarInfo, getUserInfo;
    String exCarProductNum, exCarProductCode, exStoreCode, exCheckerCode, exCheckerName, exCarProductCheckDate;
    String exCarProductCheckCode, exCarProductCheckRegDate;
    String mileageSave = "";

    //Page 8
    LinearLayout a2p8_commentBox;
    ListView a2p8_commentList, a2p8_recentList;
    SimpleAdapter commADT, recentADT;
    SharedPreferences prefComment, prefRecent;
    ArrayList<HashMap<String, String>> commArr;
    ArrayList<HashMap<String, String>> recentArr;
    SharedPreferences.Editor editorComm, editorRecent;

    private boolean isReadyOnce = false;

    //==================================================================================================================================
    // onCreate 구성
    //==================================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 화면 항상 켜짐 유지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act2_input);


        Bundle bundle = getIntent().getExtras();
        // Without extras the dialog cannot be cancelled, so the only way out is its button, which
        // finishes with RESULT_CANCELED. Setup below still runs in the meantime, with the car and
        // user fields left null.
        if (bundle != null) {
            getCarInfo = (HashMap<String, String>) bundle.getSerializable("CAR_INFO");
            getUserInfo = (HashMap<String, String>) bundle.getSerializable("LOGIN_INFO");

            // Assumes CAR_INFO and LOGIN_INFO are both present whenever extras exist.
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
                    // above scrollY: 0 before the first title, 10 from the tenth title on. This
                    // relies on title tops increasing in layout order. If no branch matches, the
                    // previous value is kept.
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
        // Hidden at start; the back handler closes it first when it is open.
        a2p8_commentBox.setVisibility(View.GONE);
        a2p8_commentList = findViewById(R.id.a2p8_commentList);
        prefComment = getSharedPreferences("pref_DSN_Comment", MODE_PRIVATE);
        editorComm = prefComment.edit();
        commArr = new ArrayList<>();
        setCommentList();

        TextView p8_comment_limit = findViewById(R.id.p8_comment_limit);
        checkingEdit[13].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past 400 characters is not trimmed here; only the counter colour changes,
                // turning orange from 400 on.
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
        // The editor stays hidden until a row's edit button is tapped.
        a2p8_cInsertBox.setVisibility(View.GONE);
        TextView a2p8_cInsert_limit = findViewById(R.id.a2p8_cInsert_limit);
        EditText a2p8_cInsert_ed = findViewById(R.id.a2p8_cInsert_ed);
        a2p8_cInsert_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter rule as the comment field, with a limit of 100.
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

        commADT = new SimpleAdapter(this, commArr, R.layout.row_comment,
                new String[]{"a2r_commentMSG", "a2r_commentDate"},
                new int[]{R.id.a2r_commentMSG, R.id.a2r_commentDate}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView msg = v.findViewById(R.id.a2r_commentMSG);
                // A date of "-" marks an empty slot, and its text is shown grey instead of black.
                if (!Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                    msg.setTextColor(getResources().getColor(R.color.black, null));
                } else {
                    msg.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                }

                ImageButton rowEdit = v.findViewById(R.id.a2r_commentEdit);
                // Each tap on a row's edit button rebinds the shared voice, cancel and save
                // buttons, so a save always writes to the slot of the row whose edit button was
                // tapped last.
                rowEdit.setOnClickListener(v1 -> {
                    a2p8_cInsertBox.setVisibility(View.VISIBLE);
                    // An empty slot opens the editor blank rather than showing its placeholder
                    // text.
                    if (!Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                        a2p8_cInsert_ed.setText(commArr.get(position).get("a2r_commentMSG"));
                        a2p8_cInsert_ed.setSelection(a2p8_cInsert_ed.getText().length());
                    } else {
                        a2p8_cInsert_ed.setText(null);
                    }
                    a2p8_cInsert_voice.setOnClickListener(v11 -> {
                        PopSpeech popSpeech = new PopSpeech(Act2_SNInput.this, "음성을 입력 중입니다.");
                        popSpeech.show();
                        popSpeech.setOnDismissListener(dialog -> {
                            if (!popSpeech.getSpeechData().isEmpty()) {
                                // Speech is appended after a space, so on an empty field the
                                // result starts with a space. A dismiss with no speech data leaves
                                // the field unchanged.
                                String append = a2p8_cInsert_ed.getText().toString() + " ";
                                a2p8_cInsert_ed.setText(append + popSpeech.getSpeechData());
                            }
                        });
                    });
                    a2p8_cInsert_cancel.setOnClickListener(v12 -> a2p8_cInsertBox.setVisibility(View.GONE));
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
                                    // The slot key is the row position, so row 2 is stored as
                                    // "comment2". The value is "message&yyyy.MM.dd HH:mm:ss". Only
                                    // the preference is written here; commArr and commADT are left
                                    // as they are in this handler.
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
        a2p8_commentList.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping a saved entry appends its message to checkingEdit[13] after a space and
            // closes the comment box. Empty slots only show a toast.
            if (Objects.equals(commArr.get(position).get("a2r_commentDate"), "-")) {
                customToast("저장된 내용이 없습니다.");
            } else {
                String append = checkingEdit[13].getText().toString() + " ";
                checkingEdit[13].setText(append + commArr.get(position).get("a2r_commentMSG"));
                a2p8_commentBox.setVisibility(View.GONE);
            }
        });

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
                // INVISIBLE rather than GONE keeps the row layout the same width as comment rows
                // while the recent list stays read-only.
                rowEdit.setVisibility(View.INVISIBLE);
                return v;
            }
        };
        a2p8_recentList.setAdapter(recentADT);
        a2p8_recentList.setOnItemClickListener((parent, view, position, id) -> {
            // Same append rule as the comment list, but the text comes from recentArr.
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
        a2_carFuelGroup.setOnCheckedChangeListener(fuelGroup);
        a2_insuranceGroup.setOnCheckedChangeListener(insuranceGroup);

        p2_recallIsGroup.setOnCheckedChangeListener(recallListener);
        p2_recallTargetGroup.setOnCheckedChangeListener(recallListener);

        //==================================================================================================================================
        // 2페이지 - 구성
        //==================================================================================================================================
        TextView p2_mileage_title = findViewById(R.id.p2_mileage_title);
        checkingEdit[9].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { //값이 변할 때마다 체크
                // Calling setText here re-enters this watcher. The second pass sees text equal to
                // mileageSave and stops, so that guard is what prevents endless recursion. Input
                // such as "12345" is parsed as 12345.0, re-formatted with mileAgeComma, written
                // back, and the cursor is moved to the end.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(mileageSave)) {
                    mileageSave = mileAgeComma.format(Double.parseDouble(s.toString().replaceAll(",", "")));
                    checkingEdit[9].setText(mileageSave);
                    checkingEdit[9].setSelection(mileageSave.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkingEdit[9].getText().toString().isEmpty()) {
                    p2_mileage_title.setTextColor(getResources().getColor(R.color.mOrange, null));
                } else {
                    // Commas are stripped before Integer.parseInt, so the text must be a plain
                    // whole number within int range, or parseInt throws NumberFormatException.
                    // Because the re-entrant setText above also fires afterTextChanged,
                    // setMileageCheck can run more than once per keystroke.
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

        // Binds each item image button to its index in p3_carCheck_arr.
        for (int x = 0; x < p3_carCheck_arr.size(); x++) pickCarCheck(p3_carCheck_arr.get(x).getImgB(), x);

        //==================================================================================================================================
        // 4페이지 - 구성
        //==================================================================================================================================
        p4_1RankGroup.setOnCheckedChangeListener(rankGroup);
        p4_2RankGroup.setOnCheckedChangeListener(rankGroup);
        p4_ARankGroup.setOnCheckedChangeListener(rankGroup);
        p4_BRankGroup.setOnCheckedChangeListener(rankGroup);
        p4_CRankGroup.setOnCheckedChangeListener(rankGroup);

        TextView view4 = findViewById(R.id.p4_carAllBrokenTitle);
        p4_carAllBrokenGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Choosing checkingRB[153] always forces checkingRB[146]. The toast appears only when
            // that is an actual change and isReadyOnce is true, so filling in state while it is
            // false stays silent.
            if (checkingRB[153].isChecked()) {
                if (!checkingRB[146].isChecked() && isReadyOnce) {
                    customToast("보증유형이 '자가보증'으로 변경되었습니다.");
                }
                checkingRB[146].setChecked(true);
            }

            // The title stays orange until one of the two options, checkingRB[152] or
            // checkingRB[153], is chosen.
            if (checkingRB[152].isChecked() || checkingRB[153].isChecked()) {
                view4.setTextColor(getResources().getColor(R.color.black, null));
            } else {
                view4.setTextColor(getResources().getColor(R.color.mOrange, null));
            }
        });

        //==================================================================================================================================
        // 9페이지 - 구성
        //==================================================================================================================================
        p9_photoFront.setOnLongClickListener(v -> {
            // The matching caption field is focused before the gallery opens. FRONT, BACK, UNDER_A
            // and UNDER_B map to checkingEdit[15] through checkingEdit[18].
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
        a2_up.setOnLongClickListener(v -> {
            a2_scroll.fullScroll(View.FOCUS_UP);
            // naviPage is set at once instead of waiting for the scroll listener to catch up.
            naviPage = 0;
            return true;
        });

        ImageButton a2_down = findViewById(R.id.a2_listDown);
        a2_down.setOnLongClickListener(v -> {
            a2_scroll.fullScroll(View.FOCUS_DOWN);
            naviPage = 10;
            return true;
        });

        // Cancel and finish act on long press, so a stray tap does not discard the form.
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

        registerClickListeners();

        //==================================================================================================================================
        // onBackPressed 동작 변경
        //==================================================================================================================================
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the topmost overlay first: comment box, then dealer box, then the
                // web view. Only when none is visible does it act as cancel. Closing the web view
                // also removes the scroll touch listener and restores both top buttons'
                // backgrounds.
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
                    // Routes back through the cancel button so both paths finish the same way.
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
        // Both the status text view and every pick button need a non-null tag, or toString throws.
        String status = p3_showText.getTag().toString();
        String item = buttonView.getTag().toString();

        carImgStatus(status, item, isChecked);
    };
}
