package cn.obnotra.iov.app.ranking.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header of the PK history list: what was compared and when, the challenger (defier) against the
 * holder (champion) with each one's value, the result, and a "no history" line that the screen
 * hides once history rows arrive.
 */
public class ListHeaderView extends LinearLayout {

    private final Activity mActivity;
    private final TextView mNoneHistoryView;
    private final DecimalFormat mDecimalFormat1 = new DecimalFormat("0.0");
    private final DecimalFormat mDecimalFormat2 = new DecimalFormat("0.00");

    public ListHeaderView(Activity activity, MessageBody.CntCarReceivePkResult pkResult) {
        super(activity);
        mActivity = activity;
        setOrientation(VERTICAL);
        int padding = dip(15);
        setPadding(padding, padding, padding, 0);

        TextView title = newText(16, Color.rgb(0x33, 0x33, 0x33));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(pkResult.time * 1000));
        title.setText(getTypeName(pkResult.type) + "  " + date);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout versus = new LinearLayout(activity);
        versus.setOrientation(HORIZONTAL);
        versus.setGravity(Gravity.CENTER_VERTICAL);
        versus.setPadding(0, dip(15), 0, dip(15));
        versus.addView(makeActorView(pkResult.defier, "挑战者", pkResult.type),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView result = newText(15, Color.rgb(0xff, 0x80, 0x00));
        result.setGravity(Gravity.CENTER);
        result.setText("VS\n" + getResultText(pkResult.winner));
        versus.addView(result, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        versus.addView(makeActorView(pkResult.champion, "擂主", pkResult.type),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(versus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView historyTitle = newText(14, Color.rgb(0x66, 0x66, 0x66));
        historyTitle.setText("历史战绩");
        addView(historyTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mNoneHistoryView = newText(14, Color.rgb(0x99, 0x99, 0x99));
        mNoneHistoryView.setGravity(Gravity.CENTER);
        mNoneHistoryView.setPadding(0, dip(20), 0, dip(20));
        mNoneHistoryView.setText("暂无历史战绩");
        addView(mNoneHistoryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void hideNoneHistoryView() {
        mNoneHistoryView.setVisibility(View.GONE);
    }

    private View makeActorView(MessageBody.CntCarReceivePkResult.Actor actor, String role, String type) {
        LinearLayout column = new LinearLayout(mActivity);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView roleView = newText(12, Color.rgb(0x99, 0x99, 0x99));
        roleView.setText(role);
        column.addView(roleView);
        if (actor == null) {
            return column;
        }

        CircularImage avatar = new CircularImage(mActivity, null);
        column.addView(avatar, new LayoutParams(dip(50), dip(50)));
        ImageLoaderHelper.displayAvatar(actor.carpath, avatar);

        TextView name = newText(14, Color.rgb(0x33, 0x33, 0x33));
        name.setSingleLine(true);
        name.setText(actor.carname);
        column.addView(name);

        MessageBody.CntCarReceivePkResult.Actor.Value values = actor.values;
        if (values == null) {
            return column;
        }
        if ("3".equals(type)) {
            TimeShowView time = new TimeShowView(mActivity, null);
            time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            time.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            time.setData(true, values.value1);
            column.addView(time);
        } else if ("5".equals(type)) {
            ScoreView score = new ScoreView(mActivity, null);
            score.setStar(values.value2);
            column.addView(score);
            TextView value = newText(18, Color.rgb(0x33, 0x33, 0x33));
            value.setText(mDecimalFormat1.format(values.value1));
            column.addView(value);
        } else {
            TextView value = newText(22, Color.rgb(0x33, 0x33, 0x33));
            value.setText(formatValue(type, values.value1));
            column.addView(value);
        }
        return column;
    }

    private String formatValue(String type, double value) {
        if ("1".equals(type)) {
            return mDecimalFormat2.format(value) + "L/100km";
        } else if ("2".equals(type)) {
            return mDecimalFormat1.format(value) + "km";
        } else if ("4".equals(type)) {
            return mDecimalFormat1.format(value) + "km/h";
        }
        return mDecimalFormat1.format(value);
    }

    /**
     * Types as in the PK messages: 1 fuel, 2 mileage, 3 driving time, 4 average speed, 5 comfort.
     */
    private static String getTypeName(String type) {
        if ("1".equals(type)) {
            return "平均油耗PK";
        } else if ("2".equals(type)) {
            return "行驶里程PK";
        } else if ("3".equals(type)) {
            return "驾驶时长PK";
        } else if ("4".equals(type)) {
            return "平均速度PK";
        } else if ("5".equals(type)) {
            return "舒适驾驶PK";
        }
        return "PK";
    }

    /**
     * winner as in the PK messages, from the challenger's side: 1 won, 2 lost, 3 draw.
     */
    private static String getResultText(int winner) {
        switch (winner) {
            case 1:
                return "挑战者胜";
            case 2:
                return "擂主胜";
            case 3:
                return "平局";
            default:
                return "";
        }
    }

    private TextView newText(int sizeDip, int color) {
        TextView text = new TextView(mActivity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
        text.setTextColor(color);
        return text;
    }

    private int dip(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
