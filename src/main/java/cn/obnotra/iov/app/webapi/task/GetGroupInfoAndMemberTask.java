/*
 * Fetches one circle's details and members and stores them locally. The work happens in process,
 * in a fixed order. First it saves group info with members and posts GroupInfoAndMemberChangeEvent
 * only if that save succeeds. Then it always updates the group chat entry from the same result.
 * Last, for gtype "6" only, it saves the team start and end times. Member offers converters into
 * several tables plus display-name helpers, and Result converts itself into GroupInfo and
 * CircleTeamInfo content values.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.util.Log;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 获取群详情
 */
public class GetGroupInfoAndMemberTask extends AppServerRequest<
        GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO>
        implements ResponsePostProcessor<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> {

    /**
     * Log tag shared by the warnings in process.
     */
    private static final String TAG = GetGroupInfoAndMemberTask.class.getSimpleName();

    public GetGroupInfoAndMemberTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses GET on the circle-detail URL, parses the reply into ResJO and reports to the given
        // callback.
        super(Method.GET, ChatAppServerUrl.GET_CIRCLE_DETAIL, queryParams, true, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // 1. 保存群ID和群成员关系。
        AppHelper appHelper = AppHelper.getInstance();
        // The user id is read from this request's own parameters, so stored rows belong to whoever
        // the request was made for.
        String userId = request.getQueryParams().userId;

        // The event carries only the gid. Listeners are told about the change only when the save
        // returned true, and a failure is just logged.
        if (appHelper.getGroupData().saveGroupInfoAndMember(userId, response.result))  // 保存群信息和群成员信息
        {
            EventBusManager.global().post(new GroupInfoAndMemberChangeEvent(response.result.gid));
        } else {
            // failed
            Log.w(TAG, "保存群信息和成员信息");
        }

        // 2. 更新群对话info
        appHelper.groupChatData().updateGroupChatByGroupInfoAndMembers(userId, response.result, true);
        
        // 保存圈子组队信息
        if ("6".equals(response.result.gtype)) {
            // Reached only when gtype is exactly "6". A failed save is logged and process still
            // returns the reply.
            if (!appHelper.getCircleTeamData().saveCircleTeamInfo(response.result.gid,
                    response.result.toCircleTeamInfoContentValues())) {
                Log.w(TAG, "保存圈子组队信息失败");
            }
        }

        return response;
    }

    @Override
    public boolean throwProcessError() {
        // Returns false from throwProcessError, the flag the ResponsePostProcessor contract asks
        // for.
        return false;
    }

    //---------------------------------
    // 请求参数
    //---------------------------------

    public static class QueryParams {
        /**
         * The keys uid, sid and gid are the query names the fields are sent under.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String groupId;//圈子id
    }

    //---------------------------------
    // 响应数据 Java Object
    //---------------------------------

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Member {

            public String mid;//成员id(类型为车时，id是cid,也就是车id,类型为人时，是人id)
            public String mtype;//成员类型(1:人, 2:车)

            public String owner; //车主名，用于车的名字显示时，加车主昵称判断

            public String nickname;//昵称
            public String signature;//个性签名
            public String path;//头像地址
            public String remark;//备注
            public String plate;//车牌
            /**
             * 类型为车的成员数据, "1", 多车圈子 "2", 单车圈子里的 "3"自己的车
             */
            public String dtype;
            
            /**
             * 车的整体权限
             */
            public String overallright;
            
            /**
             * 车的团队权限
             */
            public CarPermission rights;

            /**
             * Picks the label by member type. For a person ("1"), a non-empty remark wins over
             * nickname; with remark "" and nickname "Ann" the result is "Ann". For a car ("2"), a
             * non-empty nickname wins over plate; with nickname null and plate "A123" the result
             * is "A123". Any other mtype returns "". The fallback is returned as is, so it may be
             * null.
             */
            public String getDisplayName() {
                String displayName = "";
                if ("1".equals(mtype)) {// 人
                    if (!TextUtils.isEmpty(remark)) {
                        displayName = remark;
                    } else {
                        displayName = nickname;
                    }
                } else if ("2".equals(mtype)) {// 车
                    if (!TextUtils.isEmpty(nickname)) {
                        displayName = nickname;
                    } else {
                        displayName = plate;
                    }
                }
                return displayName;
            }

            /**
             * Ignores mtype and prefers a non-empty remark over nickname. Remark "" with nickname
             * "Bob" gives "Bob".
             */
            public String getCarOwnerName() {
                return TextUtils.isEmpty(remark) ? nickname : remark;
            }

            /**
             * Keeps only the id and type, the link between member and group. Profile data goes
             * through the converters below.
             */
            public ContentValues toMemberContentValues() {
                return new GroupMemberTable.ContentValuesBuilder()
                        .memberId(mid)
                        .memberType(mtype)
                        .build();
            }

            /**
             * mid is stored as the car id, which holds only for car members, as the mid comment
             * above notes. owner and dtype are kept with the car.
             */
            public ContentValues toCarInfoContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carId(mid)
                        .ownerId(owner)
                        .plateNum(plate)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceType(dtype)
                        .build();
            }

            /**
             * Stores mid as the user id together with the profile text fields. It does not check
             * mtype.
             */
            public ContentValues toUserInfoContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(mid)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .build();
            }

            /**
             * mtype is stored as the merchant type and nickname as the merchant name.
             */
            public ContentValues toMerchantInfoContentValues() {
                return new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .merchantName(nickname)
                        .merchantLogo(path)
                        .merchantType(mtype)
                        .build();
            }

            /**
             * mid goes in as the merchant id and nickname as the public name. Neither mtype nor
             * owner is stored.
             */
            public ContentValues toPublicInfoContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .publicName(nickname)
                        .merchantLogo(path)
                        .build();
            }

        }

        public static class Result {
            public String gid;
            public String gtype;//圈子分类 (默认:0 ,车:1 ,司机 2:,货车:3 , 物流:4)
            public String owner;
            public String name;
            public ArrayList<Member> members;
            /**
             * 消息提醒设置默认 0=>正常 1=>屏蔽
             */
            public String remind;
            /**
             * 圈子专注默认0，1,表示当前
             */
            public String focus;
            /**
             * Set by the reply and stored only through toCircleTeamInfoContentValues. The comments
             * give no unit.
             */
            public long start;//组队的开始时间
            public long end;//组队的结束时间

            /**
             * Copies remind and focus as strings, as received. start and end are not part of this
             * row.
             */
            public ContentValues toContentValues() {
                return new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .ownerId(owner)
                        .groupType(gtype)
                        .groupName(name)
                        .messageRemind(remind)
                        .circleFocus(focus)
                        .build();
            }

            /**
             * Keyed by gid, so the team row matches the group row written from toContentValues.
             */
            public ContentValues toCircleTeamInfoContentValues() {
                return new CircleTeamInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .teamStartTime(start)
                        .teamEndTime(end)
                        .build();
            }
        }
    }

}
