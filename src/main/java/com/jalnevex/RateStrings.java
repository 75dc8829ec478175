/*
 * Seven fixed int constants, one per name, in a final class with no methods; callers use them by
 * name.
 */
package com.jalnevex;

final public class RateStrings {
    public static final int appirator_app_title = 2131099716;
    public static final int appirator_market_url = 2131099717;
    public static final int rate = 2131099695;
    public static final int rate_cancel = 2131099696;
    public static final int rate_later = 2131099697;
    public static final int rate_message = 2131099698;
    public static final int rate_title = 2131099699;
}
