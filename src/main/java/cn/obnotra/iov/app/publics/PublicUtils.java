/*
 * Turns a server reply about a public account's granted data into display rows and a lookup keyed
 * by code, opens the screen that fits a tapped row, and runs the flow that follows an account and
 * then opens its chat. getDataMap fills the caller's authItems list, authMap and CarInfo.
 * eventPross then reads a row's code and val, and CarInfo.carId in one case, to choose the screen,
 * so each val must have the type that getDataMap parsed for that code. getPublicDetail,
 * getGroupInfo and attentionPublic chain asynchronous web calls and share one
 * AsyncProcessListener, ending its progress on each branch before a toast, dialog or chat screen
 * appears. The class holds no state of its own.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.AsyncProcessUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class PublicUtils {

    /**
     * @param isConvert 车辆的位置是否需要转换
     */
    public static void getDataMap(GetPublicEmpowerTask.ResJO.Result result,
                                  CarInfo carInfo,
                                  ArrayList<AuthItem> authItems,
                                  Map<String, AuthItem> authMap,
                                  boolean isConvert) {
        // Rows are added in this order: a personal header (dataType 1), personal items (3), a car
        // header (2), then car items (4), and every item starts chosen. A header is added only
        // when its array is non-empty, but if every element under it fails to parse, the header
        // stays with no items. A null personal or car part adds nothing for that part.
        if (result.personal != null) {
            JsonArray personalArrary = result.personal;
            AuthItem header = new AuthItem();
            header.dataType = 1;
            int length = personalArrary.size();
            if (length > 0) {
                authItems.add(header);
            }

            for (int i = 0; i < length; i++) {
                AuthItem personalItem = new AuthItem();
                personalItem.dataType = 3;
                personalItem.isChoose = true;
                // getCode runs outside the try, so every element must carry a "code" member;
                // without one the exception leaves getDataMap instead of skipping the element.
                JsonObject jsonObj = personalArrary.get(i).getAsJsonObject();
                String authCode = getCode(jsonObj);
                try {
                    // A code for which getClassByCode returns null is dropped without notice. Any
                    // parse failure is printed and only that element is skipped, so later elements
                    // still load.
                    Class auth = AuthorizationParseHelper.getClassByCode(authCode);
                    if (auth != null) {
                        personalItem.data = (AuthorizationParseHelper.ComplexVal) MyJsonUtils
                                .jsonToBean(jsonObj.toString(), auth);
                        // A repeated code replaces the earlier map entry, while authItems keeps
                        // both rows.
                        authMap.put(authCode, personalItem);
                        authItems.add(personalItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (result.car != null) {
            JsonArray carArrary = result.car.items;

            AuthItem carHeder = new AuthItem();
            carHeder.dataType = 2;
            int carLength = carArrary.size();
            if (carLength > 0) {
                authItems.add(carHeder);
            }
            // carId and plateNum are set even when the car item array is empty; eventPross reads
            // carId later for the track screen.
            carInfo.carId = result.car.cid;
            carInfo.plateNum = result.car.plate;
            //获取权限code值
            for (int i = 0; i < carLength; i++) {
                AuthItem carItem = new AuthItem();
                carItem.isChoose = true;
                carItem.dataType = 4;
                JsonObject jsonObj = carArrary.get(i).getAsJsonObject();
                String authCode = getCode(jsonObj);
                try {
                    Class auth = AuthorizationParseHelper.getClassByCode(authCode);
                    if (auth != null) {
                        // Only the "20007" item may have its coordinates rewritten. With isConvert
                        // set, lat "0.5" makes getBaiduPoint return (0,0), so both strings become
                        // "0.0". A null val or a non-numeric coordinate throws inside the try, so
                        // that item is skipped.
                        if ("20007".equals(authCode)) {
                            AuthorizationParseHelper.AddressVal addressVal =
                                    (AuthorizationParseHelper.AddressVal) MyJsonUtils
                                            .jsonToBean(jsonObj.toString(), auth);
                            if (isConvert) {
                                KartorMapLatLng tempGeoPoint = getBaiduPoint(((AuthorizationParseHelper.Address) addressVal.val).lat,
                                        ((AuthorizationParseHelper.Address) addressVal.val).lng);
                                ((AuthorizationParseHelper.Address) addressVal.val).lat = String
                                        .valueOf(tempGeoPoint.lat);
                                ((AuthorizationParseHelper.Address) addressVal.val).lng = String
                                        .valueOf(tempGeoPoint.lng);
                            }
                            carItem.data = addressVal;

                        } else {
                            // All other codes are parsed straight into the class chosen for them,
                            // with no change to their values.
                            carItem.data = (AuthorizationParseHelper.ComplexVal) MyJsonUtils
                                    .jsonToBean(jsonObj.toString(), auth);
                        }
                        authMap.put(authCode, carItem);
                        authItems.add(carItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the "code" member as a string. Gson's get returns null for a missing member, so the
     * call then throws a NullPointerException.
     */
    static String getCode(JsonObject jo) {
        return jo.get("code").getAsString();
    }

    /**
     * Both strings must be non-empty and parse above 1; otherwise the result is (0,0) with no
     * conversion. For example ("31.2","121.4") is converted, while ("0","121.4") gives (0,0). The
     * point returned is the same object passed to coordinateFromWgs84ToBaidu, so the result is
     * whatever that call leaves in it. A non-numeric string makes parseDouble throw
     * NumberFormatException to the caller.
     */
    static KartorMapLatLng getBaiduPoint(String lat, String lng) {
        KartorMapLatLng tempGeoPoint;
        if (MyTextUtils.isNotEmpty(lat) && MyTextUtils.isNotEmpty(lng) &&
                Double.parseDouble(lat) > 1 &&
                Double.parseDouble(lng) > 1) {
            tempGeoPoint = new KartorMapLatLng(Double.parseDouble(lat),
                    Double.parseDouble(lng));
            KartorMapUtils.coordinateFromWgs84ToBaidu(tempGeoPoint);
        } else {
            tempGeoPoint = new KartorMapLatLng(0, 0);
        }
        return tempGeoPoint;
    }

    /**
     * Opens the screen for one tapped row based on its data code. Codes not listed fall to default
     * and do nothing. mActivity must be a BaseActivity, because every branch casts it to get the
     * page info. data.val must hold the type that the branch casts it to. The edit and location
     * screens each start with a different request code (2015 to 2020). isEditMode reaches only the
     * two location screens.
     */
    public static void eventPross(Activity mActivity,
                                  final CarInfo carInfo,
                                  AuthItem authItem,
                                  final boolean isEditMode) {
        final String code = authItem.data.code;
        // Switching on a String throws a NullPointerException when code is null, so every row
        // needs a code.
        switch (code) {
            case "10001":
                // The four text codes ("10001", "10002", "10003", "20013") all open the common
                // item editor with the row name and the current value. Only the request code
                // differs between them.
                String truename = (String) authItem.data.val;
                int requestCode = 2015;
                ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                        requestCode, authItem.data.name, truename,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case "10002":
                String phone = (String) authItem.data.val;
                int requestCode2 = 2016;
                ActivityNav.car()
                        .starCommonItemEditForResultActivity(mActivity, requestCode2,
                                authItem.data.name,
                                phone, ((BaseActivity) mActivity).getPageInfo());
                break;
            case "10003":
                String address = (String) authItem.data.val;
                int requestCode3 = 2018;
                ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                        requestCode3,
                        authItem.data.name, address,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20013":
                String carAddress = (String) authItem.data.val;
                int requestCode4 = 2020;
                ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                        requestCode4,
                        authItem.data.name, carAddress,
                        ((BaseActivity) mActivity).getPageInfo());

                break;
            case "10004":
                // A null location opens nothing. Coordinates that are blank or not above 1 are
                // sent as 0,0. For example lat "39.9" with lng "116.4" pass through as numbers,
                // but lat "0" sends 0,0 for both. This branch passes type 1; the "20007" branch
                // passes type 0.
                AuthorizationParseHelper.Address location = (AuthorizationParseHelper.Address) authItem.data.val;
                if (location != null) {
                    double lat2 = 0;
                    double lng2 = 0;
                    String pLat = location.lat;
                    String pLng = location.lng;
                    if (MyTextUtils.isNotEmpty(pLat)
                            && MyTextUtils.isNotEmpty(pLng)
                            && Double.parseDouble(pLat) > 1
                            && Double.parseDouble(pLng) > 1) {
                        lat2 = Double.parseDouble(pLat);
                        lng2 = Double.parseDouble(pLng);
                    }
                    int requestCode5 = 2017;
                    int type = 1;
                    ActivityNav.publicAccount().startLocationActivity(mActivity,
                            isEditMode, type, lat2, lng2, requestCode5, authItem.data.name,
                            ((BaseActivity) mActivity).getPageInfo());
                }


                break;
            case "10005":
                // Five codes ("10005", "20001", "20004", "20005", "20006") share the same
                // detail-list screen. Each makes an unchecked cast of val to a list of
                // PublicAuthorizationDetailEntity.
                ArrayList<PublicAuthorizationDetailEntity> infoEntity = (ArrayList<PublicAuthorizationDetailEntity>) authItem.data.val;
                 ActivityNav.publicAccount().startAuthorizationDetailListActivity(mActivity,
                         infoEntity, authItem.data.name,
                         ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20001":
                ArrayList<PublicAuthorizationDetailEntity> carInfoEntity
                        = (ArrayList<PublicAuthorizationDetailEntity>) authItem.data.val;
                ActivityNav.publicAccount().startAuthorizationDetailListActivity(mActivity,
                        carInfoEntity, authItem.data.name,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20004":
                ArrayList<PublicAuthorizationDetailEntity> travelCardEntity
                        = (ArrayList<PublicAuthorizationDetailEntity>) authItem.data.val;
                ActivityNav.publicAccount().startAuthorizationDetailListActivity(mActivity,
                        travelCardEntity, authItem.data.name,
                        ((BaseActivity) mActivity).getPageInfo());

                break;
            case "20005":
                ArrayList<PublicAuthorizationDetailEntity> maintainEntity
                        = (ArrayList<PublicAuthorizationDetailEntity>) authItem.data.val;
                ActivityNav.publicAccount().startAuthorizationDetailListActivity(mActivity,
                        maintainEntity, authItem.data.name,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20006":
                ArrayList<PublicAuthorizationDetailEntity> insureEntity
                        = (ArrayList<PublicAuthorizationDetailEntity>) authItem.data.val;
                ActivityNav.publicAccount().startAuthorizationDetailListActivity(mActivity,
                        insureEntity, authItem.data.name,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20007":
                // Works the same way as "10004" but uses type 0 and request code 2019. When
                // getDataMap ran with isConvert, these strings already hold the converted values,
                // or "0.0" after a failed check.
                AuthorizationParseHelper.Address carPosition = (AuthorizationParseHelper.Address) authItem.data.val;

                if (carPosition != null) {
                    double lat = 0;
                    double lng = 0;
                    String pLat = carPosition.lat;
                    String pLng = carPosition.lng;
                    if (MyTextUtils.isNotEmpty(pLat)
                            && MyTextUtils.isNotEmpty(pLng)
                            && Double.parseDouble(pLat) > 1
                            && Double.parseDouble(pLng) > 1) {
                        lat = Double.parseDouble(pLat);
                        lng = Double.parseDouble(pLng);
                    }
                    int requestCode6 = 2019;
                    int type2 = 0;
                    ActivityNav.publicAccount().startLocationActivity(mActivity,
                            isEditMode, type2, lat, lng, requestCode6, authItem.data.name,
                            ((BaseActivity) mActivity).getPageInfo());
                }

                break;
            case "20008":
                // The track screen takes the car id from carInfo, not from the row, together with
                // the trace's sti and eti. carInfo must therefore be the object that getDataMap
                // filled.
                AuthorizationParseHelper.Trace trace = (AuthorizationParseHelper.Trace) authItem.data.val;
                ActivityNav.publicAccount().startLastTrackActivity(mActivity,
                        carInfo.carId, trace.sti, trace.eti,
                        authItem.data.name, ((BaseActivity) mActivity).getPageInfo());

                break;
            case "20009":
                AuthorizationParseHelper.BreakRule rule = (AuthorizationParseHelper.BreakRule) authItem.data.val;
                ActivityNav.publicAccount().startPublicBreakActivity(mActivity,
                        authItem.data.name, rule.items, ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20010":
                AuthorizationParseHelper.FaultEntity fault = (AuthorizationParseHelper.FaultEntity) authItem.data.val;
                ActivityNav.publicAccount().startPublicFaultCodeActivity(mActivity,
                        fault.items, authItem.data.name, ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20011":
                // The condition and security snapshots open car screens. The security screen is
                // the only one here that does not receive the row name.
                GetCarConditionDetailTask.ResJO.Result obdInfo
                        = (GetCarConditionDetailTask.ResJO.Result) authItem.data.val;
                ActivityNav.car().startCarConditionDetailSnapshot(mActivity,
                        obdInfo, authItem.data.name, ((BaseActivity) mActivity).getPageInfo());
                break;
            case "20012":
                GetCarSecurityTask.ResJO.Result safeInfo = (GetCarSecurityTask.ResJO.Result)
                        authItem.data.val;
                ActivityNav.car().startCarSecurity(mActivity,
                        safeInfo, ((BaseActivity) mActivity).getPageInfo());
                break;
            default:
                break;
        }
    }

    /**
     * Starts the progress listener. If the account is already followed ("1"), it goes straight to
     * the chat through getGroupInfo. Otherwise it asks whether to follow. A success with a null
     * result ends the progress and shows an error.
     */
    public static void getPublicDetail(final Context context, String publicId, final AsyncProcessListener asyncProcessListener) {
        // The progress started here stays on through getGroupInfo when the account is already
        // followed. It ends only in that method's callbacks.
        AsyncProcessUtils.onStart(asyncProcessListener);
        PublicWebService.getInstance().getPublicDetail(true, publicId, new MyAppServerGetTaskCallback<GetPublicInfoTask
                .QueryParams, GetPublicInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void requestBody,
                                  GetPublicInfoTask.ResJO appServerResJO) {
                GetPublicInfoTask.ResJO.Result result = appServerResJO.result;
                if (result != null) {
                    // Only the exact string "1" counts as followed. A null or any other value
                    // leads to the follow dialog.
                    if ("1".equals(result.attention)) {
                        getGroupInfo(context, result.merchantid, result.publicname, asyncProcessListener);
                    } else {
                        // The dialog waits for the user, so the progress ends first. Choosing "是"
                        // (yes) calls attentionPublic, which starts the progress again. Any other
                        // button only dismisses the dialog.
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        DialogUtils.showAlertDialogChoose(context, "提示", "是否关注该公众号？", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    attentionPublic(context, result.merchantid, result.publicname, asyncProcessListener);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    AsyncProcessUtils.onEnd(asyncProcessListener);
                    ToastUtils.showError(context);
                }
            }

            @Override
            public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void requestBody, GetPublicInfoTask.ResJO appServerResJO) {
                AsyncProcessUtils.onEnd(asyncProcessListener);
                // On failure the server reply goes to showFailure. On error only a generic error
                // toast appears. Both paths end the progress first.
                ToastUtils.showFailure(context, appServerResJO);
            }

            @Override
            public void onError(Throwable e) {
                AsyncProcessUtils.onEnd(asyncProcessListener);
                ToastUtils.showError(context);
            }
        });
    }

    /**
     * Called while the progress from getPublicDetail is still on, and every callback ends it.
     * onSuccess reads result.gid without a check, so a success needs a non-null result.
     */
    private static void getGroupInfo(final Context context, final String merchantId, final String publicName,
                                     final AsyncProcessListener asyncProcessListener) {
        GroupWebService.getInstance().getGroup(
                true,
                merchantId,
                "8",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO requestBody, GetGroupTask.ResJO appServerResJO) {
                        // Ends the progress before opening the chat. context must be a
                        // BaseActivity for getPageInfo.
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ActivityNav.publicAccount().startPublicChatActivity(context,
                                merchantId, appServerResJO.result.gid, publicName,
                                ((BaseActivity) context).getPageInfo());
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO requestBody, GetGroupTask.ResJO appServerResJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showFailure(context, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showError(context);
                    }
                });
    }

    private static void attentionPublic(final Context context, final String merchantId,
                                        final String title, final AsyncProcessListener asyncProcessListener) {
        // Starts the progress again, because getPublicDetail ended it before showing the dialog.
        AsyncProcessUtils.onStart(asyncProcessListener);
        PublicWebService.getInstance().attentionPublic(
                true,
                merchantId,
                "8",
                "1",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO requestBody, AttentionPublicTask.ResJO appServerResJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        // A null result ends the progress with nothing shown. A blank group id
                        // shows the toast "发生错误" (an error occurred) instead of opening the chat.
                        if (appServerResJO.result != null) {
                            String groupId = appServerResJO.result.gid;
                            if (MyTextUtils.isBlank(groupId)) {
                                ToastUtils.show(context, "发生错误");
                            } else {
                                // The chat opens with the group id returned by the follow call, so
                                // no separate getGroupInfo request is needed after following.
                                ActivityNav.publicAccount().startPublicChatActivity(context,
                                        merchantId, groupId, title,
                                        ((BaseActivity) context).getPageInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO requestBody, AttentionPublicTask.ResJO appServerResJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        // The same failure and error handling as the other two calls: end the
                        // progress, then show the server failure or a generic error.
                        ToastUtils.showFailure(context, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showError(context);
                    }
                });
    }
}
