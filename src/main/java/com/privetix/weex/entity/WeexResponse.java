package com.privetix.weex.entity;

/**
 * The Weex package description (package.json) that WeexRepository fetches and caches; its body is
 * kept as received, so this type only marks a body that parsed as JSON.
 */
public class WeexResponse {
}
