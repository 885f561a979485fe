/*
 * Function object that maps any input, including null, to null Void.
 */
package com.zenrolio.formkit.components

internal object DetailListDefaultType : (Any?) -> Void? {
    override fun invoke(value: Any?): Void? = null
}
