/*
 * Builds one 300 ms linear animator that fades a view's alpha from the given start value, 0 by
 * default, up to fully opaque.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class AlphaFadeAnimator(private val alpha: Float = 0F): AnimatorFactory {
    override fun createAnimators(view: View): Array<Animator> {
        val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1F)
        objectAnimator.duration = 300
        objectAnimator.interpolator = LinearInterpolator()
        return arrayOf(objectAnimator)
    }

    companion object
}
