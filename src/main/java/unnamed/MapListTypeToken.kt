/*
 * Type token giving jsonParser the generic type of a list of string-keyed maps.
 */
package unnamed

internal class MapListTypeToken :
    EntityTypeToken<List<Map<String, Any?>>>
