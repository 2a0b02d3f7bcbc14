package com.privetix.skeleton.modules.videodetail.entity;

/**
 * The data part of the answer to a voice room line cut (jump the mic queue) request.
 */
public class CutLineErrorEntity {
}
