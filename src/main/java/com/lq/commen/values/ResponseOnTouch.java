/*
 * Callback with a single method that hands an int action code to its implementer.
 */
package com.lq.commen.values;

public interface ResponseOnTouch{
    void onTouchResponse(int action);
}
