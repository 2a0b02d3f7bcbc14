/*
 * Pairs two ProtocolContent values: the main protocol content and another one.
 */
package com.privetix.skeleton.modules.splash.entity

data class PrivacyEntity(val protocolContent: ProtocolContent, val otherProtocolContent: ProtocolContent)
