/*
 * Turns a list of string maps, one per car, into rows of a list layout and reuses inflated rows
 * through a holder kept in each view's tag. getView fills every field of a row: plate numbers, car
 * name, last check date and time, and an action button whose color and label follow the row's
 * check mode and store code. After that it applies the dealer-block colors, then the search-word
 * highlight, then an optional status label built by getStatusStr. The highlight runs after the
 * block colors so its green span sits on top of them. Button clicks go back to the caller's
 * OnListener with the row position.
 */
package kr.rendanix.ndam_sncheck.adt;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.R;
import kr.rendanix.ndam_sncheck.util.CstPushBtn;

/*
* 리스트 ADT
* */

public class SNSearchADT extends BaseAdapter {
    /**
     * Holds the looked-up child views of one row so findViewById runs only once per inflated row,
     * not on every bind.
     */
    private static class ViewHolder {
        ImageView a1r_del, a1r_viewer;

        TextView a1r_dealerName, a1r_carNum, a1r_carNum_old, a1r_carName, a1r_yearMonth, a1r_lastCheckDate, a1r_lastCheckTime, a1r_lastChecker, a1r_lastCheckerID;
        TextView a1r_carStatus;
        CstPushBtn a1r_btn;
    }// class ViewHolder

    /*---------------------------------------- */
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on the next
     * getCount or getView call.
     */
    ArrayList<HashMap<String, String>> carArr;
    /**
     * Compared with each row's sCheckerStoreCode in the CHECK_EDIT case to decide whether the row
     * may be edited from here.
     */
    String exStoreCode;
    OnListener onListener;
    /**
     * Callback that receives the clicked button and the index of its row in carArr.
     */
    public interface OnListener {
        void onListener(View v, int position);
    }

    public SNSearchADT(Context c, ArrayList<HashMap<String, String>> arr, String storeCode, OnListener onListener) {
        // 초기화
        layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        carArr = arr;
        exStoreCode = storeCode;
        this.onListener = onListener;
    }// SNSearchADT()

    /*---------------------------------------- */

    @Override
    public int getCount() {
        return carArr.size();
    }// getCount ()

    @Override
    public Object getItem(int position) {
        return carArr.get(position);
    }// getItem ()

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when rows are added or removed.
        return position ;
    }// getItemId ()

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list has no recycled view to offer; attachToRoot is
        // false because the list view adds the row itself.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.row_a1_list, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.a1r_del = view.findViewById(R.id.a1r_del);
            viewHolder.a1r_viewer = view.findViewById(R.id.a1r_viewer);

            viewHolder.a1r_dealerName = view.findViewById(R.id.a1r_dealerName);
            viewHolder.a1r_carNum = view.findViewById(R.id.a1r_carNum);
            viewHolder.a1r_carNum_old = view.findViewById(R.id.a1r_carNum_old);

            viewHolder.a1r_carName = view.findViewById(R.id.a1r_carName);
            viewHolder.a1r_yearMonth = view.findViewById(R.id.a1r_yearMonth);
            viewHolder.a1r_lastCheckDate = view.findViewById(R.id.a1r_lastCheckDate);
            viewHolder.a1r_lastCheckTime = view.findViewById(R.id.a1r_lastCheckTime);
            viewHolder.a1r_lastChecker = view.findViewById(R.id.a1r_lastChecker);
            viewHolder.a1r_lastCheckerID  = view.findViewById(R.id.a1r_lastCheckerID);
            viewHolder.a1r_carStatus   = view.findViewById(R.id.a1r_carStatus);

            viewHolder.a1r_btn = view.findViewById(R.id.a1r_btn);

            // Storing the holder as the tag lets a recycled view skip the lookups in the else
            // branch below.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }// if

        // The original number is set first and kept only when no new number exists. Only an exact
        // empty string hides the old-number label; INVISIBLE keeps its space in the layout. A
        // missing new number counts as present and takes the else branch.
        viewHolder.a1r_carNum.setText(carArr.get(i).get("sCarProductNum"));
        if (Objects.equals(carArr.get(i).get("sCarProductCheckCarNewNum"), "")) {
            viewHolder.a1r_carNum_old.setVisibility(View.INVISIBLE);
            viewHolder.a1r_carNum.setText(carArr.get(i).get("sCarProductNum"));
        }
        else {
            viewHolder.a1r_carNum_old.setVisibility(View.VISIBLE);
            viewHolder.a1r_carNum_old.setText(carArr.get(i).get("sCarProductNum"));
            viewHolder.a1r_carNum.setText(carArr.get(i).get("sCarProductCheckCarNewNum"));
        }

        String carName;
        // The name is sCarName1, a space, then sCarName3, or sCarName2 when sCarName3 is empty;
        // for example "A", "B", "" gives "A B". A missing sCarName3 throws here.
        carName= carArr.get(i).get("sCarName1") + " " + (Objects.requireNonNull(carArr.get(i).get("sCarName3")).isEmpty() ? carArr.get(i).get("sCarName2") : carArr.get(i).get("sCarName3"));
        viewHolder.a1r_carName.setText(carName);

        String tmpLastCheckDate = Objects.requireNonNull(carArr.get(i).get("sCarProductCheckDate"));
        // An 8-or-more character value is cut to its first eight digits with dots, so "12345678"
        // becomes "1234.56.78". Shorter values are shown unchanged.
        if( tmpLastCheckDate.length() >= 8 ){   tmpLastCheckDate = tmpLastCheckDate.substring(0,4) + "."+ tmpLastCheckDate.substring(4,6) + "."+ tmpLastCheckDate.substring(6,8); }
        String tmpLastCheckTime = Objects.requireNonNull(carArr.get(i).get("sCarProductCheckRegDate"));
        // Characters 8 to 14 of a yyyyMMddHHmmss-style value become HH:mm:ss, so "20001231235959"
        // gives "23:59:59". Values under 14 characters are shown raw.
        if( tmpLastCheckTime.length() >= 14 ){  tmpLastCheckTime = tmpLastCheckTime.substring(8,10) + ":"+ tmpLastCheckTime.substring(10,12) + ":"+ tmpLastCheckTime.substring(12,14); }
        viewHolder.a1r_lastCheckDate.setText(tmpLastCheckDate);
        viewHolder.a1r_lastCheckTime.setText(tmpLastCheckTime);

        // The date turns black only when the reformatted check date matches today in the same
        // yyyy.MM.dd pattern. An unformatted short value never matches, so it stays gray.
        String tmpToday = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        if (tmpLastCheckDate.equals(tmpToday)) { viewHolder.a1r_lastCheckDate.setTextColor(context.getResources().getColor(R.color.black, null)); }
        else                                   { viewHolder.a1r_lastCheckDate.setTextColor(context.getResources().getColor(android.R.color.darker_gray, null)); }

        // Reset on every bind because a recycled row keeps the enabled state and text color it
        // last had.
        viewHolder.a1r_btn.setEnabled(true); // default

        viewHolder.a1r_btn.setTextColor(context.getResources().getColor(R.color.white, null));

        // An unknown mode matches no case, so the icons, background and label keep whatever the
        // recycled row last showed. A missing mode throws.
        switch (Objects.requireNonNull(carArr.get(i).get("sCheckMode"))) {
            case "CHECK_FIRST":
                viewHolder.a1r_viewer.setVisibility(View.INVISIBLE);
                viewHolder.a1r_del.setVisibility(View.INVISIBLE);
                viewHolder.a1r_btn.setBackgroundResource(R.drawable.push_orange);
                viewHolder.a1r_btn.setText("점검시작");
                break;

            case "CHECK_EDIT":
                viewHolder.a1r_del.setVisibility(View.INVISIBLE);

                // When the store codes differ, the button turns gray and says it has no
                // permission, but it stays enabled and still reports clicks to onListener.
                if (!Objects.equals(carArr.get(i).get("sCheckerStoreCode"), exStoreCode)) {
                    viewHolder.a1r_viewer.setVisibility(View.INVISIBLE);
                    viewHolder.a1r_btn.setBackgroundResource(R.drawable.push_gray);
                    viewHolder.a1r_btn.setText("권한없음");

                } else {
                    viewHolder.a1r_viewer.setVisibility(View.VISIBLE);
                    viewHolder.a1r_btn.setBackgroundResource(R.drawable.push_green);
                    viewHolder.a1r_btn.setText("점검완료 / 수정");
                }
                break;

            case "CHECK_RENEW":
                viewHolder.a1r_del.setVisibility(View.INVISIBLE);
                viewHolder.a1r_viewer.setVisibility(View.VISIBLE);
                viewHolder.a1r_btn.setBackgroundResource(R.drawable.push_purple);
                viewHolder.a1r_btn.setText("재점검 시작");

                // 마지막 점검일 + 119일까지 표시
                if(!viewHolder.a1r_lastCheckDate.getText().toString().isEmpty()){
                    try {
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                        Date mDate = mFormat.parse(viewHolder.a1r_lastCheckDate.getText().toString());
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(Objects.requireNonNull(mDate));
                        // Calendar rolls the month and year over, so adding 119 days across a year
                        // end still gives a valid date. The result replaces the time label as
                        // "(~yyyy.MM.dd 까지)".
                        mCal.add(Calendar.DATE, 119);
                        String newTime = "(~" + mFormat.format(mCal.getTime()) + " 까지)";

                        viewHolder.a1r_lastCheckTime.setText(newTime);
                    }catch (ParseException e) {
                        Log.e("zz:exr", e.toString());
                    }
                }
                break;

            case "CHECK_ING":
                viewHolder.a1r_del.setVisibility(View.VISIBLE);
                viewHolder.a1r_viewer.setVisibility(View.INVISIBLE);
                viewHolder.a1r_btn.setBackgroundResource(R.drawable.push_blue);
                viewHolder.a1r_btn.setText("점검중");
                break;
        }// switch()

        // The listener is re-set on every bind so a recycled row reports its current position i,
        // not the one it was first built for.
        viewHolder.a1r_btn.setOnClickListener(v -> onListener.onListener(v, i));

        // An empty value clears the text. A missing value also ends up as null text, because it
        // takes the first branch with a null argument.
        if (!Objects.equals(carArr.get(i).get("sDealerName"), ""))      { viewHolder.a1r_dealerName.setText(carArr.get(i).get("sDealerName")); }
        else                                                            { viewHolder.a1r_dealerName.setText(null); }
        if (!Objects.equals(carArr.get(i).get("sCarProductYearMonth"), "")) { viewHolder.a1r_yearMonth.setText(carArr.get(i).get("sCarProductYearMonth")); }
        else                                                                { viewHolder.a1r_yearMonth.setText(null); }
        if (!Objects.equals(carArr.get(i).get("sCheckerName"), ""))     { viewHolder.a1r_lastChecker.setText(carArr.get(i).get("sCheckerName")); }
        else                                                            { viewHolder.a1r_lastChecker.setText(null); }
        // The ID is wrapped in parentheses, so "abc" is shown as "(abc)".
        if (!Objects.equals(carArr.get(i).get("sCheckerID"), ""))       { viewHolder.a1r_lastCheckerID.setText("(" + carArr.get(i).get("sCheckerID") + ")"); }
        else                                                            { viewHolder.a1r_lastCheckerID.setText(null); }

        // A value of "2" paints the whole row in the block color and switches the texts to white.
        // Every other value restores white with black text, and the last check date keeps its
        // black-or-gray color from above.
        if (Objects.equals(carArr.get(i).get("sDealerBlock"), "2"))    {
            view.setBackgroundResource(R.color.mBlock);
            viewHolder.a1r_dealerName.setTextColor(context.getResources().getColor(R.color.white, null));
            viewHolder.a1r_carName.setTextColor(context.getResources().getColor(R.color.white, null));
            viewHolder.a1r_yearMonth.setTextColor(context.getResources().getColor(R.color.white, null));
            viewHolder.a1r_lastCheckDate.setTextColor(context.getResources().getColor(R.color.white, null));
            viewHolder.a1r_lastChecker.setTextColor(context.getResources().getColor(R.color.white, null));

        } else {
            view.setBackgroundResource(R.color.white);
            viewHolder.a1r_dealerName.setTextColor(context.getResources().getColor(R.color.black, null));
            viewHolder.a1r_carName.setTextColor(context.getResources().getColor(R.color.black, null));
            viewHolder.a1r_yearMonth.setTextColor(context.getResources().getColor(R.color.black, null));
            viewHolder.a1r_lastChecker.setTextColor(context.getResources().getColor(R.color.black, null));
        }//검색어 다음에 해야함//하단에서 녹색 칠하게 함

        // The category selects which text view gets the highlight. For "2" this is a1r_carNum,
        // which holds the new number when one exists. Any other value highlights nothing, and a
        // missing category or word throws.
        String strSearchCateGory = Objects.requireNonNull(carArr.get(i).get("sSearchCategory"));
        switch (strSearchCateGory) {
            case "1":   searchPoint(viewHolder.a1r_dealerName, Objects.requireNonNull(carArr.get(i).get("sSearchWord"))); break;
            case "2":   searchPoint(viewHolder.a1r_carNum, Objects.requireNonNull(carArr.get(i).get("sSearchWord"))); break;
            case "3":   searchPoint(viewHolder.a1r_carName, Objects.requireNonNull(carArr.get(i).get("sSearchWord"))); break;
            case "4":   searchPoint(viewHolder.a1r_yearMonth, Objects.requireNonNull(carArr.get(i).get("sSearchWord"))); break;
        }

        // Only an exact empty string hides the status label; GONE removes its space in the layout.
        // A missing snDETAIL counts as non-empty and shows it.
        if (!Objects.equals(carArr.get(i).get("snDETAIL"), "")) {

            viewHolder.a1r_carStatus.setVisibility(View.VISIBLE);

            String strStatus;

            String carCode = carArr.get(i).get("sCarStatus");
            String carCodeDel = carArr.get(i).get("sCarProductStatus");
            strStatus = getStatusStr(carCode, carCodeDel);

            viewHolder.a1r_carStatus.setText(strStatus);

        } else {
            viewHolder.a1r_carStatus.setVisibility(View.GONE);
        }//if()




        return view;
    }// getView ()


    /**
     * Maps a car status code to a label. Several codes share a label: 4, 5, 7 and 25 give the
     * shipping-request label, 6 and 29 give auction, and 10 and 24 give contract cancel. Any other
     * code gives the unknown label. A null carCode throws.
     */
    private String getStatusStr(String carCode, String carCodeDel){
        String      strStatus;
        switch( Objects.requireNonNull(carCode) ){
            case "1":   strStatus = "# 판매중";
                break;

            case "23":  strStatus = "# 구입 취소";
                break;

            case "24":
            case "10":  strStatus = "# 계약 취소";
                break;

            case "7":
            case "4":   strStatus = "# 출고 요청";
                break;
            case "5":  strStatus = "# 출고 요청";
                break;

            case "25":  strStatus = "# 출고 요청";
                break;


            case "6":   strStatus = "# 경매 차량";
                break;

            case "29":  strStatus = "# 경매 차량";
                break;


            case "8":   strStatus = "# 임시 저장";
                break;


            case "9":   strStatus = "# 판매 완료";
                break;

            case "28":  strStatus = "# 미등록 차량 (외부 차량)";
                break;

            case "27":  strStatus = "# 입고 대기중";
                break;

            case "13":  strStatus = "# 정비중";
                break;

            default:    strStatus = "(알 수 없음)";
                break;
        }//switch


        // Checked after the switch so a deletion flag of "2" overrides every status label,
        // including the unknown one.
        if(Objects.equals(carCodeDel, "2")){
            strStatus = "# 삭제";
        }

        return strStatus;
    }

    /**
     * Colors only the first occurrence of searchWord. For target "ABCDE" and word "CD", indexOf
     * gives 2, so the span covers 2 to 4. If the word does not appear, the text is left as it is.
     */
    protected void searchPoint(TextView textView, String searchWord){
        String target;

        try {
            target = textView.getText().toString();
            SpannableString spannableString = new SpannableString(target);


        if(target.contains(searchWord)){
                // The span's color takes precedence over the setTextColor calls in getView for the
                // matched characters only, which is why getView calls this after setting the block
                // colors.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mGreen,null)), target.indexOf(Objects.requireNonNull(searchWord)), target.indexOf(searchWord) + searchWord.length(),0);

                // The text is replaced with the same characters plus the span. Because getView
                // sets plain text again on every bind, highlights from a recycled row do not carry
                // over.
                textView.setText(spannableString);
        }//if()


        } catch (IndexOutOfBoundsException e) {
            // Index errors from the span range are logged and the text stays unhighlighted.
            Log.e("zz:exr", e.toString());
        }

    }//searchPoint ()

}// class SNSearchADT
