package com.privetix.imlibrary.im.message

import org.json.JSONObject
import unnamed.SkeletonDI
import java.lang.reflect.Type

/**
 * Reading the JSON payload of a command message: each field of a message class is the payload
 * member of the same name; a payload that is not JSON gives null.
 */
internal object MessageJson {

    fun parse(payload: String?): JSONObject? =
            try {
                if (payload.isNullOrEmpty()) null else JSONObject(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

    /** The member name of json as an object of clazz, or null when absent or not of that shape. */
    fun <T> obj(json: JSONObject, name: String, clazz: Class<T>): T? {
        val member = json.opt(name) ?: return null
        if (member == JSONObject.NULL) return null
        return try {
            SkeletonDI.getInstance().jsonParser.fromJson(member.toString(), clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** As obj, for generic types such as lists. */
    fun <T> obj(json: JSONObject, name: String, type: Type): T? {
        val member = json.opt(name) ?: return null
        if (member == JSONObject.NULL) return null
        return try {
            SkeletonDI.getInstance().jsonParser.fromJson<T>(member.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun string(json: JSONObject, name: String): String? =
            if (json.isNull(name)) null else json.optString(name)
}
