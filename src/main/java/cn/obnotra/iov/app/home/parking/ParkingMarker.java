/*
 * Map marker that carries its parking lot data and a selected flag; ParkingMapFragment reads them
 * to pick the large or small icon and to skip clicks on the current choice.
 */
package cn.obnotra.iov.app.home.parking;

import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

public class ParkingMarker extends KartorMapMarker {

    private boolean isSelected;

    private ParkingInfo mParkingInfo;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ParkingInfo getParkingInfo() {
        return mParkingInfo;
    }

    public void setParkingInfo(ParkingInfo parkingInfo) {
        this.mParkingInfo = parkingInfo;
    }

}
