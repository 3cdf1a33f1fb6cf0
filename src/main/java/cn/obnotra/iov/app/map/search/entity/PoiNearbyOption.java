package cn.obnotra.iov.app.map.search.entity;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;

/**
 * Input of a POI search around a location, within a radius in metres.
 */
public class PoiNearbyOption
{
    private String keyword;
    private KartorMapLatLng location;
    private int pageCapacity = 10;
    private int pageNum;
    private int radius;

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public KartorMapLatLng getLocation()
    {
        return location;
    }

    public void setLocation(KartorMapLatLng location)
    {
        this.location = location;
    }

    public int getPageCapacity()
    {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity)
    {
        this.pageCapacity = pageCapacity;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }
}
