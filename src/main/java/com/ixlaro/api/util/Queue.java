/*
 * Unbounded first-in, first-out queue built as a linked list of elements, with all access
 * synchronized on the queue. Producers enqueue and wake every waiter. Consumers block in dequeue
 * until an element arrives or the queue is deactivated. Deactivation is permanent and releases all
 * waiting consumers with null.
 */
package com.ixlaro.api.util;

public class Queue
{
  private static class Element
  {
    public Object value;
    public Element next;

    public Element(Object val)
    {
      value = val;
      next = null;
    }
  }

  public Queue()
  {
  }

  public synchronized void deactivate()
  {
    deactivated_ = true;
    notifyAll();
  }

  public synchronized boolean getDeactivated()
  {
    return (deactivated_);
  }

  public synchronized boolean getEmpty()
  {
    if (head_ == null)
      return (true);
    return (false);
  }

  public synchronized void enqueue(Object value)
  {
    Element elem = new Element(value);
    // An empty queue has both ends null; the first element becomes both head and tail.
    if (tail_ == null)
    {
      tail_ = elem;
      head_ = elem;
    }
    else
    {
      tail_.next = elem;
      tail_ = elem;
    }
    notifyAll();
  }

  /**
   * The loop checks deactivation before any element, so after deactivate it returns null even if
   * elements remain. A stored null value is removed but leaves result null, so the loop keeps
   * waiting. Interrupts are swallowed and waiting resumes.
   */
  public synchronized Object dequeue()
  {
    Object result = null;

    while ((result == null) && (! deactivated_))
    {
      if (head_ == null)
      {
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
        }
      }
      else
      {
        result = head_.value;
        head_ = head_.next;
        // Clearing tail when the last element leaves keeps enqueue's empty-queue test on tail
        // correct.
        if (head_ == null)
          tail_ = null;
      }
    }

    return (result);
  }

  private boolean deactivated_ = false;
  private Element head_ = null;
  private Element tail_ = null;
}
