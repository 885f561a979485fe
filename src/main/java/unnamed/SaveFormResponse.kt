/*
 * Models a save reply: status code, success flag, nullable message, context and FormData.
 */
package unnamed

data class SaveFormResponse(
    val code: Int,
    val context: String?,
    val data: FormData?,
    val message: String?,
    val success: Boolean
)
