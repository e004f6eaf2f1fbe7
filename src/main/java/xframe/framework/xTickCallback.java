/*
 * Single-method callback interface whose implementers receive tick() calls.
 */
package xframe.framework;

public interface xTickCallback {
	 void tick();
}
