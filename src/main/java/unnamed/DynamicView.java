/*
 * Marker view contract that adds no methods to BaseView.
 */
package unnamed;

public interface DynamicView extends BaseView {}
