/*
 * Turns a per-item content-type function into an index-based lookup over items.
 */
package com.zenrolio.formkit.components

internal class DetailListContentTypeLookup(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
