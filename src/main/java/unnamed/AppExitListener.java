package unnamed;

/**
 * Ends the app: AppExitHandler leaves the voice room, syncs the user relation, finishes every
 * activity and ends the process.
 */
public interface AppExitListener {
    void exit();
}
