/*
 * Runnable that shows the stored tag through IMBaseActivity.showMessage. It then reports the run
 * to FuncTrace as a method-execution record, passing the start time and fixed strings that name
 * the traced lambda.
 */
package unnamed;

import com.privetix.cococonnect.design.view.IMBaseActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ActivityTask implements Runnable {

    private final String tag;

    public ActivityTask(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        IMBaseActivity.showMessage(tag);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.cococonnect.design.view.IMBaseActivity$$Lambda$0.run()", null, this, this,
                "IMBaseActivity$$Lambda$0.java:0",
                "execution(void com.privetix.cococonnect.design.view.IMBaseActivity$$Lambda$0.run())", "run", null);
    }

}
