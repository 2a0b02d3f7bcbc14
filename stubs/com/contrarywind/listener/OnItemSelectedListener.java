// Small working replacement of the WheelView library (com.contrarywind) for this app, written
// from its callers (the pickers in com.bigkoo.pickerview): told which item a wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
