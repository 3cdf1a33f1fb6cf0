/*
 * Launches the public-account screens: account list and search, helper chat and message lists,
 * location map, last track, violation list, authorization pages, fault codes, photo views, detail
 * pages and car selection. Most methods copy their arguments into IntentExtra keys plus the
 * caller's PageInfo and start the target. The methods that take an Activity and a requestCode use
 * startActivityForResult. startPublicForSevice asks the shared public data whether the user
 * follows the searched account and routes to one of two list methods in this class.
 * startPublicChatActivity also records a statistics event for a few fixed merchant ids and sends
 * its own PageInfo.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity;
import cn.obnotra.iov.app.publics.AuthorizationListActivity;
import cn.obnotra.iov.app.publics.AuthorizationListDetailActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.CarLastTrackActivity;
import cn.obnotra.iov.app.publics.PhotoGridActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchListActivity;
import cn.obnotra.iov.app.publics.PublicBreakRulesActivity;
import cn.obnotra.iov.app.publics.PublicDetailActivity;
import cn.obnotra.iov.app.publics.PublicFaultCodeActivity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.PublicSelectCarActivity;
import cn.obnotra.iov.app.publics.PublicServersDetailActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavPublicAccount {
    private static ActivityNavPublicAccount ourInstance = new ActivityNavPublicAccount();

    public static ActivityNavPublicAccount getInstance() {
        return ourInstance;
    }

    private ActivityNavPublicAccount() {
    }

    /**
     * 公众号服务入口：已关注则跳转到公众号列表页面，否则跳转到搜索列表
     *
     * @param context
     * @param userId  当前用户id
     * @param mPageInfo
     */
    public void startPublicForSevice(Context context, String userId, String searchContent,  PageInfo mPageInfo) {

        // The follow check alone decides the target. Both branches forward the same searchContent
        // and PageInfo, so the two screens get the same inputs and differ only in class.
        boolean isMatchSuccess = AppHelper.getInstance().getPublicData().matchPublicFollowed(userId, searchContent);
        if (isMatchSuccess) {
            // Followed: open the account list. Otherwise the next branch opens the search-result
            // list.
            startPublicAccount(context, searchContent, mPageInfo);
        } else {
            startPublicAccountSearchList(context, searchContent, mPageInfo);
        }

    }



    /**
     * 跳转到 public account 页面
     *
     * @param context
     * @param searchContent
     * @param mPageInfo
     */
    public void startPublicAccount(Context context, String searchContent, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicAccountListActivity.class);
        // The search text is passed through unchanged so the list screen can filter by it.
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 跳转到 Public Search 页面
     *
     * @param context
     * @param mPageInfo
     */
    public void startPublicAccountSearch(Context context, PageInfo mPageInfo) {
        // Only PageInfo is attached, so the search screen opens with no preset text.
        Intent intent = new Intent(context, PublicAccountSearchActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 跳转到 Public Search 列表页面
     *
     * @param context
     * @param searchContent
     * @param mPageInfo
     */
    public void startPublicAccountSearchList(Context context, String searchContent, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicAccountSearchListActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 跳转到公众号聊天选择列表 页面
     *
     * @param context
     * @param mPageInfo
     */
    public void startPublicHelperChatListActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicHelperChatListActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 跳转到公众号消息聊天页（单聊）
     *
     * @param context
     * @param publicId
     * @param groupId
     * @param userName 商务号名字
     * @param mPageInfo
     */
    public void startPublicHelperChatActivity(Context context, String publicId, String groupId, String userName, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicHelperChatActivity.class);
        // publicId is stored under the merchant-id key, not the public-id key that the detail and
        // server screens use, so this chat screen reads it as a merchant id.
        IntentExtra.setMerchantId(intent, publicId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setDisplayName(intent, userName);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 跳转到公众号消息列表页
     *
     * @param context
     * @param publicIds
     * @param mPageInfo
     */
    public void startPublicMessageListActivity(Context context, String publicIds, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicMessageListActivity.class);
        // All ids travel as one String and are passed on unchanged.
        IntentExtra.setPublicIds(intent, publicIds);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 跳转到地图界面
     *
     * @param context
     * @param isOperate   是否可编辑
     * @param type        位置类型
     * @param lat         纬度
     * @param lng         经度
     * @param mPageInfo
     */
    public void startLocationActivity(Activity context, boolean isOperate, int type, double lat,
                                      double lng, int requestCode, String title, PageInfo mPageInfo) {
        // An Activity is required here rather than a Context because only an Activity offers
        // startActivityForResult. The picked location comes back to the caller tagged with
        // requestCode.
        Intent intent = new Intent(context, PublicLocationActivity.class);
        IntentExtra.setLocationOperate(intent, isOperate);
        IntentExtra.setPositionType(intent, type);
        // Latitude and longitude travel as two separate double extras.
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 最后一段历史轨迹
     *
     * @param context
     * @param carId
     * @param start
     * @param end
     * @param title
     * @param mPageInfo
     */
    public void startLastTrackActivity(Context context, String carId, long start, long end, String title, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarLastTrackActivity.class);
        IntentExtra.setCarId(intent, carId);
        // start and end are passed as given. No check is made that start comes before end.
        IntentExtra.setTraceStartTime(intent, start);
        IntentExtra.setTraceEndTime(intent, end);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 服务器公众号信息
     *
     * @param context
     * @param publicId
     * @param mPageInfo
     */
    public void startServersDetailActivity(Context context, String publicId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicServersDetailActivity.class);
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 违章信息页面
     */
    public void startPublicBreakActivity(Context context, String title,
                                         List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> list, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicBreakRulesActivity.class);
        // The violation list is attached as it is, along with a caller-supplied title for the
        // screen.
        IntentExtra.setPublicBreak(intent, list);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 授权列表页面
     */
    public void startAuthorizationListActivity(Context context, String merchantId, String serviceId,
                                               String groupId, String groupType,
                                               String requestMsg, String requestServiceName,
                                               String requestServiceDes,
                                               PageInfo mPageInfo) {
        Intent intent = new Intent(context, AuthorizationListActivity.class);
        // Here merchantId goes under the public-id key, and serviceId under a separate service-id
        // key. The chat methods put the same kind of id under the merchant-id key.
        IntentExtra.setPublicId(intent, merchantId);
        IntentExtra.setPublicServiceId(intent, serviceId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        // The request message, service name and service description are three separate String
        // extras, copied through so the list screen can show what is being asked for.
        IntentExtra.setRequestMsg(intent, requestMsg);
        IntentExtra.setRequestServiceName(intent, requestServiceName);
        IntentExtra.setRequestServiceDes(intent, requestServiceDes);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 公众号聊天界面
     *
     * @param context
     * @param merchantId
     * @param groupId
     * @param merchantName
     * @param mPageInfo
     */
    public void startPublicChatActivity(Context context, String merchantId, String groupId,
                                        String merchantName, PageInfo mPageInfo) {
        // 商户埋点
        if ("a2ff8d13208b41198dc5efcb33097def".equals(merchantId)) {
            // Only these three fixed ids log an event, each with its own event name. The
            // comparisons put the constant first, so a null merchantId falls through without
            // throwing and logs nothing.
            StatisticsUtils.onEvent(context, "talk_jiatuhui");
        } else if ("34c7d642103a462693cc4220eee28589".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_chexianzhuanjia");
        } else if ("e051c5f225134c78b396a6fb9b9537a4".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_xiaomishu");
        }
        // The chat screen is opened for every merchant id, whether or not an event was logged
        // above.
        Intent intent = new Intent(context, PublicAccountChatActivity.class);
        // setFlags replaces any flags instead of adding to them. On this new intent the net effect
        // is CLEAR_TOP alone, which reuses an open chat screen in the task and closes the screens
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        // The caller's mPageInfo is not read here. A new PageInfo titled "返回" is sent instead, the
        // same as in the home navigator's contact method.
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * 图片网格页面
     */
    public void startPhotoGridActivity(Context context, String[] imageUrlArr, PageInfo mPageInfo) {
        Intent pgi = new Intent(context, PhotoGridActivity.class);
        // The URL array is stored as it is under the image-list key.
        IntentExtra.setImageUrlList(pgi, imageUrlArr);
        IntentExtra.setPageInfo(pgi, mPageInfo);
        context.startActivity(pgi);
    }

    /**
     * 图片详情页面
     *
     * @param context
     * @param mPageInfo
     */
    public void startPhotoDetailActivity(Context context, BasePhotoViewActivity.PhotosData photosData, PageInfo mPageInfo) {
        Intent pgi = new Intent(context, BasePhotoViewActivity.class);
        // photosData is stored under the literal key "photosData", not through IntentExtra, so
        // BasePhotoViewActivity must read that exact string.
        pgi.putExtra("photosData", photosData);
        IntentExtra.setPageInfo(pgi, mPageInfo);
        context.startActivity(pgi);
    }

    /**
     * 公众号详情界面
     *
     * @param context
     * @param merchantid
     * @param publicName
     * @param mPageInfo
     */
    public void startPublicDetailActivity(Context context, String merchantid, String publicName, PageInfo mPageInfo) {
        Intent publicDetailIntent = new Intent(context, PublicDetailActivity.class);
        // merchantid goes under the public-id key, with the display name stored next to it.
        IntentExtra.setPublicId(publicDetailIntent, merchantid);
        IntentExtra.setPublicName(publicDetailIntent, publicName);
        IntentExtra.setPageInfo(publicDetailIntent, mPageInfo);
        context.startActivity(publicDetailIntent);
    }

    /**
     * Takes a raw ArrayList with no element type and attaches it, with a title, under the
     * authorization-detail-list key.
     */
    public void startAuthorizationDetailListActivity(Context context, ArrayList list, String title, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AuthorizationDetailListInfoActivity.class);
        IntentExtra.setPublicAuthorizationDetailList(intent, list);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The authorization detail travels as an unparsed JSON string, and the detail screen is left
     * to read it.
     */
    public void startAuthorizationDetailActivity(Context context, String jsonStr, PageInfo mPageInfo) {
        Intent authorizationDeatilIntent = new Intent(context, AuthorizationListDetailActivity.class);
        IntentExtra.setPublicAuthorizationDetail(authorizationDeatilIntent, jsonStr);
        IntentExtra.setPageInfo(authorizationDeatilIntent, mPageInfo);
        context.startActivity(authorizationDeatilIntent);
    }

    /**
     * Same shape as the authorization list launch: a raw ArrayList of fault codes plus a title and
     * the PageInfo.
     */
    public void startPublicFaultCodeActivity(Context context, ArrayList list, String title, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicFaultCodeActivity.class);
        IntentExtra.setPublicFaultCodeList(intent, list);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 选择车辆页面
     *
     * @param activity
     * @param requestCode
     * @param mPageInfo
     */
    public void startPublicSelectCarActivity(Activity activity, int requestCode, PageInfo mPageInfo) {
        // The chosen car comes back to the activity's onActivityResult with requestCode.
        Intent pi = new Intent(activity, PublicSelectCarActivity.class);
        IntentExtra.setPageInfo(pi, mPageInfo);
        activity.startActivityForResult(pi, requestCode);
    }
}
