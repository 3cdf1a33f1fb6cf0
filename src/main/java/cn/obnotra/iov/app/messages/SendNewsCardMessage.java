/*
 * Shares a news card. In-app sends an instruct card-news message whose text is the summary and
 * whose payload is the given NewsCard; SMS sends title plus URL; WeiXin uses title, summary and
 * URL with the fixed NEWS_CARD share type.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;

public class SendNewsCardMessage extends BaseSendMessage {
    private String title;
    private String summary;
    private MessageBody.NewsCard cardmessage;
    private String shareUrl;

    /**
     * Arguments come as title, summary, shareUrl and then the card; shareUrl is only used by SMS
     * and WeiXin, and the card only by the in-app path.
     */
    public SendNewsCardMessage(String title, String summary,String shareUrl, MessageBody.NewsCard cardmessage) {
        this.title = title;
        this.summary = summary;
        this.cardmessage = cardmessage;
        this.shareUrl=shareUrl;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {
        AppHelper appHelper = AppHelper.getInstance();
        Message message =
                new OutgoingMessageFactory(appHelper.getUserId(), targetId, targetType).
                        createInstructCardNews(summary, cardmessage);

        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }
    @Override
    public void shareBySMS(Context context) {
        // Summary is omitted here; only title and URL are sent.
        AppUtils.shareBySMS(context, title + shareUrl);
    }
    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        AppUtils.shareToWeiXin(context, title, summary, shareUrl, isFriendCircle, ShareWXFriendsUtils.WeiXinShareType.NEWS_CARD);
    }


}
