package app.walk;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.pririnia.WalkTrackingService;

/**
 * Computes the compass heading from the device sensors and broadcasts it while tracking.
 */
public final class SensorOrientationListener implements SensorEventListener {
    public final WalkTrackingService service;

    public SensorOrientationListener(WalkTrackingService walkTrackingService) {
        this.service = walkTrackingService;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        WalkTrackingService service = this.service;
        float[] orientation = service.orientation;
        float[] remappedMatrix = service.remappedMatrix;
        float[] rotationMatrix = service.rotationMatrix;
        // Readings arriving while tracking is off or paused are discarded, so no stale values are
        // kept.
        if (!service.tracking || service.paused) {
            return;
        }
        // Ignore readings containing NaN or infinite values
        for (float value : event.values) {
            // NaN fails this comparison as well as infinity, so one bad component drops the whole
            // event.
            if (!(Math.abs(value) <= Float.MAX_VALUE)) {
                return;
            }
        }
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse the event's array for later readings.
            service.accelValues = event.values.clone();
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            service.magneticValues = event.values.clone();
        } else {
            // Any other sensor type is treated as a rotation vector and fills the matrix directly.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        }
        if (type == Sensor.TYPE_ACCELEROMETER || type == Sensor.TYPE_MAGNETIC_FIELD) {
            float[] accelValues = service.accelValues;
            if (accelValues == null) {
                return;
            }
            float[] magneticValues = service.magneticValues;
            // Both accelerometer and magnetometer readings are needed. getRotationMatrix returns
            // false, for example in free fall, and the event is then skipped.
            if (magneticValues == null || !SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
                return;
            }
        }
        int rotation = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Remap axes so the heading follows the current screen rotation
        int axisX;
        int axisY;
        // Rotation values 1, 2 and 3 are the display turned 90, 180 and 270 degrees.
        if (rotation == Surface.ROTATION_90) {
            axisX = SensorManager.AXIS_Y;
            axisY = SensorManager.AXIS_MINUS_X;
        } else if (rotation == Surface.ROTATION_180) {
            axisX = SensorManager.AXIS_MINUS_X;
            axisY = SensorManager.AXIS_MINUS_Y;
        } else if (rotation == Surface.ROTATION_270) {
            axisX = SensorManager.AXIS_MINUS_Y;
            axisY = SensorManager.AXIS_X;
        } else {
            axisX = SensorManager.AXIS_X;
            axisY = SensorManager.AXIS_Y;
        }
        SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientation);
        // Adds declination and wraps into [0, 360). Example: azimuth -170 with declination -5
        // gives 185.
        double heading = (Math.toDegrees(orientation[0]) + service.declination + 360) % 360;
        long now = SystemClock.elapsedRealtime();
        Double lastHeading = service.lastHeading;
        // At most every 100 ms, and only when the heading moved by 2 degrees or more
        if (now - service.lastHeadingTime >= 100L
                && (lastHeading == null || !(Math.abs((heading - lastHeading.doubleValue() + 540) % 360 - 180) < 2.0))) {
            service.lastHeading = heading;
            service.lastHeadingTime = now;
            Intent intent = new Intent("com.pririnia.walk.LOCATION").setPackage(service.getPackageName());
            intent.putExtra("type", "heading");
            intent.putExtra("direction", heading);
            service.sendBroadcast(intent);
        }
    }
}
