package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the sound being recorded. VoiceRecorder feeds it each captured buffer from its recording
 * thread; the view keeps a reduced copy and its loudness, and redraws on the UI thread.
 */
public class AudioWaveformView extends View {

    private static final int POINTS = 128;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final float[] mPoints = new float[POINTS];
    private volatile float mLevel;

    public AudioWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setColor(Color.WHITE);
        mWavePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    /**
     * Takes 16-bit samples; may be called from any thread.
     */
    public void updateAudioData(short[] samples) {
        if (samples == null || samples.length == 0) {
            return;
        }
        double sum = 0;
        for (short sample : samples) {
            sum += sample * (double) sample;
        }
        float rms = (float) Math.sqrt(sum / samples.length);
        synchronized (mPoints) {
            int step = Math.max(1, samples.length / POINTS);
            for (int i = 0; i < POINTS; i++) {
                int index = Math.min(samples.length - 1, i * step);
                mPoints[i] = samples[index] / 32768f;
            }
        }
        // Speech is far below full scale: 1/4 of it already counts as loudest.
        mLevel = Math.min(1f, rms * 4f / 32768f);
        postInvalidate();
    }

    /**
     * Loudness of the last buffer, 0..1.
     */
    protected float getLevel() {
        return mLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float mid = getHeight() / 2f;
        mWavePath.reset();
        synchronized (mPoints) {
            for (int i = 0; i < POINTS; i++) {
                float x = width * i / (POINTS - 1);
                float y = mid - mPoints[i] * mid;
                if (i == 0) {
                    mWavePath.moveTo(x, y);
                } else {
                    mWavePath.lineTo(x, y);
                }
            }
        }
        canvas.drawPath(mWavePath, mWavePaint);
    }
}
