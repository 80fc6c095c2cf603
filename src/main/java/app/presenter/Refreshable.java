/*
 * Single-method contract for objects that can reload their content on request.
 */
package app.presenter;

public abstract interface Refreshable
{
  public abstract void refresh();
}
