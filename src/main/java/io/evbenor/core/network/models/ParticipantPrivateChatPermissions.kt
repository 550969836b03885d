/*
 * Private chat flags of a v2 preset, all three always present.
 */
package io.evbenor.core.network.models

data class ParticipantPrivateChatPermissions(val canSend: Boolean, val text: Boolean, val files: Boolean)
