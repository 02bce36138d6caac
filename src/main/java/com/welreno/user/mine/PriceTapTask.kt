/*
 * Injects a tap, ACTION_DOWN then ACTION_UP at one screen point, through Instrumentation when the
 * Timer fires.
 */
package com.welreno.user.mine

import android.app.Instrumentation
import android.os.SystemClock
import android.view.MotionEvent
import java.util.TimerTask

// Sends a synthetic tap (down and up) at the given screen location.
class PriceTapTask(val location: IntArray) : TimerTask() {
    override fun run() {
        val inst = Instrumentation()
        // location holds x then y in screen coordinates; sendPointerSync waits for the event to be
        // handled and must run off the main thread, as the Timer thread is.
        inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, location[0].toFloat(), location[1].toFloat(), 0))
        inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, location[0].toFloat(), location[1].toFloat(), 0))
    }

}
