/*
 * Sends a GPS control request for a set of car ids, repeating every 25 seconds on the thread whose
 * Handler it holds, until it is stopped. stratControlGps turns each id into a one-entry map with
 * value 1 and posts the first run. controlGps re-posts itself while mIsRuning is true.
 * stopControlGps clears the flag and removes pending runs, and updateCarIdList swaps in new ids
 * for the next tick.
 */
package cn.obnotra.iov.app.car;

import android.os.Handler;

import cn.obnotra.iov.app.webapi.CarWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ControlGps {
    private static final int CONTORL_GPS_INTERVAL = 25000;
    /**
     * Static, so it is shared by all instances: while any instance is running, stratControlGps on
     * another instance does nothing.
     */
    static volatile boolean mIsRuning = false;
    private static final int CONTORL_GPS_ON = 1;
    private ArrayList<Map<String, Integer>> mCarIdSetList;

    private Handler mUiHandler = new Handler();
    Runnable mViewPagerPlayRunnable = new Runnable() {

        @Override
        public void run() {
            controlGps();
        }
    };

    private void controlGps() {//定时发送gps控制
        if (mIsRuning) {
            // A null or empty list skips the request but keeps the timer going.
            if (null != mCarIdSetList && mCarIdSetList.size() > 0) {
                CarWebService.getInstance().controlGps(true, mCarIdSetList, null);
            }
            mUiHandler.postDelayed(mViewPagerPlayRunnable, CONTORL_GPS_INTERVAL);
        }
    }

    public void stratControlGps(ArrayList<String> carIdSet) {//开始gps控制

        if(!mIsRuning){
            mCarIdSetList = new ArrayList<Map<String, Integer>>();
            int len = carIdSet.size();
            for (int i = 0; i < len; i++) {
                Map<String, Integer> temp = new HashMap<>();
                temp.put(carIdSet.get(i), CONTORL_GPS_ON);
                mCarIdSetList.add(temp);
            }
            // Removes any pending run before posting, so only one loop is scheduled.
            stopControlGps();
            mIsRuning = true;
            mUiHandler.post(mViewPagerPlayRunnable);
        }
    }

    public void stopControlGps() {//停止gps控制
        mIsRuning = false;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    public void updateCarIdList(ArrayList<String> carIdSet) {//更新carId数组
        mCarIdSetList = new ArrayList<Map<String, Integer>>();
        int len = carIdSet.size();
        for (int i = 0; i < len; i++) {
            Map<String, Integer> temp = new HashMap<>();
            temp.put(carIdSet.get(i), CONTORL_GPS_ON);
            mCarIdSetList.add(temp);
        }
    }
}
