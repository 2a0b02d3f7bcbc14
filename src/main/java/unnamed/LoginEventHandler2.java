/*
 * Singleton that listens on the event bus for registration and login results and republishes login
 * outcomes as a UserInfoHolder. register() must be called before any events reach it. A login
 * status of "success" posts code 99 with the parsed token and extra data attached, "fail" posts
 * code 100, and "called" posts code 0; a registration success only logs and parses the account
 * fields from its JSON data.
 */
package unnamed;

import android.content.Context;

import com.privetix.usercenter.userstates.entity.NoviceUploadEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventHandler2 {

    private Context                   context;
    private static volatile LoginEventHandler2 instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance, even under
     * concurrent first calls.
     */
    public static LoginEventHandler2 getInstance() {
        if (instance == null) {
            synchronized (LoginEventHandler2.class) {
                if (instance == null) {
                    instance = new LoginEventHandler2();
                }
            }
        }

        return instance;
    }

    private LoginEventHandler2() {
        // The context is captured once, when the singleton is first built.
        this.context = SkeletonDI.getInstance().getContext();
    }

    public void register() {
        EventBusHelper.register(this);
    }

    /**
     * POSTING delivers on the thread that posted the event, so this runs synchronously inside the
     * post call.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RegisterEvent registerEvent) {
        if (registerEvent != null) {
            Logger2.info("Test", "Test_Registe");
            if (registerEvent.getStatus() == "success") {
                String data = registerEvent.getData();

                try {
                    JSONObject oData  = new JSONObject(data);
                    String     aid    = oData.optString("account");
                    String     pwd    = oData.optString("password");
                    String     sex    = oData.optString("gender");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveNoviceProfile(String bid, String gender) {
        NoviceInfoStore.clearNoviceInfo(context);
        NoviceUploadEntity o = NoviceInfoStore.loadNoviceInfo(context);

        // Only "1" maps to "boy"; any other value, including null, maps to "girl".
        o.setGender("1".equals(gender) ? "boy" : "girl");
        o.setBid(bid);
        NoviceInfoStore.saveNoviceInfo(context, o);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent != null) {
            Logger2.info("Test", "Test_Login");
            if (loginEvent.getStatus() == "success") {
                UserInfoHolder userInfoHolder = new UserInfoHolder(loginEvent.getUserId(), "success", "", "", 99);
                userInfoHolder.setExtraThree(SkeletonDI.getInstance().getJsonParser().parse(loginEvent.getToken(), String.class));
                userInfoHolder.setExtraOne(loginEvent.getExtra().toString());

                EventBusHelper.post(userInfoHolder);
            }  else if (loginEvent.getStatus() == "fail") {
                EventBusHelper.post(new UserInfoHolder(loginEvent.getUserId(), "fail", "", "", 100));
            }else if (loginEvent.getStatus() == "called") {
                EventBusHelper.post(new UserInfoHolder(loginEvent.getUserId(), "", "", "", 0));
            }

        }
    }
}
