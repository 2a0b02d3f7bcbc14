package com.privetix.skeleton.modules.app.entity

/**
 * Where the device is, as one location fix gives it: the address parts and the coordinates.
 */
data class LocationEntity(
    var province: String?,
    var city: String?,
    var aoiName: String?,
    var cityCode: String?,
    var district: String?,
    var adCode: String?,
    var streetNum: String?,
    var country: String?,
    var poiName: String?,
    var longitude: Double,
    var latitude: Double,
    var address: String?
)
