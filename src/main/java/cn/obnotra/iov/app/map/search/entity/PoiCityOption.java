package cn.obnotra.iov.app.map.search.entity;

/**
 * Input of a POI search within a city ("" for any city).
 */
public class PoiCityOption
{
    private String city;
    private String keyword;
    private int pageCapacity = 10;
    private int pageNum;

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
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
}
