package com.ixlaro.api.util;

/**
 * TimerListener is the call back routine for this application schedule.
 * Use this interface, different event schedules can be collected 
 *     together.
 *
 * @see Timer
 */
public interface TimerListener {
    /**
     * Called on the Timer's own thread with the object given to the Timer, which may be null.
     */
    public void timerEvent(Object object);
}
