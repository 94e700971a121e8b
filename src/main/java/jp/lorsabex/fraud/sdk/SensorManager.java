/*
 * Takes one reading from each requested hardware sensor and forwards it to the matching listener
 * given through setListener. addSensor registers the first sensor of a type at the fastest rate.
 * onSensorChanged unregisters that sensor on its first valid event, so each registered sensor
 * stops after one reading. Accelerometer and magnetic readings are also kept, and once both exist
 * a compass heading in degrees is computed and sent to the compass listener. One instance is
 * shared, created from the first Context passed in.
 */
package jp.lorsabex.fraud.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;

import jp.lorsabex.fraud.sdk.functions.Accelerometer;
import jp.lorsabex.fraud.sdk.functions.Barometer;
import jp.lorsabex.fraud.sdk.functions.Compass;
import jp.lorsabex.fraud.sdk.functions.DeviceOrientation;
import jp.lorsabex.fraud.sdk.functions.Humidity;
import jp.lorsabex.fraud.sdk.functions.Temperature;

public class SensorManager implements SensorEventListener {
	private static final String TAG = "SensorManager";

	private final android.hardware.SensorManager mManager;

	/**
	 * 4x4 layout, one of the matrix sizes getRotationMatrix and remapCoordinateSystem accept.
	 */
	private static final int MATRIX_SIZE = 16;
	private final float[] inR = new float[MATRIX_SIZE];
	private final float[] outR = new float[MATRIX_SIZE];
	private final float[] I = new float[MATRIX_SIZE];
	/**
	 * Latest magnetic and accelerometer values. They stay set after their sensors are
	 * unregistered, so the heading keeps being computed from them.
	 */
	private float[] mMagneticField;
	private float[] mAccelerometer;

	private DeviceOrientation.DeviceOrientationListener mDeviceOrientationListener;
	private Accelerometer.AccelerometerListener mAccelerometerListener;
	private Compass.CompassListener mCompassListener;
	private Barometer.BarometerListener mBarometerListener;
	private Temperature.TemperatureListener mTemperatureListener;
	private Humidity.HumidityListener mHumidityListener;

	private static SensorManager _sharedInstance;

	/**
	 * Lazily created and not synchronized, and the context given on later calls is ignored.
	 */
	public static SensorManager sharedInstance(final Context context) {
		if (_sharedInstance == null) {
			_sharedInstance = new SensorManager(context);
		}
		return _sharedInstance;
	}

	private SensorManager(final Context context) {
		// mManager is null when the sensor service is unavailable, and addSensor then does
		// nothing.
		mManager = (android.hardware.SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setListener(
			final DeviceOrientation.DeviceOrientationListener mDeviceOrientationListener) {
		this.mDeviceOrientationListener = mDeviceOrientationListener;
	}

	public void setListener(final Accelerometer.AccelerometerListener mAccelerometerListener) {
		this.mAccelerometerListener = mAccelerometerListener;
	}

	public void setListener(final Compass.CompassListener mCompassListener) {
		this.mCompassListener = mCompassListener;
	}

	public void setListener(final Barometer.BarometerListener mBarometerListener) {
		this.mBarometerListener = mBarometerListener;
	}

	public void setListener(final Temperature.TemperatureListener mTemperatureListener) {
		this.mTemperatureListener = mTemperatureListener;
	}

	public void setListener(final Humidity.HumidityListener mHumidityListener) {
		this.mHumidityListener = mHumidityListener;
	}

	/**
	 * Registers only the first sensor of the type, and types with no sensor on the device are
	 * skipped without notice.
	 */
	public synchronized void addSensor(final int type) {
		if (mManager == null) {
			return;
		}

		final List<Sensor> sensors = mManager.getSensorList(type);
		if (!sensors.isEmpty()) {
			final Sensor sensor = sensors.get(0);
			LogUtil.d(TAG, "listener added : " + sensor.getType() + " : " + sensor.getName());
			mManager.registerListener(this, sensor, android.hardware.SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	/**
	 * Unregisters this listener from every sensor it still listens to.
	 */
	public void deleteListener() {
		mManager.unregisterListener(this);
	}

	@Override
	public synchronized void onSensorChanged(final SensorEvent event) {
		LogUtil.d(TAG, "Sensor Changed");

		if (event == null) {
			LogUtil.d(TAG, "event is null.");
			return;

		} else if (event.sensor == null) {
			LogUtil.d(TAG, "event.sensor is null.");
			return;

		} else if (event.values == null) {
			LogUtil.d(TAG, "event.values is null.");
			return;
		}

		// Stops further events from this sensor so each one reports once.
		mManager.unregisterListener(this, event.sensor);
		LogUtil.d(TAG, "Sensor Exists : type=" + event.sensor.getType());

		// Joins the values with underscores for the log only, so {0.1, 9.8, 0.2} becomes
		// 0.1_9.8_0.2.
		final StringBuilder values = new StringBuilder();
		values.append("");
		for (float v : event.values) {
			if (!values.toString().equals("")) {
				values.append("_");
			}
			values.append(v);
		}
		LogUtil.d(TAG, "Sensor Exsis : values=" + values);

		// The magnetic field has no listener of its own and only feeds the heading below.
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				mAccelerometer = (float[])event.values.clone();
				if (mAccelerometerListener != null) {
					mAccelerometerListener.onGetData(event.values[0], event.values[1],
													 event.values[2]);
				}
				break;

			case Sensor.TYPE_MAGNETIC_FIELD:
				mMagneticField = (float[])event.values.clone();
				break;

			case Sensor.TYPE_GYROSCOPE:
				if (mDeviceOrientationListener != null) {
					mDeviceOrientationListener.onGetData(event.values[0], event.values[1],
														 event.values[2]);
				}
				break;

			case Sensor.TYPE_PRESSURE:
				if (mBarometerListener != null) {
					mBarometerListener.onGetData(event.values[0]);
				}
				break;
			case Sensor.TYPE_AMBIENT_TEMPERATURE:
				if (mTemperatureListener != null) {
					// Temperature is truncated toward zero, so 23.9 becomes 23.
					mTemperatureListener.onGetData((int)event.values[0]);
				}
				break;
			case Sensor.TYPE_RELATIVE_HUMIDITY:
				if (mHumidityListener != null) {
					// Humidity is passed as hundredths of a percent, so 45.5 becomes 4550.
					mHumidityListener.onGetData((int)(event.values[0] * 100.0f));
				}
		}

		// Runs after every event once both arrays are set, including events from other sensor
		// types, so the compass listener can be called repeatedly with the same data.
		if (mAccelerometer != null && mMagneticField != null) {

			android.hardware.SensorManager.getRotationMatrix(inR, I, mAccelerometer,
															 mMagneticField);

			// Mapping X to X and Y to Y keeps the device's own axes.
			android.hardware.SensorManager.remapCoordinateSystem(inR,
																 android.hardware.SensorManager.AXIS_X,
																 android.hardware.SensorManager.AXIS_Y, outR);

			final float[] orientations = new float[3];
			// orientations[0] is the azimuth in radians, from -π to π.
			android.hardware.SensorManager.getOrientation(outR, orientations);

			float degree = (float)(orientations[0] * 180.0f / Math.PI);
			// Converts to degrees and wraps into 0 to 360, so -π/2 gives -90, stored as 270.
			degree = degree < 0.0f ? degree + 360.0f : degree;

			orientations[0] = degree;

			mCompassListener.onGetData(orientations[0]);
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
}
