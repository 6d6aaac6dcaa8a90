// Stand-in for the Umeng update SDK's config: debug output has nothing to change here.
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
