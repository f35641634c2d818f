package app.model2

/**
 * The data member cannot be null, while isEnabled may be.
 */
interface Container { val isEnabled: Boolean?; val index: Int; val data: Details }
