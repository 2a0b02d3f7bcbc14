package unnamed;

/**
 * The answer of an account check (AccountCheckApi): the account is free (onResult with 0), already
 * registered (onRegistered), or the check failed (onError).
 */
public interface CheckAccountCallback {

    void onError(String errorMsg);

    void onRegistered(int result, String msg);

    void onResult(int result, String msg);
}
