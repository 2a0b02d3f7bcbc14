/*
 * Names a TypeReference type for deserializing JSON into a List of Intimate.
 */
package unnamed

import com.privetix.usercenter.person.entity.Intimate

class IntimateListToken : TypeReference<List<Intimate>>
