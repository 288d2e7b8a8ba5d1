/*
 * Callback with a single method and no arguments, invoked through onFinished.
 */
package listener;

public interface FinishCallback {
    void onFinished();
}
