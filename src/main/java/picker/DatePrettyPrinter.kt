package picker

/**
 * Where a picker card goes: its offsets from the content root and its width, in pixels.
 */
class DatePrettyPrinter(val x: Int, val y: Int, val width: Int)
