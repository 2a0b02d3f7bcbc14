/*
 * AttributeListener that ignores every attribute change notification.
 */
package unnamed;

public class EmptyAttributeListener implements AttributeListener {

    @Override
    public void onAttributesChanged(String type, RequestParams p) {
        // Intentional no-op
    }
}
