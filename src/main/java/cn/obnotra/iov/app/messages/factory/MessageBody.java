/*
 * Defines the JSON shapes of chat message bodies and instruction payloads, and converts between
 * those shapes and JSON strings through MyJsonUtils. Plain and outgoing bodies are read with
 * parseMsgBody, and its parseX wrappers never return null. Received instructions are read in two
 * steps. First, parseReceivedInstruct keeps the envelope fields and stores the raw cnt object as a
 * string. Then a ReceivedCnt* or Cnt* parse method maps that string through
 * parseReceivedInstructCnt into the class the instruction calls for, and ReceivedInstruct.toString
 * puts cnt back for output. A few helpers read one field, such as the instruction code, without
 * building a bean.
 */
package cn.obnotra.iov.app.messages.factory;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionScoreTask;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static nested types and static methods, so no state is kept between calls.
 */
public final class MessageBody {

    // ===== Text =====
    public static final class Text {
        public String txt;

        /**
         * This is a static helper that takes the body as an argument, not an override of
         * Object.toString. Calling toString() on a Text instance still gives the default identity
         * string; the same holds for Image, Voice and the other static toString helpers here.
         */
        public static String toString(Text bodyObj) {
            return MyJsonUtils.beanToJson(bodyObj);
        }
    }

    /**
     * Never returns null: when parseMsgBody yields null, an empty Text stands in. Callers can skip
     * the null check on the result but must still handle txt being null.
     */
    public static Text parseTextMsgBody(String msgBody) {
        Text obj = parseMsgBody(msgBody, Text.class);
        if (obj == null) {
            obj = new Text();
        }
        return obj;
    }

    // ===== Image =====
    public static final class Image {
        public Cnt cnt;

        /**
         * Unlike parseTextMsgBody, this passes a null result of parseMsgBody straight to the
         * caller.
         */
        public static Image parse(String msgBody) {
            return parseMsgBody(msgBody, Image.class);
        }

        public static String toString(Image bodyObj) {
            return MyJsonUtils.beanToJson(bodyObj);
        }

        public static final class Cnt {
            public String path;
            public int w;
            public int h;
        }
    }

    // ===== Voice =====
    public static final class Voice {
        public Cnt cnt;

        /**
         * Returns parseMsgBody's result as is, so the caller may receive null.
         */
        public static Voice parse(String msgBody) {
            return parseMsgBody(msgBody, Voice.class);
        }

        public static String toString(Voice bodyObj) {
            return MyJsonUtils.beanToJson(bodyObj);
        }

        public static final class Cnt {
            public static final int VOICE_TYPE_CHAT = 1;
            public static final int VOICE_TYPE_TEAM = 2;
            public String path;
            public int sec;
            public int t; // voice type: 1:chat, 2:team
        }
    }

    // ===== NEWS CARD =====
    public static final class NewsCard implements Serializable {
        public int from;
        public ArrayList<CardData> cnt;

        public static final class CardData implements Serializable {
            public String id;
            public String title;
            public String summary;
            public String img;
            public int w;
            public int h;
        }
    }

    /**
     * The fallback NewsCard has from 0 and cnt null, so callers iterating cnt must check it first.
     */
    public static NewsCard parseNewsCardBody(String msgBody) {
        NewsCard obj = parseMsgBody(msgBody, NewsCard.class);
        if (obj == null) {
            obj = new NewsCard();
        }
        return obj;
    }

    /**
     * Every instance made through its constructor starts with the instruct code set and one
     * read-full-text button already in button. This includes the reflective fallback in
     * parseMsgBody.
     */
    public static final class InstructCardNewsShare extends InstructBase<InstructCardNewsShare.Cnt> {
        public static final class Cnt {
            public NewsCard cardmessage;
        }

        /**
         * Field initializers and instance initializer blocks run in source order, so this list
         * already exists when the block below adds the default button.
         */
        public List<ReceivedInstructButton> button = new ArrayList<>();

        {
            instruct = "C10030201"; // 分享新闻

            ReceivedInstructButton receivedInstructButton = new ReceivedInstructButton();
            receivedInstructButton.instruct = "B10030201";// 阅读全文
            receivedInstructButton.title = "阅读全文";
            // Style "0" differs from ReceivedInstructButton.STYLE_HORIZONTAL, which is "1".
            receivedInstructButton.style = "0";

            button.add(receivedInstructButton);
        }
    }

    /**
     * On fallback, the result still carries the preset instruct and button from the initializer,
     * but cnt is null.
     */
    public static InstructCardNewsShare parseInstructCardNewsShare(String msgBody) {
        InstructCardNewsShare obj = parseMsgBody(msgBody, InstructCardNewsShare.class);
        if (obj == null) {
            obj = new InstructCardNewsShare();
        }
        return obj;
    }

    // ===== EMOTICON =====
    public static final class Emoticon {
        public EmoticonItem cnt;

        public static final class EmoticonItem {
            public String emoticonText;
            public int emoticonIndex;
            public String emoticonTypeName;
        }
    }

    public static Emoticon parseEmoticonMsgBody(String msgBody) {
        Emoticon obj = parseMsgBody(msgBody, Emoticon.class);
        if (obj == null) {
            obj = new Emoticon();
        }
        return obj;
    }

    public static final class KartorEmoticon {
        public Cnt cnt;

        public static final class Cnt {
            public KartorEmotionData.EmotionItem phiz;
            public String groupid;
        }
    }

    /**
     * The fallback KartorEmoticon has cnt null, so reading cnt.phiz or cnt.groupid needs a null
     * check first.
     */
    public static KartorEmoticon parseKartorEmoticonMsgBody(String msgBody) {
        KartorEmoticon obj = parseMsgBody(msgBody, KartorEmoticon.class);
        if (obj == null) {
            obj = new KartorEmoticon();
        }
        return obj;
    }

    // ===== CIRCLE TEAM =====
    public static final class CircleTeamNew {
        public String txt;
        public Cnt cnt;

        public static final class Cnt {
            public long start;
            public long end;
        }

        /**
         * No null guard here; a null from parseMsgBody reaches the caller.
         */
        public static CircleTeamNew parse(String msgBody) {
            return parseMsgBody(msgBody, CircleTeamNew.class);
        }
    }

    // ===== INSTRUCT =====
    public static class InstructBase<CNT> {
        public String instruct; // 指令码
        public String txt; // 指令说明
        public CNT cnt;
    }

    public static final class InstructCarPosition extends InstructBase<CntCarId> {
    }

    /**
     * Same never-null pattern as the other parseInstruct helpers. The fallback has instruct, txt
     * and cnt all null, so code reading cnt.cid must still check cnt.
     */
    public static InstructCarPosition parseInstructCarPosition(String msgBody) {
        InstructCarPosition obj = parseMsgBody(msgBody, InstructCarPosition.class);
        if (obj == null) {
            obj = new InstructCarPosition();
        }
        return obj;
    }

    public static final class InstructCarBreakRule extends InstructBase<CntCarId> {
    }

    public static final class InstructCarCondition extends InstructBase<CntCarId> {
    }

    public static InstructCarCondition parseInstructCarCondition(String msgBody) {
        InstructCarCondition obj = parseMsgBody(msgBody, InstructCarCondition.class);
        if (obj == null) {
            obj = new InstructCarCondition();
        }
        return obj;
    }

    public static final class InstructCarSecurity extends InstructBase<CntCarId> {
    }

    public static final class InstructTrafficReport extends InstructBase<CntCarIdAndDayAndType> {
    }

    public static final class InstructTrafficReportNew extends InstructBase<CntCarId> {
    }

    /**
     * The fallback InstructTrafficReportNew has cnt null, as with every parseInstruct helper here.
     */
    public static InstructTrafficReportNew parseInstructTrafficReportNew(String msgBody) {
        InstructTrafficReportNew res = parseMsgBody(msgBody, InstructTrafficReportNew.class);
        if (res == null) {
            res = new InstructTrafficReportNew();
        }
        return res;
    }

    public static final class InstructRealtimeTrace extends InstructBase<CntCarIdAndStartAndEnd> {
    }

    /**
     * cnt here is CntCarIdAndStartAndEnd, the only holder that also carries a traceid alongside
     * cid, start and end.
     */
    public static InstructRealtimeTrace parseInstructRealtimeTrace(String msgBody) {
        InstructRealtimeTrace res = parseMsgBody(msgBody, InstructRealtimeTrace.class);
        if (res == null) {
            res = new InstructRealtimeTrace();
        }
        return res;
    }

    public static final class InstructHistoryTrace extends InstructBase<CntCarIdAndStartAndEnd> {
    }

    public static InstructHistoryTrace parseInstructHistoryTrace(String msgBody) {
        InstructHistoryTrace res = parseMsgBody(msgBody, InstructHistoryTrace.class);
        if (res == null) {
            res = new InstructHistoryTrace();
        }
        return res;
    }

    public static final class InstructHistoryTraceList extends InstructBase<CntCarId> {
    }

    public static InstructHistoryTraceList parseInstructHistoryTraceList(String msgBody) {
        InstructHistoryTraceList res = parseMsgBody(msgBody, InstructHistoryTraceList.class);
        if (res == null) {
            res = new InstructHistoryTraceList();
        }
        return res;
    }

    public static final class InstructTimeTraceShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {
    }

    public static final class InstructFuel extends InstructBase<CntCarIdAndDayAndType> {

    }

    public static InstructFuel parseInstructFuel(String msgBody) {
        InstructFuel res = parseMsgBody(msgBody, InstructFuel.class);
        if (res == null) {
            res = new InstructFuel();
        }
        return res;
    }

    public static final class InstructFuelDefault extends InstructBase<CntCarId> {

    }

    public static final class InstructMile extends InstructBase<CntCarIdAndDayAndType> {

    }

    public static InstructMile parseInstructMile(String msgBody) {
        InstructMile res = parseMsgBody(msgBody, InstructMile.class);
        if (res == null) {
            res = new InstructMile();
        }
        return res;
    }

    public static final class InstructMileDefault extends InstructBase<CntCarId> {

    }

    public static final class InstructNewHistoryTrace extends InstructBase<CntCarId> {

    }

    public static InstructNewHistoryTrace parseInstructNewHistoryTrace(String msgBody) {
        InstructNewHistoryTrace res = parseMsgBody(msgBody, InstructNewHistoryTrace.class);
        if (res == null) {
            res = new InstructNewHistoryTrace();
        }
        return res;
    }

    // ===== CAR =====
    public static final class InstructCarDynamicShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {

    }

    /**
     * The share variants use CntCarIdAndIdAndStartAndEnd, which adds a share id to the car id and
     * time range.
     */
    public static InstructCarDynamicShare parseInstructCarDynamicShare(String msgBody) {
        InstructCarDynamicShare res = parseMsgBody(msgBody, InstructCarDynamicShare.class);
        if (res == null) {
            res = new InstructCarDynamicShare();
        }
        return res;
    }

    public static final class InstructRealtimeTraceShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {

    }

    public static InstructRealtimeTraceShare parseInstructRealtimeTraceShare(String msgBody) {
        InstructRealtimeTraceShare res = parseMsgBody(msgBody, InstructRealtimeTraceShare.class);
        if (res == null) {
            res = new InstructRealtimeTraceShare();
        }
        return res;
    }

    public static final class InstructViolationQueries extends InstructBase<CntCarId> {

    }

    public static InstructViolationQueries parseInstructViolationQueries(String msgBody) {
        InstructViolationQueries res = parseMsgBody(msgBody, InstructViolationQueries.class);
        if (res == null) {
            res = new InstructViolationQueries();
        }
        return res;
    }

    public static final class InstructAnnualAudit extends InstructBase<CntCarId> {
    }

    public static InstructAnnualAudit parseInstructAnnualAudit(String msgBody) {
        InstructAnnualAudit res = parseMsgBody(msgBody, InstructAnnualAudit.class);
        if (res == null) {
            res = new InstructAnnualAudit();
        }
        return res;
    }

    public static final class InstructMaintain extends InstructBase<CntCarId> {
    }

    public static InstructMaintain parseInstructMaintain(String msgBody) {
        InstructMaintain res = parseMsgBody(msgBody, InstructMaintain.class);
        if (res == null) {
            res = new InstructMaintain();
        }
        return res;
    }

    public static final class InstructInsurance extends InstructBase<CntCarId> {
    }

    public static InstructInsurance parseInstructInsurance(String msgBody) {
        InstructInsurance res = parseMsgBody(msgBody, InstructInsurance.class);
        if (res == null) {
            res = new InstructInsurance();
        }
        return res;
    }

    // ===== PERSON =====

    public static final class InstructPersonPosition extends InstructBase<CntLatAndLngAndAddress> {
    }

    /**
     * The cnt holder here carries coordinates and an address instead of a car id.
     */
    public static InstructPersonPosition parseInstructPersonPosition(String msgBody) {
        InstructPersonPosition res = parseMsgBody(msgBody, InstructPersonPosition.class);
        if (res == null) {
            res = new InstructPersonPosition();
        }
        return res;
    }

    // ===== PkRanking =====

    public static final class InstructCarStarkPk extends InstructBase<CntCarIdAndType> {

    }

    public static final class InstructCarReceivePk extends InstructBase<CntCarIdAndBatchAndId> {

    }

    public static final class InstructRankingShare extends InstructBase<CntCarIdAndIdAndShareId> {

    }

    public static final class InstructPkShare extends InstructBase<CntCarIdAndIdAndShareId> {

    }

    // ===== DRIVE REPORT =====
    public static final class InstructDriveReportShare extends InstructBase<CntDriveReport> {

    }

    // ==== Public ======
    public static final class InstructPublicRequestService extends InstructBase<CntPublicRequestService> {

        /**
         * Like the other bare parse methods, this passes a null result of parseMsgBody through
         * unchanged.
         */
        public static InstructPublicRequestService parse(String msgBody) {
            return parseMsgBody(msgBody, InstructPublicRequestService.class);
        }

        public static String toString(InstructPublicRequestService bodyObj) {
            return MyJsonUtils.beanToJson(bodyObj);
        }

        /**
         * An auth image counts as present only when cnt exists, path is not blank and both boxed
         * dimensions are non-null and positive. The null checks come before each > 0 comparison,
         * because unboxing a null Integer would throw NullPointerException.
         */
        public boolean containAuthImage() {
            return cnt != null &&
                    MyTextUtils.isNotBlank(cnt.path) &&
                    cnt.w != null && cnt.w > 0 &&
                    cnt.h != null && cnt.h > 0;
        }

        /**
         * Returns {width, height} for showing the auth image. The width is always half the screen
         * width. The height keeps the image's aspect ratio, or is 0 when cnt or either dimension
         * is missing or not positive.
         */
        public int[] computeAuthImageDisplaySize(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            android.graphics.Point screenSize = new android.graphics.Point();
            display.getSize(screenSize);
            // Integer division: a 1080-pixel-wide screen gives 540, and a 1081-pixel one gives 540
            // as well.
            final int maxImgWidth = screenSize.x / 2;
            int maxImgHeight = 0;
            if (cnt != null && cnt.w != null && cnt.w > 0 && cnt.h != null && cnt.h > 0) {
                // Multiplying before dividing keeps precision. For a screen 1080 wide and an
                // 800x600 image, 540 * 600 / 800 = 405; dividing first would give 600 / 800 = 0
                // and a height of 0.
                maxImgHeight = maxImgWidth * cnt.h / cnt.w;
            }
            return new int[]{maxImgWidth, maxImgHeight};
        }
    }

    // ===== DEF CNT =====
    public static final class CntUrl {
        public String url;
    }

    /**
     * w and h are boxed Integers so that an absent dimension stays null, which lets
     * containAuthImage and computeAuthImageDisplaySize tell "missing" apart from 0.
     */
    public static class CntPublicRequestService {
        public String path;
        public Integer w;
        public Integer h;
        public AuthData authdata;

        public static class AuthData extends GetPublicEmpowerTask.ResJO.Result {
            /**
             * This is an instance method, unlike the static toString helpers elsewhere here; it
             * serializes this AuthData itself with MyJsonUtils.
             */
            public String toJsonString() {
                String result = MyJsonUtils.beanToJson(this);
                return result;
            }
        }
    }

    public static final class CntCarId {
        public String cid;
    }

    public static final class CntCarIdAndDayAndType {
        public String cid;
        public String day;
        public int type;
    }

    public static final class CntCarIdAndStartAndEnd {
        public String cid;
        public long start;
        public long end;
        public String traceid;
    }

    public static final class CntLatAndLngAndAddress {
        public double lat;
        public double lng;
        public String address;
    }

    public static final class CntCarIdAndIdAndStartAndEnd {
        public String cid;
        public String id;
        public long start;
        public long end;
    }

    public static final class CntCarIdAndType {
        public String cid;
        public int type;
    }

    public static final class CntCarIdAndIdAndShareId {
        public String cid;
        public String id;
    }

    public static final class CntCarIdAndBatchAndId {
        public String cid;
        public String pkbatch;
        public String pkid;
    }

    public static final class CntDriveReport {
        public String cid;
        public String id;
        public int type;
    }

    // ====== RECEIVE DEF ======
    public static class ReceivedInstruct {
        public String instruct;
        public String txt;
        public String spare;
        public ArrayList<ReceivedInstructButton> button;
        public InstructImg img;

        /**
         * Not part of the wire format under this name. It is filled by parseReceivedInstruct and
         * turned back into a "cnt" object by toString.
         */
        public String cntString;

        /**
         * Produces the wire JSON: the bean is serialized, then cntString is swapped for a real
         * "cnt" object.
         */
        public static String toString(ReceivedInstruct bodyObj) {
            String originJsonstr = MyJsonUtils.beanToJson(bodyObj);
            String result;
            try {
                JSONObject o = new JSONObject(originJsonstr);
                JSONObject cntJsonObj = null;
                try {
                    // When cntString is null or is not a JSON object, this throws, the trace is
                    // printed and cntJsonObj stays null.
                    cntJsonObj = new JSONObject(bodyObj.cntString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cntJsonObj == null) {
                    // A missing or unreadable payload becomes an empty object, so the output
                    // always has a "cnt" key.
                    cntJsonObj = new JSONObject();
                }

                // The serialized bean has no "cnt" field of its own, so this adds the payload
                // under the name receivers expect.
                o.put("cnt", cntJsonObj);
                // Removing the helper field keeps the raw string out of the output, so the payload
                // does not appear twice.
                o.remove("cntString");
                result = o.toString();
            } catch (Exception e) {
                // Any failure in re-reading the serialized bean collapses the whole result to an
                // empty JSON object.
                result = "{}";
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class ReceivedInstructButton {
        /**
         * The only style value named here; other values, such as the "0" used by the news-share
         * button, have no constant.
         */
        public static final String STYLE_HORIZONTAL = "1";
        public String title;
        public String instruct;
        public String style;
    }

    public static class InstructImg {
        public String path;
        public int w;
        public int h;
    }

    /**
     * Unlike ReceivedInstruct, this message maps cnt straight into a typed
     * ReceivedCntServiceRequest and needs no raw-string step.
     */
    public static class CustomReceivedRequestServiceMessage {
        public String instruct;
        public String txt;
        public ReceivedCntServiceRequest cnt;
        public ArrayList<ReceivedInstructButton> button;

        public static String toString(CustomReceivedRequestServiceMessage bodyObj) {
            return MyJsonUtils.beanToJson(bodyObj);
        }

    }

    public static final class ReceivedCntCarPosition {
        public double lng;
        public double lat;

        /**
         * Each parse method on these received payload classes expects the cntString taken from
         * ReceivedInstruct, not the whole message body. None of them replaces a null result.
         */
        public static ReceivedCntCarPosition parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntCarPosition.class);
        }
    }

    public static final class ReceivedCntNoCard {
        public String path;

        public static ReceivedCntNoCard parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntNoCard.class);
        }
    }

    public static final class ReceivedCntServiceRequest {
        public String instruct;

        public static ReceivedCntServiceRequest parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntServiceRequest.class);
        }
    }

    public static final class ReceivedCntPublicServiceConfirm {
        public String orderid;
        public long expire;

        public static ReceivedCntPublicServiceConfirm parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntPublicServiceConfirm.class);
        }
    }

    public static final class ReceivedCntCarId {
        public String cid;

        public static ReceivedCntCarId parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntCarId.class);
        }
    }

    public static final class ReceivedCntPublicServiceRespond {
        public String mobile;

        public static ReceivedCntPublicServiceRespond parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntPublicServiceRespond.class);
        }
    }

    public static final class ReceivedCntTrace {

        /**
         * Each trace holder declares its own Point class. The three Point classes have the same
         * fields but are distinct types, so a list from one cannot be assigned to another.
         */
        public ArrayList<Point> trace;
        public long start;
        public long end;
        public double lng;
        public double lat;

        public static ReceivedCntTrace parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntTrace.class);
        }

        public static final class Point {
            public double lng;
            public double lat;
        }
    }

    public static final class ReceivedCntHistoryTrace {
        public String traceid;
        public ArrayList<Point> trace;
        public long start;
        public long end;
        public double lng;
        public double lat;
        public double mile;
        public double hfuel;
        public int duration;

        public static ReceivedCntHistoryTrace parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntHistoryTrace.class);
        }

        public static final class Point {
            public double lng;
            public double lat;
        }
    }

    public static final class ReceivedRealtimeTraceShare {
        public String id;
        public ArrayList<Point> trace;
        public long start;
        public long end;
        public double lng;
        public double lat;
        public String cid;
        public String url;

        public static ReceivedRealtimeTraceShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedRealtimeTraceShare.class);
        }

        public static final class Point {
            public double lng;
            public double lat;
        }
    }

    public static final class ReceivedCarDynamicShare {
        public String id;
        public long start;
        public long end;
        public String cid;
        public String url;

        public static ReceivedCarDynamicShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCarDynamicShare.class);
        }
    }

    public static final class ReceivedCntBreakRule {
        public ArrayList<BreakRuleItem> lists;

        public static ReceivedCntBreakRule parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntBreakRule.class);

        }

        public static final class BreakRuleItem {
            public String date;
            public String area;
            public String act;
            public String fen;
            public String money;
            public int handled;
        }
    }

    public static final class ReceivedCntDriveReport {
        public String gtype;
        public LastmonthReport lastmonth;
        public YesterdayReport yesterday;

        public static ReceivedCntDriveReport parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntDriveReport.class);

        }

        /**
         * LastmonthReport and YesterdayReport implement Serializable, and so does Medal, which
         * YesterdayReport holds in a list.
         */
        public static final class LastmonthReport implements Serializable {
            public int duration;
            public double kmph;
            public double fuel;
            public double mile;
            public double price;
            public double pricekm;
            public double hfuel;
            public String day;

        }

        public static final class YesterdayReport implements Serializable {
            public int duration;
            public double kmph;
            public double fuel;
            public double mile;
            public double price;
            public double hfuel;
            public String day;
            public int kmphdiff;
            public int fueldiff;
            public int milediff;
            public int pricediff;
            public int hfuediff;
            public int durationdiff;
            public ArrayList<Medal> medal;
            public String commentid;

            public static final class Medal implements Serializable {
                public String mtype;
            }
        }
    }

    public static final class ReceivedCntDriveActive {
        public String id;
        public double lng;
        public double lat;
        public int event;
        public long time;
        public double head;

        public static ReceivedCntDriveActive parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntDriveActive.class);
        }
    }

    public static final class ReceivedCntCarConditionSnapshot {
        /**
         * Reuses the result types of the car-condition score and detail tasks, so this snapshot
         * has whatever fields those types declare.
         */
        public GetCarConditionScoreTask.ResJO.Result check;
        public GetCarConditionDetailTask.ResJO.Result obd;

        public static ReceivedCntCarConditionSnapshot parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntCarConditionSnapshot.class);
        }
    }

    public static final class ReceivedCntDriveReportShare {
        public String id;
        public String mid;
        public String cid;
        public String viewurl;
        public long start;
        public String url;
        public int type;

        public static ReceivedCntDriveReportShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, ReceivedCntDriveReportShare.class);
        }
    }

    public static final class CntCarReceivePk {
        public String car;
        public int type;
        public String cid;
        public long friendrank;
        public long kartorrank;
        public String pkbatch;
        public int frienddiff;
        public int kartordiff;

        public static CntCarReceivePk parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReceivePk.class);
        }
    }

    /**
     * Not final, so CntCarReceivePkShare can extend it and inherit all PK result fields.
     */
    public static class CntCarReceivePkResult implements Serializable {
        public Actor champion;
        public Actor defier;
        public String type;
        public String pkbatch;
        public String pkid;
        public int winner;
        public String cid;
        public long time;

        public static CntCarReceivePkResult parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReceivePkResult.class);
        }

        /**
         * A non-static inner class, so each Actor is tied to an enclosing CntCarReceivePkResult.
         * Creating one elsewhere needs an outer instance, and it has no no-argument constructor.
         */
        public class Actor implements Serializable {
            public String dtype;
            public String cid;
            public String uid;
            public String carpath;
            public String carname;
            public String manpath;
            public String manname;
            public int frienddiff;
            public int friendrank;
            public int kartordiff;
            public int kartorrank;

            public Value values;

            /**
             * Also a non-static inner class, nested one level deeper, so each Value needs an
             * enclosing Actor instance.
             */
            public class Value implements Serializable {
                public double value1;
                public int value2;
            }
        }
    }

    /**
     * Adds a share id and url to the PK result. Its static parse hides the parent's, so
     * CntCarReceivePkResult.parse still returns the base type.
     */
    public static final class CntCarReceivePkShare extends CntCarReceivePkResult {
        public String id;
        public String url;

        /**
         * Maps the same payload into the subclass, so the inherited PK result fields are filled
         * alongside id and url.
         */
        public static CntCarReceivePkShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReceivePkShare.class);
        }
    }

    public static final class CntCarReceiveRankDetailShare {
        public String id;
        public String cid;
        public String url;
        public String type;
        public Rank rank;

        public static CntCarReceiveRankDetailShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReceiveRankDetailShare.class);
        }

        /**
         * A non-static inner subclass of the ranking detail result, so it inherits that type's
         * fields but needs an enclosing CntCarReceiveRankDetailShare instance.
         */
        public class Rank extends GetRankingDetailTask.ResJO.RankingDetailResult {
        }
    }

    public static final class CntCarReceiveRankTypeShare {
        public String id;
        public String uid;
        public String url;
        public String cid;
        public GetUserRankingTask.ResJO.RankingResult rank;

        public static CntCarReceiveRankTypeShare parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReceiveRankTypeShare.class);
        }
    }

    public static final class CntCarReportReceiveDay {
        public String cid;
        /**
         * Unlike the day field of CntCarIdAndDayAndType, which is a String, the day here is a
         * long.
         */
        public long day;

        public static CntCarReportReceiveDay parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReportReceiveDay.class);
        }
    }

    public static final class CntCarReportReceiveMonth {
        public long month;
        public String cid;

        public static CntCarReportReceiveMonth parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarReportReceiveMonth.class);
        }
    }

    /***** 车辆体检 start **********/

    public static final class CntCarConditionDault implements Serializable {
        public String cid;
        /**
         * fault and fault2 share the CommonItem type from GetCarConditionTask, and
         * CntCarConditionCommonData below uses that type's nested Item for item and item2.
         */
        public GetCarConditionTask.CommonItem fault;
        public GetCarConditionTask.CommonItem fault2;

        public static CntCarConditionDault parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarConditionDault.class);
        }
    }

    public static final class CntCarConditionCommonData implements Serializable {
        public String cid;
        public String category;
        public GetCarConditionTask.CommonItem.Item item;
        public GetCarConditionTask.CommonItem.Item item2;

        public static CntCarConditionCommonData parse(String cnt) {
            return parseReceivedInstructCnt(cnt, CntCarConditionCommonData.class);
        }
    }

    /***** 车辆体检 end**********/

    // ===== COMMON =====
    private static <T> T parseMsgBody(String msgBody, Class<T> bodyClz) {
        // Mapping failures are swallowed: the stack trace is printed and an instance from the
        // public no-argument constructor is returned instead, so a malformed body yields an empty
        // object rather than an exception. res stays null when that constructor is missing or
        // throws, or when jsonToBean returns null without throwing.
        T res = null;
        try {
            res = MyJsonUtils.jsonToBean(msgBody, bodyClz);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // This reflection works for the public static nested classes here, whose implicit
                // constructors are public. A non-static inner class such as Actor has no
                // no-argument constructor and would end in NoSuchMethodException, leaving res
                // null.
                res = bodyClz.getConstructor().newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Reads only the instruct field, so dispatch can happen before choosing a bean class. The
     * result is "" when the body is not a JSON object or has no instruct key; the has() check
     * keeps the second case free of an exception.
     */
    public static String getInstructCode(String msgBody) {
        String res = "";
        try {
            JSONObject bodyJO = new JSONObject(msgBody);
            if (bodyJO.has("instruct")) {
                res = bodyJO.getString("instruct");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * No has() check here: a missing txt makes getString throw, and the empty catch leaves "" with
     * nothing printed. The same applies when msgBody is not valid JSON.
     */
    public static String getInstructText(String msgBody) {
        String res = "";
        try {
            JSONObject bodyJO = new JSONObject(msgBody);
            res = bodyJO.getString("txt");
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Generic form of getInstructText that reads any key. It returns "" for a missing key or
     * unparsable body and prints nothing.
     */
    public static String getValueFromMsgBody(String msgBody, String valueKey) {
        String res = "";
        try {
            JSONObject bodyJO = new JSONObject(msgBody);
            res = bodyJO.getString(valueKey);
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * First step of reading a received instruction: map the envelope, then keep cnt as raw JSON.
     * For example, {"instruct":"X","cnt":{"cid":"7"}} gives instruct "X" and cntString
     * {"cid":"7"}, and ReceivedCntCarId.parse(cntString) then yields cid "7".
     */
    public static ReceivedInstruct parseReceivedInstruct(String msgBody) {
        ReceivedInstruct res = parseMsgBody(msgBody, ReceivedInstruct.class);
        if (res == null) {
            res = new ReceivedInstruct();
        }
        String cntString;
        try {
            // getJSONObject throws when cnt is absent or is not an object, for instance a string
            // or an array, so those bodies get "{}".
            cntString = new JSONObject(msgBody).getJSONObject("cnt").toString();
        } catch (Exception e) {
            cntString = "{}";
        }
        // Set after the null replacement so the result always carries a non-null cntString.
        res.cntString = cntString;
        return res;
    }

    /**
     * Behaves the same as parseMsgBody: failures print a trace and fall back to a no-argument
     * instance. It is used by the received payload parse methods, which read cntString and pass
     * any null result on to their callers.
     */
    private static <T> T parseReceivedInstructCnt(String msgBody, Class<T> bodyClz) {
        T res = null;
        try {
            res = MyJsonUtils.jsonToBean(msgBody, bodyClz);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                res = bodyClz.getConstructor().newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

}
