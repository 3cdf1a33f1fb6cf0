/*
 * Adds a second title line under the header: setDetectTitle fills and shows it, and the overridden
 * setHeadreColor also paints that line's background with the status color.
 */
package cn.obnotra.iov.app;

import android.os.Bundle;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.PageInfo.ColorStatus;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class BaseDetectActivity extends BaseActivity{
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void setDetectTitle(CharSequence title){
		TextView tv = (TextView)findViewById(R.id.head_under_title);
		tv.setText(title);
		ViewUtils.visible(tv);
	}
	
	@Override
	protected void setHeadreColor(ColorStatus status) {
		super.setHeadreColor(status);
		TextView tv = (TextView) findViewById(R.id.head_under_title);
		if (tv != null) {
			tv.setBackgroundColor(getResources().getColor(status.getColor()));
		}
	}
	
	
}
