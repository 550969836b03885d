/*
 * Holds the three private-chat flags (send at all, send text, send files) and builds them from two
 * preset formats. The V1 path walks a nullable chain from data through preset, permissions, chat
 * and chatPrivateProps. It throws IllegalArgumentException when preset or permissions is missing,
 * and defaults a flag to false when chat, the private props or the flag itself is null. The V2
 * path copies the flags straight from the participant preset. toMap returns the same flags keyed
 * by property name.
 */
package io.evbenor.core.network.info

import io.evbenor.core.network.models.ChatPrivatePermissions
import io.evbenor.core.network.models.ParticipantPreset
import io.evbenor.core.network.models.UserPresetChatPermissionProps
import io.evbenor.core.network.models.UserPresetDataWrapper
import io.evbenor.core.network.models.UserPresetModel
import io.evbenor.core.network.models.UserPresetPermissionsModel

/**
 * Class for basic permissions regarding private chat feature
 */
data class PrivateChatPermissions(
    val canSend: Boolean,
    val canSendText: Boolean,
    val canSendFiles: Boolean,
) {

    /**
     * Method to convert class to MAP
     * @return the map of the properties
     */
    fun toMap(): Map<String, Any> = hashMapOf(
        "canSend" to canSend,
        "canSendText" to canSendText,
        "canSendFiles" to canSendFiles,
    )

    companion object {
        // Each local helper walks the chain again from the wrapper, so a missing preset or
        // permissions throws on the first flag lookup, before any object is built.
        internal fun getChatPermissionsFromV1(userPresetData: UserPresetDataWrapper): PrivateChatPermissions {

            fun getUserPresetData(): UserPresetModel? {
                return userPresetData.data?.preset
            }

            // Missing data, preset or permissions cannot be turned into chat permissions
            fun getUserPermissionsData(): UserPresetPermissionsModel {
                // Example: data with a preset whose permissions is null throws here; non-null
                // permissions with a null chat instead gives false for all three flags.
                return getUserPresetData()?.permissions
                    ?: throw IllegalArgumentException("not sufficent data to build chat permissions from v1 api")
            }

            fun getChatPermissionsData(): UserPresetChatPermissionProps? {
                return getUserPermissionsData().chat
            }
            fun getPrivateChatPermissionsData(): ChatPrivatePermissions? {
                val data = getChatPermissionsData()
                return if (data != null) {
                    data.chatPrivateProps
                } else {
                    null
                }
            }
            fun getCanSendFlag(): Boolean {
                val permissions = getPrivateChatPermissionsData()
                return if (permissions != null) {
                    permissions.canSend ?: false
                } else {
                    false
                }
            }

            fun getCanSendTextFlag(): Boolean {
                val permissions = getPrivateChatPermissionsData()
                return if (permissions != null) {
                    permissions.text ?: false
                } else {
                    false
                }
            }

            fun getCanSendFilesFlag(): Boolean {
                val permissions = getPrivateChatPermissionsData()
                return if (permissions != null) {
                    permissions.files ?: false
                } else {
                    false
                }
            }
            // Example: private props with canSend = true, text = null and files = false give
            // PrivateChatPermissions(true, false, false).
            return PrivateChatPermissions(
                getCanSendFlag(),
                getCanSendTextFlag(),
                getCanSendFilesFlag()
            )
        }

        // Unlike V1, nothing is defaulted and nothing is thrown here; the three values pass
        // through exactly as the preset holds them.
        internal fun getChatPermissionsFromV2(participantPreset: ParticipantPreset): PrivateChatPermissions {
            return PrivateChatPermissions(
                participantPreset.permissions.chat.private.canSend,
                participantPreset.permissions.chat.private.text,
                participantPreset.permissions.chat.private.files
            )

        }
    }
}
