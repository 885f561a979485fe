package com.zenrolio.formkit.screens

class FormListKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    /**
     * Reads the key from the item at index; index must be within items.
     */
    override fun invoke(index: Int): Any? = key(items[index])

}
