/*
 * Lists reverb presets, each pairing an engine mode with a display label. DEFAULT's -1 makes
 * MveManager.setReverb send a disable command. createByMode maps a mode back to its preset and
 * returns DEFAULT for anything outside 0 to NUMS_REVERB-1.
 */
package com.valnetec.audio;

public enum Reverb {
	DEFAULT				(-1, "默认"),
	RECOMMEND			(0, "推荐"),
	SOFT_ROOM			(1, "软垫房"),
	SLEEP_ROOM			(2, "起居室"),
	HALL_ROOM			(3, "大厅"),
	BATH_ROOM			(4, "浴室"),
	AUDITORIUM_ROOM	(5, "礼堂"),
	THEATRE_ROOM		(6, "剧院"),
	MUSIC_HALL			(7, "音乐厅"),
	ALLEY_ROOM			(8, "小巷"),
	CAVE_ROOM			(9, "山洞");
	
	private int mode;
	private String name;
	public final static int NUMS_REVERB = 10;

	Reverb(int mode, String name) {
		this.mode = mode;
		this.name = name;
	}
	
	public int getMode() {
		return mode;
	}
	
	public String getName() {
		return name;
	}
	
	public static Reverb createByMode(int mode) {
		Reverb[] reverbs = Reverb.values();
		
		if (mode >= 0 && mode < Reverb.NUMS_REVERB) {
			for (int i = 0; i < reverbs.length; i++) {
				if (mode == reverbs[i].getMode()) {
					return reverbs[i];
				}
			}
		}
		
		return DEFAULT;
	}
}
