/*
 * Shows a static screen: it sets a layout, a fixed header title and the header's left button, with
 * no data or listeners.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.kartor3.R;

public class CarAnnualExaminationActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_annual_examination);
		setHeaderTitle("车辆年审");
		setPageInfoStatic();
		setHeaderLeftTextBtn();
	}

}
