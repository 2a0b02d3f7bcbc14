/*
 * Carries a remark name; as a plain class, it compares by reference, not by value.
 */
package unnamed

class RemarkNameEvent(val remarkName: String)
