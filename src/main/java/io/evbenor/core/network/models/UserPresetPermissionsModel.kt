/*
 * v1 permissions whose chat section may be null.
 */
package io.evbenor.core.network.models

data class UserPresetPermissionsModel(val chat: UserPresetChatPermissionProps?)
