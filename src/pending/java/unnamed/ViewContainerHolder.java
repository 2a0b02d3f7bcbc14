/*
 * Container holder that passes view add and remove requests to the listener inherited from
 * ViewContainerBase.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

class ViewContainerHolder extends ViewContainerBase implements ViewActionListener {
    ViewContainerHolder(Context context, ViewGroup root, View align) {
        super(context, root, align);
    }

    /**
     * Looks up the container for viewGroup and casts it. A container of another type throws
     * ClassCastException, and a null result comes back as null.
     */
    static ViewContainerHolder wrap(ViewGroup viewGroup) {
        return (ViewContainerHolder) ViewContainerBase.find(viewGroup);
    }

    @Override
    public void add(@NonNull View v) {
        listener.add(v);
    }

    @Override
    public void remove(@NonNull View v) {
        listener.remove(v);
    }
}
