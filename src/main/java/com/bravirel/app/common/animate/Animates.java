package com.bravirel.app.common.animate;

/**
 * Supplies the animator ViewAnimator.of(Animates) plays.
 */
public interface Animates {
    BaseAnimator getAnimator();
}
