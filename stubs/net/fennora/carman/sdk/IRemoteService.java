// Stand-in for the partner head unit SDK's AIDL data service interface (net.fennora.carman.sdk),
// written from its one implementer DataService.ServiceStubImpl: SDK client apps report their state
// and hand audio to the SDK. asInterface hands back the service object bound in the same process.
package net.fennora.carman.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    String DESCRIPTOR = "net.fennora.carman.sdk.IRemoteService";

    void setAppStatus(String packageName, boolean open) throws RemoteException;

    void setCallback(String packageName, boolean open, IDataCallback callback) throws RemoteException;

    void setPresentationStatus(String packageName, boolean shown) throws RemoteException;

    void startAudio(int sampleRate, int channelCount, int bits) throws RemoteException;

    void startCarMICRecord(boolean isAudioOffer) throws RemoteException;

    void processAudio(byte[] pcm, int length) throws RemoteException;

    void stopAudio() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteService ? (IRemoteService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
