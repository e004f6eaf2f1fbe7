/*
 * Callback taking a sender, two int parameters and an object.
 */
package xframe.framework;

public interface xIEventListener 
{
	public int onEvent(Object sender, int wParam, int lParam, Object obj);
}
