/*
 * Holds one view together with a map of named values and a list of transitions. Equality compares
 * the view by identity and the values map by content, and hashing uses the same two parts, so the
 * transitions list never affects either.
 */
package unnamed;

import android.support.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValueSnapshot {
    public View view;
    public final Map<String, Object> values = new HashMap<>();
    public final ArrayList<Transition> transitions = new ArrayList<Transition>();

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransitionValueSnapshot)) {
            return false;
        }
        TransitionValueSnapshot that = (TransitionValueSnapshot) other;
        return view == that.view && values.equals(that.values);
    }

    @Override
    public int hashCode() {
        // Requires a non-null view, because view.hashCode is called here and toString relies on
        // this method.
        return view.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        // The header shows the hash code in hexadecimal, followed by the view and one line per
        // value entry.
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
