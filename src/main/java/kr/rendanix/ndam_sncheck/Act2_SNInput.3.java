package kr.rendanix.ndam_sncheck;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import java.util.HashMap;

public class Act2_SNInput extends ActBase_Act2 {
    private HashMap<String, String> getCarInfo;
    String sDealerTag;
    private boolean isReadyOnce = false;
    private String sMode;
    String sWriteDateTag;

    //버튼 클릭 리스너 세팅
    private void registerClickListeners() {
        // One listener serves every view below, so a2Buttons must tell them apart by view id.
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

        for (int id : viewIds) {
            View view = findViewById(id);
            // Ids absent from the current layout return null and are skipped instead of crashing.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs again each time the screen returns to the foreground. This block runs
            // only while isReadyOnce is false.
            if (!isReadyOnce) {
                // The compact eight-digit yyyyMMdd form is kept as a tag, separate from the spaced
                // form shown on screen.
                sWriteDateTag = getNowDate("yyyyMMdd");
                a2_writeDay.setText(getNowDate("yyyy년   MM월   dd일"));

                // getCarInfo must be filled before onStart. Missing keys give null here, and the
                // concatenation below shows them as the text "null".
                sDealerTag = getCarInfo.get("sDealerCode");
                a2_dealerName2.setText(getCarInfo.get("sDealerStoreName") + "  " + getCarInfo.get("sDealerName"));

                //왼쪽 상단 표시
                switch (sMode) {
                    case "CHECK_FIRST":
                        a2_SN_mode.setVisibility(View.INVISIBLE);
                        a2_SN_mode.setText(null);
                        a2_SN_mode.setBackgroundTintList(null);
                        a2_SN_mode2.setVisibility(View.INVISIBLE);
                        a2_SN_mode2.setText(null);
                        a2_SN_mode2.setBackgroundTintList(null);
                        break;
                    // An inspection in progress hides the save and car-name change buttons.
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
                        // The complete button takes the same colour as the mode badges.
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

                getItemETCs();

            }
        } catch (NullPointerException e) {
            Log.e("zz:exr", e.toString());
        }
    }

}
