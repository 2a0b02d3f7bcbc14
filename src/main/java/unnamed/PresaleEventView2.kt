package unnamed

/**
 * Declares no members of its own; everything comes from BaseView.
 */
interface PresaleEventView2 :BaseView
