package cn.obnotra.iov.app.map.search.entity;

/**
 * One suggestion: the suggested key with its city and district.
 */
public class SuggestionResult
{
    private String city;
    private String district;
    private String key;

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
