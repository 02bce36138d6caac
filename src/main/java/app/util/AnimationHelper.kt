/*
 * Runs one-shot self-relative translations on a view: `bounce` drops it in from one view height
 * above, and `slideIn` raises it from one height below, each ending at its laid-out position and
 * holding it there.
 */
package app.util

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class AnimationHelper {

    companion object {
        fun bounce(view: View?) {
            // Type 1 is `Animation.RELATIVE_TO_SELF`, so Y goes from -1 (one view height above) to
            // 0 while X stays fixed.
            TranslateAnimation(1, 0f, 1, 0f, 1, -1f, 1, 0f).let {
                it.duration = 400
                it.repeatMode = Animation.REVERSE
                it.interpolator = AccelerateInterpolator()
                it.fillAfter = true
                // With a null view the animation is built but never started.
                view?.startAnimation(it)
            }
        }


        fun slideIn(view: View) {
            TranslateAnimation(1, 0f, 1, 0f, 1, 1f, 1, 0f).let {
                it.duration = 400
                it.fillAfter = true
                it.isFillEnabled = true
                view.startAnimation(it)
                it.setAnimationListener(EmptyAnimationListener())
            }
        }

        /**
         * Implements all three callbacks as no-ops; `slideIn` attaches it, so nothing reacts to
         * that animation's events.
         */
        class EmptyAnimationListener : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        }
    }
}
