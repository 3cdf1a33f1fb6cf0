/*
 * Groups a centre point with the south-west and north-east corners of a map area.
 */
package cn.obnotra.iov.app.map.entity;

public class MapRange
{
    public KartorMapLatLng centerLatLng;
    public KartorMapLatLng southwestLatLng;
    public KartorMapLatLng northeastLatLng;

}
