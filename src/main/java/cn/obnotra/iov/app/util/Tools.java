/*
 * Static Android helpers that share an image by MMS, render one frame of a GIF resource, save
 * images to the gallery or a folder, place phone calls, compute fuel use per 100 km and look up a
 * car's display name. Outcomes reach the user through Toast messages or an OnCallBack rather than
 * through exceptions. saveBitmap loads its source through readBitmap, and both dail overloads go
 * through one dialog path.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Tools {

	public static void sendMMS(Context context,  String sms_body,
			final String path,String subject_sms) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// add file
			sendIntent
					.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			// add text
			sendIntent.putExtra("subject", subject_sms);
			sendIntent.putExtra("sms_body", sms_body);
			sendIntent.setType("image/*");
			context.startActivity(Intent.createChooser(sendIntent, "请选择"));
		} catch (Exception e) {
			Toast.makeText(context,"此手机不支持该功能",Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * gif格式转bitmap
	 * @param context
	 * @param resid
	 * @return Bitmap
	 */
	public static  Bitmap gifPicture(Context context, int resid){
		// Decodes the raw resource as a Movie and draws one frame into a new ARGB_8888 bitmap;
		// returns null if decoding fails, the size is zero, or allocation runs out of memory.
		InputStream is = context.getResources().openRawResource(resid);
		Movie mMovie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long mMovieStart = 0;
		long curTime = SystemClock.uptimeMillis();
		// mMovieStart starts at 0, so it always becomes curTime; relTime is therefore 0 and the
		// first frame is drawn.
		if (mMovieStart == 0) { // first time
			mMovieStart = curTime;
		}
		if (mMovie != null) {
			int duration = mMovie.duration();
			// A zero duration becomes 1000 so the modulo below cannot divide by zero.
			if (duration == 0) {
				duration = 1000;
			}
			int relTime = (int) ((curTime - mMovieStart) % duration);
			mMovie.setTime(relTime);
			int w =mMovie.width();
			int h =mMovie.height();
			if (w == 0 || h == 0) {
				return null; // nothing to draw
			}
			Bitmap bm = null;
			try {
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			if (bm == null) {
				return null;
			}
			Canvas c = new Canvas(bm);         
			mMovie.draw(c, 0, 0);
			return bm;
		}
		return null;
	}
	
	/**
	 * Inserts the file into the MediaStore gallery only when external storage is mounted, using
	 * the file name as title and description.
	 */
	public static void saveImageToPhoto(Context context, String filePath) {
        boolean isSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
		if (isSDCard) {
			// With no '/' lastIndexOf gives -1, so the whole path is kept; "a/b.jpg" gives
			// "b.jpg".
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			try {
				String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        filePath, fileName, fileName);
				Log.i("", "------------>" + url);
				Toast.makeText(context, "成功保存至相册!",
						Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG)
						.show();
			} catch (OutOfMemoryError e) {
				Toast.makeText(context, "保存失败，图片过大!",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(context, "保存失败!  请插入存储卡",
					Toast.LENGTH_LONG).show();
		}
	}

    /**
     * 获取图片
     * @param path
     *            图片的地址
     * @return
     */
    public static Bitmap readBitmap(String path) {
        // Returns null for a missing file; decodeFile can also return null for an undecodable one,
        // so callers must check.
        File mfile =new File(path);
		if (mfile.exists()) {
			Bitmap imgbmp = BitmapFactory.decodeFile(path);
			return imgbmp;
		}
		return null;

    }
    
    /**
     * 保存图片至本地
     * @param context
     * @param filePath 原图路径
     * @param saveFilePath 保存路径
     */
    public static void saveBitmap(Context context, String filePath, String saveFilePath) {
        // Re-encodes the source as JPEG at quality 100 under saveFilePath with the source file
        // name, whatever the source format was.
        boolean isSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
		if (isSDCard) {
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			Bitmap bitmap = readBitmap(filePath);//把传过来的路径转成图片
            if (bitmap == null) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
                return;
            }

            // The parts are joined without a separator, so saveFilePath must end with one:
            // "/x/out/" plus "b.png" gives "/x/out/b.png".
            File file = new File(saveFilePath + fileName);//将要保存图片的路径
            try {
                // The result is ignored; an existing file is truncated and overwritten by the
                // stream below.
                file.createNewFile();
            } catch (IOException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
                return;
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fOut == null) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
                return;
            }
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            Toast.makeText(context, saved ? "保存成功!" : "保存失败!", Toast.LENGTH_LONG).show();
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
		} else {
			Toast.makeText(context, "保存失败!  请插入存储卡", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * 拨打电话
     * @param context
     * @param telNum
     */
	public static void dail(final Context context, final String telNum) {
        dail(context, telNum, null);
    }

    /**
     * 拨打电话
     * @param context
     * @param telNum
     * @param callBack
     */
    public static void dail(final Context context, final String telNum, final OnCallBack callBack) {
        // Only the positive button places the call; every other button reports onFailed, and the
        // dialog is dismissed in every case.
        DialogUtils.showAlertDialogChoose(context, "提示", "立即呼叫" + telNum, "呼叫", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_CALL);
                        // Dashes are stripped before building the tel: URI, e.g. "010-1234"
                        // becomes "0101234".
                        String tel = telNum.replaceAll("-", "");
                        in.setData(Uri.parse("tel:" + tel));
                        context.startActivity(in);
                        if(callBack != null) {
                            // onSuccess means startActivity returned, not that the call connected;
                            // a SecurityException from a missing call permission reports onFailed
                            // instead.
                            callBack.onSuccess();
                        }
                    } catch (Exception e) {
                        if(callBack != null) {
                            callBack.onFailed();
                        }
                    }
                } else {
                    if(callBack != null) {
                        callBack.onFailed();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    public interface OnCallBack{
        public void onSuccess();
        public void onFailed();
    }

    /**
     * Calls immediately with no dialog, stripping dashes as dail does; any exception is silently
     * dropped.
     */
    public static void dailTo(Context context, String telNum) {
        try {
            Intent in = new Intent();
            in.setAction(Intent.ACTION_CALL);
            String tel = telNum.replaceAll("-", "");
            in.setData(Uri.parse("tel:" + tel));
            context.startActivity(in);
        } catch (Exception e) {
        }
    }

    /**
     * 百公里油耗
     * @param sensorDistance 传感器里公里数
     * @param sensorOil 传感器里的油量
     * @return
     */
    public static double getFuel100Km(double sensorDistance, double sensorOil) {
        // Clamped to [0, 99.9]: no fuel gives 0 even at zero distance; fuel with no distance gives
        // 99.9. Oil 8 over 100 gives 8.0; oil 5 over 2 gives 250, capped to 99.9.
        double fuel100Km;
        if(sensorOil <= 0 ) {
            fuel100Km = 0;
        } else if(sensorDistance <= 0) {
            fuel100Km = 99.9;
        } else {
            fuel100Km = Math.min(100 * (sensorOil / sensorDistance), 99.9);
        }
        return fuel100Km;
    }

    /**
     * 根据车Id获取车自定义的名称
     * @param carId
     * @return
     */
    public static String getCarDisplayNameById(String carId) {
        // Fetches the record for the current user through the AppHelper singleton and prefers
        // nickname, falling back to plateNum when it is empty; a record must exist for carId.
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo mCarInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
        return TextUtils.isEmpty(mCarInfo.nickname) ? mCarInfo.plateNum : mCarInfo.nickname;
    }
}
