/*
 * Declares a TypeReference subclass that fixes the generic type List<PersonalityCategoryEntity>.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity
import unnamed.TypeReference

class CategoryListType : TypeReference<List<PersonalityCategoryEntity>>
