package unnamed

/**
 * Declares no members of its own; everything comes from BaseView2.
 */
interface PresaleEventView2 :BaseView2
