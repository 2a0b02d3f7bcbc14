package com.privetix.skeleton.modules.videodetail.entity;

import java.util.ArrayList;

/**
 * The folders to scan for background music files.
 */
public class BGMScanPathListEntity {

    public ArrayList<String> scanList;

}
