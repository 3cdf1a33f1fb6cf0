/*
 * Checks that a phone number is 11 digits starting with 1, telling the user by dialog when it is
 * empty or malformed.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import java.util.regex.Pattern;

public class ValidateUtils {
	
	public static boolean checkPhoneNum(String phoneNumEt, Context context){
		boolean isValid = false;
		String phoneNum = "^[1][0-9]{10}$";//电话正则表达式		
		Pattern pattern = Pattern.compile(phoneNum);
		boolean bPhoneNum = pattern.matcher(phoneNumEt).matches();
		// The matcher runs first, so phoneNumEt must not be null.
		if(MyTextUtils.isEmpty(phoneNumEt)) {
			DialogUtils.showOkAlertDialog(context, "请输入手机号");
		}else if(!bPhoneNum) {
			DialogUtils.showOkAlertDialog(context, "请输入正确手机号");
		}else {
            isValid = true;
        }
        return isValid;
	}
}
