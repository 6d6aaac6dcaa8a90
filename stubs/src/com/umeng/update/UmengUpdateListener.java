// Stand-in for the Umeng update SDK's listener: told the outcome of UmengUpdateAgent.update.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
