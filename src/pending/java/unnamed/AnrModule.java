/*
 * Base for ANR reporting modules, which keep no storage. start builds a trace parser from the
 * configured package filters. uploadTrace parses one trace file, uploads the entry under the anr
 * key and logs the path, the process and 1 or 0 for the result. uploadTrace uses the parser
 * without a null check, so start must have run first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AnrModule extends BaseModule {
    protected Context context;
    protected AnrTraceParser parser;

    public AnrModule(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        super.start();
        List<String> packageFilters = ConfigCenter.getInstance().getConfig().packageFilters;
        parser = new AnrTraceParser(context, packageFilters);
    }

    protected void uploadTrace(String path) {
        if (!TextUtils.isEmpty(path)) {
            AnrEntry entry = parser.parse(path);
            if (entry != null) {
                Map<String, List<Record>> map = new HashMap<>();
                List<Record> records = new ArrayList<>();
                records.add(entry);
                map.put("anr", records);
                boolean result = Uploader.getInstance().upload(map);
                // The pid and time are remembered only after a successful upload, so a failed one
                // is parsed and sent again on a later call.
                if (result) AnrTraceParser.saveRecentPid(entry.getPid(), entry.getTime());
                ApmLog.log(String.format("anr.upload %s %s %s", path, entry.getProcessName(), result ? "1" : "0"));
            }
        }
    }

    @Override
    protected Storage createStorage() {
        return null;
    }

    @Override
    public String getName() {
        return "anr";
    }
}
