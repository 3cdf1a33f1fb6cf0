/*
 * Eagerly created singleton that turns navigation requests for chat, circle, map, ranking and web
 * pages into explicit Intents and starts the matching activity. Every public method follows one
 * pattern. It builds an Intent for a fixed activity class, writes arguments through IntentExtra's
 * typed setters, usually attaches a PageInfo, then calls startActivity. The Activity-typed
 * variants call startActivityForResult with the caller's request code instead. The class keeps no
 * state besides its instance, so calls can come in any order; what each extra means rests on the
 * receiving activity.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CarChatSettingActivity;
import cn.obnotra.iov.app.chat.CircleAddFriendActivity;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatMapActivity;
import cn.obnotra.iov.app.chat.CircleChatSettingActivity;
import cn.obnotra.iov.app.chat.CircleMembersActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.EditCarModelActivity;
import cn.obnotra.iov.app.chat.FriendChatSettingActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.UpdateCarPermissionActivity;
import cn.obnotra.iov.app.chat.UpdateCircleNameActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.home.team.TeamMapActivity;
import cn.obnotra.iov.app.home.team.TeamShareTimeSelectActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.publics.AddressForMapActivity;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.RankingActivity;
import cn.obnotra.iov.app.ranking.RankingShareActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.setting.CarNewsNotificationSettingActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;

public class ActivityNavChat {

    /**
     * Created when the class is initialised; with the private constructor below, this is the only
     * instance getInstance ever returns.
     */
    private static ActivityNavChat ourInstance = new ActivityNavChat();

    private ActivityNavChat() {
    }

    public static ActivityNavChat getInstance() {
        return ourInstance;
    }

    /**
     * Opens the photo viewer for a group chat by passing ChatType.GROUP to the shared private
     * helper.
     */
    public void startViewChatPhotosByGroup(Context context, String groupId, String messageId,
                                           PageInfo mPageInfo) {
        startViewChatPhotos(context, ChatType.GROUP, groupId, messageId, mPageInfo);
    }

    /**
     * Same viewer with ChatType.PUBLIC_HELPER. The groupId still goes into the group-id extra, so
     * the chat type extra is what separates the two cases.
     */
    public void startViewChatPhotosByPublicHelper(Context context, String groupId,
                                                  String messageId, PageInfo mPageInfo) {
        startViewChatPhotos(context, ChatType.PUBLIC_HELPER, groupId, messageId, mPageInfo);
    }

    /**
     * Shared by both photo-viewer entries. It writes chat type, group id, message id and page info
     * as extras, and the caller's context starts the viewer directly.
     */
    private void startViewChatPhotos(Context context, ChatType chatType, String groupId,
                                     String messageId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ViewChatPhotosActivity.class);
        IntentExtra.putChatType(intent, chatType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMessageId(intent, messageId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the car chat for one group and car.
     */
    public void startCarChat(Context context, String groupId, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarChatActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if a CarChatActivity is already in the task, the activities
        // above it are finished and the intent is delivered to that instance instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        // The page info sent is built here with only its title set to "返回"; the same fixed-title
        // construction recurs in the other CLEAR_TOP chat entries below.
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * Opens car chat settings with group id, car id and the caller's page info; no intent flags
     * are added here.
     */
    public void startCarChatSettingActivity(Context context, String groupId, String carId,
                                            PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarChatSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The parameter is typed Activity because startActivityForResult is an Activity method. The
     * result returns to that activity's onActivityResult tagged with requestCode. Besides the
     * extras of the plain variant below, this variant also sets the for-result flag to true.
     */
    public void startCarNewsNotificationSettingForResult(Activity context, String groupId,
                                                         String carId, String title,
                                                         PageInfo mPageInfo, int requestCode) {
        Intent intent = new Intent(context, CarNewsNotificationSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setIsForResult(intent, true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain-start twin of the for-result method above: the same four extras, no for-result flag,
     * and no result comes back.
     */
    public void startCarNewsNotificationSettingActivity(Context context, String groupId,
                                                        String carId, String title,
                                                        PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarNewsNotificationSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Like startCarChat, this clears any activities above an existing ServiceProviderChatActivity
     * and sends a freshly built PageInfo titled "返回". Merchant id and merchant name travel
     * alongside group id and group type.
     */
    public void startServiceProviderChat(Context context, String merchantId, String groupId,
                                         String groupType, String merchantName,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, ServiceProviderChatActivity.class);
        // Same CLEAR_TOP reuse of an existing instance as in startCarChat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setMerchantName(intent, merchantName);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * Forwards group id, group type and the caller's page info to the circle chat settings screen.
     */
    public void startCircleChatSettingActivity(Context context, String groupId, String groupType,
                                               PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleChatSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the circle chat map for one group, carrying the caller's page info.
     */
    public void startCircleChatMapActivity(Context context, String groupId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleChatMapActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The circleType argument is stored under the group-type extra, the same key that
     * startCircleAddFriendActivityForResult fills from its groupType.
     */
    public void startCircleAddFriendActivity(Context context, String groupId, String circleType,
                                             PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleAddFriendActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, circleType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The current name goes into the circle-name extra and mCircleId into the group-id extra. The
     * edited result returns to context's onActivityResult with requestCode.
     */
    public void startCircleUpdateNameActivityForResult(Activity context, String nickName,
                                                       String mCircleId, int requestCode,
                                                       PageInfo mPageInfo) {
        Intent intent = new Intent(context, UpdateCircleNameActivity.class);
        IntentExtra.setCircleName(intent, nickName);
        IntentExtra.setGroupId(intent, mCircleId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * For-result form of startCircleAddFriendActivity with identical extras. Unlike the
     * car-notification for-result variant, it sets no for-result flag.
     */
    public void startCircleAddFriendActivityForResult(Activity context, String circleId,
                                                      String groupType, int requestCode,
                                                      PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleAddFriendActivity.class);
        IntentExtra.setGroupId(intent, circleId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * First of three overloads that open CircleCarPermissionActivity. This one returns a result,
     * stores type under the activity-description extra and puts in no group id.
     */
    public void startCircleCarPermission(Activity context, String carId, String type,
                                         int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setActivityDescription(intent, type);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the group id to the extras of the overload above and still returns a result to
     * onActivityResult with requestCode.
     */
    public void startCircleCarPermission(Activity context, String carId, String groupId,
                                         String activityDescription, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setActivityDescription(intent, activityDescription);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the previous overload but started from a plain Context, so no result comes
     * back and no request code is needed.
     */
    public void startCircleCarPermission(Context context, String carId, String groupId,
                                         String activityDescription, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setActivityDescription(intent, activityDescription);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Latitude and longitude are written as doubles, displayDis as the display name and display as
     * the position-type extra, so the receiver gets the point's coordinates and label unchanged.
     */
    public void startMapLocation(Context context, String displayDis, double lat, double lng,
                                 int display, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MapLocationActivity.class);
        IntentExtra.setDisplayName(intent, displayDis);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, display);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Passes a coordinate pair plus its address text to AddressForMapActivity, with the caller's
     * page info.
     */
    public void startAddressForMapActivity(Context context, double positionLat, double positionLng,
                                           String address, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AddressForMapActivity.class);
        IntentExtra.setPositionLat(intent, positionLat);
        IntentExtra.setPositionLng(intent, positionLng);
        IntentExtra.setAddress(intent, address);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The only entry here that sends neither extras nor a page info.
     */
    public void startMapNavigator(Context context) {
        context.startActivity(new Intent(context, MapNavigatorActivity.class));
    }

    /**
     * Opens the car-model editor for one car id with the caller's page info.
     */
    public void startEditCarModel(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarModelActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Hands the whole CircleCarPermissionTemplate to the update screen through one extra instead
     * of separate fields.
     */
    public void startUpdateCarPermission(Context context,
                                         CircleCarPermissionTemplate carElementDtoData,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, UpdateCarPermissionActivity.class);
        IntentExtra.setCarPermissionModel(intent, carElementDtoData);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Clears activities above an existing FriendChatSettingActivity and, like the chat entries,
     * sends a freshly built PageInfo titled "返回".
     */
    public void startFriendChatSetting(Context context, String groupId, String groupType,
                                       PageInfo mPageInfo) {
        Intent intent = new Intent(context, FriendChatSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * Same pattern as startCarChat for ManChatActivity, keyed by group id and group type.
     */
    public void startManChat(Context context, String groupId, String groupType,
                             PageInfo mPageInfo) {
        Intent intent = new Intent(context, ManChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * Identical to startManChat except for the team-success flag set to true, the only extra that
     * distinguishes the two starts.
     */
    public void startManChatForTeamSuccess(Context context, String groupId, String groupType,
                                           PageInfo mPageInfo) {
        Intent intent = new Intent(context, ManChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsForTeamSuccess(intent, true);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo1);
        context.startActivity(intent);
    }

    /**
     * Opens DevicePositionActivity with group id, group type and the caller's page info, without
     * any intent flags.
     */
    public void startManPos(Context context, String groupId, String groupType,
                            PageInfo mPageInfo) {
        Intent intent = new Intent(context, DevicePositionActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * circleId is stored under the group-id extra and isFromCard under the from-car-card extra,
     * next to the car id.
     */
    public void startTimeSelect(Context context, String carId, String circleId,
                                boolean isFromCard, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TeamShareTimeSelectActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, circleId);
        IntentExtra.setIsFromCarCard(intent, isFromCard);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the team map for one group with the caller's page info.
     */
    public void startTeamMap(Context context, String groupId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TeamMapActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the ranking list for one car with the caller's page info.
     */
    public void startRanking(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, RankingActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the member list of one circle, keyed by group id.
     */
    public void startCircleMember(Context context, String groupId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleMembersActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * type goes into the rank-type extra; RankDetailActivity also gets the car id and the caller's
     * page info.
     */
    public void startRankMileageActivity(Context context, String carId, String type,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, RankDetailActivity.class);
        IntentExtra.setRankType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Carries the already fetched RankingDetailResult object itself, together with rank type, car
     * id, share id and share URL, to the snapshot screen.
     */
    public void startRankDetailShare(Context context, String carId, String type,
                                     String shareId, String shareUrl,
                                     GetRankingDetailTask.ResJO.RankingDetailResult rankingDetailResult,
                                     PageInfo mPageInfo) {
        Intent intent = new Intent(context, SnapshootRankDetailActivity.class);
        IntentExtra.setRankType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRankDetailResult(intent, rankingDetailResult);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Sends car id, user id, share id, share URL and the ranking result object to
     * RankingShareActivity.
     */
    public void startRankListShare(Context context, String carId, String UserId,
                                   String shareId, String shareUrl,
                                   GetUserRankingTask.ResJO.RankingResult rankResult,
                                   PageInfo mPageInfo) {
        Intent intent = new Intent(context, RankingShareActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, UserId);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setRankResult(intent, rankResult);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Sends the PK result taken from a message body, plus car id, share id and share URL, to
     * PKDetailActivity.
     */
    public void startPkDetailActivity(Context context, String carId,
                                      MessageBody.CntCarReceivePkResult pkResult,
                                      String shareId, String shareUrl, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PKDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPkResult(intent, pkResult);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens ShareWebViewActivity on url with share type LINK; no title, content or news card is
     * attached.
     */
    public void startHyperlinkWebView(Context activity, String url, PageInfo mPageInfo) {
        Intent service = new Intent(activity, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(service, url);
        IntentExtra.setWebViewShareType(service, ShareWebViewActivity.ShareType.LINK);
        IntentExtra.setPageInfo(service, mPageInfo);
        activity.startActivity(service);
    }

    /**
     * Same web view screen with share type NEWS, adding title, content and the NewsCard object
     * beside the URL.
     */
    public void startCardNewsDetailAbleToShare(Context activity, String title, String url,
                                               String content,
                                               MessageBody.NewsCard newsCard, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setContent(intent, content);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setNewsCardObj(intent, newsCard);
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.NEWS);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }
}
