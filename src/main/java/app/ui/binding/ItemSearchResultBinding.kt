package app.ui.binding

/**
 * The row of a search result, bound from item_search_result.
 */
typealias ItemSearchResultBinding = com.ixnolor.android.application.databinding.ItemSearchResultBinding
