/*
 * Defines a Binder interface for asking whether casting with the camera is in progress and for
 * registering temperature-range listeners. A caller turns an IBinder into this interface with
 * Stub.asInterface, which returns the local object in the same process or a Proxy that writes each
 * call into a Parcel and sends it with transact. The service side extends Stub, whose onTransact
 * checks the interface token, reads the arguments in the order the Proxy wrote them and calls the
 * matching method. Register and unregister are one-way, while isInCastingWithCamera waits for an
 * int reply.
 */
package com.miui.powerkeeper.thermal;

public interface IThermalScenario extends android.os.IInterface {
    /**
     * Every Proxy call writes this as the interface token and Stub checks it, so both ends must
     * use the same string.
     */
    String DESCRIPTOR = "com.miui.powerkeeper.thermal.IThermalScenario";

    void registerListener(int[] temperatureRanges, IThermalScenarioListener listener) throws android.os.RemoteException;

    void unregisterListener(IThermalScenarioListener listener) throws android.os.RemoteException;

    int isInCastingWithCamera() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IThermalScenario {
        /**
         * Both ends must agree on these codes, which do not follow declaration order: with
         * FIRST_CALL_TRANSACTION at 1, isInCastingWithCamera is 1, registerListener 2 and
         * unregisterListener 3.
         */
        static final int TRANSACTION_isInCastingWithCamera = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Attaching itself under DESCRIPTOR lets queryLocalInterface find this object, so
            // callers in the same process skip the Parcel path.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local and implements this
         * interface, and otherwise a new Proxy around the binder.
         */
        public static IThermalScenario asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IThermalScenario))) {
                return ((IThermalScenario) iin);
            }
            return new IThermalScenario.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry the token from writeInterfaceToken, and
            // enforceInterface throws SecurityException on a mismatch. System codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case android.os.IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_isInCastingWithCamera: {
                    int _result = this.isInCastingWithCamera();
                    // The no-exception marker must come before the int, because
                    // Proxy.readException reads it first.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_registerListener: {
                    int[] _arg0;
                    // The array is read before the binder, matching the order
                    // Proxy.registerListener writes them.
                    _arg0 = data.createIntArray();
                    IThermalScenarioListener _arg1;
                    // A binder from the same process comes back as the original listener object,
                    // one from another process becomes a listener Proxy, and a null binder gives
                    // null.
                    _arg1 = IThermalScenarioListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0, _arg1);
                    // One-way calls carry no reply, so nothing is written.
                    break;
                }
                case TRANSACTION_unregisterListener: {
                    IThermalScenarioListener _arg0;
                    _arg0 = IThermalScenarioListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    break;
                }
                default: {
                    // Unknown codes go to Binder, which handles the remaining system transactions
                    // or returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        public static class Proxy implements IThermalScenario {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void registerListener(int[] temperatureRanges, IThermalScenarioListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(temperatureRanges);
                    _data.writeStrongInterface(listener);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // service, so the service's exceptions are never reported back here.
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(IThermalScenarioListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int isInCastingWithCamera() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this call block until the service replies.
                    mRemote.transact(Stub.TRANSACTION_isInCastingWithCamera, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels go back to the pool whether or not transact or readException
                    // threw.
                    _reply.recycle();
                    _data.recycle();
                }
                return ((_result));
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * A no-op implementation: register calls do nothing, isInCastingWithCamera reports 0, and
     * asBinder is null because no Binder stands behind it.
     */
    class Default implements IThermalScenario {
        @Override
        public void registerListener(int[] temperatureRanges, IThermalScenarioListener listener) {
        }

        @Override
        public void unregisterListener(IThermalScenarioListener listener) {
        }

        @Override
        public int isInCastingWithCamera() {
            return 0;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
