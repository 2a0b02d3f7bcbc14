/*
 * Callback interface: implementers receive an ActionEvent through onAction.
 */
package unnamed;

public interface ActionListener {
    void onAction(ActionEvent event);
}
