/*
 * Service-side binder plumbing for starting and stopping the serial port service. A service
 * subclasses SerialPortAidlStub and implements the two boolean methods. Each incoming transaction
 * is matched by its code and checked against DESCRIPTOR. It is then dispatched to the matching
 * method and answered with an exception-free header followed by the result as an int.
 */
package app.device.core.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of SerialPortAIDLService, as the AIDL compiler would write it: lets an allowed
 * factory app start the serial port service or note a stop. Each call answers true when it was
 * carried out.
 */
public interface SerialPortAidl extends IInterface {
    /**
     * A caller must write this same string as its interface token, because enforceInterface in
     * onTransact throws a SecurityException when the token differs.
     */
    String DESCRIPTOR = "app.device.core.binder.SerialPortAidl";

    boolean startSerialPortService() throws RemoteException;

    boolean stopSerialPortService() throws RemoteException;

    /**
     * Service side: unpacks the calls that arrive over the binder.
     */
    abstract class SerialPortAidlStub extends Binder implements SerialPortAidl {
        /**
         * These are the codes a caller must use: start is FIRST_CALL_TRANSACTION and stop is the
         * next code, so reordering them breaks existing callers.
         */
        static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 1;

        public SerialPortAidlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_START || code == TRANSACTION_STOP) {
                data.enforceInterface(DESCRIPTOR);
                boolean result = code == TRANSACTION_START ? startSerialPortService() : stopSerialPortService();
                // The no-exception header is written before the result so the caller can read the
                // exception status first and then the int, which is 1 for true and 0 for false.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
