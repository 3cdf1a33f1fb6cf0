/*
 * Plain data holder for one day's report figures, exposed as public fields. CalendarDay reads
 * price and the medal list.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.List;

public class ReportDayBean {
    
    public long day;
    public long duration;
    public int durationdiff;
    public double mile;
    public List<Medal> medal;
    public int milediff;
    public double kmph;
    public int kmphdiff;
    public double price;
    public int pricediff;
    public int commentid;
    public double fuel;
    public double hfuel;
    public int fueldiff;
    public int hfuediff;

    /**
     * In the code shown, only the type code of a medal is read. CalendarDay uses it to look up the
     * medal's bitmap.
     */
    public static class Medal {
        public int mtype;
        
    }
}
