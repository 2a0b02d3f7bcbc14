/*
 * Holds one NobilityEntity in a mutable property, so it can be replaced in place.
 */
package unnamed

import com.privetix.skeleton.modules.nobility.entity.NobilityEntity

class NobilityHolder (var nobilityInfo: NobilityEntity)
