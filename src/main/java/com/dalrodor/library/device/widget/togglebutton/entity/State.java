/*
 * Lists the thumb's two resting ends and its two directions of travel between them.
 */
package com.dalrodor.library.device.widget.togglebutton.entity;

/**
 * Position of the {@code MCToggleButton} thumb: resting at one end, or moving towards the other.
 */
public enum State {
    LEFT,
    RIGHT,
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
