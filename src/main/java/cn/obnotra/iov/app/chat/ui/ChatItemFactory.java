/*
 * Maps each chat message to an integer view type and keeps one ChatViewHelper per type in a static
 * map, so a list can build and fill rows by type. init must run first: it fills the map, creating
 * the per-friend helpers with the given friend uid and provider code and taking the others from
 * getInstance singletons. getChatItemType picks a type from the message direction and msgType, and
 * for instruct messages also from the instruct code and the parsed content type. getChatItem then
 * asks the mapped helper to inflate a row, and setViewValue asks the same helper to bind a message
 * to that row. The map is static, so every caller shares it and the latest init call wins.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.ui.instruct.CommonReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.PkLaunchReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.PkReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankDetailComfortReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankDetailDreveTimeReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankDetailFuelReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankDetailMilleageReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankDetailSpeedReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.rank.RankListReceivedInstructView;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import java.util.HashMap;

public class ChatItemFactory {

    /**
     * Zero doubles as the fallback: getChatItemType starts from 0 and returns it whenever no
     * branch sets another value, and init maps it to the unknown-message helper.
     */
    private static final int VIEW_TYPE_UNKNOW = 0;

    private static final int VIEW_TYPE_RIGHT_TEXT = 1;

    private static final int VIEW_TYPE_LEFT_TEXT = 2;

    private static final int VIEW_TYPE_RIGHT_TEXT_IMG = 3;

    private static final int VIEW_TYPE_PROMPTTEXT_TEXT = 4;

    private static final int VIEW_TYPE_RECEIVED_EMOTICON = 5;

    private static final int VIEW_TYPE_SEND_EMOTICON = 6;

    private static final int VIEW_TYPE_RECEIVED_INSTRUCT = 7;

    private static final int VIEW_TYPE_SEND_PIC = 8;

    private static final int VIEW_TYPE_RECEIVE_PIC = 9;

    private static final int VIEW_TYPE_SEND_VOICE = 10;

    private static final int VIEW_TYPE_RECEIVE_VOICE = 11;

    private static final int VIEW_TYPE_RECEIVE_NEWS_CARD = 12;

    private static final int VIEW_SEND_PUBLIC_SERVICE_AUTH = 13;

    private static final int VIEW_RECEIVE_PUBLIC_SERVICE_AUTH = 14;

    /**
     * getChatItemType picks this and the other receive types ending in _RIGHT for incoming
     * messages whose sender matches the friend uid and provider code passed to it; the plain
     * receive types cover every other incoming sender.
     */
    private static final int VIEW_TYPE_LEFT_TEXT_RIGHT = 15;

    private static final int VIEW_TYPE_RECEIVE_PIC_RIGHT = 16;

    private static final int VIEW_TYPE_RECEIVE_VOICE_RIGHT = 17;

    private static final int VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION = 18;

    private static final int VIEW_TYPE_SEND_KARTOR_EXPRESSION = 19;

    private static final int VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION_RIGHT = 20;

    // PK pk启动
    private static final int VIEW_RECEIVE_PK_START = 21;

    // PK 挑战结果——燃油消耗
    private static final int VIEW_RECEIVE_PK_RESULT_FUEL = 22;

    // PK 挑战结果——行驶里程
    private static final int VIEW_RECEIVE_PK_RESULT_MILEAGE = 23;

    // PK 挑战结果——平均速度
    private static final int VIEW_RECEIVE_PK_RESULT_AVER_SPEED = 24;

    // PK 挑战结果——行驶时间
    private static final int VIEW_RECEIVE_PK_RESULT_DRIVING_TIME = 25;

    // PK 挑战结果——行驶德行
    private static final int VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION = 26;

    // 发起段位挑战 燃油消耗结果
    private static final int VIEW_RECEIVE_RANK_RESULT_FUEL = 27;

    // 发起段位挑战 行驶里程 结果
    private static final int VIEW_RECEIVE_RANK_RESULT_MILEAGE = 28;

    // 发起段位挑战 平均
    private static final int VIEW_RECEIVE_RANK_RESULT_AVER_SPEED = 29;

    // 发起段位挑战 行驶时间
    private static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME = 30;

    // 发起段位挑战 平均驾驶行为
    private static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION = 31;

    // 发起段位挑战 大家都在挑战
    private static final int VIEW_RECEIVE_RANK_RESULT_EVERY = 32;

    //卡片新闻转发视图
    private static final int VIEW_CARD_TRANSPOND_NEWS_LEFT = 33;
    private static final int VIEW_CARD_TRANSPOND_NEWS_RIGHT = 34;

    /**
     * This is 35 because the types run from 0 to 34 with no gaps; a new type needs the next value,
     * and this expression must name the highest one or the count comes out short.
     */
    public static final int VIEW_TYPE_COUNT = VIEW_CARD_TRANSPOND_NEWS_RIGHT + 1;

    /**
     * Only init fills this, through putChatViewHelperViewTypeMap; before init runs, every lookup
     * misses and the fallbacks in getChatItem and setViewValue apply.
     */
    private static final HashMap<Integer, ChatViewHelper> CHAT_VIEW_HELPER_VIEW_TYPE_MAP = new HashMap<>();

    /**
     * Calling it again overwrites every entry, since HashMap.put replaces the value for an
     * existing key, so the helpers built with new are bound to the newest friendUid and
     * friendProviderCode. Types with both a left and a right variant get two separate helper
     * instances rather than one shared object.
     */
    public static synchronized void init(Context context, String friendUid, String friendProviderCode) {
        putChatViewHelperViewTypeMap(VIEW_TYPE_RIGHT_TEXT, ChatRightText.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_TYPE_LEFT_TEXT,
                new ChatLeftText(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_LEFT_TEXT_RIGHT,
                new ChatLeftText(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RIGHT_TEXT_IMG, ChatRightTextImg.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_TYPE_PROMPTTEXT_TEXT, PromptText.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVED_INSTRUCT,
                new CommonReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_SEND_PIC, SendPicView.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_PIC,
                new ReceivePicView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_PIC_RIGHT,
                new ReceivePicView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_SEND_VOICE, SendVoiceView.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_VOICE,
                new ReceiveVoiceView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_VOICE_RIGHT,
                new ReceiveVoiceView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_NEWS_CARD,
                ReceiveNewsCard.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_SEND_PUBLIC_SERVICE_AUTH,
                SendPublicServiceAuthView.getInstance(context));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PUBLIC_SERVICE_AUTH,
                new ReceivedPublicSerivceAuthView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION,
                new ReceiveDynamicExpression(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION_RIGHT,
                new ReceiveDynamicExpression(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_TYPE_SEND_KARTOR_EXPRESSION,
                SendDynamicExpression.getInstance(context));
        // 以下初始化pk挑战和 段位挑战
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_START, new PkLaunchReceivedInstructView(context, friendUid, friendProviderCode));
        // Each PK result type gets its own PkReceivedInstructView instance even though all five
        // use the same class, while each rank result type below uses a class of its own.
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_RESULT_FUEL, new PkReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_RESULT_MILEAGE, new PkReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_RESULT_AVER_SPEED, new PkReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_RESULT_DRIVING_TIME, new PkReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION, new PkReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_FUEL, new RankDetailFuelReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_MILEAGE, new RankDetailMilleageReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_AVER_SPEED, new RankDetailSpeedReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME, new RankDetailDreveTimeReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION, new RankDetailComfortReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_RECEIVE_RANK_RESULT_EVERY, new RankListReceivedInstructView(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_CARD_TRANSPOND_NEWS_LEFT, new ChatLeftCardNews(context, friendUid, friendProviderCode));
        putChatViewHelperViewTypeMap(VIEW_CARD_TRANSPOND_NEWS_RIGHT, ChatRightCardNews.getInstance(context));
        // This entry covers type 0, which getChatItemType returns for unlisted msgType values and
        // for instruct content that matches no case.
        putChatViewHelperViewTypeMap(VIEW_TYPE_UNKNOW,
                new ReceiveUnknownMsg(context, friendUid, friendProviderCode));
    }

    /**
     * Outgoing messages are split by msgType alone, except "4", where the instruct code in the
     * body decides. For incoming "1", "2", "3" and "7" the sender is also compared with the friend
     * pair: an incoming "3" with senderId "u1" and senderType "2", checked against friendUid "u1"
     * and friendProviderCode "2", yields VIEW_TYPE_RECEIVE_PIC_RIGHT (16), and any other sender
     * yields 9.
     */
    public static int getChatItemType(Message bean, String friendUid, String friendProviderCode) {

        // Stays 0, the unknown type, on any path that assigns nothing, such as a PK result whose
        // type is outside "1" to "5".
        int itemType = 0;

        String type = bean.msgType;

        if (bean.isOutgoingMsg()) {

            switch (type) {
                case "1":
                    itemType = VIEW_TYPE_RIGHT_TEXT;
                    break;
                case "4":
                    String instructCode = MessageBody.getInstructCode(bean.msgBody);
                    if ("60010001".equals(instructCode)) {
                        itemType = VIEW_TYPE_RIGHT_TEXT_IMG;
                    } else if ("80010001".equals(instructCode)) {
                        // A blank local uri sends the message back to the plain right text view;
                        // only messages that carry one get the public-service auth send view.
                        if (TextUtils.isBlank(bean.msgExtraLocalUri)) {
                            itemType = VIEW_TYPE_RIGHT_TEXT;
                        } else {
                            itemType = VIEW_SEND_PUBLIC_SERVICE_AUTH;
                        }
                    } else if ("C10030201".equals(instructCode)){
                         itemType = VIEW_CARD_TRANSPOND_NEWS_RIGHT;
                    }else {
                        itemType = VIEW_TYPE_RIGHT_TEXT;
                    }
                    break;
                    case "2":
                    itemType = VIEW_TYPE_SEND_VOICE;
                    break;
                case "3":
                    itemType = VIEW_TYPE_SEND_PIC;
                    break;
                case "7":
                    itemType = VIEW_TYPE_SEND_KARTOR_EXPRESSION;
                    break;
                default:
                    itemType = VIEW_TYPE_UNKNOW;
                    break;
            }
        } else {
            switch (type) {
                // 普通好友文本消息
                case "1":
                    if (isSameSender(bean.senderId, bean.senderType, friendUid,
                            friendProviderCode)) {
                        itemType = VIEW_TYPE_LEFT_TEXT_RIGHT;
                    } else {
                        itemType = VIEW_TYPE_LEFT_TEXT;
                    }
                    break;
                // Type "96" uses the left text view without the sender comparison; ChatLeftText
                // parses such bodies as CircleTeamNew rather than as Text.
                case "96":
                    itemType = VIEW_TYPE_LEFT_TEXT;
                    break;
                case "4":
                    String instructCode = MessageBody.getInstructCode(bean.msgBody);
                    if ("80010001".equals(instructCode)){
                        itemType = VIEW_RECEIVE_PUBLIC_SERVICE_AUTH;
                    } else if ("10020155".equals(instructCode)) {
                        // 发起pk挑战
                        itemType = VIEW_RECEIVE_PK_START;
                    } else if ("10020156".equals(instructCode)
                            || "10020157".equals(instructCode)) {
                        // pk 挑战结果
                        MessageBody.ReceivedInstruct rankDetailInstruct = MessageBody.parseReceivedInstruct(bean.msgBody);
                        // Both instruct codes go through the same parse, so the content type picks
                        // the view, not which of the two codes arrived.
                        MessageBody.CntCarReceivePkResult cntCarReceivePkResult = MessageBody.CntCarReceivePkResult.parse(rankDetailInstruct.cntString);
                        final String rankDetailType = cntCarReceivePkResult.type;
                        // Mind the order: "3" maps to the driving-time view (25) and "4" to
                        // average speed (24), the reverse of the constants' numbering; a null or
                        // unlisted type leaves itemType at 0.
                        if ("1".equals(rankDetailType)) {
                            // pk 挑战 燃油消耗
                            itemType = VIEW_RECEIVE_PK_RESULT_FUEL;
                        } else if ("2".equals(rankDetailType)) {
                            // 行驶里程
                            itemType = VIEW_RECEIVE_PK_RESULT_MILEAGE;
                        } else if ("3".equals(rankDetailType)) {
                            // 行驶时间
                            itemType = VIEW_RECEIVE_PK_RESULT_DRIVING_TIME;
                        } else if ("4".equals(rankDetailType)) {
                            // 平均速度
                            itemType = VIEW_RECEIVE_PK_RESULT_AVER_SPEED;
                        } else if ("5".equals(rankDetailType)) {
                            // 驾驶德行
                            itemType = VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION;
                        }
                    } else if ("10020102".equals(instructCode)) {
                        // 段位详情 车主的详细段位
                        MessageBody.ReceivedInstruct rankDetailInstruct = MessageBody.parseReceivedInstruct(bean.msgBody);
                        MessageBody.CntCarReceiveRankDetailShare carReceiveRankDetailShare = MessageBody.CntCarReceiveRankDetailShare.parse(rankDetailInstruct.cntString);
                        final String rankDetailType = carReceiveRankDetailShare.type;
                        // A missing type falls back to the generic received-instruct view (7),
                        // while a present but unlisted value such as "6" matches no case and
                        // leaves 0, the unknown view.
                        if (rankDetailType != null) {
                            switch (rankDetailType) {
                                case "1":
                                    // 段位挑战 燃油消耗
                                    itemType = VIEW_RECEIVE_RANK_RESULT_FUEL;
                                    break;
                                case "3":
                                    // 段位挑战 行驶时间
                                    itemType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME;
                                    break;
                                case "2":
                                    // 段位挑战 行驶里程
                                    itemType = VIEW_RECEIVE_RANK_RESULT_MILEAGE;
                                    break;
                                case "5":
                                    // 段位挑战 驾驶德行
                                    itemType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION;
                                    break;
                                case "4":
                                    // 段位挑战 平均速度
                                    itemType = VIEW_RECEIVE_RANK_RESULT_AVER_SPEED;
                                    break;
                            }
                        } else {
                            itemType = VIEW_TYPE_RECEIVED_INSTRUCT;
                        }
                    } else if ("10020101".equals(instructCode)) {
                        // This code needs no content parse and always maps to the ranking list
                        // view (32).
                        itemType = VIEW_RECEIVE_RANK_RESULT_EVERY;
                    }  else if ("C10030201".equals(instructCode)) {
                        itemType = VIEW_CARD_TRANSPOND_NEWS_LEFT;
                    } else {
                        // Every other incoming instruct code gets the generic received-instruct
                        // view.
                        itemType = VIEW_TYPE_RECEIVED_INSTRUCT;
                    }
                    break;
                case "99":
                    itemType = VIEW_TYPE_PROMPTTEXT_TEXT;
                    break;
                case "2":
                    if (isSameSender(bean.senderId, bean.senderType, friendUid,
                            friendProviderCode)) {
                        itemType = VIEW_TYPE_RECEIVE_VOICE_RIGHT;
                    } else {
                        itemType = VIEW_TYPE_RECEIVE_VOICE;
                    }
                    break;
                case "3":
                    if (isSameSender(bean.senderId, bean.senderType, friendUid,
                            friendProviderCode)) {
                        itemType = VIEW_TYPE_RECEIVE_PIC_RIGHT;
                    } else {
                        itemType = VIEW_TYPE_RECEIVE_PIC;
                    }
                    break;
                case "7":
                    if (isSameSender(bean.senderId, bean.senderType, friendUid,
                            friendProviderCode)) {
                        itemType = VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION_RIGHT;
                    } else {
                        itemType = VIEW_TYPE_RECEIVE_KARTOR_EXPRESSION;
                    }
                    break;
                case "6":
                    itemType = VIEW_TYPE_RECEIVE_NEWS_CARD;
                    break;
                // Unlisted msgType values map to the unknown view in both directions.
                default:
                    itemType = VIEW_TYPE_UNKNOW;
                    break;
            }
        }
        return itemType;
    }

    /**
     * True only when both pairs match exactly; a null senderId or senderType always gives false,
     * even when the receiver values are null too.
     */
    public static boolean isSameSender(String senderId, String senderType, String receiverId,
                                       String receiverType) {
        boolean is = false;
        if (senderId != null && senderId.equals(receiverId) && senderType != null
                && senderType.equals(receiverType)) {
            is = true;
        }
        return is;
    }

    private static void putChatViewHelperViewTypeMap(int viewType, ChatViewHelper viewHelper) {
        CHAT_VIEW_HELPER_VIEW_TYPE_MAP.put(viewType, viewHelper);
    }

    /**
     * When the type has no helper, this returns an empty View and logs an error; that View carries
     * no tag.
     */
    public static View getChatItem(int viewType, Context context, Message message) {
        View tempView;
        ChatViewHelper viewHelper = CHAT_VIEW_HELPER_VIEW_TYPE_MAP.get(viewType);
        if (viewHelper != null) {
            tempView = viewHelper.getView(message);
        } else {
            tempView = new View(context);
            Log.e("ChatItemFactory", "getChatItem : 类型未匹配到");
        }
        return tempView;
    }

    /**
     * The view must have been built for the same viewType, because the helper reads its own holder
     * back from the view's tag; an unmapped type only logs and leaves the view untouched.
     */
    public static void setViewValue(int viewType, Message bean, View view,
                                    boolean shouldDisplayTime) {
        ChatViewHelper viewHelper = CHAT_VIEW_HELPER_VIEW_TYPE_MAP.get(viewType);
        if (viewHelper != null) {
            viewHelper.setValue(bean, view, shouldDisplayTime);
        } else {
            Log.e("ChatItemFactory", "setViewValue : 类型未匹配到");
        }

    }
}
