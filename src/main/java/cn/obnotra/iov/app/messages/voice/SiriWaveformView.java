package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Moving sine waves whose height follows the voice: the loudness of the recording, or a fixed
 * amplitude (setInitAmplitude) while nothing is recorded, e.g. during playback.
 */
public class SiriWaveformView extends AudioWaveformView {

    private static final int WAVE_COUNT = 4;
    private static final float FREQUENCY = 1.5f;
    private static final float PHASE_STEP = -0.15f;
    private static final float MIN_AMPLITUDE = 0.05f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mInitAmplitude = MIN_AMPLITUDE;
    private float mAmplitude = MIN_AMPLITUDE;
    private float mPhase;

    public SiriWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Amplitude (0..1 of half the height) shown while no sound arrives.
     */
    public void setInitAmplitude(float amplitude) {
        mInitAmplitude = amplitude;
        mAmplitude = amplitude;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The height eases towards the target, so a single loud buffer does not jump.
        float target = Math.max(mInitAmplitude, getLevel());
        mAmplitude += (target - mAmplitude) * 0.3f;
        float mid = height / 2f;
        float maxAmplitude = mid - 4;
        float density = getResources().getDisplayMetrics().density;

        for (int wave = 0; wave < WAVE_COUNT; wave++) {
            // The first wave is the strongest; the others are thinner, lower and fainter.
            float progress = 1f - (float) wave / WAVE_COUNT;
            float normedAmplitude = (1.5f * progress - 0.5f) * mAmplitude;
            mPaint.setStrokeWidth(wave == 0 ? 2 * density : density);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, progress)));
            mPath.reset();
            for (float x = 0; x <= width; x += 2) {
                float scaling = (float) (-Math.pow(2 * x / width - 1, 2) + 1);
                float y = (float) (scaling * maxAmplitude * normedAmplitude
                        * Math.sin(2 * Math.PI * (x / width) * FREQUENCY + mPhase) + mid);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        mPhase += PHASE_STEP;
        // Keeps moving while shown.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
