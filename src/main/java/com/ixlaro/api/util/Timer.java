package com.ixlaro.api.util;

/**
 * Timer.
 * In order to use this event schedule, a listener must be implementated.
 * By using this Timer, different event schedules can be collected 
 *     together with one single call back routine: timerEvent(Object object).
 *
 * @see TimerListener
 */
public class Timer extends Thread {
    TimerListener m_timerListener;
    int m_cycle;
    Object m_object;

    /**
     * m_cycle is the pause in milliseconds before each callback.
     */
    public Timer(TimerListener timerListener, int cycle) {
        m_timerListener = timerListener;
        m_cycle = cycle;
        m_object = null;
    }

    public Timer(TimerListener timerListener, int cycle, Object object) {
        m_timerListener = timerListener;
        m_cycle = cycle;
        m_object = object;
    }

    /**
     * Runs forever: interrupts are swallowed and the loop has no exit. timerEvent runs on this
     * thread, so a slow listener delays the next cycle.
     */
    public void run() {
        while(true) {
            try {
                Thread.sleep(m_cycle);
            } catch(InterruptedException e) { }
            if (m_timerListener != null)
                m_timerListener.timerEvent(m_object);
        }
    }
}
