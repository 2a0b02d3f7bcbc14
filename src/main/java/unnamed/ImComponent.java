package unnamed;

import com.privetix.imlibrary.di.ForImApp;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;

import dagger.Component;

@ForImApp
@Component(dependencies = AppComponent3.class, modules = ImModule2.class)
public interface ImComponent extends AppComponent3 {
    MatchUnreadHelper getRelationStore();
    TalkBusiness getMessageService();
    ChatBusinessImpl getSessionService();
    TalkRepository getVoiceService();
    IVoicePlugin getVoicePlugin();

    CallManager getCallManager();

    ImRouter getImRouter();

    ServerTimeManager getServerTimeManager();

    ScreenWaker getScreenWaker();

    /** Where the call's floating window was last dragged to (x, y); kept while the app runs. */
    android.graphics.Point getCallWindowPosition();

    ChatContentSize getTopSpeedService();
}
