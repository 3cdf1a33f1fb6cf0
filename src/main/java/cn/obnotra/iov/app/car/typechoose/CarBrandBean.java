package cn.obnotra.iov.app.car.typechoose;

/**
 * A car brand of the brand grid. brandNameSC is the group key the brand list is sorted and headed
 * by (the first key of each group in the server's list).
 */
public class CarBrandBean {

    private int type;
    private String bid;
    private String bna;
    private String brandCarPath;
    private String brandNameSC;

    public CarBrandBean(int type, String bna) {
        this.type = type;
        this.bna = bna;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBna() {
        return bna;
    }

    public void setBna(String bna) {
        this.bna = bna;
    }

    public String getBrandCarPath() {
        return brandCarPath;
    }

    public void setBrandCarPath(String brandCarPath) {
        this.brandCarPath = brandCarPath;
    }

    public String getBrandNameSC() {
        return brandNameSC;
    }

    public void setBrandNameSC(String brandNameSC) {
        this.brandNameSC = brandNameSC;
    }
}
