// Plain stand-in of DanmakuFlameMaster (master.flame.danmaku) for this app (the real renderer is not rebuilt here), written from its callers.
package master.flame.danmaku.danmaku.model;

/** The flags shared by every danmaku of one context; no renderer reads them here. */
public class GlobalFlagValues {
}
