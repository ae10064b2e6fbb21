/*
 * Smooths a stream of scalar readings. Each update blends the measurement into the running
 * estimate using a gain computed from the error covariance, then grows the covariance by alpha
 * times the size of the step just taken. Large jumps therefore raise the gain for the next
 * reading, while readings that match the estimate let it fall.
 */
package com.jalririx.common.utils;

/**
 * One-dimensional Kalman filter.
 */
public class ScalarKalmanFilter {
    private static final double DEFAULT_ERROR_VARIANCE = 1.0d;
    private static final double DEFAULT_PROCESS_NOISE  = 1.0d;
    /**
     * The Kalman gain.
     */
    public double gain;
    /**
     * A process noise.
     */
    public double alpha;
    /**
     * A measurement noise.
     */
    public double measurementNoise;
    /**
     * The estimate.
     */
    public double estimate;
    /**
     * The estimation error covariance.
     */
    public double errorCovariance;

    /**
     * Constructor which allows the initial error covariance to be initialized.
     *
     * @param alpha            process noise factor
     * @param measurementNoise measurement noise factor
     * @param estimate         initial value for the estimated variable
     * @param errorCovariance  initial value for the estimation error covariance
     */
    public ScalarKalmanFilter(final double alpha, final double measurementNoise,
                              final double estimate, final double errorCovariance) {
        this.alpha = alpha;
        this.measurementNoise = measurementNoise;
        this.estimate = estimate;
        this.errorCovariance = errorCovariance;
    }

    /**
     * Current estimate of the variable.
     *
     * @return the estimate
     */
    public double getEstimate() {
        return estimate;
    }

    /**
     * Update the current estimate using the provided measurement.
     *
     * @param measurement new measurement
     */
    public synchronized void update(final double measurement) {
        // Holds the instance lock, so concurrent updates apply one after another; correct itself
        // takes no lock.
        correct(measurement);
    }


    /**
     * Correction step of the filter.
     *
     * @param measurement new measurement
     */
    public final void correct(final double measurement) {
        // Compute the Kalman gain
        gain = errorCovariance / (errorCovariance + measurementNoise);

        // Update the estimate
        double previousEstimate = estimate;
        // With the defaults and an initial estimate of 0, a reading of 10 gives gain 1/(1+1) = 0.5
        // and estimate 5. The covariance becomes 0.5*1 + 1*|0-5| = 5.5, so the next gain is
        // 5.5/6.5, about 0.85.
        estimate = estimate + (measurement - estimate) * gain;

        // Update the error covariance from the change of the estimate
        errorCovariance = ((1.0d - gain) * errorCovariance)
                + alpha * Math.abs(previousEstimate - estimate);
    }

    /**
     * Constructor.
     *
     * @param initial initial value for the estimated variable
     */
    public ScalarKalmanFilter(final double initial) {
        // Passes the process-noise default as the measurement noise too; both defaults are 1.0, so
        // alpha, measurement noise and error covariance all start at 1.0.
        this(DEFAULT_PROCESS_NOISE, DEFAULT_PROCESS_NOISE, initial, DEFAULT_ERROR_VARIANCE);
    }
}
