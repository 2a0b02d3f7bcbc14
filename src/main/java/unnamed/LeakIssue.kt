/*
 * A data holder with a single mutable text content field.
 */
package unnamed

data class LeakIssue(
        var content: String
)
