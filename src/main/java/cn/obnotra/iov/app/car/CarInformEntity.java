package cn.obnotra.iov.app.car;

/**
 * One row of the drive report list: a day or a month of driving. time is epoch seconds as text,
 * duration is already formatted for display.
 */
public class CarInformEntity {

    private String time;
    private String money;
    private String averageSpeed;
    private String fuelc;
    private String fuelc100;
    private String totalMileage;
    private String duration;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getFuelc() {
        return fuelc;
    }

    public void setFuelc(String fuelc) {
        this.fuelc = fuelc;
    }

    public String getFuelc100() {
        return fuelc100;
    }

    public void setFuelc100(String fuelc100) {
        this.fuelc100 = fuelc100;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
