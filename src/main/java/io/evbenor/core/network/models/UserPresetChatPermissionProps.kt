/*
 * Chat section of a v1 preset, holding nullable private flags.
 */
package io.evbenor.core.network.models

data class UserPresetChatPermissionProps(val chatPrivateProps: ChatPrivatePermissions?)
