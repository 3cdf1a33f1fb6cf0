package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask.ResJO.Result.ResultItem;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * PK 历史战绩：日期、挑战者和擂主各自的成绩、结果（winner 从挑战者看：1 胜，2 负，3 平）。
 */
public class PKHistoryListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<ResultItem> mData;
    private final DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private final DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public PKHistoryListAdapter(Activity activity, ArrayList<ResultItem> data) {
        mInflater = LayoutInflater.from(activity);
        mData = data;
    }

    public void setData(ArrayList<ResultItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ResultItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pk_history_list_item, parent, false);
        }
        TextView timeTv = ViewHolder.get(convertView, R.id.pk_history_item_time);
        TextView defierTv = ViewHolder.get(convertView, R.id.pk_history_item_defier);
        TextView resultTv = ViewHolder.get(convertView, R.id.pk_history_item_result);
        TextView championTv = ViewHolder.get(convertView, R.id.pk_history_item_champion);

        ResultItem item = getItem(position);
        timeTv.setText(mDateFormat.format(new Date(item.time * 1000)));
        defierTv.setText(item.defiername + "\n" + formatValue(item.type, item.defiervalue));
        championTv.setText(item.championname + "\n" + formatValue(item.type, item.championvalue));
        resultTv.setText(getResultText(item.winner));
        return convertView;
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

    private static String getResultText(int winner) {
        switch (winner) {
            case 1:
                return "挑战者胜";
            case 2:
                return "擂主胜";
            case 3:
                return "平局";
            default:
                return "VS";
        }
    }
}
