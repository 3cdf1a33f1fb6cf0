/*
 * Maps two kinds of received PK message bodies onto one set of public fields: the winner's car,
 * batch, PK id, instruction, and type with its display name. The constructor copies the group id
 * and type from the message, then branches on the body's runtime class. getSendText and getMessage
 * use those fields to build the reply text and an outgoing challenge message for the same group.
 */
package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * ReceivePk is a type parameter here, not a message class. A body of any other class leaves every
 * field at its default except the group fields and mReceivePk.
 */
public class PkInfo<ReceivePk>  {
    public ReceivePk mReceivePk;
    public String pkbatch;
    public String winnerCid;
    public String winnerCarName;
    public String groupId;
    public String groupType;
    public String pkID;
    public String pkInstruct;
    //pk类型  1油耗 2里程 3时间 4平均车速 5舒适驾驶
    public int typePk;
    public String typeName;

    public PkInfo(ReceivePk receivePk, Message bean) {
        groupId = bean.groupId;
        groupType = bean.groupType;
        mReceivePk = receivePk;
        if (receivePk instanceof MessageBody.CntCarReceivePk) {
            MessageBody.CntCarReceivePk receive = (MessageBody.CntCarReceivePk) receivePk;
            winnerCid = receive.cid;
            winnerCarName = receive.car;
            pkbatch = receive.pkbatch;
            // This body carries no PK id, so an empty string is sent in its place.
            pkID = "";
            //pk指令
            pkInstruct = "10020152";
            typePk = receive.type;
            // typeToName takes a string, so the int is turned into text; for example, 2 becomes
            // "2".
            typeName = typeToName(typePk+"");
        }
        if (receivePk instanceof MessageBody.CntCarReceivePkResult) {
            MessageBody.CntCarReceivePkResult receive = (MessageBody.CntCarReceivePkResult) receivePk;
            // A winner value of 2 takes the champion's car; any other value takes the defier's.
            if (receive.winner == 2) {
                winnerCid = receive.champion.cid;
                winnerCarName = receive.champion.carname;
            } else {
                winnerCid = receive.defier.cid;
                winnerCarName = receive.defier.carname;
            }

            pkbatch = receive.pkbatch;
            pkID = receive.pkid;
            //pk指令
            pkInstruct = "10020152";
            // Here the type arrives as a string. It is parsed to an int, then turned back into
            // text for typeToName.
            typePk = MyTextUtils.parseInt(receive.type);
            typeName = typeToName(typePk+"");
        }
    }

    /**
     * The winnerCarName parameter hides the field, so the passed value, not the stored one, goes
     * into the text.
     */
    public String getSendText(String challengeCarName, String winnerCarName){
        return MessageStrFactory.getP2CChallengePKMyMsg(challengeCarName, typeName, winnerCarName);
    }
    /**
     * pkbatch, pkID and pkInstruct come from the constructor, so all three are null if the body
     * matched neither class.
     */
    public Message getMessage(String userId,String sendText,String challengeCarId){
        //生成pk消息
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(
                userId, groupId, groupType);
        return messageFactory.createInstructChallengePk(sendText, challengeCarId,
                pkbatch, pkID, pkInstruct);
    }

    /**
     * Codes outside 1 to 5 give an empty name.
     */
    private String typeToName(String typePk){
        String typeName = "";
        switch (typePk) {
            case "1":
                typeName = "平均油耗";
                break;
            case "2":
                typeName = "行驶里程";
                break;
            case "3":
                typeName = "行驶时间";
                break;
            case "4":
                typeName = "平均速度";
                break;
            case "5":
                typeName = "舒适驾驶得分";
                break;
        }
        return typeName;
    }
}
