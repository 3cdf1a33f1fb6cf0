package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The expression panel of the public-account helper chat: GIF emoticons go out through the
 * public-helper message controller, from the given sender, and the listener hears the result.
 */
public class PublicHelperChatExpression extends ChatExpression {

    private final String mSenderId;
    private final String mSenderType;
    private final SendPublicHelperMessageListener mListener;

    public PublicHelperChatExpression(Activity activity, String groupId, String groupType,
                                      EditText inputEdit, ViewPager viewPager,
                                      CirclePageIndicator indicator, KartorEmotionData emotionData,
                                      LinearLayout moreExpRg, LinearLayout expChoose,
                                      FragmentManager fragmentManager, String senderId,
                                      String senderType, SendPublicHelperMessageListener listener) {
        super(activity, groupId, groupType, inputEdit, viewPager, indicator, emotionData, moreExpRg,
                expChoose, fragmentManager);
        mSenderId = senderId;
        mSenderType = senderType;
        mListener = listener;
    }

    @Override
    protected void sendEmoticon(KartorEmotionData.EmotionItem item, String emoticonGroupId) {
        Message message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType, mSenderType)
                .createKartorEmoticonMessage(item, emoticonGroupId);
        AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, mListener);
    }
}
