/*
 * Carries one nullable tips string as a response payload.
 */
package com.privetix.lieyoudynamic.entity.social

data class FirstTipsResponse(val tips: String?)
