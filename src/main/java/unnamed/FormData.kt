/*
 * Wraps one Form; SaveFormResponse carries it as its nullable data field.
 */
package unnamed

data class FormData(
    val form: Form
)
