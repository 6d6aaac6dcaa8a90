// Stand-in for the Umeng update SDK's status codes.
package com.umeng.update;

public class UpdateStatus {
    public static final int No = 1;
}
