/*
 * Car record from the server, which toCarContentValues turns into ContentValues for the car info
 * table.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;

public class UserCarData {
    public String cid;  //车辆id
    public String path; //车头像地址
    public String model;    //型号
    public String ownerId;  //车数据拥有者Id
    public String outline;  //车外观图片
    public int bind; //车辆绑定状态
    public int onlined; //设备在线状态

    /**
     * Bind and online states are ints here but are written as strings via String.valueOf, so a
     * bind of 1 is stored as "1".
     */
    public ContentValues toCarContentValues() {
        return new CarInfoTable.ContentValuesBuilder()
                .carId(cid)
                .avatarPath(path)
                .modelString(model)
                .ownerId(ownerId)
                .appearanceImageUrl(outline)
                .carDeviceBindStatus(String.valueOf(bind))
                .carDeviceOnlineStatus(String.valueOf(onlined))
                .build();
    }
}
