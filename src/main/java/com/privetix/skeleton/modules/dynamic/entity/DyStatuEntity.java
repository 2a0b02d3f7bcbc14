package com.privetix.skeleton.modules.dynamic.entity;

/**
 * The answer to a dynamic status request.
 */
public class DyStatuEntity {
}
