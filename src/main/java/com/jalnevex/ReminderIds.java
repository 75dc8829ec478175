/*
 * Three fixed int constants, one per name, with no other members.
 */
package com.jalnevex;

final public class ReminderIds {
    public static final int appirator_days_before_reminding = 2131361795;
    public static final int appirator_days_until_prompt = 2131361796;
    public static final int appirator_launches_until_prompt = 2131361797;
}
