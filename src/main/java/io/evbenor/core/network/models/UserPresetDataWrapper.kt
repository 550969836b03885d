/*
 * Outermost v1 preset layer, carrying the nullable preset data.
 */
package io.evbenor.core.network.models

data class UserPresetDataWrapper(val data: UserPresetData?)
