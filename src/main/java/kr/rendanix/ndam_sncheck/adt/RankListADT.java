/*
 * Binds a list of ItemCarCheck objects to rows that show a number, a name and six check boxes, and
 * reports each box change to the owner through OnListener. Rows are recycled through a ViewHolder
 * kept in the view tag. The list is held by reference, so changes the owner makes to it show once
 * the list is redrawn.
 */
package kr.rendanix.ndam_sncheck.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import kr.rendanix.ndam_sncheck.R;

public class RankListADT extends BaseAdapter {

    Context context;
    ArrayList<ItemCarCheck> itemArr;
    OnListener onListener;
    LayoutInflater layoutInflater;

    public RankListADT(Context context, ArrayList<ItemCarCheck> itemArr, OnListener onListener) {
        this.context = context;
        this.itemArr = itemArr;
        this.onListener = onListener;

        // The inflater is fetched once here and reused for every new row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemArr.size();
    }

    @Override
    public Object getItem(int position) {
        return itemArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // A row is inflated and its child views are looked up only when no recycled view is
        // offered. The holder stored in the tag spares later lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.row_ranklist, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.rr_num = view.findViewById(R.id.rr_num);
            viewHolder.rr_name = view.findViewById(R.id.rr_name);

            viewHolder.rr_pickX = view.findViewById(R.id.rr_pickX);
            viewHolder.rr_pickW = view.findViewById(R.id.rr_pickW);
            viewHolder.rr_pickA = view.findViewById(R.id.rr_pickA);
            viewHolder.rr_pickU = view.findViewById(R.id.rr_pickU);
            viewHolder.rr_pickC = view.findViewById(R.id.rr_pickC);
            viewHolder.rr_pickT = view.findViewById(R.id.rr_pickT);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The number is turned into a string because setText with an int would be taken as a
        // resource id.
        viewHolder.rr_num.setText("" + itemArr.get(position).getNum());
        viewHolder.rr_name.setText(itemArr.get(position).getName());

        // A recycled row still holds the listeners of the row it showed before. They are removed
        // first, so setChecked below does not report this row's flags under the old position.
        for (CheckBox pick : new CheckBox[]{viewHolder.rr_pickX, viewHolder.rr_pickW, viewHolder.rr_pickA, viewHolder.rr_pickU, viewHolder.rr_pickC, viewHolder.rr_pickT}) {
            pick.setOnCheckedChangeListener(null);
        }
        viewHolder.rr_pickX.setChecked(itemArr.get(position).isTheX());
        viewHolder.rr_pickW.setChecked(itemArr.get(position).isTheW());
        viewHolder.rr_pickA.setChecked(itemArr.get(position).isTheA());
        viewHolder.rr_pickU.setChecked(itemArr.get(position).isTheU());
        viewHolder.rr_pickC.setChecked(itemArr.get(position).isTheC());
        viewHolder.rr_pickT.setChecked(itemArr.get(position).isTheT());

        // Each listener captures this bind's position and reports the item's code3 with a letter
        // naming the box: X, W, A, U, C or T. The adapter does not change the item, so the owner's
        // callback must update the matching flag itself.
        viewHolder.rr_pickX.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "X");
        });
        viewHolder.rr_pickW.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "W");
        });
        viewHolder.rr_pickA.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "A");
        });
        viewHolder.rr_pickU.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "U");
        });
        viewHolder.rr_pickC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "C");
        });
        viewHolder.rr_pickT.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onListener.onListener(buttonView, position, isChecked, itemArr.get(position).getCode3(), "T");
        });

        return view;
    }

    public interface OnListener {
        /**
         * The fourth argument is filled from the item's getCode3 and the fifth with the box
         * letter.
         */
        void onListener(View v, int position, boolean isChecked, String sCarItemCode2, String carSNClassCode);
    }

    /**
     * Keeps the row's child views so getView finds them on recycled rows without calling
     * findViewById.
     */
    private static class ViewHolder {
        TextView rr_num, rr_name;
        CheckBox rr_pickX, rr_pickW, rr_pickA, rr_pickU, rr_pickC, rr_pickT;
    }
}
