/*
 * Bundles network start-up settings on top of BaseInitParams: whether to start a service, an
 * IAccountLogic handle, and an optional BinderTestament assigned after construction. The copy
 * constructor copies references, so the original and the copy share the same accountLogic and
 * testament objects.
 */
package com.valnetec.voiceroom.net;

import android.content.Context;

import com.valnetec.base.BaseInitParams;
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.server.IAccountLogic;

public class NetworkInitParams extends BaseInitParams {
    public final boolean isStartService;
    public final IAccountLogic accountLogic;
    public BinderTestament testament;

    public NetworkInitParams(Context context, boolean needLaunchService, IAccountLogic accountLogic) {
        super(context);
        this.isStartService = needLaunchService;
        this.accountLogic = accountLogic;
    }

    public NetworkInitParams(NetworkInitParams params) {
        super(params);
        isStartService = params.isStartService;
        accountLogic = params.accountLogic;
        testament = params.testament;
    }
}
