/*
 * Binds to the Play services advertising-id service by an explicit intent, hands the binder from
 * the connection callback to the waiting caller through a one-slot queue, and makes one raw binder
 * call for the id. The caller blocks up to 10 seconds for the connection, then sends a parcel
 * holding only the interface token under the first call code and reads an exception header and a
 * string back. Unbinding happens in a finally block once the bind has succeeded, whether the call
 * returns or throws, and both parcels go back to their pool.
 */
package com.valtarix.foreign.jyousolitaire;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' identifier service. Runs off the main
 * thread: the service connects on the main thread while this one waits for its binder. Any
 * failure throws.
 */
public class AdvertisingIdClient {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    /**
     * Written as the interface token at the head of the request parcel.
     */
    private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static String getGoogleAdId(Context context) throws Exception {
        // Capacity 1, so the first binder is the one used; a later onServiceConnected finds the
        // queue full and its binder is dropped.
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // offer never blocks, so the callback on the main thread cannot stall even if the
                // slot is already taken.
                binders.offer(service);
            }

            // Nothing to do here: a binder already taken stays in use, and a dead one makes
            // transact throw a RemoteException.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(SERVICE_ACTION);
        // Setting the package makes the intent explicit, which bindService requires for service
        // intents since Android 5.
        intent.setPackage(SERVICE_PACKAGE);
        // This throw sits before the try, so a failed bind never reaches unbindService.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not found");
        }
        try {
            // Returns null when 10 seconds pass without a connection; an interrupt throws
            // InterruptedException to the caller.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_INTERFACE);
                // Flags 0 makes the call synchronous, so reply is filled when transact returns.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception the service wrote; otherwise it skips the no-exception
                // header so the next read is the id.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // After a successful bind, every path unbinds, including timeout and a failed
            // transaction.
            context.unbindService(connection);
        }
    }
}
