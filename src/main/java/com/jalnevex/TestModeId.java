/*
 * A single fixed int constant in a final class.
 */
package com.jalnevex;

final public class TestModeId {
    public static final int appirator_test_mode = 2131296261;
}
