package cn.obnotra.iov.app.popupdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.cstonline.kartor3.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Builds the card of one pushed popup message for NotifyActivity. The body is either a message with
 * its own buttons (PopupMsgBody.CommonMsg, has "button") or one of the card kinds with one fixed
 * button, told apart by what its "cnt" holds: "bdparm" bead, "eid" accident, "plate" break rule,
 * "cid" malfunction, none Kartor. The card holds dialog_close_btn and the stacked-card views
 * pop_bottom_more_1 / pop_bottom_more_2.
 */
public class NotifyDialog {

    public interface OnDialogCloseListener {
        /**
         * The button's action is done; the popup can be removed.
         */
        void colseDialog();
    }

    private static final Gson GSON = new Gson();

    private final Context mContext;

    private NotifyDialog(Context context) {
        mContext = context;
    }

    public static NotifyDialog getInstance(Context context) {
        return new NotifyDialog(context);
    }

    public View getView(PopupMsg message, final OnDialogCloseListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notify_common, null);
        TextView titleTv = (TextView) view.findViewById(R.id.notify_common_title);
        TextView textTv = (TextView) view.findViewById(R.id.notify_common_text);
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.notify_common_btn_layout);

        JsonObject body = null;
        try {
            body = GSON.fromJson(message.msgBody, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            return view;
        }

        if (body.has("button")) {
            PopupMsgBody.CommonMsg commonMsg = GSON.fromJson(body, PopupMsgBody.CommonMsg.class);
            titleTv.setText(commonMsg.title);
            textTv.setText(commonMsg.txt);
            if (commonMsg.button != null) {
                for (final PopupMsgBody.CommonMsg.BtnData btnData : commonMsg.button) {
                    addButton(buttonLayout, btnData.title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotifyButtonEvent.clickCommonButton(mContext, btnData, listener);
                        }
                    });
                }
            }
        } else {
            final PopupMsgBody.CardMsg cardMsg = GSON.fromJson(body, getCardClass(body));
            titleTv.setText(cardMsg.title);
            textTv.setText(cardMsg.txt);
            addButton(buttonLayout, cardMsg instanceof PopupMsgBody.KartorMsg ? "知道了" : "查看",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotifyButtonEvent.clickFixedButton(mContext, cardMsg, listener);
                        }
                    });
        }
        return view;
    }

    private static Class<? extends PopupMsgBody.CardMsg> getCardClass(JsonObject body) {
        JsonObject cnt = body.has("cnt") && body.get("cnt").isJsonObject() ? body.getAsJsonObject("cnt") : null;
        if (cnt == null) {
            return PopupMsgBody.KartorMsg.class;
        } else if (cnt.has("bdparm")) {
            return PopupMsgBody.BeadMsg.class;
        } else if (cnt.has("eid")) {
            return PopupMsgBody.AccidentMsg.class;
        } else if (cnt.has("plate")) {
            return PopupMsgBody.BreakMsg.class;
        } else if (cnt.has("cid")) {
            return PopupMsgBody.MalfunctionMsg.class;
        }
        return PopupMsgBody.KartorMsg.class;
    }

    private void addButton(LinearLayout buttonLayout, String title, View.OnClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_notify_common_btn, buttonLayout, false);
        button.setText(title);
        button.setOnClickListener(listener);
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
