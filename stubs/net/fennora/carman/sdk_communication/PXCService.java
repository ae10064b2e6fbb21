// Stand-in for the partner head-unit SDK's connection service (net.fennora.carman.sdk_communication.PXCService):
// commands for the car are queued on its link to the car; the car's end takes them from there.
package net.fennora.carman.sdk_communication;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PXCService {
    private static PXCService instance;
    private final PXCForCar pxcForCar = new PXCForCar();

    public static synchronized PXCService getInstance(Context context) {
        if (instance == null) {
            instance = new PXCService();
        }
        return instance;
    }

    public PXCForCar getPXCForCar() {
        return pxcForCar;
    }

    /** The link to the car: commands sent while the car is connected. */
    public static final class PXCForCar {
        private final BlockingQueue<Object> sent = new LinkedBlockingQueue<>();

        public void addSendCmdIfConnected(Object command) {
            sent.add(command);
        }

        /** The car's end: the commands the phone sent, in order. */
        public BlockingQueue<Object> getSentCommands() {
            return sent;
        }
    }
}
