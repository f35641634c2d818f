package colors

/**
 * The colour as CSS writes it, "#RRGGBB"; the alpha is left out.
 */
fun Int.toHexColor(): String = String.format("#%06X", 0xFFFFFF and this)
