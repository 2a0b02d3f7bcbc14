/*
 * Format template for the send request; its %1$s slot takes the metadata value.
 */
package unnamed;

/**
 * 
 * 弹幕系统网络接口
 */
public class BarrageUrls {
	public static final String sendDanmakuUrl ="http://api.barrage.example/mobile/apps/apps.php?module=danMu&func=SendDanMuRenvilin&metadata=%1$s";
}
