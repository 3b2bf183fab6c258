/*
 * Holds one row of a ranked check list: its code, rank, number, name and six independent flags. It
 * also keeps the TextView and ImageButton that show the row, so setters can update those views
 * directly. Items sort by num.
 */
package kr.rendanix.ndam_sncheck.adt;

import android.widget.ImageButton;
import android.widget.TextView;

public class ItemCarCheck implements Comparable<ItemCarCheck> {

    String rank;
    int num;
    String code3, name;
    boolean theX, theW, theA, theU, theC, theT;
    TextView numV;
    ImageButton imgB;
    int imgOn;

    public ItemCarCheck(String code3, String rank, int num, String name, boolean theX, boolean theW, boolean theA, boolean theU, boolean theC, boolean theT, TextView numV, ImageButton imgB, int imgOn) {
        this.code3 = code3;
        this.rank = rank;
        this.num = num;
        this.name = name;

        this.theX = theX;
        this.theW = theW;
        this.theA = theA;
        this.theU = theU;
        this.theC = theC;
        this.theT = theT;

        this.numV = numV;
        this.imgB = imgB;
        this.imgOn = imgOn;
    }

    public String getRank() {
        return rank;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getCode3() {
        return code3;
    }

    public boolean isTheX() {
        return theX;
    }

    public void setTheX(boolean theX) {
        this.theX = theX;
    }

    public boolean isTheW() {
        return theW;
    }

    public void setTheW(boolean theW) {
        this.theW = theW;
    }

    public boolean isTheA() {
        return theA;
    }

    public void setTheA(boolean theA) {
        this.theA = theA;
    }

    public boolean isTheU() {
        return theU;
    }

    public void setTheU(boolean theU) {
        this.theU = theU;
    }

    public boolean isTheC() {
        return theC;
    }

    public void setTheC(boolean theC) {
        this.theC = theC;
    }

    public boolean isTheT() {
        return theT;
    }

    public void setTheT(boolean theT) {
        this.theT = theT;
    }

    /**
     * Writes only to the held TextView. num is not changed, so the sort order stays the same.
     */
    public void setNumV(String getNumV) {
        this.numV.setText(getNumV);
    }

    public TextView getNumV() {
        return numV;
    }

    /**
     * true shows the imgOn resource; false passes 0, which leaves the button with no image.
     */
    public void setImgB(boolean getImgB) {
        this.imgB.setImageResource(getImgB ? imgOn : 0);
    }

    public ImageButton getImgB() {
        return imgB;
    }

    /**
     * Returns true when at least one of the six flags is set, and false only when all six are
     * false.
     */
    public boolean isAllCheck() {
        return theX || theW || theA || theU || theC || theT;
    }

    @Override
    public int compareTo(ItemCarCheck another) {
        // Sorts in ascending order of num: an item with num 3 comes before one with 7, and equal
        // nums compare as 0. Rank and name play no part.
        if (num < another.getNum()) return -1;
        if (num > another.getNum()) return 1;
        return 0;
    }
}
