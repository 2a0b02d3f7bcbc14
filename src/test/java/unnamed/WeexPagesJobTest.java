package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22 (WeexActivity is reached by nothing in the app: the Weex manager opens every page on the
 * web): the "open weex page" action (23) opens the page named by its key as the page's web
 * address, with the page data added as query parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesJobTest {

    @Test
    public void weexPageActionOpensThePageWithItsData() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(23);
        action.setData("{\"pageKey\":\"orderIndex\",\"pageData\":\"{\\\"status\\\":2}\"}");
        ActionHandler2.getInstance().execute(host, action, false);

        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(WebUrls.orderIndexAltUrl + "?status=2", open.getStringExtra("baseUrl"));
    }
}
