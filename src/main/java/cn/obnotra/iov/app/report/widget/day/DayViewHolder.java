/*
 * Binds one calendar cell, made of a day number, a price and a divider line, to a CalendarDay,
 * either for a strip via setData or for a month grid via setDataMonth. Both entry points store the
 * day and its report bean, attach the click listener with the day as the view tag, and then let
 * switchTextViewStaus pick one of six display states. setDayNumberTextView turns that state into
 * text, background, padding and colour for the day number. A null day blanks the cell but keeps
 * its space.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;

public class DayViewHolder {
    /**
     * Each display state combines whether a report bean exists, whether the cell is highlighted
     * and whether the report has medals. The no-data states do not track medals.
     */
    public static final int    YES_DATA_YES_SELECT_YES_MEDAL = 1;
    public static final int    YES_DATA_NO_SELECT_YES_MEDAL  = 2;
    public static final int    YES_DATA_YES_SELECT_NO_MEDAL  = 3;
    public static final int    YES_DATA_NO_SELECT_NO_MEDAL   = 4;
    public static final int    NO_DATA_YES_SELECT            = 5;
    public static final int    NO_DATA_NO_SELECT             = 6;

    private Context            mContext;
    private View               mParentView;
    public TextView            mDayNumber;
    public TextView            mDayMoney;
    public View                mLine;
    public View                mContent;

    private CalendarDay        mCalendarDay;
    private ReportDayBean      mReportDayBean;

    /**
     * Formats the price with at least one integer digit and one decimal, so 7 shows as 7.0 and
     * 12.34 as 12.3.
     */
    private DecimalFormat      mDecimalFormat;

    public DayViewHolder(Context context, View view) {
        mDecimalFormat = new DecimalFormat("#0.0");
        mContext = context;
        mParentView = view;
        mLine = view.findViewById(R.id.line);
        mContent = view.findViewById(R.id.content);
        mDayNumber = (TextView)view.findViewById(R.id.day_number);
        mDayMoney = (TextView)view.findViewById(R.id.day_money);
    }

    public void setVisibility(int visibility) {
        mParentView.setVisibility(visibility);
    }

    /**
     * Used for a cell outside month mode. haveLine decides whether the divider takes space at all.
     */
    public void setData(CalendarDay calendarDay, boolean haveLine, boolean isAbsoluteToday, View.OnClickListener listener) {
        mCalendarDay = calendarDay;
        if (mCalendarDay != null) {
            mReportDayBean = mCalendarDay.getReportDayBean();
        }
        // The tag lets a shared listener find which day was clicked. With a null listener, the
        // previous tag and listener stay in place.
        if (listener != null) {
            mContent.setTag(calendarDay);
            mContent.setOnClickListener(listener);
        }
        if (calendarDay == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space. The line likewise stays
            // reserved when haveLine is set.
            mContent.setVisibility(View.INVISIBLE);
            if (haveLine) {
                mLine.setVisibility(View.INVISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }
            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            if (haveLine) {
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }
            // On this path the price is always shown when a report bean exists.
            boolean isSelect = true;
            switchTextViewStaus(isSelect, isAbsoluteToday);
        }
    }

    public void setDataMonth(int location, int count, CalendarDay calendarDay, boolean isAbsoluteToday, View.OnClickListener listener) {
        mCalendarDay = calendarDay;
        if (mCalendarDay != null) {
            mReportDayBean = mCalendarDay.getReportDayBean();
        }
        if (listener != null) {
            mContent.setTag(calendarDay);
            mContent.setOnClickListener(listener);
        }
        if (calendarDay == null) {
            mContent.setVisibility(View.INVISIBLE);
            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            boolean isSelect = true;
            // In month mode, today's cell hides its price while other days show it.
            if (mCalendarDay.isToday()) {
                isSelect = false;
            }
            switchTextViewStaus(isSelect, isAbsoluteToday);
        }
        // Cells whose location is below count get a 1dp divider with 3dp vertical margins, and the
        // first cell is also inset 15dp on the left. For count 5, location 0 is inset and 1 to 4
        // are not, while 5 or more hide the line but keep its space.
        if (location < count) {
            mLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(mContext, 1));
            if (location == 0) {
                layoutParams.setMargins(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 3), 0, ViewUtils.dip2px(mContext, 3));
            } else {
                layoutParams.setMargins(0, ViewUtils.dip2px(mContext, 3), 0, ViewUtils.dip2px(mContext, 3));
            }
            mLine.setLayoutParams(layoutParams);
        } else {
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isAbsoluteToday makes today's date the highlighted cell; otherwise the day's own selected
     * flag decides. The state is chosen by the report bean first, then its medal list (null or
     * empty counts as none), then the highlight. So a day with medals that is not highlighted
     * passes its medal bitmap along.
     */
    private void switchTextViewStaus(boolean isSelect, boolean isAbsoluteToday) {
        boolean dayBgIsSelect = false;
        if (isAbsoluteToday) {
            if (mCalendarDay != null) {
                dayBgIsSelect = mCalendarDay.isToday();
            }
        } else {
            if (mCalendarDay != null) {
                dayBgIsSelect = mCalendarDay.isSelected();
            }
        }
        if (null != mReportDayBean) {
            if (isSelect) {
                mDayMoney.setText("￥" + mDecimalFormat.format(mReportDayBean.price));
            } else {
                mDayMoney.setText("");
            }
            if (mReportDayBean.medal == null || mReportDayBean.medal.size() == 0) {
                if (dayBgIsSelect) {
                    setDayNumberTextView(YES_DATA_YES_SELECT_NO_MEDAL, null);
                } else {
                    setDayNumberTextView(YES_DATA_NO_SELECT_NO_MEDAL, null);
                }
            } else {
                if (dayBgIsSelect) {
                    setDayNumberTextView(YES_DATA_YES_SELECT_YES_MEDAL, mCalendarDay.getMedalBit());
                } else {
                    setDayNumberTextView(YES_DATA_NO_SELECT_YES_MEDAL, mCalendarDay.getMedalBit());
                }
            }
        } else {
            mDayMoney.setText("");
            if (dayBgIsSelect) {
                setDayNumberTextView(NO_DATA_YES_SELECT, null);
            } else {
                setDayNumberTextView(NO_DATA_NO_SELECT, null);
            }
        }
    }

    /**
     * Highlighted states share the selected-day background, white text and no padding. Plain
     * states clear the background and add 10 px of bottom padding, with black text when a report
     * exists and grey when not. Colours are ARGB values.
     */
    private void setDayNumberTextView(int status, Bitmap bitmap) {
        switch (status) {
            // When the cell is highlighted, the medal bitmap is not drawn, and the cell looks like
            // any other highlighted day.
            case YES_DATA_YES_SELECT_YES_MEDAL:
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
                mDayNumber.setPadding(0, 0, 0, 0);
                mDayNumber.setTextColor(0xffffffff);
                break;

            case YES_DATA_NO_SELECT_YES_MEDAL:
                // A medal bitmap replaces the number as the cell background. Without one, the cell
                // falls back to the plain number.
                if (null != bitmap) {
                    mDayNumber.setText("");
                    mDayNumber.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                    mDayNumber.setPadding(0, 0, 0, 0);
                } else {
                    mDayNumber.setText(mCalendarDay.getDay() + "");
                    mDayNumber.setBackgroundResource(0);
                    mDayNumber.setPadding(0, 0, 0, 10);
                }
                mDayNumber.setTextColor(0xff000000);
                break;

            case YES_DATA_YES_SELECT_NO_MEDAL:
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
                mDayNumber.setPadding(0, 0, 0, 0);
                mDayNumber.setTextColor(0xffffffff);
                break;

            case NO_DATA_YES_SELECT:
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
                mDayNumber.setPadding(0, 0, 0, 0);
                mDayNumber.setTextColor(0xffffffff);
                break;

            case YES_DATA_NO_SELECT_NO_MEDAL:
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(0xff000000);
                break;

            case NO_DATA_NO_SELECT:
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(0xffcac9c9);
                break;

            default:
                mDayNumber.setText("");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(0xff000000);
                break;
        }

    }

}
