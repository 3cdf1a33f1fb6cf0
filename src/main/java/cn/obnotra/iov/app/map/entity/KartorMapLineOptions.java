/*
 * Holds the points, colour, width and dashed flag for a map polyline. The setters return this, so
 * all options can be set in one chained expression.
 */
package cn.obnotra.iov.app.map.entity;

import android.graphics.Color;

import java.util.List;

public class KartorMapLineOptions
{
    public List<KartorMapLatLng> points;
    /**
     * Default alpha is 220 of 255, so the line is slightly translucent.
     */
    public int color = Color.argb(220, 247, 89, 245);
    /**
     * Line width, default 6, set through with().
     */
    public int with = 6;
    public boolean isDottedLine;

    public KartorMapLineOptions() {
    }

    public KartorMapLineOptions points(List<KartorMapLatLng> points){
        this.points = points;
        return this;
    }

    public KartorMapLineOptions with(int with){
        this.with = with;
        return this;
    }

    public KartorMapLineOptions color(int color){
        this.color = color;
        return this;
    }

    public KartorMapLineOptions isDottedLine(boolean isDottedLine){
        this.isDottedLine = isDottedLine;
        return this;
    }
}
