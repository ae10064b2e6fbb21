/*
 * Smooths a stream of readings with a one-dimensional Kalman-style filter. Its error covariance
 * grows with how far each step moved the estimate, so a large jump makes the next readings count
 * for more.
 */
package com.jalririx.common.utils;

public class AdaptiveFilter {
    public double processNoise;      // Q - 过程噪声
    public double measurementNoise;  // R - 测量噪声
    public double estimate;          // 上一次的估计值
    public double errorCovariance;   // P - 新的误差协方差
    public double gain;              // K - 卡尔曼增益


    public AdaptiveFilter(double processNoise, double measurementNoise, double initialEstimate, double initialVar) {
        this.processNoise = processNoise;
        this.measurementNoise = measurementNoise;
        this.estimate = initialEstimate;
        this.errorCovariance = initialVar;
    }

    public AdaptiveFilter(double initialEstimate) {
        this(1.0, 1.0, initialEstimate, 1.0);
    }

    public double getEstimate() {
        return estimate;
    }

    public synchronized void update(double measuredTemperature) {
        correct(measuredTemperature);
    }
    public final void correct(double measurement) {
        // 计算卡尔曼增益
        gain = errorCovariance / (errorCovariance + measurementNoise);
        double preEstimate = estimate;

        // 更新估计
        estimate = estimate + gain * (measurement - estimate);
        // Example with the defaults Q=R=P=1, estimate 0 and reading 10: gain 0.5, estimate 5,
        // delta 5, new P = 0.5*1 + 5*1 = 5.5.
        double delta = Math.abs(preEstimate - estimate);
        // 更新误差协方差
        errorCovariance = (1 - gain) * errorCovariance + delta * processNoise;
    }

}
