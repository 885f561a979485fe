/*
 * Models form questions as a sealed family of data classes sharing type, index, text, options and
 * required flag. Each subclass supplies a default type tag and, unless an index is passed, takes
 * the next number from one companion counter, so indexes rise in construction order across all
 * kinds.
 */
package unnamed

sealed class FormField(
    open var type: String,
    open var index: Int,
    open var questionText: String,
    open var options: List<String>?,
    open var required: Boolean,
) {
    data class MCQ(
        override var type: String = "radio",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var options: List<String>?,
        override var required: Boolean = false,
    ) : FormField(type, index, questionText, options, required)

    /**
     * Passes null options to the parent; minLength and maxLength are optional bounds, null by
     * default.
     */
    data class ShortAnswer(
        override var type: String = "short",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var required: Boolean = false,
        var minLength: Int? = null,
        var maxLength: Int? = null,
    ) : FormField(type, index, questionText, null, required)

    data class DropDown(
        override var type: String = "dropdown",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var options: List<String>?,
        override var required: Boolean
    ) : FormField(type, index, questionText, options, required)

    /**
     * Unlike MCQ, required and both entry limits have no defaults, so callers must pass them.
     */
    data class CheckBox(
        override var type: String = "check",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var options: List<String>?,
        override var required: Boolean,
        var minEntryLimit: Int?,
        var maxEntryLimit: Int?,
    ) : FormField(type, index, questionText, options, required)

    data class DatePicker(
        override var type: String = "date",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var required: Boolean = false
    ) : FormField(type, index, questionText, null, required)

    /**
     * Defaults to one file in MB; fileType and fileSize must be given but may be null.
     */
    data class FileUpload(
        override var type: String = "file",
        override var index: Int = nextIndex(),
        override var questionText: String = "",
        override var required: Boolean,
        var fileType: List<String>?,
        var fileSize:Int?,
        var sizeUnit: String? = "MB",
        var fileNumber: Int? = 1

    ) : FormField(type, index, questionText, null, required)

    companion object {
        // Shared by every subclass and never reset here; it advances only when the index default
        // is used.
        private var currentIndex = 0

        private fun nextIndex(): Int {
            // Pre-increment makes the first generated index 1, then 2, and so on.
            return ++currentIndex
        }
    }
}
