package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * The answer to collecting or uncollecting a work.
 */
public class CollectionRespEntity {
}
