/*
 * v1 preset carrying permissions, which may be null.
 */
package io.evbenor.core.network.models

data class UserPresetModel(val permissions: UserPresetPermissionsModel?)
