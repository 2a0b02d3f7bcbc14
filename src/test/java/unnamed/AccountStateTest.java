package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;
import com.privetix.usercenter.userstates.show.KickOutDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: the account state after a kick-out and a new login. The kick-out (LoginManager3.saveSession)
 * signs out and shows KickOutDialogActivity; the new login stores its token (itk) and the profile and
 * hunter record of the hunter-info load in the user state, and its success event closes the dialog,
 * which clears the kicked-out flag. The account the screens read then is signed in, with the bid as
 * user id and the hunter, VIP and bound-phone flags of that profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

    @Test
    public void newLoginAfterKickOutFillsTheAccount() {
        AppAccountManager account = SkeletonDI.getInstance().getAccountManager();
        UserStateHolder state = SkeletonDI.getInstance().getUserState();

        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager3.getInstance().saveSession(top, "kicked out");
        Intent kickOut = shadowOf(top).getNextStartedActivity();
        assertEquals(KickOutDialogActivity.class.getName(), kickOut.getComponent().getClassName());
        KickOutDialogActivity dialog = Robolectric.buildActivity(KickOutDialogActivity.class, kickOut).setup().get();
        assertFalse(account.isLoggedIn());

        // the new login: the token the login response hands out, then the hunter-info load's answer
        UserLoginEntity login = ResponseParser.parseOrThrow("{\"code\":0,\"data\":{\"itk\":\"itk-20001\"}}",
                UserLoginEntity.class);
        state.setToken(login.itk);
        BaseHunterInfoEntity info = ResponseParser.parseOrThrow("{\"code\":0,\"data\":{\"user\":{\"bid\":\"20001\","
                + "\"nickname\":\"hunter\",\"isHunter\":1,\"isVip\":1,\"isBindMobile\":1},\"hunter\":{\"hunterLevel\":3}}}",
                BaseHunterInfoEntity.class);
        state.setUserInfo(info.user);
        state.setHunter(info.hunter);
        state.setHunterInfo(info);
        EventBusHelper.post(new UserInfoHolder("", "success", "", "", 8));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isFinishing());
        assertTrue(account.isLoggedIn());
        assertEquals("20001", account.getUserId());
        assertTrue(account.isHunter() && account.isHunterFlag() && account.isVip() && account.isBindPhone());
        assertNotNull(account.getHunter());
    }
}
