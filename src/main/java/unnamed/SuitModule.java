/*
 * Dagger module with three bindings: an unscoped AccountService, plus UserStateHolder and
 * IntCounter as @Singleton objects that take the application-qualified Context and an HttpClient3
 * resolved from the graph.
 */
package unnamed;

import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SuitModule {

    @Provides
    public AccountService provideSuitPrimary() {
        return null;
    }

    @Provides
    @Singleton
    public UserStateHolder provideSuitStore(@QualifierApplicationContext Context context, HttpClient3 httpClient) {
        return null;
    }

    @Provides
    @Singleton
    public IntCounter provideSuitRecordStore(@QualifierApplicationContext Context context,
                                             HttpClient3 httpClient) {
        return null;
    }
}
