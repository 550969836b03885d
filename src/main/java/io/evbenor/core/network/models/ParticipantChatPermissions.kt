/*
 * Wraps the private chat flags of a v2 participant preset.
 */
package io.evbenor.core.network.models

data class ParticipantChatPermissions(val private: ParticipantPrivateChatPermissions)
