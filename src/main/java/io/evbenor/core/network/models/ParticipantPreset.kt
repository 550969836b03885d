/*
 * Top of the v2 preset chain, holding the participant's permissions.
 */
package io.evbenor.core.network.models

data class ParticipantPreset(val permissions: ParticipantPermissions)
