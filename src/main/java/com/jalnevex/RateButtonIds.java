/*
 * Four fixed int constants, one per name, with no other members.
 */
package com.jalnevex;

final public class RateButtonIds {
    public static final int cancel = 2131493005;
    public static final int message = 2131493002;
    public static final int rate = 2131493003;
    public static final int rateLater = 2131493004;
}
