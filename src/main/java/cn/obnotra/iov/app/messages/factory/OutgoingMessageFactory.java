/*
 * Builds outgoing chat Message objects for one fixed sender and one fixed group. Each public
 * create method fills a MessageBody subtype with its content and passes it to the private
 * createMessage pair, which serialises the body to JSON through MyJsonUtils and stamps on the
 * sender, group and message type. Text, voice, image and emoticon messages use types "1", "2", "3"
 * and "7"; every other builder is an instruct message of type "4", told apart by its instruct code
 * and the shape of its cnt object. Media builders leave the body path empty and keep the local
 * file only on the Message. The factory holds no mutable state, so its methods can be called in
 * any order.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;

import com.google.gson.JsonParser;

public class OutgoingMessageFactory {

    /**
     * Sender and group identity copied into every message built here; the fields are final and set
     * once, so one factory always produces messages from the same sender to the same group.
     */
    private final String mSenderId;
    private final String mSenderType;
    private final String mGroupId;
    private final String mGroupType;

    /**
     * Fixes the sender type to "1" and delegates to the four-argument constructor.
     */
    public OutgoingMessageFactory(String senderId, String groupId, String groupType) {
        this(senderId, groupId, groupType, "1");
    }

    public OutgoingMessageFactory(String senderId, String groupId, String groupType,
                                  String senderType) {
        mSenderId = senderId;
        mSenderType = senderType;
        mGroupId = groupId;
        mGroupType = groupType;
    }


    /**
     * The text goes into the body unchanged, null included; how a null is written out is left to
     * MyJsonUtils.
     */
    public Message createTextMessage(String text) {
        MessageBody.Text msgBody = new MessageBody.Text();
        msgBody.txt = text;
        return createMessage("1", msgBody);
    }

    /**
     * @param localFilePath 本地文件路径
     * @param duration      语音长度。单位：秒
     */
    public Message createVoiceMessage(String localFilePath, int duration) {
        MessageBody.Voice msgBody = new MessageBody.Voice();
        msgBody.cnt = new MessageBody.Voice.Cnt();
        // The body gets an empty path; the real file location is set on the Message after
        // createMessage has already serialised the body, so it never appears inside msgBody.
        msgBody.cnt.path = "";
        msgBody.cnt.sec = duration;
        // The only difference from createTeamVoiceMessage is this flag: 1 here, 2 there.
        msgBody.cnt.t = 1;
        Message message = createMessage("2", msgBody);
        message.msgExtraLocalUri = localFilePath;
        return message;
    }

    /**
     * 群语音消息
     */
    public Message createTeamVoiceMessage(String localFilePath, int duration) {
        MessageBody.Voice msgBody = new MessageBody.Voice();
        msgBody.cnt = new MessageBody.Voice.Cnt();
        msgBody.cnt.path = "";
        msgBody.cnt.sec = duration;
        // Same body as createVoiceMessage except that t is 2.
        msgBody.cnt.t = 2;
        Message message = createMessage("2", msgBody);
        message.msgExtraLocalUri = localFilePath;
        return message;
    }

    /**
     * Width and height are stored as given with no range check, unlike the public request service
     * builder, which drops non-positive sizes.
     */
    public Message createImageMessage(String imgLocalPath, int imgWidth, int imgHeight) {
        MessageBody.Image msgBody = new MessageBody.Image();
        msgBody.cnt = new MessageBody.Image.Cnt();
        msgBody.cnt.path = "";
        msgBody.cnt.w = imgWidth;
        msgBody.cnt.h = imgHeight;
        Message message = createMessage("3", msgBody);
        message.msgExtraLocalUri = imgLocalPath;
        return message;
    }

    public Message createKartorEmoticonMessage(KartorEmotionData.EmotionItem emotionItem,
                                               String emoticonGroupId) {
        MessageBody.KartorEmoticon msgBody = new MessageBody.KartorEmoticon();
        msgBody.cnt = new MessageBody.KartorEmoticon.Cnt();
        msgBody.cnt.groupid = emoticonGroupId;
        // The emoticon item is nested whole under cnt.phiz, so all of its serialisable fields go
        // into the message body.
        msgBody.cnt.phiz = emotionItem;
        return createMessage("7", msgBody);
    }

    /**
     * 车辆当前位置
     */
    public Message createInstructCarPosition(String text, String carId) {
        // Instruct builders all follow this pattern: a body subclass, an instruct code, the
        // display text, and a cnt object shaped by the parameters, sent as type "4". cnt must be
        // cast for each assignment because its declared type does not expose cid.
        MessageBody.InstructCarPosition msgBody
                = new MessageBody.InstructCarPosition();
        msgBody.instruct = "10010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 车辆违章
     */
    public Message createInstructCarBreakRule(String text, String carId) {
        // Uses the same instruct code "20010001" as createInstructViolationQueries; the two differ
        // only in the body class.
        MessageBody.InstructCarBreakRule msgBody
                = new MessageBody.InstructCarBreakRule();
        msgBody.instruct = "20010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 爱车车况
     */
    public Message createInstructCarCondition(String text, String carId) {
        MessageBody.InstructCarCondition msgBody
                = new MessageBody.InstructCarCondition();
        msgBody.instruct = "C10030105";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 爱车安全
     */
    public Message createInstructCarSecurity(String text, String carId) {
        MessageBody.InstructCarSecurity msgBody
                = new MessageBody.InstructCarSecurity();
        msgBody.instruct = "10010003";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 出行报告（仅车辆）
     */
    public Message createInstructTrafficReportNew(String text, String carId) {
        // Shares "10010004" with createInstructTrafficReport; this variant sends only the car id,
        // the other adds day and type.
        MessageBody.InstructTrafficReportNew msgBody
                = new MessageBody.InstructTrafficReportNew();
        msgBody.instruct = "10010004";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 出行报告
     */
    public Message createInstructTrafficReport(String text, String carId, String day, int type) {
        MessageBody.InstructTrafficReport msgBody
                = new MessageBody.InstructTrafficReport();
        msgBody.instruct = "10010004";
        msgBody.txt = text;
        // day is a string passed through unparsed and type an int with no range check, so any
        // value reaches the body.
        msgBody.cnt = new MessageBody.CntCarIdAndDayAndType();
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).day = day;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).type = type;
        return createMessage("4", msgBody);
    }

    /**
     * 实时轨迹
     */
    public Message createInstructRealtimeTrace(String text, String carId, long start, long end) {
        MessageBody.InstructRealtimeTrace msgBody =
                new MessageBody.InstructRealtimeTrace();
        msgBody.instruct = "10010005";
        msgBody.txt = text;
        // start and end are stored as given; nothing checks that start precedes end.
        msgBody.cnt = new MessageBody.CntCarIdAndStartAndEnd();
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).start = start;
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).end = end;
        return createMessage("4", msgBody);
    }

    /**
     * 历史轨迹
     */
    public Message createInstructHistoryTrace(String text, String carId, long start, long end, String traceid) {
        MessageBody.InstructHistoryTrace msgBody =
                new MessageBody.InstructHistoryTrace();
        msgBody.instruct = "10010006";
        msgBody.txt = text;
        // Same cnt class as the realtime trace, but this builder also fills traceid, which
        // createInstructRealtimeTrace leaves unset.
        msgBody.cnt = new MessageBody.CntCarIdAndStartAndEnd();
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).start = start;
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).end = end;
        ((MessageBody.CntCarIdAndStartAndEnd) msgBody.cnt).traceid = traceid;
        return createMessage("4", msgBody);
    }

    /**
     * 历史轨迹列表
     */
    public Message createInstructHistoryTraceList(String text, String carId) {
        MessageBody.InstructHistoryTraceList msgBody =
                new MessageBody.InstructHistoryTraceList();
        // Carries only the car id; no time range or trace id.
        msgBody.instruct = "10010007";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }


    /**
     * 轨迹分享
     */
    public Message createInstructTimeTraceShare(String text, String carId, String shareId, long start, long end) {
        MessageBody.InstructTimeTraceShare msgBody =
                new MessageBody.InstructTimeTraceShare();
        msgBody.instruct = "10010008";
        msgBody.txt = text;
        // The share id goes into cnt.id alongside the car id and the time range.
        msgBody.cnt = new MessageBody.CntCarIdAndIdAndStartAndEnd();
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).id = shareId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).start = start;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).end = end;
        return createMessage("4", msgBody);
    }

    /**
     * 油耗（按日期和类型）
     */
    public Message createInstructFuel(String text, String carId, String day, int type) {
        // Both fuel overloads send "10010009"; this one uses CntCarIdAndDayAndType, the
        // two-argument one uses CntCarId with the InstructFuelDefault body.
        MessageBody.InstructFuel msgBody =
                new MessageBody.InstructFuel();
        msgBody.instruct = "10010009";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndDayAndType();
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).day = day;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).type = type;
        return createMessage("4", msgBody);
    }

    /**
     * 油耗（默认）
     */
    public Message createInstructFuel(String text, String carId) {
        // Default fuel request: car id only.
        MessageBody.InstructFuelDefault msgBody =
                new MessageBody.InstructFuelDefault();
        msgBody.instruct = "10010009";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 里程（按日期和类型）
     */
    public Message createInstructMile(String text, String carId, String day, int type) {
        // Both mile overloads send "10010010"; the day-and-type shape matches the fuel overload.
        MessageBody.InstructMile msgBody =
                new MessageBody.InstructMile();
        msgBody.instruct = "10010010";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndDayAndType();
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).day = day;
        ((MessageBody.CntCarIdAndDayAndType) msgBody.cnt).type = type;
        return createMessage("4", msgBody);
    }

    /**
     * 里程（默认）
     */
    public Message createInstructMile(String text, String carId) {
        // Default mile request: car id only.
        MessageBody.InstructMileDefault msgBody =
                new MessageBody.InstructMileDefault();
        msgBody.instruct = "10010010";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 新历史轨迹
     */
    public Message createInstructNewHistoryTrace(String text, String carId) {
        MessageBody.InstructNewHistoryTrace msgBody =
                new MessageBody.InstructNewHistoryTrace();
        // A separate instruct code from the "10010006" history trace, with only the car id in cnt.
        msgBody.instruct = "10010011";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 实时轨迹分享
     */
    public Message createInstructRealtimeTraceShare(String text, String carId, String shareId, long start, long end) {
        // Same cnt shape as createInstructTimeTraceShare but a different code and body class.
        MessageBody.InstructRealtimeTraceShare msgBody =
                new MessageBody.InstructRealtimeTraceShare();
        msgBody.instruct = "10010021";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndIdAndStartAndEnd();
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).id = shareId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).start = start;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).end = end;
        return createMessage("4", msgBody);
    }

    /**
     * 车辆动态分享
     */
    public Message createCarDynamicShare(String text, String carId, String shareId, long start, long end) {
        // Same cnt shape as the trace shares, under its own instruct code.
        MessageBody.InstructCarDynamicShare msgBody =
                new MessageBody.InstructCarDynamicShare();
        msgBody.instruct = "10010022";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndIdAndStartAndEnd();
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).id = shareId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).start = start;
        ((MessageBody.CntCarIdAndIdAndStartAndEnd) msgBody.cnt).end = end;
        return createMessage("4", msgBody);
    }

    /**
     * 违章查询
     */
    public Message createInstructViolationQueries(String text, String carId) {
        MessageBody.InstructViolationQueries msgBody =
                new MessageBody.InstructViolationQueries();
        msgBody.instruct = "20010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 年检
     */
    public Message createInstructAnnualAudit(String text, String carId) {
        // Car-id-only request; it shares its layout with the two builders below and differs only
        // in body class and code.
        MessageBody.InstructAnnualAudit msgBody =
                new MessageBody.InstructAnnualAudit();
        msgBody.instruct = "50010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 保养
     */
    public Message createInstructMaintain(String text, String carId) {
        MessageBody.InstructMaintain msgBody =
                new MessageBody.InstructMaintain();
        msgBody.instruct = "50010002";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 保险
     */
    public Message createInstructInsurance(String text, String carId) {
        MessageBody.InstructInsurance msgBody =
                new MessageBody.InstructInsurance();
        msgBody.instruct = "50010003";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarId();
        ((MessageBody.CntCarId) msgBody.cnt).cid = carId;
        return createMessage("4", msgBody);
    }

    /**
     * 人员位置
     */
    public Message createInstructPersonPosition(String text, double lat, double lng, String address) {
        // The only instruct builder here without a car id: cnt holds the coordinates and the
        // address.
        MessageBody.InstructPersonPosition msgBody =
                new MessageBody.InstructPersonPosition();
        msgBody.instruct = "60010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntLatAndLngAndAddress();
        ((MessageBody.CntLatAndLngAndAddress) msgBody.cnt).lat = lat;
        ((MessageBody.CntLatAndLngAndAddress) msgBody.cnt).lng = lng;
        ((MessageBody.CntLatAndLngAndAddress) msgBody.cnt).address = address;
        return createMessage("4", msgBody);
    }

    /**
     * 发起pk
     */
    public Message createInstructCarStartPk(String text, String carId, int type) {
        MessageBody.InstructCarStarkPk msgBody =
                new MessageBody.InstructCarStarkPk();
        msgBody.instruct = "10020151";
        msgBody.txt = text;
        // cnt carries the car id and an int type, stored without a range check.
        msgBody.cnt = new MessageBody.CntCarIdAndType();
        ((MessageBody.CntCarIdAndType) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndType) msgBody.cnt).type = type;
        return createMessage("4", msgBody);
    }

    /**
     * 接收挑战pk
     */
    public Message createInstructChallengePk(String text, String carId, String pkbatch, String pkid, String Instruct) {
        // Unlike the fixed-code builders, the instruct code comes from the caller, so this one
        // body class can carry any code passed in.
        MessageBody.InstructCarReceivePk msgBody =
                new MessageBody.InstructCarReceivePk();
        msgBody.instruct = Instruct;
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndBatchAndId();
        ((MessageBody.CntCarIdAndBatchAndId) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndBatchAndId) msgBody.cnt).pkbatch = pkbatch;
        ((MessageBody.CntCarIdAndBatchAndId) msgBody.cnt).pkid = pkid;
        return createMessage("4", msgBody);
    }

    /**
     * 排行分享
     */
    public Message createInstructRankShare(String text, String carId, String ShareId, String Instruct) {
        // Produces the same body class and cnt shape as createInstructPkShare; for the same
        // arguments the two give identical messages.
        MessageBody.InstructRankingShare msgBody =
                new MessageBody.InstructRankingShare();
        msgBody.instruct = Instruct;
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndIdAndShareId();
        ((MessageBody.CntCarIdAndIdAndShareId) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndIdAndShareId) msgBody.cnt).id = ShareId;
        return createMessage("4", msgBody);
    }

    /**
     * pk分享
     */
    public Message createInstructPkShare(String text, String carId, String pkShareId, String Instruct) {
        // Reuses InstructRankingShare; the only difference from createInstructRankShare is the
        // parameter name feeding cnt.id.
        MessageBody.InstructRankingShare msgBody =
                new MessageBody.InstructRankingShare();
        msgBody.instruct = Instruct;
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntCarIdAndIdAndShareId();
        ((MessageBody.CntCarIdAndIdAndShareId) msgBody.cnt).cid = carId;
        ((MessageBody.CntCarIdAndIdAndShareId) msgBody.cnt).id = pkShareId;
        return createMessage("4", msgBody);
    }


    /**
     * 公众号服务
     */
    public Message createInstructPublicRequestService(String text, String merchantId,
                                                      String serviceId, String imgLocalPath,
                                                      int imageWidth, int imageHeight,
                                                      String personalDataString ,String carDataString ) {
        // Merges a fixed code, optional image size, merchant and service ids, and optional
        // personal and car data, each given as a JSON string.
        MessageBody.InstructPublicRequestService msgBody =
                new MessageBody.InstructPublicRequestService();
        msgBody.instruct = "80010001";
        msgBody.txt = text;
        msgBody.cnt = new MessageBody.CntPublicRequestService();
        // 宽高有效时才带上图片宽高
        if (imageWidth > 0 && imageHeight > 0) {
            ((MessageBody.CntPublicRequestService) msgBody.cnt).w = imageWidth;
            ((MessageBody.CntPublicRequestService) msgBody.cnt).h = imageHeight;
        }
        ((MessageBody.CntPublicRequestService) msgBody.cnt).authdata =
                new MessageBody.CntPublicRequestService.AuthData();
        ((MessageBody.CntPublicRequestService) msgBody.cnt).authdata.merchantid = merchantId;
        ((MessageBody.CntPublicRequestService) msgBody.cnt).authdata.serviceid = serviceId;

        // Parsed with Gson only when MyTextUtils.isNotBlank accepts the string; malformed JSON
        // makes Gson throw a JsonSyntaxException, and valid JSON that is not an array makes
        // getAsJsonArray throw an IllegalStateException, so no message is returned.
        if (MyTextUtils.isNotBlank(personalDataString)) {
            JsonParser parser =new JsonParser();
            ((MessageBody.CntPublicRequestService) msgBody.cnt).authdata.personal
                    = parser.parse(personalDataString).getAsJsonArray();
        }
        // Car data is bound to the Car bean that GetPublicEmpowerTask uses, so its field names
        // must match that class.
        if (MyTextUtils.isNotBlank(carDataString)) {
            try {
                ((MessageBody.CntPublicRequestService) msgBody.cnt).authdata.car
                        = (GetPublicEmpowerTask.ResJO.Result.Car) MyJsonUtils
                        .jsonToBean(carDataString, GetPublicEmpowerTask.ResJO.Result.Car.class);
            } catch (Exception e) {
                // Any binding failure is rethrown unchecked, so callers get a RuntimeException
                // instead of a message with the car data missing.
                throw new RuntimeException(e);

            }
        }

        // The image path is set after serialisation, so it stays off msgBody, like the media
        // builders.
        Message message = createMessage("4", msgBody);
        // A blank path becomes null, so callers can tell a message with no image by a null
        // msgExtraLocalUri.
        message.msgExtraLocalUri = MyTextUtils.isBlank(imgLocalPath) ? null
                : imgLocalPath;
        return message;
    }

    /**
     * 驾驶报告分享
     */
    public Message createInstructDriveReportShare(String text, String carId, int type, String ShareId, String Instruct) {
        MessageBody.InstructDriveReportShare msgBody =
                new MessageBody.InstructDriveReportShare();
        msgBody.instruct = Instruct;
        msgBody.txt = text;
        // CntDriveReport holds the car id, share id and type; the instruct code comes from the
        // caller.
        msgBody.cnt = new MessageBody.CntDriveReport();
        ((MessageBody.CntDriveReport) msgBody.cnt).cid = carId;
        ((MessageBody.CntDriveReport) msgBody.cnt).id = ShareId;
        ((MessageBody.CntDriveReport) msgBody.cnt).type = type;
        return createMessage("4", msgBody);
    }

    /**
     * 资讯分享
     */
    public Message createInstructCardNews(String txt, MessageBody.NewsCard newsCard) {
        // No instruct value is assigned here; the body carries whatever value its class starts
        // with, and the news card is nested whole under cnt.cardmessage.
        MessageBody.InstructCardNewsShare msgBody =
                new MessageBody.InstructCardNewsShare();
        msgBody.txt = txt;
        msgBody.cnt = new MessageBody.InstructCardNewsShare.Cnt();
        ((MessageBody.InstructCardNewsShare.Cnt) msgBody.cnt).cardmessage = newsCard;
        return createMessage("4", msgBody);
    }


    /**
     * Every public builder passes a MessageBody object, never a String, so Java picks this
     * overload; it serialises the body and delegates to the String overload.
     */
    private Message createMessage(String msgType, Object msgBodyObject) {
        return createMessage(msgType, MyJsonUtils.beanToJson(msgBodyObject));
    }

    /**
     * Creates a new Message on each call and copies the four identity fields from the factory; the
     * body is stored as the ready-made JSON string, so changing a body object afterwards does not
     * change the message.
     */
    private Message createMessage(String msgType, String msgBodyData) {
        Message message = new Message();
        message.senderId = mSenderId;
        message.senderType = mSenderType;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.msgType = msgType;
        message.msgBody = msgBodyData;
        return message;
    }

}
