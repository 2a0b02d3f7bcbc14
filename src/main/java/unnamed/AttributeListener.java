/*
 * Callback told of an attribute change, given a type string and the affected RequestParams.
 */
package unnamed;

public interface AttributeListener {

    void onAttributesChanged(String type, RequestParams p);

}
