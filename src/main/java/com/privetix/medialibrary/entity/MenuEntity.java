package com.privetix.medialibrary.entity;

/**
 * One entry of the publish menu (api/publish/getMenu), kept as the server sends it.
 */
public class MenuEntity {
}
