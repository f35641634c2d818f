package app.model2

/**
 * The data and isEnabled may both be absent.
 */
interface Container { val isEnabled: Boolean?; val index: Int; val data: Details? }
