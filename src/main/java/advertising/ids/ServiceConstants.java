/*
 * Holds the zero code constant that the advertising ID proxy reads.
 */
package advertising.ids;

public class ServiceConstants
{
    public static final int DEFAULT_CODE;
    
    static {
        DEFAULT_CODE = 0;
        ServiceConstants.class.getClassLoader();
    }
}
