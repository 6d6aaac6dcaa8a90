// Stand-in for Mob's SMS SDK event handler: told the outcome of each SMSSDK call, on a worker thread.
package cn.smssdk;

public class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data is null, or the Throwable of an error. */
    public void afterEvent(int event, int result, Object data) {
    }
}
