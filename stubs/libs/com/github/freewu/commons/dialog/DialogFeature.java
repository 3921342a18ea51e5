/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.dialog;

public enum DialogFeature {
    /** Cancelling the dialog finishes its activity. */
    FINISH_ACTIVITY
}
