package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionScoreTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.cstonline.kartor3.R;

/**
 * A condition snapshot sent with a fault event or message: when it was taken, the score, the faults
 * found and the OBD readings at that time.
 */
public class CarConditionSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_snapshot_activity);

        Intent intent = getIntent();
        GetCarConditionScoreTask.ResJO.Result check = IntentExtra.getConditionCheck(intent);
        GetCarConditionDetailTask.ResJO.Result detail = IntentExtra.getConditionDetail(intent);
        long snapshotTime = IntentExtra.getSnapshotTime(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle("车况快照");
        setPageInfoStatic();

        TextView timeTv = (TextView) findViewById(R.id.condition_snapshot_time_tv);
        TextView scoreTv = (TextView) findViewById(R.id.condition_snapshot_score_tv);
        TextView desTv = (TextView) findViewById(R.id.condition_snapshot_des_tv);
        TextView faultsTv = (TextView) findViewById(R.id.condition_snapshot_faults_tv);

        if (snapshotTime > 0) {
            timeTv.setText(TimeUtils.getDate(snapshotTime * 1000L, "yyyy-MM-dd HH:mm"));
        }
        if (check != null) {
            scoreTv.setText(check.score == null ? "" : check.score + "分");
            desTv.setText(check.des);
            faultsTv.setText(getFaults(check));
        }

        ListView listView = (ListView) findViewById(R.id.condition_snapshot_lv);
        if (detail != null) {
            listView.setAdapter(new ConditionResultNormalAdapter(mActivity, detail.nonaccitems, detail.accitems,
                    detail.acc, ConditionResultNormalAdapter.MODE_DETECTION));
        }
    }

    private static String getFaults(GetCarConditionScoreTask.ResJO.Result check) {
        StringBuilder sb = new StringBuilder();
        GetCarConditionScoreTask.ResJO.Result.ItemDetail[] details = {check.dl, check.dp, check.xc, check.xh,
                check.sj, check.cs};
        for (GetCarConditionScoreTask.ResJO.Result.ItemDetail detail : details) {
            if (detail == null || detail.items == null) {
                continue;
            }
            for (CarConditionErrorEntity error : detail.items) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                if (error.code != null) {
                    sb.append(error.code).append(' ');
                }
                sb.append(error.des == null ? "" : error.des);
            }
        }
        return sb.length() == 0 ? "未发现故障" : sb.toString();
    }
}
