/*
 * Callbacks for a hobby-selection flow's loading, submit, empty, network-error and game-loading
 * steps.
 */
package unnamed;

import java.util.List;

public interface HobbyCallback {

    void showLoading();

    void submitHobbies(List<String> hobbies);

    void showEmpty();

    void showNetworkError();

    void loadGames();
}
