package app.draw.common;

/**
 * A handle by which an annotation shape is dragged or resized.
 */
public class ControlHandle {
}
