package cn.obnotra.iov.app.car.typechoose;

/**
 * A car series of one brand, as the series list returns it (GetCarSeriesListTask). fna is the
 * maker the series list is headed by.
 */
public class CarTypeBean {

    private String tid;
    private String tna;
    private String fna;

    public String getTid() {
        return tid;
    }

    public String getTna() {
        return tna;
    }

    public String getFna() {
        return fna;
    }
}
