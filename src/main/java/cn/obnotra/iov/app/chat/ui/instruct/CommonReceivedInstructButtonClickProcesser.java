/*
 * Maps the instruct code carried by a button in a received chat message to one action. Some codes
 * open a screen through ActivityNav, some dial a number, and some call a web service before
 * deciding what to show. onInstructButtonClick switches on the code, parses the instruct's
 * cntString with the matching MessageBody parser, and hands the parsed fields to a navigation call
 * or to one of the private helpers below. Network branches show a blocking dialog until their
 * callback runs, then dismiss it and either navigate or show a toast. The shared mBlockDialog is
 * reused by the monthly-report branch and by getDriveActiveMode, so two such requests in flight
 * share one dialog.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.condition.CarConditionAbnormalClickListener;
import cn.obnotra.iov.app.car.condition.CarDetectionAbnormalEntity;
import cn.obnotra.iov.app.car.condition.CarDetectionEntity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;
import cn.obnotra.iov.app.webapi.task.RequestOrderTask;

import java.util.ArrayList;

/**
 * Holds no per-click state; everything a click needs comes from the message, instruct and button
 * passed in.
 */
public class CommonReceivedInstructButtonClickProcesser {

    /**
     * Used for navigation, dialing, toasts and dialogs; most branches cast it to BaseActivity to
     * read the current PageInfo.
     */
    private final Context mContext;
    /**
     * Created once in the constructor and shared by the monthly-report request and the
     * drive-action lookup; confirmPublicService makes its own dialog instead.
     */
    private BlockDialog mBlockDialog;

    public CommonReceivedInstructButtonClickProcesser(Context context) {
        mContext = context;
        mBlockDialog = new BlockDialog(mContext);
    }


    /**
     * Returns true when the code matched a case, even one that does nothing or that later shows an
     * error toast. It returns false only for a null code or an unknown one, so callers can fall
     * back to other handling. The work may finish later, in a network callback, after this method
     * has returned.
     */
    public boolean onInstructButtonClick(final Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.ReceivedInstructButton instructButton) {
        String commond = instructButton.instruct;
        // Stays false on the null-code early return; set true before the switch and reset only by
        // the default case.
        boolean actionHasHandle = false;
        if (commond == null) {
            return actionHasHandle;
        }
        actionHasHandle = true;
        switch (commond) {
            case "40010001": {
                // Requires mContext to be a BaseActivity, because the cast runs before the
                // navigation call; the same holds for every branch that casts for getPageInfo.
                ActivityNav.car().startAddCar(mContext, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            case "40010004": {
                ActivityNav.car().startEditCar(mContext, bean.senderId, "come_from_chat", ((BaseActivity) mContext).getPageInfo());
                break;
            }
            case "40010009":
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            case "40010010":
                ActivityNav.car().starCompleteMileageInfoActivity(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            case "40010011":
                ActivityNav.car().starCompleteInsuranceInfoActivity(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            case "40010008": {
                String url = "http://www.carportal.example/";
                ActivityNav.common().startCommonWebView(mContext, url, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            case "40010012": {
                Tools.dail(mContext, "4000000000");
                break;
            }
            case "40010002": {
                // Looks up the locally stored car for the current user and the sender's id; the
                // bound state of its device chooses between the unbind and bind screens.
                CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(AppHelper.getInstance().getUserId(), bean.senderId);

                if (carInfo.isCarDeviceBound()) {
                    ActivityNav.car().startUnBindCarDevice(mContext, carInfo.carId, carInfo.carDeviceCode, ((BaseActivity) mContext).getPageInfo());

                } else {
                    ActivityNav.car().startBindCarDevice(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                }
                break;
            }
            case "40010003": {
                // Starts an online check for the sender's device with no callback, so the click
                // gives no result of its own here.
                CarWebService.getInstance().testDeviceOnline(true, bean.senderId, null);
                break;
            }
            case "70010003":
            case "50010007": {
                ActivityNav.car().startCarEvent(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            // Matched on purpose with an empty body, so these codes report handled (true) without
            // doing anything.
            case "50010004":
            case "50010005":
                break;
            case "50010010":
            case "50010003":
            case "50010009": {
                // The car id comes from the parsed content; if parsing fails or cid is null,
                // nothing is opened and no toast is shown.
                MessageBody.ReceivedCntCarId instructCompare = MessageBody.ReceivedCntCarId.parse(instruct.cntString);

                if (instructCompare != null && instructCompare.cid != null) {
                    ActivityNav.car().startInsurePage(mContext, WebViewUrl.getInsureUrl(instructCompare.cid), ((BaseActivity) mContext).getPageInfo());
                }
                break;
            }
            case "50010006":
            case "50010008": {
                ActivityNav.car().startCarEvent(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            case "requestService": {//求助按钮
                MessageBody.ReceivedCntServiceRequest instructServiceRequest = MessageBody.ReceivedCntServiceRequest.parse(instruct.cntString);
                // Sends an order request for the sender, passing the parsed instruct field and two
                // empty strings; each callback outcome shows a toast and none of them navigates.
                ChatWebService.getInstance().requestOrder(true, bean.senderId, bean.senderType, instructServiceRequest.instruct, "", "", new MyAppServerTaskCallback<RequestOrderTask.QueryParams, RequestOrderTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(RequestOrderTask.QueryParams queryParams, RequestOrderTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        ToastUtils.show(mContext, "请求成功");
                    }

                    @Override
                    public void onFailure(RequestOrderTask.QueryParams queryParams, RequestOrderTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        ToastUtils.showFailure(mContext, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mContext);
                    }
                });
                break;
            }
            case "80010102": {//求助确认、取消求助
                // 1 and 2 are passed as the orderConfirm value to the confirm request; the two
                // codes differ only in this number.
                confirmPublicService(instruct.cntString, 1);
                break;
            }
            case "80010103": {
                confirmPublicService(instruct.cntString, 2);
                break;
            }
            case "80010101"://求助电话
                MessageBody.ReceivedCntPublicServiceRespond serviceRespond = MessageBody.ReceivedCntPublicServiceRespond.parse(instruct.cntString);
                Tools.dail(mContext, serviceRespond.mobile);
                break;
            case "10010023": {
                MessageBody.ReceivedCntDriveActive driveActive = MessageBody.ReceivedCntDriveActive.parse(instruct.cntString);
                // Copies the parsed fields into a DriveAction so the screen chosen later receives
                // the same action data as the message.
                GetTrackDriveActionTask.ResJO.DriveAction action = new GetTrackDriveActionTask.ResJO.DriveAction();
                action.id = driveActive.id;
                action.lat = driveActive.lat;
                action.lng = driveActive.lng;
                action.event = driveActive.event;
                action.head = driveActive.head;
                action.time = driveActive.time;
                // The message time is passed both as the query time and inside action, so the
                // server picks the view mode for that moment.
                getDriveActiveMode(bean.senderId, driveActive.time, action);

                break;
            }
            case "10010002"://车况报告
                sendCarditionSnapshot(bean, instruct.cntString);
                break;
            case "10010004":
            case "10010009":
            case "10010010":
                sendDriveReportSnapshot(bean, instruct.cntString);
                break;
            case "20010001"://违章查询
                sendBreakRuleSnapshot(bean, instruct.cntString);
                break;
            case "B10030103"://日报
                MessageBody.CntCarReportReceiveDay carReportReceiveDay = MessageBody.CntCarReportReceiveDay.parse(instruct.cntString);
                if (carReportReceiveDay != null) {
                    // Multiplies day by the long 1000L, so the product is computed as a long and
                    // does not overflow; for example, 1,700,000,000 becomes 1,700,000,000,000.
                    // This branch passes null instead of a PageInfo and does not cast the context.
                    ActivityNav.car().startCarInform(mContext, carReportReceiveDay.cid, carReportReceiveDay.day * 1000L, 1, null);
                } else {
                    ToastUtils.show(mContext, "数据解析出错");
                }

                break;
            case "B10030104"://月报
                final MessageBody.CntCarReportReceiveMonth carReportReceiveMonth = MessageBody.CntCarReportReceiveMonth.parse(instruct.cntString);
                if (carReportReceiveMonth != null) {
                    // Shown before the request and dismissed in all three callbacks, so the screen
                    // stays blocked until the server answers.
                    mBlockDialog.show();
                    CarWebService.getInstance().getCarReportShareByMonth(true, carReportReceiveMonth.cid, carReportReceiveMonth.month, new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                        @Override
                        public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {

                            // Opens the report only when the result carries both an id and a share
                            // url; missing either one counts as a failed fetch.
                            if (resJO.result != null && MyObjectUtils.isAllNotNull(resJO.result.id, resJO.result.url)) {
                                String url = WebViewUrl.getCarReportMonth(carReportReceiveMonth.cid, carReportReceiveMonth.month);
                                ActivityNav.car().startDriveReportWebView(mContext, url, resJO.result.url, carReportReceiveMonth.cid, AppHelper.getInstance().getUserId(), resJO.result.id, carReportReceiveMonth.month * 1000L, 2, null);
                            } else {
                                Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed after the navigation or toast, on both paths of the
                            // success callback.
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                            Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(mContext);
                            mBlockDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.show(mContext, "数据解析出错");
                }
                break;
            case "B10030106": {//车况检测，OBD诊断详情
                final MessageBody.CntCarConditionDault carConditionDault = MessageBody.CntCarConditionDault.parse(instruct.cntString);
                // A parse failure or a missing car id ends the branch at once with an error toast,
                // before any item is chosen.
                if (carConditionDault == null || carConditionDault.cid == null) {
                    ToastUtils.show(mContext, "数据解析出错");
                    break;
                }
                GetCarConditionTask.CommonItem commonItem = null;
                // fault2 takes priority and fault is used only when fault2 is null.
                if (carConditionDault.fault2 != null) {
                    commonItem = carConditionDault.fault2;
                } else {
                    commonItem = carConditionDault.fault;
                }
                if (commonItem != null) {
                    // Opens the result screen only when the item has at least one deal or notice;
                    // an item with both lists empty or null does nothing and shows no toast.
                    if ((commonItem.deals != null && commonItem.deals.size() != 0) ||
                            (commonItem.notices != null && commonItem.notices.size() != 0)) {
                        ActivityNav.car().startCarConditionResult(mContext, carConditionDault.cid, commonItem, "fault",null);
                    }
                } else {
                    ToastUtils.show(mContext, "数据解析出错");
                }
                break;
            }
            case "B10030107": {//车况检测，其他检测详情
                MessageBody.CntCarConditionCommonData carConditionCommonData = MessageBody.CntCarConditionCommonData.parse(instruct.cntString);
                if (carConditionCommonData != null) {
                    GetCarConditionTask.CommonItem.Item item = null;
                    // item2 takes priority over item, the same way fault2 is preferred in the
                    // diagnosis branch above.
                    if (carConditionCommonData.item2 != null) {
                        item = carConditionCommonData.item2;
                    } else {
                        item = carConditionCommonData.item;
                    }

                    if (item != null) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.pType = carConditionCommonData.category;
                        entity.title = CarDetectionEntity.getTitle(carConditionCommonData.category);
                        // Builds the abnormal entity from the item plus the category, which also
                        // supplies the title. A fresh PageInfo is passed here instead of the
                        // activity's own.
                        CarConditionAbnormalClickListener.onConditionItemClick(mContext, new PageInfo(), carConditionCommonData.cid, entity);
                    } else {
                        ToastUtils.show(mContext, "数据解析出错");
                    }
                } else {
                    ToastUtils.show(mContext, "数据解析出错");
                }
                break;
            }
            case "B10030102":{
                MessageBody.ReceivedCntDriveReportShare shareData = MessageBody.ReceivedCntDriveReportShare.parse(instruct.cntString);
                if (shareData != null) {
                    // start is scaled by 1000L into a long; a parse failure skips navigation with
                    // no toast.
                    ActivityNav.car().startDriveReportWebView(mContext, shareData.viewurl, shareData.url,
                            shareData.cid, shareData.mid, shareData.id, shareData.start*1000L,shareData.type,
                            ((BaseActivity) mContext).getPageInfo());
                }
                break;
            }
            case "40010007": {
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, bean.senderId, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            default:
                // Marks the code as unhandled so the caller can process it elsewhere.
                actionHasHandle = false;
        }

        return actionHasHandle;
    }

    /**
     * orderConfirm is forwarded unchanged to the server; the callers pass 1 or 2. A null content
     * string ends early with a client-error toast, before any dialog appears.
     */
    private void confirmPublicService(String cntString, int orderConfirm) {
        if (cntString == null) {
            ToastUtils.showClientError(mContext);
            return;
        }
        // Uses a local dialog rather than mBlockDialog, so this request never dismisses a dialog
        // shown by another branch, or the reverse.
        final BlockDialog blockDialog = new BlockDialog(mContext);
        blockDialog.show();
        MessageBody.ReceivedCntPublicServiceConfirm serviceConfirm = MessageBody.ReceivedCntPublicServiceConfirm.parse(cntString);
        PublicWebService.getInstance().confirmPublicSerivce(true, serviceConfirm.orderid, orderConfirm, new MyAppServerTaskCallback<PublicServiceConfirmTask.QueryParams, PublicServiceConfirmTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(PublicServiceConfirmTask.QueryParams queryParams, PublicServiceConfirmTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                blockDialog.dismiss();
                ToastUtils.show(mContext, "确认成功");
            }

            @Override
            public void onFailure(PublicServiceConfirmTask.QueryParams queryParams, PublicServiceConfirmTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(mContext, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                blockDialog.dismiss();
                ToastUtils.showError(mContext);
            }
        });

    }

    /**
     * Asks the server how a drive action at the given time should be viewed, then opens one of
     * three screens with the returned start and end times and the prebuilt action.
     */
    private void getDriveActiveMode(final String carId, long time, final GetTrackDriveActionTask.ResJO.DriveAction action) {
        // Dismissed at the start of each callback, before any navigation or toast.
        mBlockDialog.show();
        CarWebService.getInstance().getTraceOfDriverAction(true, carId, time, new MyAppServerGetTaskCallback<GetDriverActionTask.QueryParams, GetDriverActionTask.ResJO>() {
            @Override
            public void onSuccess(GetDriverActionTask.QueryParams queryParams, Void aVoid, GetDriverActionTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A null result ends quietly, with the dialog already dismissed and no toast.
                if (resJO.result != null) {
                    int driveActionMode = resJO.result.all;
                    // Mode 0 opens the action view, 1 the real-time view, and 2 the track detail
                    // with the returned trace id. Any other value does nothing.
                    switch (driveActionMode) {
                        case 0:
                            ActivityNav.car().startActionView(mContext, carId, resJO.result.sti, resJO.result.eti, action, ((BaseActivity) mContext).getPageInfo());
                            break;
                        case 1:
                            ActivityNav.car().startActionRealTime(mContext, carId, resJO.result.sti, resJO.result.eti, action, ((BaseActivity) mContext).getPageInfo());
                            break;
                        case 2:
                            ActivityNav.car().startTackDetail(mContext, carId, resJO.result.sti, resJO.result.eti,
                                    "", "", resJO.result.traceid, TrackListActivity.StartType.CHAT_CAR, action, ((BaseActivity) mContext).getPageInfo());
                            break;
                    }
                }

            }

            @Override
            public void onFailure(GetDriverActionTask.QueryParams queryParams, Void aVoid, GetDriverActionTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }
        });
    }

    /**
     * Replaces a missing yesterday or lastmonth section with an empty instance, so the snapshot
     * screen always gets both objects even when the content holds only one of them.
     */
    private void sendDriveReportSnapshot(Message message, String cntStr) {
        MessageBody.ReceivedCntDriveReport report = MessageBody.ReceivedCntDriveReport.parse(cntStr);
        ActivityNav.car().startDriveReportSnapshot(mContext, report.yesterday == null ? new MessageBody.ReceivedCntDriveReport.YesterdayReport() : report.yesterday, report.lastmonth == null ? new MessageBody.ReceivedCntDriveReport.LastmonthReport() : report.lastmonth, report.gtype, message.senderId, ((BaseActivity) mContext).getPageInfo());

    }
    /**
     * Opens the condition snapshot with the message's send time as its timestamp, after the checks
     * below pass.
     */
    private void sendCarditionSnapshot(Message message, String cntStr) {
        MessageBody.ReceivedCntCarConditionSnapshot snapshot = MessageBody.ReceivedCntCarConditionSnapshot.parse(cntStr);
        // Content shorter than 30 characters is rejected even if it parsed. The null check runs
        // first, so the length is read only for a non-null snapshot.
        if (snapshot == null || cntStr.length() < 30) {
            ToastUtils.show(mContext, "数据异常");
            return;
        }
        ActivityNav.car().startCarConditionSnapShot(mContext, snapshot.check, snapshot.obd, message.msgSendTime, ((BaseActivity) mContext).getPageInfo());
    }
    /**
     * Converts each parsed violation into a BreakRuleEntity, then opens the list screen titled
     * with the sender's name.
     */
    private void sendBreakRuleSnapshot(Message message, String cntStr) {
        MessageBody.ReceivedCntBreakRule mReceivedCntBreakRule = MessageBody.ReceivedCntBreakRule.parse(cntStr);

        ArrayList<MessageBody.ReceivedCntBreakRule.BreakRuleItem> breakRuleList = new ArrayList<>();
        // A null lists field leaves the empty list in place, so the loop runs zero times and the
        // screen opens with no entries.
        if (mReceivedCntBreakRule.lists != null) {
            breakRuleList = mReceivedCntBreakRule.lists;
        }
        ArrayList<BreakRuleEntity> breakRuleParsed = new ArrayList<>();
        for (MessageBody.ReceivedCntBreakRule.BreakRuleItem data : breakRuleList) {
            // A failure while converting one item, such as a date that does not match the pattern
            // below, drops only that item; the rest still reach the list.
            try {
                BreakRuleEntity bean = new BreakRuleEntity();
                bean.setAddress(data.area);
                bean.setContent(data.act);
                bean.setMoney(data.money);
                bean.setScore(data.fen);
                bean.setType(data.handled);
                // Parses the date with the pattern "yyyy-MM-dd HH:mm:ss" and stores its getTime()
                // value, a millisecond count, as a decimal string.
                String date = String.valueOf(TimeUtils.StringToDate(data.date, "yyyy-MM-dd HH:mm:ss").getTime());
                bean.setDate(date);
                breakRuleParsed.add(bean);
            } catch (Exception ignore) {
            }
        }

        // Passes only the items that converted, in the order they arrived; this can be fewer than
        // the server sent.
        ActivityNav.car().startBreakRuleOthersList(mContext, breakRuleParsed, message.senderName, ((BaseActivity) mContext).getPageInfo());
    }

}
