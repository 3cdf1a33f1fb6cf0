/*
 * Turns taps on popup buttons into actions: opening a web view, dialing a number, closing the
 * popup, calling a server endpoint, or opening car screens. The two clickCommonButton overloads
 * run the same branches for plain and HTML popup buttons, chosen by the button's operate string.
 * clickFixedButton instead chooses by the runtime subclass of a card message. A finished action
 * calls the listener's colseDialog, while missing parameters make the method return with the popup
 * still open. Server calls keep a BlockDialog up until a callback arrives, and only a success
 * callback closes the popup.
 */
package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.car.events.CarWarnViewHolder;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;

import java.util.Map;

/**
 * 弹窗底部按钮的点击事件集合
 */

public class NotifyButtonEvent {
	
	/**
	 * 普通弹窗的按钮点击事件
	 * @param btnData
	 * @param mListener
	 */
	public static void clickCommonButton(final Context context, PopupMsgBody.CommonMsg.BtnData btnData, final NotifyDialog.OnDialogCloseListener mListener){
	    // A null button is ignored and the popup stays as it is.
	    if (btnData == null){
	        return;
        }

        // Each comparison puts the constant first, so a null operate matches no branch and falls
        // through to the final else instead of throwing.
        if ("G0001002".equals(btnData.operate)) {

            // Without a non-blank url there is nothing to open, so the method returns and the
            // popup stays open.
            if (btnData.parm == null || MyTextUtils.isBlank(btnData.parm.url)) {
                return;
            }
            ActivityNav.common().startCommonWebView(context, btnData.parm.url, null);
            // The popup closes only after the web view has been started.
            mListener.colseDialog();
            return;

        } else if ("G0001003".equals(btnData.operate)) {
            // A null or empty number is not dialed, and the popup stays open.
            if (btnData.parm == null || btnData.parm.tel == null || btnData.parm.tel.isEmpty()) {
                return;
            }
            Tools.dailTo(context,btnData.parm.tel);
            mListener.colseDialog();
            return;
        } else if ("G0001001".equals(btnData.operate)) {
            // This code only closes the popup, with no other action.
            mListener.colseDialog();
            return;
        } else if ("G0001004".equals(btnData.operate)) {

            if (btnData.parm == null || MyTextUtils.isBlank(btnData.parm.url)){
                return;
            }

            // The blocking dialog is shown before the request starts and is dismissed in each of
            // the three callbacks, so it covers the whole round trip.
            final BlockDialog mBlockDialog = new BlockDialog(context);
            mBlockDialog.show();
            // The url and query come straight from the button's parm, and the callback alone
            // decides whether the popup closes.
            CommonDataWebService.getInstance().requestPopupDynamicApi(true, btnData.parm.url, btnData.parm.query, new MyAppServerGetTaskCallback<Map<String,String>, AppServerResJO>(){
                @Override
                public void onSuccess(Map<String, String> params, Void extra, AppServerResJO response) {
                    // On success the blocking dialog goes first, then the server's message is
                    // shown, then the popup closes.
                    mBlockDialog.dismiss();
                    ToastUtils.show(context,response.getMsg());
                    mListener.colseDialog();
                }

                @Override
                public void onFailure(Map<String, String> params, Void extra, AppServerResJO response) {
                    // A failure shows the server's message but leaves the popup open, so the
                    // button can be tapped again.
                    ToastUtils.show(context,response.getMsg());
                    mBlockDialog.dismiss();
                }

                @Override
                public void onError(Throwable error) {
                    // An error carries no response object, so a generic error toast is shown
                    // instead of a server message.
                    ToastUtils.showError(context);
                    mBlockDialog.dismiss();
                }
            });

        } else {
            // Any other code, including null, shows the update prompt for unsupported functions;
            // the cast requires that the context passed in be an Activity.
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) context);
        }
    }

    /**
     * html弹窗的按钮点击事件
     * @param context
     * @param btnData
     * @param mListener
     */
    public static void clickCommonButton(final Context context, PopupMsgBody.HtmlMsg.PopButton btnData, final NotifyDialog.OnDialogCloseListener mListener){
        // Same checks and branch order as the plain-button overload, applied to the HTML popup's
        // button type.
        if (btnData == null){
            return;
        }
        if ("G0001002".equals(btnData.operate)) {

            if (btnData.parm == null || MyTextUtils.isBlank(btnData.parm.url)) {
                return;
            }
            ActivityNav.common().startCommonWebView(context, btnData.parm.url, null);
            mListener.colseDialog();
            return;

        } else if ("G0001003".equals(btnData.operate)) {
            if (btnData.parm == null || btnData.parm.tel == null || btnData.parm.tel.isEmpty()) {
                return;
            }
            Tools.dailTo(context, btnData.parm.tel);
            mListener.colseDialog();
            return;
        } else if ("G0001001".equals(btnData.operate)) {
            mListener.colseDialog();
            return;
        } else if ("G0001004".equals(btnData.operate)) {

            if (btnData.parm == null || MyTextUtils.isBlank(btnData.parm.url)) {
                return;
            }

            final BlockDialog mBlockDialog = new BlockDialog(context);
            mBlockDialog.show();
            // Same blocking request as the plain-button overload: only onSuccess closes the popup.
            CommonDataWebService.getInstance().requestPopupDynamicApi(true, btnData.parm.url, btnData.parm.query, new MyAppServerGetTaskCallback<Map<String, String>, AppServerResJO>() {
                @Override
                public void onSuccess(Map<String, String> params, Void extra, AppServerResJO response) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(context, response.getMsg());
                    mListener.colseDialog();
                }

                @Override
                public void onFailure(Map<String, String> params, Void extra, AppServerResJO response) {
                    ToastUtils.show(context, response.getMsg());
                    mBlockDialog.dismiss();
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(context);
                    mBlockDialog.dismiss();
                }
            });

        } else {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) context);
        }
    }

	/**
	 * 底部按钮能占用整栏，点击事件较为固定的弹窗的按钮点击
	 * @param context
	 * @param message
	 * @param mListener
	 */
	public static void clickFixedButton(final Context context, PopupMsgBody.CardMsg message, final NotifyDialog.OnDialogCloseListener mListener){
	    // A null message is ignored; subclasses not matched below also fall through without
	    // closing the popup.
	    if (message == null){
	        return;
        }

        if (message instanceof PopupMsgBody.AccidentMsg) {//司机碰撞
            PopupMsgBody.AccidentMsg accidentMsg = (PopupMsgBody.AccidentMsg) message;
            // Both the message and its cnt must be non-null before any field is read.
            if (MyObjectUtils.isAllNotNull(accidentMsg, accidentMsg.cnt)){
                PopupMsgBody.AccidentMsg.CntData cntData = accidentMsg.cnt;
                if (cntData != null){
                    try{
                        // status, time and type arrive as strings and are parsed here; for example
                        // status "2" becomes 2 and type "3" becomes 3 before intToEnum maps it. A
                        // non-numeric value throws, the stack trace is printed, and the popup
                        // stays open.
                        ActivityNav.car().startCarEventMapActivity(context,cntData.eid, Integer.parseInt(cntData.status), cntData.cid, Long.parseLong(cntData.time),cntData.txt,cntData.lat,cntData.lng,null,CarWarnViewHolder.intToEnum(Integer.parseInt(cntData.type)),null);
                        mListener.colseDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
        } else if (message instanceof PopupMsgBody.KartorMsg) {//卡尔难得
            // Messages of this type only close the popup.
            mListener.colseDialog();

       } else if (message instanceof PopupMsgBody.MalfunctionMsg) {//车辆故障
            PopupMsgBody.MalfunctionMsg malfunctionMsg = (PopupMsgBody.MalfunctionMsg) message;
            if (MyObjectUtils.isAllNotNull(malfunctionMsg, malfunctionMsg.cnt)){
                PopupMsgBody.MalfunctionMsg.CntData cntData = malfunctionMsg.cnt;
                if (cntData != null){
                    // The car condition screen is opened for the message's cid.
                    ActivityNav.car().startCarCondition(context,cntData.cid,null);
                    mListener.colseDialog();
                }
            }
        } else if (message instanceof PopupMsgBody.BreakMsg) {//车辆违章
            PopupMsgBody.BreakMsg breakMsg = (PopupMsgBody.BreakMsg) message;
            if (MyObjectUtils.isAllNotNull(breakMsg, breakMsg.cnt)){
                PopupMsgBody.BreakMsg.CntData cntData = breakMsg.cnt;
                if (cntData != null){
                    // The rule-breaking screen receives both the plate and the cid from the
                    // message.
                    ActivityNav.car().startCarBreakRule(context,cntData.plate,cntData.cid,null);
                    mListener.colseDialog();
                }
            }
        } else if (message instanceof PopupMsgBody.BeadMsg) {
            PopupMsgBody.BeadMsg beadMsg = (PopupMsgBody.BeadMsg) message;
            // A request needs cnt, bdparm and a non-blank url; if any is missing, nothing happens
            // and the popup stays open.
            if (beadMsg.cnt != null && beadMsg.cnt.bdparm != null && !MyTextUtils.isBlank(beadMsg.cnt.bdparm.url)){
                final BlockDialog mBlockDialog = new BlockDialog(context);
                mBlockDialog.show();
                // The blocking request matches the button branches and takes the url and query
                // from bdparm.
                CommonDataWebService.getInstance().requestPopupDynamicApi(true, beadMsg.cnt.bdparm.url, beadMsg.cnt.bdparm.query, new MyAppServerGetTaskCallback<Map<String,String>, AppServerResJO>() {
                    @Override
                    public void onSuccess(Map<String, String> params, Void extra, AppServerResJO response) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(context,response.getMsg());
                        mListener.colseDialog();
                    }

                    @Override
                    public void onFailure(Map<String, String> params, Void extra, AppServerResJO response) {
                        // A failure keeps the popup open after showing the server's message.
                        ToastUtils.show(context,response.getMsg());
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // An error shows the generic toast, and the popup stays open.
                        ToastUtils.showError(context);
                        mBlockDialog.dismiss();
                    }
                });
            }
        }
	}
}
