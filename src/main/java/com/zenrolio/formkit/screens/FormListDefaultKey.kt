/*
 * Key function that returns null for every value it receives.
 */
package com.zenrolio.formkit.screens

class FormListDefaultKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
