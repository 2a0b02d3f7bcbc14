// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform;

/**
 * The actions a liveness check may ask for. The app's settings name them by position counted
 * from 1, so the order is part of the contract.
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
    HeadLeftOrRight
}
