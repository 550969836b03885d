/*
 * Holds the chat section of a v2 participant's permissions.
 */
package io.evbenor.core.network.models

data class ParticipantPermissions(val chat: ParticipantChatPermissions)
