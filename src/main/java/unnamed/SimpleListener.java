/*
 * Base callback with empty start, stop and progress hooks, each overridable on its own.
 */
package unnamed;

public class SimpleListener  {
    public void onStart() {
    }
    public void onStop() {

    }
    public void onProgress(int progress){

    }
}
