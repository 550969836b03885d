/*
 * Second v1 layer, carrying the preset, which may be null.
 */
package io.evbenor.core.network.models

data class UserPresetData(val preset: UserPresetModel?)
