package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;
import cn.obnotra.iov.app.widget.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The medals a car won on a day, side by side, each icon over its name. Tapping a medal shows its
 * description in a small pop-up above it.
 */
public class MedalView extends BaseView {

    private final List<KartorCarMedalData.CarReport.Medal> mMedals = new ArrayList<>();
    private final List<RectF> mIconBounds = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PopupWindow mPopupWindow;

    public MedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.rgb(0xff, 0xb4, 0x00));
        mTextPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Shows the given medals in order (null shows none). Medals without a bitmap are drawn as a
     * plain disc.
     */
    public void setData(List<KartorCarMedalData.CarReport.Medal> medals) {
        dismissPop();
        mMedals.clear();
        if (medals != null) {
            mMedals.addAll(medals);
        }
        invalidate();
    }

    public void dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIconBounds.clear();
        int count = mMedals.size();
        if (count == 0 || getWidth() == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float cellWidth = (float) getWidth() / count;
        // The icon fills what the name leaves of the height, and at most 80% of its cell width.
        float iconSize = Math.min(cellWidth * 0.8f, getHeight() - textHeight * 1.4f);
        if (iconSize <= 0) {
            return;
        }
        float top = (getHeight() - iconSize - textHeight * 1.4f) / 2f;
        for (int i = 0; i < count; i++) {
            KartorCarMedalData.CarReport.Medal medal = mMedals.get(i);
            float cx = cellWidth * i + cellWidth / 2f;
            RectF bounds = new RectF(cx - iconSize / 2f, top, cx + iconSize / 2f, top + iconSize);
            mIconBounds.add(bounds);
            Bitmap bitmap = medal.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, bounds, mBitmapPaint);
            } else {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), iconSize / 2f, mCirclePaint);
            }
            if (medal.name != null) {
                canvas.drawText(medal.name, cx, bounds.bottom + textHeight * 1.2f - fm.descent, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return !mIconBounds.isEmpty();
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < mIconBounds.size() && i < mMedals.size(); i++) {
                    if (mIconBounds.get(i).contains(event.getX(), event.getY())) {
                        showPop(mMedals.get(i), mIconBounds.get(i));
                        return true;
                    }
                }
                dismissPop();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showPop(KartorCarMedalData.CarReport.Medal medal, RectF iconBounds) {
        dismissPop();
        Context context = getContext();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.argb(0xdd, 0x33, 0x33, 0x33));
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.getPaint().setFakeBoldText(true);
        name.setText(medal.name);
        content.addView(name);
        TextView desc = new TextView(context);
        desc.setTextColor(Color.WHITE);
        desc.setText(medal.desc);
        content.addView(desc);

        mPopupWindow = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown centred over the icon, just above it.
        content.measure(0, 0);
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0] + (int) iconBounds.centerX() - content.getMeasuredWidth() / 2;
        int y = location[1] + (int) iconBounds.top - content.getMeasuredHeight();
        mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissPop();
        super.onDetachedFromWindow();
    }
}
