/*
 * Defines the callback interface through which temperature level and scenario changes are pushed
 * to a registered client. The client implements Stub and passes it to
 * IThermalScenario.registerListener. The receiving side gets it back through Stub.asInterface, as
 * a Proxy when across processes, and calls it. Both callbacks are one-way, so the sender is not
 * held up by the client and gets no reply or error back.
 */
package com.miui.powerkeeper.thermal;

public interface IThermalScenarioListener extends android.os.IInterface {
    String DESCRIPTOR = "com.miui.powerkeeper.thermal.IThermalScenarioListener";

    void onTemperatureChanged(int level) throws android.os.RemoteException;

    void onScenarioChanged(String scenario) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IThermalScenarioListener {
        /**
         * Both ends must agree on these codes: with FIRST_CALL_TRANSACTION at 1, onScenarioChanged
         * is 1 and onTemperatureChanged is 2, the reverse of declaration order.
         */
        static final int TRANSACTION_onScenarioChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onTemperatureChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Lets queryLocalInterface return this object, so a listener in the same process is
            // called directly without Parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out, a local listener is returned as is, and anything else is wrapped
         * in a Proxy.
         */
        public static IThermalScenarioListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IThermalScenarioListener))) {
                return ((IThermalScenarioListener) iin);
            }
            return new IThermalScenarioListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Tokens are checked only for user call codes; a mismatch makes enforceInterface throw
            // before any callback runs.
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
                case TRANSACTION_onTemperatureChanged: {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Neither callback writes a reply, matching the one-way flag the Proxy sends.
                    this.onTemperatureChanged(_arg0);
                    break;
                }
                case TRANSACTION_onScenarioChanged: {
                    java.lang.String _arg0;
                    // This may be null, since the Proxy writes whatever scenario it was given.
                    _arg0 = data.readString();
                    this.onScenarioChanged(_arg0);
                    break;
                }
                default: {
                    // Other codes go to the base Binder handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        public static class Proxy implements IThermalScenarioListener {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void onTemperatureChanged(int level) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    // One-way, so transact returns without waiting for the listener, and the
                    // listener's exceptions never reach the caller.
                    mRemote.transact(Stub.TRANSACTION_onTemperatureChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onScenarioChanged(String scenario) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(scenario);
                    mRemote.transact(Stub.TRANSACTION_onScenarioChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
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
     * The callbacks ignore their input and asBinder returns null, so this object cannot be sent
     * across Binder.
     */
    class Default implements IThermalScenarioListener {
        @Override
        public void onTemperatureChanged(int level) {
        }

        @Override
        public void onScenarioChanged(String scenario) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
