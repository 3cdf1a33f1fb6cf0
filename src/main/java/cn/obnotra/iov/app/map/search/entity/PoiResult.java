package cn.obnotra.iov.app.map.search.entity;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;

/**
 * One POI found: name, address, city and location.
 */
public class PoiResult
{
    private String address;
    private String city;
    private KartorMapLatLng location;
    private String name;

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public KartorMapLatLng getLocation()
    {
        return location;
    }

    public void setLocation(KartorMapLatLng location)
    {
        this.location = location;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
