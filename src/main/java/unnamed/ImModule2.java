/*
 * Dagger module for the IM component. Every binding is @ForImApp scoped, so one component makes a
 * single HunterDbRepository and a single ImHttpService and hands that same pair to TalkBusiness,
 * ChatBusinessImpl and TalkRepository.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.di.ForImApp;
import com.welretra.suit.ioc.QualifierApplicationContext;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.audio.plugin.VoicePluginDemo;

import dagger.Provides;

@dagger.Module
public class ImModule2 {
    @ForImApp
    @Provides
    public HunterDbRepository provideLocalStore() {
        return new HunterDbRepository();
    }
    @ForImApp
    @Provides
    public ImHttpService provideHttpService(@QualifierApplicationContext Context context, HttpClient3 config) {
        return new ImHttpService(context, config);
    }

    @ForImApp
    @Provides
    public TalkBusiness provideMessageService(HunterDbRepository store, ImHttpService service) {
        return new TalkBusiness(store, service);
    }

    @ForImApp
    @Provides
    public ChatBusinessImpl provideSessionService(HunterDbRepository store, ImHttpService service) {
        return new ChatBusinessImpl(store, service);
    }

    @ForImApp
    @Provides
    public TalkRepository provideVoiceService(HunterDbRepository store, ImHttpService service) {
        return new TalkRepository(store, service);
    }

    @ForImApp
    @Provides
    public IVoicePlugin provideVoicePlugin(@QualifierApplicationContext Context context) {
        return new VoicePluginDemo(context);
    }

    @ForImApp
    @Provides
    public CallManager provideOnlineStatus(){
        // Binds the CallManager interface to ImCallManager.
        return new ImCallManager();
    }

    @ForImApp
    @Provides
    public ChatContentSize provideTopSpeedService(){
        return new ChatContentSize();
    }

    @ForImApp
    @Provides
    public MatchUnreadHelper provideRelationStore() {
        // Passes IMClient::getLogicHandler as a function, so the handler is looked up each time
        // MatchUnreadHelper calls it rather than once when the helper is built.
        return new MatchUnreadHelper(IMClient::getLogicHandler);
    }

}
