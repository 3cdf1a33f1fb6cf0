/*
 * Callback for a tapped calendar day, with or without the tap's horizontal position.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;

public interface OnCalendarDayClickListener {
    boolean onSelected(CalendarDay date);
    boolean onSelected(CalendarDay date, float xPosition);
}
