/*
 * Keeps a single IWXAPI instance in a static field for shared use.
 */
package app.config2;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiHolder {
    public static IWXAPI wxApi;
}
