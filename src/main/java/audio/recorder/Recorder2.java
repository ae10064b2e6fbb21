package audio.recorder;

import app.gate.FeatureGate;

/**
 * 音频录制逻辑抽象，子类具体实现
 */
public abstract class Recorder2 {
    /**
     * 0 means ready; subclasses set nonzero codes on setup failure.
     */
    public int status; //初始化状态

    /**
     * 获取状态码
     *
     * @return status 状态码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 开始录音
     */
    public abstract void startRecording();

    /**
     * 从录音器读取录音数据
     *
     * @param data 数据字节数组
     * @param offset 偏移量
     * @param size 规定大小
     * @return 实际读取量
     */
    public abstract int read(byte[] data, int offset, int size);

    /**
     * 停止录音，释放相应资源
     */
    public abstract void release();

    /**
     * 3 selects file input, 4 stream input, anything else a device recorder chosen by the feature
     * gate.
     */
    public static Recorder2 create(int type) {
        if (type == 3) {
            return new FileRecorder();
        } else if (type == 4) {
            return new StreamRecorder();
        } else {
            if (FeatureGate.getInstance().isActive()) {
                return new NativeRecorder();
            } else {
                return new HuMicRecorder();
            }
        }
    }
}
