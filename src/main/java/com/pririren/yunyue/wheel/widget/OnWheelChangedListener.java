package com.pririren.yunyue.wheel.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() entry notifies about the updates of the wheel. Wheel will call the listener if user scrolled
 * wheel  and it is still in scrolling. This listener can be used to fetch data for adjacent wheels.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
