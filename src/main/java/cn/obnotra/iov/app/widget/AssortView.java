package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index at the side of a contact list. Touching or sliding over it reports each letter
 * the finger reaches; lifting the finger reports the end of the touch.
 * <p>
 * The layout may put one extra key before the letters with the plain (no namespace) attribute
 * assortFirst, e.g. assortFirst="☆" for starred rows (see getAssort).
 */
public class AssortView extends View {

    public static String[] assortDefault = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final String[] mAssort;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPressedColor = Color.argb(0x40, 0, 0, 0);
    private final float mMaxTextSize;
    private int mSelectIndex = -1;
    private OnTouchAssortListener mListener;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String first = attrs != null ? attrs.getAttributeValue(null, "assortFirst") : null;
        mAssort = first != null && first.length() > 0 ? getAssort(first) : assortDefault;
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        mPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The default letters with first put before them, e.g. getAssort("☆") gives ☆, A..Z, #.
     */
    public static String[] getAssort(String first) {
        String[] assort = new String[assortDefault.length + 1];
        assort[0] = first;
        System.arraycopy(assortDefault, 0, assort, 1, assortDefault.length);
        return assort;
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectIndex >= 0) {
            // A finger is on the index: it is shaded.
            canvas.drawColor(mPressedColor);
        }
        int count = mAssort.length;
        float cellHeight = (float) getHeight() / count;
        mPaint.setTextSize(Math.min(mMaxTextSize, cellHeight * 0.8f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Baseline that centres the text vertically in its cell.
        float baselineOffset = cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setFakeBoldText(i == mSelectIndex);
            canvas.drawText(mAssort[i], x, cellHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * mAssort.length);
                index = Math.max(0, Math.min(mAssort.length - 1, index));
                // Each letter is reported once while the finger stays on it.
                if (index != mSelectIndex) {
                    mSelectIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(mAssort[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String key);

        void onTouchAssortUP();
    }
}
