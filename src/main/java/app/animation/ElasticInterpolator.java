/*
 * Models a damped spring that starts at 0 with zero velocity and settles at 1. The constructor
 * derives the spring constants once from the field defaults, and getInterpolation evaluates the
 * closed-form response.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * Damped spring response settling at 1.
 */
public class ElasticInterpolator implements Interpolator {

    public float stiffness;
    public float dampingCoefficient;
    public float mass = 1f;
    public float omegaDamped;
    public float decayRate;
    public float coefficientA;
    public float coefficientB;
    public float damping = 0.95f;
    public float period = 0.6f;
    public float initialValue = -1;

    public ElasticInterpolator() {
        stiffness = (float) (Math.pow((2 * Math.PI) / period, 2) * mass);
        dampingCoefficient = (float) ((4 * Math.PI * damping * mass) / period);
        // With the defaults (period 0.6, damping 0.95) this is about sqrt(438.6 − 395.9)/2 ≈ 3.27;
        // damping at or above 1 makes the root negative and gives NaN.
        omegaDamped = (float) Math.sqrt((4 * mass * stiffness) - (dampingCoefficient * dampingCoefficient))
                / (mass * 2f);
        decayRate = -(dampingCoefficient / 2 * mass);

        coefficientA = initialValue;
        // Chosen so the slope is zero at input 0, because the derivative there is decayRate·A +
        // omegaDamped·B.
        coefficientB = (0 - (decayRate * coefficientA)) / omegaDamped;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public void setPeriod(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1f + (Math.pow(Math.E, decayRate * input) *
                ((coefficientA * Math.cos(omegaDamped * input)) +
                        (coefficientB * Math.sin(omegaDamped * input)))));
    }
}
