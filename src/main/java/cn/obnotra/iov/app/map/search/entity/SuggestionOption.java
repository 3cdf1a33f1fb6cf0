package cn.obnotra.iov.app.map.search.entity;

/**
 * Input of a suggestion search: the keyword typed, within a city ("" for any).
 */
public class SuggestionOption
{
    private String city;
    private String keyword;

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
}
