/*
 * One adapter row: its kind and its model, null for loader and try-again rows.
 */
package infinite

class Item<Model : Any>(var model: Model?, var type: ViewType)
