package cn.obnotra.iov.app.car.typechoose;

/**
 * A car model of one series, as the model list returns it (GetCarModelListTask). gasno is the
 * model's fuel grade, returned to the add/edit screens as the fuel type.
 */
public class CarModelBean {

    private String mid;
    private String mna;
    private String gasno;

    public String getMid() {
        return mid;
    }

    public String getMna() {
        return mna;
    }

    public String getGasno() {
        return gasno;
    }
}
