/*
 * Client-side Binder proxy that packs each call into a Parcel stamped with the service's interface
 * token, sends it through the held IBinder and reads the answer from the reply. Transaction code 1
 * fetches the ID string and code 2 the tracking flag. Both go through transactParcel, which
 * recycles the request, so each caller recycles only the reply after reading it.
 */
package advertising.ids;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements AdvertisingIdService, IInterface
{
    public final IBinder remote;
    
    public AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public final boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        final int defaultCode = ServiceConstants.DEFAULT_CODE;
        // The request always carries true, whatever the argument
        parcel.writeInt(1);
        Parcel parcelParcel = this.transactParcel(2, parcel);
        flag = (parcelParcel.readInt() != 0);
        parcelParcel.recycle();
        return flag;
    }
    
    /**
     * The request is recycled on every path through the finally block. The reply either goes back
     * to the caller, who owns and recycles it, or is recycled here before a runtime exception is
     * rethrown.
     */
    public final Parcel transactParcel(final int code, final Parcel parcel) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, obtain, 0);
            // Rethrows any exception the service wrote into the reply, so a failed call never
            // hands back a reply.
            obtain.readException();
            return obtain;
        }
        catch (RuntimeException ex) {
            obtain.recycle();
            throw ex;
        }
        finally {
            parcel.recycle();
        }
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public final String getAdvertisingId() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        final Parcel transactParcel = this.transactParcel(1, obtain);
        final String string = transactParcel.readString();
        transactParcel.recycle();
        return string;
    }
}
