/*
 * Implements TypeReference for PortraitsEntity and adds no members.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import unnamed.TypeReference

class PortraitsSelectCallback : TypeReference<PortraitsEntity> {

}
