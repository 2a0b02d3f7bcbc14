/*
 * Dagger factory that gets an AccountRepository by asking AppModule6 to build it from a LoginApi2
 * and a JsonService, both pulled from their providers. create is a static shortcut to the
 * constructor.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountRepositoryFactory implements Factory<AccountRepository> {
  private final AppModule6 module;

  private final Provider<LoginApi2> loginApiProvider;

  private final Provider<JsonService> jsonParserProvider;

  public AccountRepositoryFactory(
      AppModule6 module,
      Provider<LoginApi2> loginApiProvider,
      Provider<JsonService> jsonParserProvider) {
    assert module != null;
    this.module = module;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert jsonParserProvider != null;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public AccountRepository get() {
    // Each call pulls fresh values from both providers. A null return from the module surfaces as
    // a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideAccountRepository(loginApiProvider.get(), jsonParserProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountRepository> create(
      AppModule6 module,
      Provider<LoginApi2> loginApiProvider,
      Provider<JsonService> jsonParserProvider) {
    return new AccountRepositoryFactory(module, loginApiProvider, jsonParserProvider);
  }
}
