/*
 * Shows pending popup messages for the signed-in user, one card at a time. Two queues are kept:
 * HTML point messages from the point-message store and unread popup messages for the user ID.
 * refreshView reloads both, and showView renders the first point message if there is one,
 * otherwise the first unread popup. Closing a card marks it read or removes it from its store,
 * then refreshes so the next message appears. The activity finishes once both queues are empty or
 * no user ID is set. While resumed, it refreshes whenever a new popup message arrives.
 */
package cn.obnotra.iov.app.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotifyActivity extends BaseActivity {

    /**
     * Read once in onCreate; a later change of account is not seen by this instance.
     */
    private String userId;
    /**
     * Unread popups for userId, reloaded by refreshView; only the head is shown, and the size
     * drives the stacked-card hint.
     */
    private List<PopupMsg> mMessages = new ArrayList<>();
    /**
     * HTML point messages, also reloaded by refreshView; they are shown before any unread popup.
     */
    private List<PopupMsgBody.HtmlMsg> mPointMsgList = new ArrayList<>();
    /**
     * Created during activity construction on the main thread, so its delayed runnables run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();

    private Context mContext;

    @InjectView(R.id.notify_content)
    public RelativeLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_fixed);
        ButterKnife.inject(this);
        userId = AppHelper.getInstance().getUserId();
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startGetPopupListener();
        // Reloading on each resume picks up messages read or added while the activity was paused.
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endGetPopupListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the popup tag again, which also covers exits that do not go through
        // closeActivity.
        getAppHelper().getPopupMsgData().clearPopupTag();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Attached only while resumed. A new message triggers a refresh if an account is still logged
     * in; read events are ignored because closing a card already refreshes.
     */
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener = new PopupMessageNotificationManager.PopupMessageChangeListener() {
        @Override
        public void onPopupMessageNew(Set<String> msgId) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                refreshView();
            }
        }

        @Override
        public void onPopupMessageRead(String msgId) {
        }
    };

    private void showPushDialog(final PopupMsg message) {
        // A null message adds nothing, which leaves the container empty after showView cleared it.
        if (message != null) {

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // NotifyDialog builds the card and calls colseDialog when that card asks to close;
            // marking the message read then waits 500 ms before the next refresh.
            View viewChild = NotifyDialog.getInstance(this).getView(message,
                    new NotifyDialog.OnDialogCloseListener() {
                        @Override
                        public void colseDialog() {

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppHelper.getInstance().getPopupMessageController().setPopupMsgRead(userId, message.msgId);
                                    refreshView();
                                }
                            }, 500);
                        }
                    });

            // The close button marks the message read at once, without the 500 ms delay of the
            // dialog callback.
            View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.getInstance().getPopupMessageController().setPopupMsgRead(userId, message.msgId);
                    refreshView();
                }
            });

            // The stack hint is set from the current queue sizes before the card is added.
            showMoreCard(viewChild);
            mContentView.addView(viewChild, lp);
        }
    }

    private void refreshView() {
        // Without a user ID no unread list can be queried, so the activity exits.
        if (MyTextUtils.isBlank(userId)) {
            closeActivity();
        } else {
            mPointMsgList.clear();
            // Each source list is copied into the field list, and a null source leaves that list
            // empty.
            if (AppHelper.getInstance().getPointMessages().getPopupMessageList() != null) {
                mPointMsgList.addAll(AppHelper.getInstance().getPointMessages().getPopupMessageList());
            }
            mMessages.clear();
            if (AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(userId) != null) {
                mMessages.addAll(AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(userId));
            }
            // Both queues empty means nothing is left to show, so the activity closes and clears
            // the popup tag.
            if (mMessages.size() == 0 && mPointMsgList.size() == 0) {
                closeActivity();
            } else {
                showView();
            }
        }

    }

    private void showView() {
        // Only one card is shown at a time, so the previous card is removed before a new one is
        // added.
        mContentView.removeAllViews();

        if (mPointMsgList != null && mPointMsgList.size() > 0) {
            showPointDialog(mPointMsgList.get(0));
        } else if (mMessages != null && mMessages.size() > 0) {
            showPushDialog(mMessages.get(0));
        } else {
            // Reached only if both queues are empty, a case refreshView rules out before it calls
            // showView.
            refreshView();
        }
    }

    /**
     * 显示网页弹窗消息
     */
    private void showPointDialog(final PopupMsgBody.HtmlMsg message) {
        if (message != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Inflated without a parent; the layout params passed to addView later set its size.
            View viewChild = LayoutInflater.from(this).inflate(R.layout.dialog_notify_fixed_webpoint, null);

            final ImageView topImage = (ImageView) viewChild.findViewById(R.id.top_image);
            final WebView webView = (WebView) viewChild.findViewById(R.id.dialog_web);

            final TextView leftBottomBtn = (TextView) viewChild.findViewById(R.id.dialog_btn_left);
            final TextView rightBottomBtn = (TextView) viewChild.findViewById(R.id.dialog_btn_right);

            final View bottomBtnLayout = viewChild.findViewById(R.id.dialog_bottom_btn);
            final View allPopView = viewChild.findViewById(R.id.notify_fixed_layout);
            final RelativeLayout bottomPopView = (RelativeLayout) viewChild.findViewById(R.id.id_popbottom_layout);

            final View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the point message from its store at once, so the refresh moves on to
                    // the next message.
                    AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                    refreshView();
                }
            });

            //设置网页消息
            if (message.cnt != null && !TextUtils.isEmpty(message.cnt.html)) {
                webView.setVisibility(View.VISIBLE);
                // The HTML is loaded from a string with no base URL; a missing cnt or an empty
                // html hides the WebView instead.
                webView.loadDataWithBaseURL(null, message.cnt.html, "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.GONE);
            }

            //设置预设头图
            boolean isTopImageVisiable = false;
            // A non-empty cnt.type shows a header image over a transparent outer background, and
            // types "1" to "4" each pick a drawable. Any other type clears the flag and falls
            // through to the no-header layout below. For example, type "5" first shows the header,
            // then the block below hides it again.
            if (message.cnt != null && !TextUtils.isEmpty(message.cnt.type)) {
                //显示头图
                isTopImageVisiable = true;
                topImage.setVisibility(View.VISIBLE);
                allPopView.setBackgroundColor(Color.TRANSPARENT);
                bottomPopView.setBackgroundResource(R.drawable.notify_fixed_bottom_bg);
                if ("1".equals(message.cnt.type)) {
                    isTopImageVisiable = true;
                    topImage.setImageResource(R.drawable.pop_top_success);
                } else if ("2".equals(message.cnt.type)) {
                    isTopImageVisiable = true;
                    topImage.setImageResource(R.drawable.pop_top_everyday);
                } else if ("3".equals(message.cnt.type)) {
                    isTopImageVisiable = true;
                    topImage.setImageResource(R.drawable.pop_top_keepon);
                } else if ("4".equals(message.cnt.type)) {
                    isTopImageVisiable = true;
                    topImage.setImageResource(R.drawable.pop_top_fail);
                } else {
                    isTopImageVisiable = false;
                }
            }
            if (!isTopImageVisiable) {
                //不显示头图
                topImage.setVisibility(View.GONE);
                allPopView.setBackgroundResource(R.drawable.notify_fixed_bg_new);
                // Without a header, the bottom section gets a 20 dp top margin instead, converted
                // to pixels for the screen density.
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomPopView.getLayoutParams();
                bottomParams.setMargins(0, dp2px(20), 0, 0);
                bottomPopView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Shared by every bottom button: after 500 ms the point message is removed and the
            // view refreshed.
            final NotifyDialog.OnDialogCloseListener dialogListener = new NotifyDialog.OnDialogCloseListener() {
                @Override
                public void colseDialog() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                            refreshView();
                        }
                    }, 500);

                }
            };

            //设置底部按钮
            if (message.button != null && message.button.size() >= 2) {

                leftBottomBtn.setVisibility(View.VISIBLE);
                rightBottomBtn.setVisibility(View.VISIBLE);
                final PopupMsgBody.HtmlMsg.PopButton leftBtn = message.button.get(0);
                final PopupMsgBody.HtmlMsg.PopButton rightBtn = message.button.get(1);

                leftBottomBtn.setText(leftBtn.title);
                rightBottomBtn.setText(rightBtn.title);

                leftBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NotifyButtonEvent receives the button and the shared close listener
                        // along with the context.
                        NotifyButtonEvent.clickCommonButton(mContext, leftBtn, dialogListener);
                    }
                });

                rightBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotifyButtonEvent.clickCommonButton(mContext, rightBtn, dialogListener);
                    }
                });
            } else if (message.button != null && message.button.size() == 1) {
                bottomBtnLayout.setVisibility(View.VISIBLE);
                leftBottomBtn.setVisibility(View.GONE);
                rightBottomBtn.setVisibility(View.VISIBLE);
                final PopupMsgBody.HtmlMsg.PopButton popButton = message.button.get(0);
                rightBottomBtn.setText(popButton.title);

                rightBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotifyButtonEvent.clickCommonButton(mContext, popButton, dialogListener);
                    }
                });

            } else {
                bottomBtnLayout.setVisibility(View.GONE);
            }
            showMoreCard(viewChild);
            mContentView.addView(viewChild, lp);
        }
    }

    /**
     * Shows up to two "more" strips under the card to hint at queued messages. More than two in
     * either queue shows both strips, and exactly two shows one. Either queue counts, so 1 point
     * message and 3 popups still shows both strips on the point card.
     */
    private void showMoreCard(View contentView) {
        View moreView1 = contentView.findViewById(R.id.pop_bottom_more_1);
        View moreView2 = contentView.findViewById(R.id.pop_bottom_more_2);

        if ((mPointMsgList != null && mPointMsgList.size() > 2) || (mMessages != null && mMessages.size() > 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.VISIBLE);
        } else if ((mPointMsgList != null && mPointMsgList.size() == 2) || (mMessages != null && mMessages.size() == 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.GONE);
        } else {
            moreView1.setVisibility(View.GONE);
            moreView2.setVisibility(View.GONE);
        }
    }


    /**
     * Converts dp to pixels using the display density; e.g. 20 dp at density 2.0 gives 40 px, with
     * any fraction dropped by the cast.
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources()
                        .getDisplayMetrics());
    }

    private void closeActivity() {
        // Clears the popup tag before finishing; onDestroy clears it as well.
        getAppHelper().getPopupMsgData().clearPopupTag();
        finish();
    }

    private void startGetPopupListener() {
        // Registers only when an account is logged in, while the unregister in onPause runs
        // unconditionally.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
        }
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
    }
}
