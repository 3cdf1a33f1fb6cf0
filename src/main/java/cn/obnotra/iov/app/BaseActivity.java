/*
 * Base activity that ties header styling, popup messages, statistics and foreground/background
 * switching into the activity lifecycle. onCreate sets up mActivity, mResources and a fresh
 * PageInfo. Subclasses fill the PageInfo through the setPageInfo* methods, and it is handed to the
 * popup window. onStart colors the header from the PageInfo carried in the launching Intent.
 * onResume records statistics, runs the foreground hooks, may open the popup window, and registers
 * a popup listener that onPause removes. onStop runs the background hooks only once the whole app
 * is in the background, which is tracked through static flags on KartorApplication.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.PageInfo.ColorStatus;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupPointTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ShenzhenUserCallback;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.obnotra.iov.statistics.KartorStatsUploadService;
import cn.cstonline.kartor3.R;

import java.util.Set;

public class BaseActivity extends Activity {
    protected Activity mActivity;
    protected Resources mResources;
    protected BlockDialog mBlockDialog;
    /**
     * Set to true at the start of onDestroy and never reset; isDestroyedCompat reports it.
     */
    private boolean mDestroyed;
    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Reads the current account's user id on every call; the unread-popup check and subclasses use
     * it.
     */
    protected String getUserId_2(){ 	
    	return getAppHelper().getAccountData().getUserId();
    }
    
 	/**
 	 * Created in onCreate, so the setPageInfo* methods and getPageInfo must not run before it.
 	 * setHeaderTitle updates it, and the popup window receives it.
 	 */
 	protected PageInfo mPageInfo;
 	
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mResources = getResources();
		mPageInfo = new PageInfo();
	}
	
	
 	public void setPageInfoColor(ColorStatus status){
 		mPageInfo.setStatus(status);
 	}
 	
 	public void setPageInfoTitle(String title){
 		mPageInfo.setTitle(title);
 	}
 	
 	/**
 	 * A later page whose Intent carries this PageInfo shows its title on the back button only when
 	 * getStaticTitle() is not 0 (see setHeaderLeftTextBtn).
 	 */
 	public void setPageInfoStatic(){
 		mPageInfo.setStaticTitle(1);
 	}
 	
 	public PageInfo getPageInfo(){
 		return mPageInfo;
 	}
 	
	

	/**
	 * ERROR, WARN and NORMAL each paint both title bars with the status's own color and switch the
	 * side texts to the white selector and the white back arrow. Any other status, including null,
	 * falls back to NONE's color, the default selector and the default arrow. The title text is
	 * white in every branch. Each view is looked up by id and skipped when the current layout does
	 * not have it.
	 */
	protected void setHeadreColor(ColorStatus status) {
		ViewGroup group = (ViewGroup) findViewById(R.id.common_title_layout);
		if (group != null) {
			if (status == ColorStatus.ERROR) {
				group.setBackgroundColor(getResources().getColor(status.getColor()));
			} else if (status == ColorStatus.WARN) {
				group.setBackgroundColor(getResources().getColor(status.getColor()));
			} else if (status == ColorStatus.NORMAL) {
				group.setBackgroundColor(getResources().getColor(status.getColor()));
			} else {
				group.setBackgroundColor(getResources().getColor(ColorStatus.NONE.getColor()));
			}

		}
		
		ViewGroup group_web = (ViewGroup) findViewById(R.id.webview_title_layout);
		if (group_web != null) {
			if (status == ColorStatus.ERROR) {
				group_web.setBackgroundColor(getResources().getColor(status.getColor()));
			} else if (status == ColorStatus.WARN) {
				group_web.setBackgroundColor(getResources().getColor(status.getColor()));
			} else if (status == ColorStatus.NORMAL) {
				group_web.setBackgroundColor(getResources().getColor(status.getColor()));
			} else {
				group_web.setBackgroundColor(getResources().getColor(ColorStatus.NONE.getColor()));
			}
			
		}

		TextView tv = (TextView) findViewById(R.id.header_title);
		if (tv != null) {
			if (status == ColorStatus.ERROR) {
				tv.setTextColor(getResources().getColor(R.color.white));
			} else if (status == ColorStatus.WARN) {
				tv.setTextColor(getResources().getColor(R.color.white));
			} else if (status == ColorStatus.NORMAL) {
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv.setTextColor(getResources().getColor(R.color.white));
			}
		}
		TextView headerLeftTv = (TextView) findViewById(R.id.header_left_text);
		if (headerLeftTv != null) {
			if (status == ColorStatus.ERROR) {
				headerLeftTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
				Drawable leftDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
				// setCompoundDrawables draws nothing without bounds, so the drawable is first
				// sized to its minimum width and height.
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				headerLeftTv.setCompoundDrawables(leftDrawable, null, null, null);
			} else if (status == ColorStatus.WARN) {
				headerLeftTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
				Drawable leftDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				headerLeftTv.setCompoundDrawables(leftDrawable, null, null, null);
			} else if (status == ColorStatus.NORMAL) {
				headerLeftTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
				Drawable leftDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				headerLeftTv.setCompoundDrawables(leftDrawable, null, null, null);
			} else {
				headerLeftTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
				Drawable leftDrawable = getResources().getDrawable(R.drawable.head_back_btn);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				headerLeftTv.setCompoundDrawables(leftDrawable, null, null, null);
			}
		}
		
		TextView headerRightTv = (TextView) findViewById(R.id.header_right_text);
		if (headerRightTv != null) {
			if (status == ColorStatus.ERROR) {
				headerRightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
			} else if (status == ColorStatus.WARN) {
				headerRightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
			} else if (status == ColorStatus.NORMAL) {
				headerRightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
			} else {
				headerRightTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
			}
		}
	}

	/**
	 * Also stores the title in mPageInfo so a following page can show it on its back button; a
	 * null title is stored as null. The layout must contain header_title.
	 */
	protected void setHeaderTitle(CharSequence title) {
		TextView headerTv = (TextView) findViewById(R.id.header_title);
		headerTv.setText(title);
		setPageInfoTitle(title==null?null:title.toString());
	}
	
	protected void setTitleVisibility(int visibility){
		TextView headerTv = (TextView) findViewById(R.id.header_title);
		headerTv.setVisibility(visibility);
	}

	protected void setHeaderTitle(int titleResId) {
		setHeaderTitle(getString(titleResId));
	}

	/**
	 * Makes the left header text a back button that calls onBackBtnClick. Its label comes from the
	 * Intent's PageInfo. It is the generic back string when there is no PageInfo, when its static
	 * flag is 0 or when its title is null. Otherwise it is the title cut to five characters plus
	 * an ellipsis, so "Vehicle status" becomes "Vehic...".
	 */
	protected void setHeaderLeftTextBtn() {
		TextView headerLeftTv = (TextView) findViewById(R.id.header_left_text);
		if (headerLeftTv != null) {
			ViewUtils.visible(headerLeftTv);
			headerLeftTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackBtnClick();
				}
			});
			PageInfo lastInfo = IntentExtra.getPageInfo(getIntent());
			if(lastInfo==null){
				headerLeftTv.setText(R.string.back);
			}else if(lastInfo.getStaticTitle()==0){
				headerLeftTv.setText(R.string.back);
			}else if(lastInfo.getTitle()==null){
				headerLeftTv.setText(R.string.back);
			}else{
				String title = lastInfo.getTitle();
				if(title.length()>5){
					title = title.substring(0, 5)+"...";
				}
				headerLeftTv.setText(title);
			}
		}
	}

	/**
	 * Finishes with a slide-out-to-the-right animation; subclasses may override it to handle the
	 * header back button differently.
	 */
	protected void onBackBtnClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	

	/**
	 * These header helpers look up views by id without null checks, so they need a layout that
	 * contains the common header.
	 */
	protected void hiddenHeaderRightImageBtn() {
		View btn = findViewById(R.id.header_right_btn);
		btn.setVisibility(View.GONE);
	}
	
	protected void setHeaderRightImageBtn(int imageSrcId){
		ImageButton img = (ImageButton) findViewById(R.id.header_right_btn);
		ViewUtils.visible(img);
		img.setImageResource(imageSrcId);
	}

	protected void hiddenHeaderRightTextBtn() {
		View btn = findViewById(R.id.header_right_text);
		btn.setVisibility(View.GONE);
	}

	protected void setHeaderRightTextBtn(CharSequence rightText) {
		TextView rightTv = (TextView) findViewById(R.id.header_right_text);
		rightTv.setText(rightText);
		ViewUtils.visible(rightTv);
	}

	/**
	 * Shows a fixed toast asking the user to retry, and finishes only when needFinish is true.
	 */
	protected void onInitError(boolean needFinish) {
		ToastUtils.show(BaseActivity.this, "发生错误，请重试");
		if (needFinish) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics use the runtime subclass's simple name, which pageEnd in onPause matches.
		StatisticsUtils.pageStart(this.getClass().getSimpleName());
		StatisticsUtils.sessionStart(this);

		onBaseActivtiyResumeEvent(this);
		
		// NotifyActivity neither opens the popup window nor registers the popup listener.
		if (!isNotifyActivity()) {
		    // Opens the popup window only for a logged-in user with unread popup messages or
		    // pending point messages, and only while no popup tag is set. Setting the tag to this
		    // class name first stops other activities and the listener from opening a second
		    // window.
		    if (AppHelper.getInstance().existLoggedInAccount() && (getAppHelper().getPopupMsgData().hasUnreadPopupMsg(getUserId_2()) || AppHelper.getInstance().getPointMessages().getPopupMessageList().size()>0) && getAppHelper().getPopupMsgData().getPopupTag()==null){
		        getAppHelper().getPopupMsgData().setPopupTag(popupTag);
	            ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
	        }
			startGetPopupListener();
		}
	}
	
	/**
	 * Runs before onResume each time the activity becomes visible. It applies the Intent
	 * PageInfo's status to the header, or NONE when the Intent carries no PageInfo.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		PageInfo lastInfo = IntentExtra.getPageInfo(getIntent());
		if(lastInfo!=null){
			setHeadreColor(lastInfo.getStatus());
		}else{
			setHeadreColor(ColorStatus.NONE);
		}
	}

	/**
	 * Runtime class name, recorded as the owner of the popup tag; it is set at construction,
	 * before onCreate.
	 */
	private String popupTag = this.getClass().getName();
	
	@Override
	protected void onPause() {
		super.onPause(); 
		StatisticsUtils.pageEnd(this.getClass().getSimpleName());
		StatisticsUtils.sessionEnd(this);
		
		// Once unregistered, a paused activity no longer opens the popup window on new messages.
		endGetPopupListener();

		
	}

	@Override
	protected void onStop() {
		super.onStop(); 
		onBaseActivityStopEvent(this);
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so the flag is already true while teardown runs.
		mDestroyed = true;
		super.onDestroy();
	}

	public boolean isDestroyedCompat() {
		return mDestroyed;
	}
	
	/**
	 * Runs on every resume. It records the top activity for the network manager, keeps services
	 * alive, clears notifications and may query point popups. The static isAppOnForeground flag
	 * makes the remaining steps run once per entry to the foreground: start network services, log
	 * stats events, report app info and upload stats for a logged-in user, and check for updates.
	 * onBaseActivityStopEvent clears the flag.
	 */
	public  void onBaseActivtiyResumeEvent(Activity context) {
		
		AppHelper appHelper = AppHelper.getInstance();
		
		appHelper.getNetworkManager().setTopActivity(context);
		
		appHelper.keepAllServices(context);
		appHelper.getNotificationController().cancelAllNotifications();
		
		queryPointPop();

		if (!KartorApplication.isAppOnForeground) {
			KartorApplication.isAppOnForeground = true;
			
			// 进入前台后
			appHelper.startNetworkServices(context);
			
			KartorStatsAgent.onEvent(context, "260108");
			KartorStatsAgent.onStartTimeEvent("990109");
			if (appHelper.existLoggedInAccount()) {
				UserWebService.getInstance().reportAppInfo(true, null);
				KartorStatsUploadService.actionDo(context);
			}
			CheckAppUpdateService.doCheck(context);	// 检查版本升级
		}
	}
	
	/**
	 * Queries point messages at most once per foreground session for a logged-in user.
	 * isQueryPoint is set after the request is issued and cleared when the app goes to the
	 * background.
	 */
	public void queryPointPop() {
		if (AppHelper.getInstance().existLoggedInAccount() && !KartorApplication.isQueryPoint) {
			PopupWebService.getInstance().queryPointMessage(true, ReceivePopupPointTaskCallback.getInstance());
			KartorApplication.isQueryPoint = true;
		}
	}

	/**
	 * Acts only when AppHelper reports the app in the background, so stopping one activity while
	 * another of the app's activities takes over does nothing. It clears both static flags, logs
	 * stats, stops network services and closes the command channel, then calls onEnterBackground.
	 */
	private void onBaseActivityStopEvent(Context context) {
		if (AppHelper.getInstance().isAppInBackground()) {
			// 进入后台后
			KartorApplication.isAppOnForeground = false;
			KartorApplication.isQueryPoint = false;
			
			//服务器判断是否为深圳用户
			if (AppHelper.getInstance().existLoggedInAccount()) {
				UserWebService.getInstance().isShenzhenUser(true, new ShenzhenUserCallback());
			}
			KartorStatsAgent.onEvent(context, "270108");
			KartorStatsAgent.onEndTimeEvent(context, "990109");
			
			AppHelper appHelper = AppHelper.getInstance();
			appHelper.stopNetworkServices(context);
			
			CmdChannelManager.getInstance(context).close();

			onEnterBackground();
		}
	}
	
	/**
	 * Called last, after network services have stopped and the command channel is closed.
	 */
	protected void onEnterBackground() {
		// Subclasses can override this method to perform some operations when app enters the background
	}
	
	/**
	 * Compares exact class names, so a subclass of NotifyActivity does not count.
	 */
	private boolean isNotifyActivity() {
		String notifyName = NotifyActivity.class.getName();
		return notifyName.equals(this.getClass().getName());
	}
	
	/**
	 * Registers only for a logged-in user, while endGetPopupListener unregisters unconditionally.
	 */
	private void startGetPopupListener() {
		if (AppHelper.getInstance().existLoggedInAccount()) {
			PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
		}
	}
	
	private void endGetPopupListener() {
		PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
	}
	
	/**
	 * Reacts only to new popup messages, with the same tag check as onResume so that one window
	 * opens at a time; read events are ignored.
	 */
	private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener 
	= new PopupMessageNotificationManager.PopupMessageChangeListener() {
		
		@Override
		public void onPopupMessageRead(String msgId) {
		}
		
		@Override
		public void onPopupMessageNew(Set<String> msgId) {
			if (AppHelper.getInstance().existLoggedInAccount() && getAppHelper().getPopupMsgData().getPopupTag()==null) {
        	    getAppHelper().getPopupMsgData().setPopupTag(popupTag);
	            ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
            }
		}
	};
	
}
