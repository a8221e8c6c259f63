// Stand-in for the EaseMob chat SDK 2.x (not served): reasons a chat connection is lost.
package com.easemob;

public class EMError {

    public static final int USER_REMOVED = 1;
    public static final int CONNECTION_CONFLICT = 2;
}
