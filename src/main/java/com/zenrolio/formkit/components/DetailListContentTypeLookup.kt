package com.zenrolio.formkit.components

internal class DetailListContentTypeLookup(
    private val contentType: @JvmSuppressWildcards Function1<Any, Any>,
    private val items: List<@JvmSuppressWildcards Any>
) : (Int) -> Any {
    /**
     * Returns the content type of the item at index. An out-of-range index throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
