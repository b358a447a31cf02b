/*
 * Abstract Binder base for the service side of the advertising ID interface, holding one zero
 * constant.
 */
package advertising.ids;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService, IInterface
{
    public static final int STUB_CODE;
    
    static {
        STUB_CODE = 0;
    }
}
