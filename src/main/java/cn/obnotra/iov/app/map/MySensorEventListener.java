/*
 * Turns accelerometer and magnetic-field readings into a compass heading in degrees and passes it
 * to one registered listener. The constructor looks up both sensors. start registers this object
 * for whichever sensors exist, and stop unregisters it from all of them. Each sensor event
 * replaces the stored reading for its sensor type and recomputes the heading from the newest pair.
 * The listener is called only when the heading has moved more than 5 degrees since the last call.
 */
package cn.obnotra.iov.app.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MySensorEventListener implements SensorEventListener
{
    // 传感器管理对象
    private SensorManager sensorManager;
    // 加速计传感器
    private Sensor aSensor;
    // 地磁场传感器
    private Sensor mSensor;
    // 用于保存加速计传感器监测到的数据
    private float[] accelerometerValues = new float[3];
    // 用于保存地磁场传感器监测到的数据
    private float[] magneticFieldValues = new float[3];
    /**
     * Heading last passed to the listener. It starts at 0, so the first call needs a heading more
     * than 5 degrees away from 0.
     */
    private float lastX;
    /**
     * Latest heading in degrees. It is the azimuth from getOrientation, converted from radians, so
     * it lies between -180 and 180.
     */
    private float currX;
    private OnOrientationListener onOrientationListener;

    public MySensorEventListener(Context context)
    {
        // 获取传感器管理服务
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 地磁场传感器
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // 加速计传感器
        aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void start()
    {
        // 为地磁场传感器注册监听器
        if (mSensor != null)
        {
            // A sensor the device lacks is skipped. If only one sensor exists, the array for the
            // other one keeps its initial zeros.
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 为加速计传感器注册监听器
        if (aSensor != null)
        {
            sensorManager.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop()
    {
        // Removes this listener from every sensor it was registered for in one call.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
        {
            magneticFieldValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            accelerometerValues = event.values;
        }

        // Runs on events of either type and pairs the new reading with the most recent one stored
        // for the other sensor.
        calculateOrientation();

        // 方向改变时执行
        if (onOrientationListener != null && Math.abs(currX - lastX) > 5)
        {
            // Example: lastX 10 and currX 16 give a difference of 6, so the listener is called and
            // lastX becomes 16. A next heading of 14 gives 2, so there is no call. A move across
            // ±180, such as 178 to -178, gives 356 and is reported.
            onOrientationListener.onOrientationChanged(currX);
            // lastX moves only when a report is sent, so small steps add up until they pass 5
            // degrees together.
            lastX = currX;
        }
    }

    private void calculateOrientation()
    {
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix fills its first argument with the rotation matrix and its second with
        // the inclination matrix. So gravity holds the rotation that getOrientation reads, and R
        // holds the inclination.
        float[] gravity = new float[9];

        // 位置对调下
        // 获取R[]数据
        if (SensorManager.getRotationMatrix(gravity, R, accelerometerValues, magneticFieldValues))
        {
            // When getRotationMatrix returns false, this block is skipped and currX keeps its
            // previous value.
            SensorManager.getOrientation(gravity, values);
            // Only the azimuth is converted. For example, π/2 radians becomes 90.
            values[0] = (float) Math.toDegrees(values[0]);

            currX = values[0];
        }
    }

    /**
     * Receives the heading in degrees each time it has changed by more than 5 since the previous
     * call.
     */
    public interface OnOrientationListener
    {
        void onOrientationChanged(float x);
    }

    /**
     * Only one listener is kept. A new one replaces the old one, and null stops the calls.
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener)
    {
        this.onOrientationListener = onOrientationListener;
    }
}
