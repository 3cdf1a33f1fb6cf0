/*
 * Renders an authorization request sent by the current user. getInstance builds a new instance
 * bound to a context. setValue fills the text from the body, then parses the body again as
 * InstructPublicRequestService to size the bubble. When a local picture path exists, it shows that
 * picture at the computed height and makes it open the authorization detail screen on tap.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.io.File;

public class SendPublicServiceAuthView extends ChatSendBaseView implements ChatViewHelper {

    private SendPublicServiceAuthView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Every call builds a new instance bound to the given context.
     */
    public static SendPublicServiceAuthView getInstance(Context context) {
        return new SendPublicServiceAuthView(context);
    }

    @Override
    public View getView(Message msg) {
        ViewHolder viewHolder = new ViewHolder();
        View view = mInflater.inflate(R.layout.chat_send_public_service_auth_item, null);
        getBaseView(viewHolder, view);
        viewHolder.mText = (TextView) view.findViewById(R.id.right_text);
        viewHolder.chatImg = (ImageView) view.findViewById(R.id.chat_img);
        viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.ll);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isDisplayTime) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        clearView(viewHolder);
        setBaseValue(viewHolder, bean, isDisplayTime);

        // The text comes from getInstructText, separately from the structured parse below.
        String info = MessageBody.getInstructText(bean.msgBody);
        viewHolder.mText.setText(info);

        final MessageBody.InstructPublicRequestService body
                = MessageBody.InstructPublicRequestService.parse(bean.msgBody);
        // imgSize[0] sets the bubble width even when no picture is shown. imgSize[1] is used only
        // after the path check.
        int[] imgSize = body.computeAuthImageDisplaySize(mContext);
        ViewGroup.LayoutParams params = viewHolder.mLinearLayout.getLayoutParams();
        params.width = imgSize[0];

        // msgExtraLocalUri is used as a file path. A request sent without its picture has none,
        // and shows its text alone.
        if (bean.msgExtraLocalUri == null) {
            // Returning here skips the height and the click listener. clearView does not restore
            // visibility, so the visible call below is what brings the image back on a reused
            // view.
            ViewUtils.gone(viewHolder.chatImg);
            return;
        }
        viewHolder.chatImg.setImageURI(Uri.fromFile(new File(bean.msgExtraLocalUri)));
        // Shown whether or not the body has cnt.
        ViewUtils.visible(viewHolder.chatImg);
        params = viewHolder.chatImg.getLayoutParams();
        params.height = imgSize[1];

        viewHolder.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when cnt or its authdata is null. The cast requires cnt to be
                // a CntPublicRequestService, and mContext must be a BaseActivity.
                if (body.cnt != null && ((MessageBody.CntPublicRequestService) body.cnt).authdata != null) {
                    ActivityNav.publicAccount()
                            .startAuthorizationDetailActivity(mContext,
                                    ((MessageBody.CntPublicRequestService) body.cnt).authdata.toJsonString(),
                                    ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }


    /**
     * Resets only the text and the bitmap. setValue sets the image's visibility itself on both
     * paths.
     */
    private void clearView(ViewHolder vh) {
        vh.mText.setText("");
        vh.chatImg.setImageBitmap(null);
    }


    class ViewHolder extends ChatSendBaseView.BaseViewHolder {

        private TextView mText;
        private ImageView chatImg;
        private LinearLayout mLinearLayout;
    }

}
