package com.privetix.searchlibrary.entity;

/**
 * The filters of a video search (SearchResultFragment): the keyword and the picked class, upload
 * time and length, 0 for "any". Written from its caller.
 */
public class SearchResultVideoOptions {
	public String keyword;
	public int classType;
	public int uploadTime;
	public int totalTime;
}
