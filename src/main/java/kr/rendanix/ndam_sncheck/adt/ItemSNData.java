/*
 * Carries two fixed codes and one content string for an item. Only the content can change after
 * construction.
 */
package kr.rendanix.ndam_sncheck.adt;

public class ItemSNData {

    String sCarItemCode2;
    String sCarItemCode3;
    String sCarItemContent4;

    public ItemSNData(String sCarItemCode2, String sCarItemCode3, String sCarItemContent4) {
        this.sCarItemCode2 = sCarItemCode2;
        this.sCarItemCode3 = sCarItemCode3;

        this.sCarItemContent4 = sCarItemContent4;
    }

    public String getsCarItemCode2() {
        return sCarItemCode2;
    }

    public String getsCarItemCode3() {
        return sCarItemCode3;
    }

    public String getsCarItemContent4() {
        return sCarItemContent4;
    }

    /**
     * Replaces the content in place; both codes stay as given to the constructor.
     */
    public void setsCarItemContent4(String sCarItemContent4) {
        this.sCarItemContent4 = sCarItemContent4;
    }
}
