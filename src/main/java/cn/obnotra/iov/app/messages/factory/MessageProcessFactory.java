/*
 * Turns a stored message into the one-line preview shown in the chat list.
 * getConversationLastMessageStr picks by message type: bracketed labels for voice, image and
 * sticker, parsed text for text types, the first card's title or summary for cards, and a string
 * resource for unknown types. Instruct messages (type "4") go to processInstructMessage, which
 * reads the instruct code and mostly returns the body's own instruct text. A fixed "[PK]" label
 * and the unpacking of shared cards are the exceptions. Both methods are static and share no
 * state.
 */
package cn.obnotra.iov.app.messages.factory;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class MessageProcessFactory {

    /**
     * 获取用于在chatlist界面显示的消息
     * @param msgType
     * @param msgBody
     */
    public static String getConversationLastMessageStr(String msgType, String msgBody) {
        // Stays empty when a card message has no usable first card, so the caller then gets "".
        String txt = "";
        // A null type, a null body or an empty body returns "" before any parsing.
        if (msgType == null || msgBody == null || msgBody.isEmpty()) {
            return "";
        }
        switch (msgType) {
            case "4"://指令消息
                txt = processInstructMessage(msgBody);
                break;
            case "1"://文本消息
            // Types "99" and "96" fall through to the text case and are previewed exactly like
            // plain text.
            case "99":
            case "96":
                MessageBody.Text body_text_message = MessageBody.parseTextMsgBody(msgBody);
                txt = body_text_message.txt;
                break;
            case "2"://语音消息
                txt = "[语音]";
                break;
            case "3"://图片消息
                txt = "[图片]";
                break;
            case "7":
                txt = "[表情]";
                break;
            case "6": //卡片消息
                MessageBody.NewsCard body_cardmessage = MessageBody.parseNewsCardBody(msgBody);
                ArrayList<MessageBody.NewsCard.CardData> cntList = body_cardmessage.cnt;
                // Only the first card is previewed. For example, a first card with an empty title
                // and summary "abc" yields "abc".
                if (cntList != null && cntList.size() > 0) {
                    MessageBody.NewsCard.CardData newscard = cntList.get(0);
                    if (newscard != null) {
                        //处理卡片内容
                        txt = TextUtils.isEmpty(newscard.title) ? newscard.summary : newscard.title;
                    }
                }
                break;
            // Resolving the resource needs the context held by AppHelper, so that helper must be
            // initialised before previews are built.
            default://不兼容消息
                Context context = AppHelper.getInstance().getContext();
                txt = context.getString(R.string.chat_compatible_message);
                break;
        }
        return txt;
    }

    /**
     * 获取用于在chatlist界面显示的指令消息
     * @param msgBody 指令消息体
     */
    public static String processInstructMessage(String msgBody) {
        // The code becomes a switch selector, and switching on a null String throws
        // NullPointerException, so getInstructCode must return a non-null code.
        String instruct = MessageBody.getInstructCode(msgBody);
        String result = "";

        // Most cases do the same as default. Only CAR_WINNER_PK_RESULT and
        // MESSAGE_CARD_TRANSPOND_NEWS differ. CAR_BREAK_RULE equals VIOLATION_QUERIES, so listing
        // both would be a duplicate label and fail to compile.
        switch (instruct) {
            //车状定位
            case InstructConstants.CAR_POSITION: {
                result = getInstructText(msgBody);
                break;
            }

            //车况汇总
            case InstructConstants.CAR_CONDITION:
                result = getInstructText(msgBody);
                break;

            //车辆安防
            case InstructConstants.CAR_SECURITY://车辆安防
                result = getInstructText(msgBody);
                break;

            //路况上报
            case InstructConstants.TRAFFIC_REPORT:
                result = getInstructText(msgBody);
                break;

            //实时跟踪轨迹
            case InstructConstants.REALTIME_TRACE:
                result = getInstructText(msgBody);
                break;

            //历史跟踪轨迹
            case InstructConstants.HISTORY_TRACE://历史跟踪轨迹
                result = getInstructText(msgBody);
                break;

            //历史跟踪轨迹列表
            case InstructConstants.HISTORY_TRACE_LIST:
                result = getInstructText(msgBody);
                break;

            //时间轨迹分享
            case InstructConstants.TIME_TRACE_SHARE:
                result = getInstructText(msgBody);
                break;

            case InstructConstants.FUEL:
                result = getInstructText(msgBody);
                break;

            case InstructConstants.MILE:
                result = getInstructText(msgBody);
                break;

            case InstructConstants.NEW_HISTORY_TRACE:
                result = getInstructText(msgBody);
                break;

            case InstructConstants.PERSON_POSITION:
                // The text already ends with the address (DevicePositionActivity).
                result = getInstructText(msgBody);
                break;

            case InstructConstants.ADD_CAR:
            case InstructConstants.VIOLATION_QUERIES:
            case InstructConstants.CONNECTION_MACHINE:
            case InstructConstants.NETWORK_TEST:
            case InstructConstants.PERFECT_CAR:
            case InstructConstants.ANNUAL_AUDIT:
            case InstructConstants.MAINTAIN:
            case InstructConstants.INSURANCE:
            case InstructConstants.MAINTAIN_ALREADY:
            case InstructConstants.ANNUAL_AUDIT_ALREADY:
            case InstructConstants.INSURANCE_ALREADYLY:
            case InstructConstants.GO_MAINTAIN:
            case InstructConstants.GO_ANNUAL_AUDIT:
            case InstructConstants.GO_INSURANCE:
                result = getInstructText(msgBody);
                break;

            // A fixed label replaces the instruct text, so any text in the body is ignored for
            // this code.
            case InstructConstants.CAR_WINNER_PK_RESULT://分享胜利者
                result = "[PK]";
                break;
            case InstructConstants.MESSAGE_CARD_TRANSPOND_NEWS: {
                MessageBody.InstructCardNewsShare body_card = MessageBody.parseInstructCardNewsShare(msgBody);
                MessageBody.NewsCard newsCard = null;
                // Walks the nested share wrapper one level at a time: the wrapper, its cnt, the
                // card message, then the card list. Result stays "" if any level is missing.
                if (MyObjectUtils.isAllNotNull(body_card, body_card.cnt)) {
                    newsCard = body_card.cnt.cardmessage;
                }
                ArrayList<MessageBody.NewsCard.CardData> cntList = null;
                if (newsCard != null) {
                    cntList = newsCard.cnt;
                }
                if (cntList != null && cntList.size() > 0) {
                    MessageBody.NewsCard.CardData newscard = cntList.get(0);
                    if (newscard != null) {
                        // Same rule as a plain card: the title wins unless TextUtils finds it null
                        // or empty, and then the summary is used, even when it is null.
                        result = TextUtils.isEmpty(newscard.title) ? newscard.summary : newscard.title;
                    }
                }
                break;
            }

            // Any code without its own case, including the other 1002 PK codes and
            // INSURANCE_DETAIL, falls back to the instruct text.
            default:
                result = getInstructText(msgBody);
                break;
        }
        return result;
    }

    /**
     * Every instruct-text case reads the body through this method, so changing how that text is
     * extracted only touches this method.
     */
    private static String getInstructText(String msgBody) {
        return MessageBody.getInstructText(msgBody);
    }
}
