package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * What LoginHelper.login reports: onComplete for a user already signed in, onSuccess (with the
 * request code and the new account's bid) once the login screen signs one in, onNeedBindPhone
 * when that account has no bound phone.
 */
public interface LoadingHandler {
    void onSuccess(int requestCode, @NotNull String loadingId);

    void onNeedBindPhone();

    void onComplete();
}
