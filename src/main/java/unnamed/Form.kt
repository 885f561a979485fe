/*
 * Holds a form's descriptive text, flags, owner id, expiry value and question list.
 */
package unnamed

data class Form(
    val active: Boolean,
    val docDesc: String,
    val docName: String,
    val expiry: Any,
    val id: String,
    val isDeleted: Boolean,
    val questions: List<Question>,
    val userId: String
)
