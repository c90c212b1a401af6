/*
 * Detects shakes from accelerometer readings and reports them to a single listener. The
 * constructor registers for readings. When the context is a LifecycleOwner, ON_DESTROY unregisters
 * it. A reading is used only if at least minInterval ms have passed since the previous accepted
 * one. Its change from the stored axis values, divided by the elapsed time, is then compared with
 * shakeThreshold to decide whether to call onShake.
 */
package app.devops.settings.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 摇一摇监听类
 */
class ShakeDetector(private val context: Context) : SensorEventListener {
    private var lastX = 0f // 上一次的X轴值
    private var lastY = 0f // 上一次的Y轴值
    private var lastZ = 0f // 上一次的Z轴值
    /**
     * Compared with the scaled speed computed in onSensorChanged, not with a physical unit.
     */
    private val shakeThreshold = 5000 // 摇一摇的灵敏度
    /**
     * Time of the last accepted reading, not only of the last shake. Because it starts at 0, the
     * first reading passes the interval check, but its huge diffTime makes its speed nearly zero.
     */
    private var lastShakeTime: Long = 0
    /**
     * Readings closer together than this are dropped before any stored value changes.
     */
    private val minInterval = 100 // 最小的摇动间隔，单位：毫秒
    private var listener: ShakeListener? = null
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    init {
        // Listening starts at construction and ends when the screen that created it is destroyed;
        // without an accelerometer no events ever arrive.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // 注册加速度监听器
        if (sensor != null) {
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
            (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) sensorManager!!.unregisterListener(this)
            })
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val currentTime = System.currentTimeMillis()
        val diffTime = currentTime - lastShakeTime
        if (diffTime < minInterval) {
            return
        }
        lastShakeTime = currentTime
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ
        lastX = x
        lastY = y
        lastZ = z
        // Speed is the length of the change vector divided by the elapsed ms, times 10000. For
        // example, a change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below the
        // threshold. At 100 ms, a change of length 50 is needed to reach 5000.
        val speed =
            Math.sqrt((deltaX * deltaX + deltaY * deltaY).toDouble() + deltaZ * deltaZ) / diffTime * 10000
        if (speed >= shakeThreshold) {
            // setOnShakeListener must have been given a non-null listener before the first shake
            // arrives.
            listener!!.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    fun setOnShakeListener(listener: ShakeListener?) {
        this.listener = listener
    }

    interface ShakeListener {
        fun onShake()
    }
}
