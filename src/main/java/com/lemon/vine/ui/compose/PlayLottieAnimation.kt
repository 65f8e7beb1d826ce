package com.lemon.vine.ui.compose

import com.airbnb.lottie.LottieAnimationView

/**
 * Starts playback on the Lottie animation view it receives, as a reusable one-argument callback.
 */
internal object PlayLottieAnimation : (LottieAnimationView) -> Unit {
    override fun invoke(animationView: LottieAnimationView) {
        animationView.playAnimation()
    }
}
