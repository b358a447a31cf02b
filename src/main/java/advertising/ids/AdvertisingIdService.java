/*
 * Declares the Binder interface for fetching an advertising ID and its limit-ad-tracking flag.
 */
package advertising.ids;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface
{
    String getAdvertisingId() throws RemoteException;
    
    boolean isLimitAdTrackingEnabled(final boolean flag) throws RemoteException;
}
