/*
 * Declares three no-argument, void callbacks that implementers receive for image gesture events.
 */
package com.tallara.common.crop;

public interface ImageGestureListener {
    public void onImageGestureFlingDown();

    public void onImageGestureLongPress();

    public void onImageGestureSingleTapConfirmed();
}
