/*
 * Plain holder for one game entry: server fields kept as strings, plus four local UI flags
 * defaulting to false.
 */
package com.privetix.splashlibrary.entity;

public class FocusGameBean {
	public String appId;
	public String bgIcon;
	public String gameId;
	public String gameName;
	public String icon;
	public String isHot;
	public boolean isSelected = false;
	public boolean isBlank = false;
	public boolean isLoading = false;
	public boolean isSkip = false;
}
