/*
 * Describes one question: its id, text, type string, answer options and required flag.
 */
package unnamed

data class Question(
    val _id: String,
    val options: List<String>,
    val quesText: String,
    val quesType: String,
    val required: Boolean
)
