package com.privetix.skeleton.modules.social.entity;

/**
 * The server's answer to the request for the user's matchings among given bids. No field of it
 * is read.
 */
public class FilterMatchingResponseEntity {
}
