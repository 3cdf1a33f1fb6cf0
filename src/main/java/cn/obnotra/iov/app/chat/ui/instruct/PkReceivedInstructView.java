/*
 * Renders a chat message holding a received PK instruct, with the defier on the left and the
 * champion on the right. getView parses the message body and inflates one of five layouts chosen
 * by the PK type. It binds that layout's widgets into a holder stored as the view's tag. setValue
 * later reads the holder back, resets it, then fills avatars, the result badge and the per-type
 * values, and attaches click handlers. Buttons on the instruct are routed through
 * onInstructButtonClick by their instruct code; both detail paths open the same PK detail screen.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;

public class PkReceivedInstructView extends BaseReceivedInstructView implements ChatViewHelper {

    /**
     * One-decimal format with at least one integer digit, used for mileage, average speed and the
     * drive-action value, e.g. 12.34 becomes "12.3".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two-decimal format used only for fuel, e.g. 7.5 becomes "7.50".
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    /**
     * Which fields get filled depends on the PK type: the TimeShowView pair only for type "3", the
     * ScoreView pair only for type "5", and the left/right TextViews for every type except "3".
     */
    public static class PkViewHolderReceivedInstructView extends BaseViewHolderReceivedInstructView {
        public ImageView mLeftCarType;
        public ImageView mRightCarType;

        public CircularImage mLeftPersonHead;
        public CircularImage mLeftCarHead;
        public CircularImage mRightPersonHead;
        public CircularImage mRightCarHead;

        public TextView mLeftValue;
        public TextView mRightValue;

        public ImageView mPkResultLoss;
        public ImageView mPkResultDraw;
        public ImageView mPkResultWin;

        public RelativeLayout mPkResultLayout;
        /*驾驶时间PK*/
        public TimeShowView mDrivingTimeLeft;
        public TimeShowView mDrivingTimeRight;

        /*驾驶行为PK的星级评分*/
        public ScoreView mDrivingActionScoreLeft;
        public ScoreView mDrivingActionScoreRight;
    }


    public PkReceivedInstructView(Context context, String avatarId, String excutorType) {
        super(context, avatarId, excutorType);
    }


    @Override
    public View getView(Message bean) {
        // The message body is parsed here only to learn the PK type; setValue parses it again to
        // get the values.
        MessageBody.ReceivedInstruct mReceivedInstruct = MessageBody.parseReceivedInstruct(
                bean.msgBody);

        MessageBody.CntCarReceivePkResult mReceivePk = MessageBody.CntCarReceivePkResult.parse(
                mReceivedInstruct.cntString);

        Log.i("CommonReceivedInstructView", "getView");
        View view = null;
        PkViewHolderReceivedInstructView holder = new PkViewHolderReceivedInstructView();
        String type = mReceivePk.type;
        // Only types "1" to "5" inflate a layout, and the lookups after the switch need a non-null
        // view.
        if (type != null) {
            switch (type) {
                case "1":
                    view = mInflater.inflate(R.layout.chat_received_instruct_view_pk_fuel, null);
                    break;
                case "2":
                    view = mInflater.inflate(R.layout.chat_received_instruct_view_pk_milleage, null);
                    break;
                case "3":
                    view = mInflater.inflate(R.layout.chat_received_instruct_view_pk_driving_time, null);
                    holder.mDrivingTimeLeft = (TimeShowView) view.findViewById(
                            R.id.pk_value_left_time);
                    holder.mDrivingTimeRight = (TimeShowView) view.findViewById(
                            R.id.pk_value_right_time);
                    break;
                case "4":
                    view = mInflater.inflate(R.layout.chat_received_instruct_view_pk_aver_speed, null);
                    break;
                case "5":
                    view = mInflater.inflate(R.layout.chat_received_instruct_view_pk_drive_action, null);

                    holder.mDrivingActionScoreLeft = (ScoreView) view.findViewById(
                            R.id.pk_value_score_left);
                    holder.mDrivingActionScoreRight = (ScoreView) view.findViewById(
                            R.id.pk_value_score_right);
                    break;

            }
        }

        // Hands the same holder and inflated view to the base class before the PK-specific lookups
        // below.
        getBaseInstructView(holder, view);
        holder.mLeftPersonHead = (CircularImage) view.findViewById(
                R.id.pk_person_avatar_left);
        holder.mLeftCarType = (ImageView) view.findViewById(
                R.id.pk_car_device_type_left);
        holder.mLeftCarHead = (CircularImage) view.findViewById(
                R.id.pk_left_car_avatar_left);
        holder.mRightPersonHead = (CircularImage) view.findViewById(
                R.id.pk_person_avatar_right);
        holder.mRightCarType = (ImageView) view.findViewById(
                R.id.pk_car_device_type_right);
        holder.mRightCarHead = (CircularImage) view.findViewById(
                R.id.pk_left_car_avatar_right);
        holder.mPkResultLoss = (ImageView) view.findViewById(
                R.id.pk_result_img_loss);
        holder.mPkResultDraw = (ImageView) view.findViewById(
                R.id.pk_result_img_draw);
        holder.mPkResultWin = (ImageView) view.findViewById(
                R.id.pk_result_img_win);
        // For type "3" the text values are not looked up and stay null; setValue's type "3" branch
        // writes to the TimeShowView fields instead.
        if (!"3".equals(type)) {
            holder.mLeftValue = (TextView) view.findViewById(
                    R.id.pk_value_left);
            holder.mRightValue = (TextView) view.findViewById(
                    R.id.pk_value_right);
        }
        holder.mPkResultLayout = (RelativeLayout) view.findViewById(
                R.id.pk_result_layout);
        // setValue gets this holder back from the tag, so it expects a view created by getView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean displayTime) {
        Log.i("ReceivedInstructView", "setValue : " + bean.msgBody);

        // The cast works only on a view whose tag was set by getView.
        PkViewHolderReceivedInstructView holder = (PkViewHolderReceivedInstructView) view.getTag();
        setInstructValue(holder, bean, displayTime);

        // Hides the badges and car-type icons and restores placeholder avatars, so nothing from an
        // earlier bind of this view remains when the same view is bound again.
        clearView(holder);

        final MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(
                bean.msgBody);
        MessageBody.CntCarReceivePkResult receivePk = MessageBody.CntCarReceivePkResult.parse(
                receivedInstruct.cntString);
        // The same content string is read in two shapes: the result shape supplies avatars, winner
        // and values, and the share shape supplies dtype plus the id and url passed on share
        // clicks.
        MessageBody.CntCarReceivePkShare receiveSharePk = MessageBody.CntCarReceivePkShare.parse(
                receivedInstruct.cntString);
        final String instruct = MessageBody.getInstructCode(bean.msgBody);

        // The instruct code picks both the background here and the click target below: "10020156"
        // gets a transparent background and opens the detail from the result data, and any other
        // code gets the share background and the share click.
        if ("10020156".equals(instruct)) {
            holder.mPkResultLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            holder.mPkResultLayout.setBackgroundResource(R.drawable.pk_share_content_bg);
        }

        // The car-type icon is shown only when dtype is "2"; otherwise it stays gone from
        // clearView.
        if ("2".equals(receiveSharePk.defier.dtype)) {
            ViewUtils.visible(holder.mLeftCarType);
        }

        if ("2".equals(receiveSharePk.champion.dtype)) {
            ViewUtils.visible(holder.mRightCarType);
        }

        // The defier's car and person images go on the left and the champion's on the right,
        // matching the value columns filled below.
        ImageLoaderHelper.displayAvatar(receivePk.defier.carpath, holder.mLeftCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.defier.manpath, holder.mLeftPersonHead);
        ImageLoaderHelper.displayAvatar(receivePk.champion.carpath, holder.mRightCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.champion.manpath, holder.mRightPersonHead);


        // Winner 1 shows the win badge, 2 the loss badge and 3 the draw badge; any other value
        // leaves all three hidden after clearView.
        switch (receivePk.winner) {
            case 1:
                ViewUtils.visible(holder.mPkResultWin);
                break;
            case 2:
                ViewUtils.visible(holder.mPkResultLoss);
                break;
            case 3:
                ViewUtils.visible(holder.mPkResultDraw);
                break;
        }

        // instruct, bean and the parsed objects are captured by the listener, so each bind
        // installs a listener for its own message.
        holder.mPkResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("10020156".equals(instruct)) {
                    viewPkDetail(bean, receivePk);
                } else {
                    onChildViewClick(bean, receiveSharePk);
                }
            }
        });

        // Returning true consumes the long press, so no click follows it.
        holder.mPkResultLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });

        // The type switch must match the layout getView inflated: for "5", setComfortData writes
        // to mLeftValue and mRightValue, and for "3" only the TimeShowView fields are set.
        String type = receivePk.type;
        if (type != null) {
            switch (type) {
                case "1":
                    setfuelData(holder.mLeftValue, receivePk.defier.values.value1);
                    setfuelData(holder.mRightValue, receivePk.champion.values.value1);
                    break;
                case "2":
                    setMilData(holder.mLeftValue, receivePk.defier.values.value1);
                    setMilData(holder.mRightValue, receivePk.champion.values.value1);
                    break;
                case "4":
                    setSpeedData(holder.mLeftValue, receivePk.defier.values.value1);
                    setSpeedData(holder.mRightValue, receivePk.champion.values.value1);
                    break;
                case "3":
                    holder.mDrivingTimeLeft.setData(true, receivePk.defier.values.value1);
                    holder.mDrivingTimeRight.setData(true, receivePk.champion.values.value1);
                    break;
                case "5":
                    setComfortData(holder.mDrivingActionScoreLeft,
                            holder.mLeftValue, receivePk.defier.values);
                    setComfortData(holder.mDrivingActionScoreRight,
                            holder.mRightValue, receivePk.champion.values);
                    break;
            }
        }
    }

    /**
     * 属性：油耗，设置文字和大小
     **/
    private void setfuelData(TextView view, double value) {
        // Text size shrinks as the formatted string grows: up to 4 characters is 17dip ("7.50"), 5
        // characters is 14dip ("12.30"), and 6 or more is 11dip ("123.45").
        String data = mDecimalFormat2.format(value);

        int size = 11;
        if (data.length() < 6) {
            if (data.length() < 5) {
                size = 17;
            } else {
                size = 14;
            }
        }

        // Sizes are in dip, so they scale with screen density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        view.setText(data);
    }


    /**
     * 属性：里程，设置文字和大小
     **/
    private void setMilData(TextView view, double value) {
        // Size by formatted length: 8 or more is 15dip ("123456.7"), 7 is 18dip, 6 is 22dip
        // ("1234.5"), and 5 or fewer falls to the default branch at 26dip ("98.0").
        String data = mDecimalFormat1.format(value);
        int size = 15;
        if (data.length() < 8) {
            switch (data.length()) {
                case 6:
                    size = 22;
                    break;
                case 7:
                    size = 18;
                    break;
                default:
                    size = 26;
                    break;
            }
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        view.setText(data);
    }

    /**
     * 属性：平均车速，设置文字和大小
     **/
    private void setSpeedData(TextView view, double value) {
        // Size by formatted length: under 5 is 24dip ("60.0"), exactly 5 is 20dip ("120.5"), and
        // longer stays at 15dip.
        String data = mDecimalFormat1.format(value);
        int size = 15;
        if (data.length() < 5) {
            size = 24;
        } else if (data.length() == 5) {
            size = 20;
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        view.setText(data);
    }


    /**
     * 设置：星级和数值
     **/
    private void setComfortData(ScoreView scoreView, TextView textView,
                                MessageBody.CntCarReceivePkResult.Actor.Value data) {
        // value2 sets the star rating, and value1 is shown as one-decimal text beside it.
        scoreView.setStar(data.value2);
        textView.setText(mDecimalFormat1.format(data.value1));
    }


    @Override
    public boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct,
                                         MessageBody.ReceivedInstructButton button) {

        // Returns true only when this class handled the button; a null instruct or any code other
        // than the two below returns false.
        boolean isProcessed = false;

        if (button.instruct == null) {
            return isProcessed;
        }

        switch (button.instruct) {
            // Logs the stats event, then wraps the parsed result with its message in a PkInfo for
            // the shared PkRankHandler instance.
            case "10020154":
                KartorStatsAgent.onEvent(mContext, "250903");
                MessageBody.CntCarReceivePkResult takePartInPk = MessageBody.CntCarReceivePkResult
                        .parse(instruct.cntString);

                PkInfo<MessageBody.CntCarReceivePkResult> pkInfo = new PkInfo<MessageBody.CntCarReceivePkResult>(
                        takePartInPk, bean);

                PkRankHandler.getInstance(mContext).takePartInPk(pkInfo);
                isProcessed = true;
                break;
            // Logs its stats event and opens the same detail screen the result-layout click opens
            // for "10020156".
            case "10020153":
                KartorStatsAgent.onEvent(mContext, "250803");
                MessageBody.CntCarReceivePkResult receivePk = MessageBody.CntCarReceivePkResult.parse(
                        instruct.cntString);
                viewPkDetail(bean, receivePk);
                isProcessed = true;
                break;
        }
        return isProcessed;
    }

    /**
     * Opens the PK detail with the share record's id and url; the context must be a BaseActivity
     * for the page-info cast.
     */
    protected void onChildViewClick(Message bean, MessageBody.CntCarReceivePkShare receiveRank) {
        ActivityNav.chat().startPkDetailActivity(mContext, bean.senderId, receiveRank,
                receiveRank.id, receiveRank.url, ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Opens the same detail screen from result data, passing null for id and url.
     */
    private void viewPkDetail(Message bean, MessageBody.CntCarReceivePkResult receiveRank) {
        ActivityNav.chat().startPkDetailActivity(mContext, bean.senderId, receiveRank, null, null,
                ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Pending avatar loads are cancelled before the placeholder drawables are set, and setValue
     * then starts new loads for the current message.
     */
    private void clearView(PkViewHolderReceivedInstructView holder) {
        ViewUtils.gone(holder.mPkResultLoss, holder.mPkResultWin, holder.mPkResultDraw,
                holder.mLeftCarType, holder.mRightCarType);

        ImageLoaderHelper.cancelDisplayTask(holder.mLeftPersonHead);
        ImageLoaderHelper.cancelDisplayTask(holder.mLeftCarHead);
        ImageLoaderHelper.cancelDisplayTask(holder.mRightPersonHead);
        ImageLoaderHelper.cancelDisplayTask(holder.mRightCarHead);

        holder.mLeftPersonHead.setImageResource(R.drawable.user_default_icon_dp_35);
        holder.mLeftCarHead.setImageResource(R.drawable.car_default_icon_dp_35);
        holder.mRightPersonHead.setImageResource(R.drawable.user_default_icon_dp_35);
        holder.mRightCarHead.setImageResource(R.drawable.car_default_icon_dp_35);
    }
}
