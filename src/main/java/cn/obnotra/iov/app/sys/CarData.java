/*
 * Stores and looks up car data for a given user. saveMyCarList and saveFriendCarInfo write server
 * responses into the per-user database. A CarEntity is held in memory as a scratch value. Car
 * action events and medals are turned into text and bitmaps using definitions cached in
 * SharedPreferences. saveMyCarList also brings the person-to-car group chats in line with the car
 * list, then posts add, update and delete events on the global event bus once both database writes
 * are done. Image lookups go through ServerImageLoader, which either returns a bitmap directly or
 * reports through a callback when a load completes.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.bean.KartorCarActionData;
import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public final class CarData {
    private Bitmap actionBitmap = null;
    /**
     * Set only by the load callback in getCarAction, so that method can tell whether the listener
     * already got a loaded bitmap; reset at the start of every call, and shared by all callers of
     * the single instance.
     */
    private boolean isBitmap;
    private Bitmap defaultBitmap;
    /**
     * Scratch car held only in memory; written under the instance lock by updateTempCarData, but
     * read and cleared without it.
     */
    private CarEntity mTempCarData;

    /**
     * Returns false without touching storage when userId, jo or its result list is null. Otherwise
     * the result is only whether DbHelperCarInfo.saveMyCarList succeeded, so chat-group outcomes
     * never change it.
     */
    public boolean saveMyCarList(String userId, GetMyCarListTask.ResJO jo) {
        if ((null == userId) || (null == jo) || (null == jo.result)) { return false; }
        AppHelper helper = AppHelper.getInstance();
        // newChatGroupIds gathers every group id kept from the response for the stale-chat delete
        // below; the other two sets record which saves added or updated a chat, so each event is
        // posted once at the end.
        HashSet<String> newChatGroupIds = new HashSet<>();
        HashSet<String> addedChatGroupIds = new HashSet<>();
        HashSet<String> updatedChatGroupIds = new HashSet<>();
        ArrayList<ContentValues> ownerList = new ArrayList<>();
        for (GetMyCarListTask.ResJO.ResultItem item : jo.result) {
            if (null == item) { continue; }
            String groupId = item.gid;
            String ownerId = item.cid;
            // Items missing a group id or an owner id are dropped completely: they get no chat
            // save, no car row, and are left out of the set passed to the delete below.
            if ((null == groupId) || groupId.isEmpty() || (null == ownerId) || ownerId.isEmpty()) { continue; }
            newChatGroupIds.add(groupId);
            ownerList.add(item.toContentValues());
            SaveResult result = helper.groupChatData().saveGroupChatByMyCarInfo(userId, groupId, ownerId, false);
            // A null SaveResult records nothing for that group, and the item's car row is still
            // saved.
            if (null == result) { continue; }
            if (result.isAdd()) {
                addedChatGroupIds.add(groupId);
            } else if (result.isUpdate()) {
                updatedChatGroupIds.add(groupId);
            }
        }
        // Receives the group ids just kept; -1 is treated as failure, and a positive count as rows
        // removed, which later triggers the delete event.
        int deleteGroupChatResult = DbHelperGroupChat.deletePersonToCarChatsByExcludedGroupIds(userId, newChatGroupIds);
        if (-1 == deleteGroupChatResult) {
            Log.w("saveMyCarList", "删除人－车群聊天失败：" + newChatGroupIds.iterator());
            // 不影响后面的车辆列表保存
        }
        // Runs whatever the delete returned; the result of this call alone becomes the return
        // value.
        boolean savResult = DbHelperCarInfo.saveMyCarList(userId, ownerList);

        // Events are posted only after both writes, so listeners reading the database see the new
        // state; none is posted for a zero or failed delete or for empty sets.
        if (deleteGroupChatResult > 0) {
            EventBusManager.global().post(new GroupChatDeleteEvent());
        }
        if (!addedChatGroupIds.isEmpty()) {
            EventBusManager.global().post(new GroupChatAddEvent(addedChatGroupIds));
        }
        if (!updatedChatGroupIds.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(updatedChatGroupIds));
        }
        return savResult;
    }

    /**
     * Returns true whenever data and its result list are present, even if the transaction throws;
     * per-car failures are only logged. Each car is tagged with its friend's uid as ownerId before
     * being saved.
     */
    public boolean saveFriendCarInfo(String myUserId, GetFriendsListTask.ResJO data) {
        if (data != null && data.result != null) {
            ArrayList<GetFriendsListTask.Car> carInfo = new ArrayList<>();
            // One uid per result item, in result order, bound to the placeholders of the IN clause
            // built below.
            String[] ownerids = new String[data.result.size()];
            int length2 = data.result.size();
            for (int i = 0; i < length2; i++) {
                GetFriendsListTask.ResJO.ResultItem item = data.result.get(i);
                ownerids[i] = item.uid;
                if (item.cars != null) {
                    for (GetFriendsListTask.Car car : item.cars) {
                        car.ownerId = item.uid;
                        carInfo.add(car);
                    }
                }
            }
            // Emits one placeholder per friend joined by commas, e.g. three friends give (?,?,?).
            StringBuffer buffer = new StringBuffer("(");
            for (int i = 0, length1 = ownerids.length; i < length1; i++) {
                buffer.append("?");
                if (i != length1 - 1) {
                    buffer.append(",");
                }
            }
            buffer.append(")");
            SQLiteDatabase db = null;
            try {
                db = OpenHelperUserData.getWritableDb(myUserId);
                // The clearing update is committed only if the loop finishes without throwing;
                // DbUtils.endTransaction in finally ends the transaction on both paths.
                db.beginTransaction();
                ContentValues values = new CarInfoTable.ContentValuesBuilder().ownerId("").build();

                // Sets owner_id to empty on every car_info row owned by any listed friend, so cars
                // no longer in the response lose their owner; each listed car is then saved again
                // through saveCarInfo.
                db.update("car_info", values, "owner_id in " + buffer, ownerids);
                for (GetFriendsListTask.Car c : carInfo) {
                    if (null == c) { continue; }
                    if (!saveCarInfo(myUserId, c.cid, c.toCarContentValues())) {
                        Log.e("saveFriendCarInfo", c.cid + "保存失败");
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("saveFriendCarInfo", ownerids + "保存更新好友车辆信息失败");
                e.printStackTrace();
            } finally {
                DbUtils.endTransaction(db);
            }
            return true;
        } else {
            return false;
        }
    }

    public CarInfo getCarInfo(String userId, String ownerId) {
        return DbHelperCarInfo.getCarInfo(userId, ownerId);
    }

    public ArrayList<CarInfo> getMyCarList(String userId) {
        return DbHelperCarInfo.getMyCarList(userId);
    }

    public synchronized void updateTempCarData(CarEntity carEntity) {
        this.mTempCarData = carEntity;
    }

    public CarEntity getTempCarData() {
        return this.mTempCarData;
    }

    public void clearTempCarData() {
        this.mTempCarData = null;
    }

    public boolean saveCarInfo(String userId, String ownerId, ContentValues values) {
        return DbHelperCarInfo.saveCarInfo(userId, ownerId, values);
    }

    private final Context mContext;

    private CarData(Context context) {
        mContext = context;
    }

    private static volatile CarData sInstance;

    /**
     * Creates the single instance on the first call and keeps the application context, so the
     * context passed on later calls is ignored.
     */
    public static synchronized CarData getInstance(Context context) {
        if (sInstance == null) {
            // 注意：建议使用ApplicationContext，获取Context的类对ApplicationContext要足够重视。
            sInstance = new CarData(context.getApplicationContext());
        }
        return (sInstance);
    }

    // =============== Special Methods Begin ===============
    public void getCarAction(String event, final String time, final CarActionListener listener) {
        isBitmap = false;
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.car_action_default);
        actionBitmap = null;
        String des = "获取实际数据失败";
        final KartorCarActionData.CarActionItem actionItem = CarData.getInstance(mContext).getSingleAction(event);
        if (actionItem != null) {
            des = time + " " + actionItem.des;
            actionBitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(actionItem.url, new ServerImageLoader.LoadListener() {
                @Override
                public void onComplete(String imageUrl, Bitmap bitmap) {
                    if (bitmap != null) {
                        isBitmap = true;
                        listener.getAction(time + " " + actionItem.des, bitmap);
                    }
                }
            });
        }

        if (!isBitmap) {
            if (actionBitmap == null) {
                actionBitmap = defaultBitmap;
            }
            listener.getAction(des, actionBitmap);
        }
    }

    /**
     * Scans the stored action list without breaking, so with duplicate event names the last match
     * wins; returns null when nothing is stored or nothing matches. event must be non-null.
     */
    private KartorCarActionData.CarActionItem getSingleAction(String event) {
        KartorCarActionData data = SharedPreferencesUtils.getKartorCarActionData(mContext);
        KartorCarActionData.CarActionItem actionItem = null;
        if (data != null) {
            for (KartorCarActionData.CarActionItem item : data.events) {
                if (event.equals(item.event)) {
                    actionItem = item;
                }
            }
        }

        return actionItem;
    }

    /**
     * Sorts in place by priority, highest first, and returns the same list, e.g. priorities 1, 5,
     * 3 become 5, 3, 1. Equal priorities compare as 0, so their order is left to
     * ListSortUtils.sort.
     */
    public List<KartorCarMedalData.CarReport.Medal> sortKartorMedals(List<KartorCarMedalData.CarReport.Medal> medals) {
        ListSortUtils.sort(medals, new Comparator<KartorCarMedalData.CarReport.Medal>() {
            @Override
            public int compare(KartorCarMedalData.CarReport.Medal lhs,
                               KartorCarMedalData.CarReport.Medal rhs) {
                return lhs.priority > rhs.priority ? -1 : (lhs.priority < rhs.priority) ? 1 : 0;
            }
        });
        return medals;
    }

    /**
     * Ranks report medals by the priority of their stored definition, highest first; a medal whose
     * type has no definition compares equal to everything. Each comparison reads the definitions
     * twice, with no bitmap requested.
     */
    public List<ReportDayBean.Medal> sortBeanMedals(List<ReportDayBean.Medal> medals) {
        ListSortUtils.sort(medals, new Comparator<ReportDayBean.Medal>() {
            @Override
            public int compare(ReportDayBean.Medal lhs,
                               ReportDayBean.Medal rhs) {
                int result = 0;
                KartorCarMedalData.CarReport.Medal MedalLhs = CarData.this.getCarMedal(lhs.mtype, false);
                KartorCarMedalData.CarReport.Medal MedalRhs = CarData.this.getCarMedal(rhs.mtype, false);

                if (MedalLhs != null
                        && MedalRhs != null) {
                    if (MedalLhs.priority > MedalRhs.priority)
                        result = -1;
                    else if (MedalLhs.priority < MedalRhs.priority)
                        result = 1;
                }
                return result;
            }
        });
        return medals;
    }

    /**
     * Looks up the definition by id; with reqBitmap it also stores on the returned object whatever
     * the loader returns for path without a callback, which can be null.
     */
    public KartorCarMedalData.CarReport.Medal getCarMedal(int medalType, boolean reqBitmap) {
        KartorCarMedalData.CarReport.Medal item = getInstance(mContext).getSingleMedal(medalType);
        if (reqBitmap && item != null) {
            item.bitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(item.path);
        }
        return item;
    }

    /**
     * The listener is called only from the load callback with a non-null bitmap, or at once with
     * null when no medal has this type.
     */
    public void getCarDateMedalBitmap(int medalType, final CarMedalListener listener) {
        KartorCarMedalData.CarReport.Medal medal = getInstance(mContext).getSingleMedal(medalType);
        if (medal != null) {
            ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(medal.datePath, new ServerImageLoader.LoadListener() {
                @Override
                public void onComplete(String imageUrl, Bitmap bitmap) {
                    if (bitmap != null && listener != null) {
                        listener.getMedal(bitmap);
                    }
                }
            });
        } else {
            listener.getMedal(null);
        }
    }

    /**
     * Synchronous form: whatever the loader returns directly for datePath, or null for an unknown
     * type.
     */
    public Bitmap getCarDateMedalBitmap(int medalType) {
        Bitmap bitmap = null;
        KartorCarMedalData.CarReport.Medal medal = getInstance(mContext).getSingleMedal(medalType);
        if (medal != null) {
            bitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(medal.datePath);
        }
        return bitmap;
    }

    /**
     * Same as the synchronous date-medal lookup, but uses the medal's path image.
     */
    public Bitmap getCarMedalBitmap(int medalType) {
        Bitmap bitmap = null;
        KartorCarMedalData.CarReport.Medal medal = getInstance(mContext).getSingleMedal(medalType);
        if (medal != null) {
            bitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(medal.path);
        }
        return bitmap;
    }


    /**
     * Like the action lookup, scans without breaking, so the last medal with a matching id wins;
     * null when no data or no match.
     */
    private KartorCarMedalData.CarReport.Medal getSingleMedal(int medalType) {
        KartorCarMedalData data = SharedPreferencesUtils.getKartorCarCarMedalData(mContext);
        KartorCarMedalData.CarReport.Medal medalItem = null;
        if (data != null && data.carreport != null) {
            for (KartorCarMedalData.CarReport.Medal medal : data.carreport.medal) {
                if (medalType == medal.id) {
                    medalItem = medal;
                }
            }
        }

        return medalItem;
    }

    /**
     * Unlike the medal lookup, stops at the first matching id; returns an empty string when
     * nothing matches or nothing is stored.
     */
    public String getSingleComment(int commentId) {
        KartorCarMedalData data = SharedPreferencesUtils.getKartorCarCarMedalData(mContext);
        KartorCarMedalData.CarReport.Comment comment = null;
        if (data != null && data.carreport != null) {
            for (KartorCarMedalData.CarReport.Comment com : data.carreport.comments) {
                if (commentId == com.id) {
                    comment = com;
                    break;
                }
            }
        }
        return comment == null ? "" : comment.text;
    }

    public interface CarActionListener {
        /**
         * May be called more than once for a single getCarAction call, first with the default or
         * cached image and later with the loaded one.
         */
        public void getAction(String dataStr, Bitmap bitmap);
    }

    public interface CarMedalListener {
        public void getMedal(Bitmap bitmap);
    }
    // =============== Special Methods End ===============
}
