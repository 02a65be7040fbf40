/*
 * Stand-in for Mob SMSSDK 2.x (cn.smssdk), the SMS verification service, which can't be had: written from this
 * app's calls. Subclasses get every result in afterEvent, on the main thread.
 */
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR (data is then a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
