/*
 * Contract for one page of summary entries and its paging numbers.
 */
package app.summary.model

interface PagedResponse {

    fun getTotalPages(): Int?
    fun getCurrentPage(): Int?
    fun getPageSize(): Int?
    fun getItems(): List<ItemInfo>
    fun getNextPage(): Int?
}
