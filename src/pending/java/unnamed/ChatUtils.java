/*
 * Declares static chat UI entry points whose bodies are empty, so calling init, setTheme, setMode,
 * openLink or attachView has no effect, and ChatOption holds no fields.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class ChatUtils {

    public static class ChatOption{
    }

    public static void init(Context ctx){}

    public static void setTheme(int theme) {

    }

    public static void setMode(int mode) {

    }

    public static void openLink(Context context, String url) {

    }

    public static void attachView(Context ctx, ViewGroup group, ConversationView view, String
            talkingWith, boolean viewRecent) {

    }

}
