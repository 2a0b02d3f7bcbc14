/*
 * Callback through which the barrage panels report colour, size and hot-word picks, locked taps,
 * VIP page requests, setting codes and closing.
 */
package unnamed;

public interface BarrageCallback {

	public abstract void onColorChanged(String color);

	public abstract void onTextSizeChanged(String textSize);

	public abstract void openVipPage();

	public abstract void onHotWordChanged(String hotWord);

	public abstract void onLockedClick();

	public abstract void onSettingChanged(String code);
	
	public abstract void onClose();
}
