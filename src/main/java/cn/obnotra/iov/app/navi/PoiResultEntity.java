package cn.obnotra.iov.app.navi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个地点搜索结果。type 1 为“我的位置”；distance 为到我的位置的距离（米）。
 */
public class PoiResultEntity implements Parcelable {

    private int type;
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    private double distance;

    public PoiResultEntity() {
    }

    private PoiResultEntity(Parcel in) {
        type = in.readInt();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiResultEntity> CREATOR = new Creator<PoiResultEntity>() {
        @Override
        public PoiResultEntity createFromParcel(Parcel in) {
            return new PoiResultEntity(in);
        }

        @Override
        public PoiResultEntity[] newArray(int size) {
            return new PoiResultEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
