// Plain stand-in of the Baidu face SDK's usage statistics (com.baidu.aip.face.stat) for this app
// (the real SDK is not rebuilt here), written from its callers.
package com.baidu.aip.face.stat;

/** Counts uses of the face functions. Nothing is counted or sent here. */
public class Ast {

    private static final Ast INSTANCE = new Ast();

    public static Ast getInstance() {
        return INSTANCE;
    }

    public void faceHit(String function) {
    }
}
