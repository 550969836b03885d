/*
 * Checks the two conversions into PrivateChatPermissions: the v1 path through nullable preset
 * layers and the v2 path with required flags, plus the keys that toMap returns.
 */
package io.evbenor.core.network.info

import io.evbenor.core.network.models.*
import org.junit.Assert.*
import org.junit.Test

class PrivateChatPermissionsTest {
    /**
     * The three overloads build the v1 nesting from the data, chat-section or flag level, so each
     * case sets only the layer under test.
     */
    private fun v1(data: UserPresetData?) = PrivateChatPermissions.getChatPermissionsFromV1(UserPresetDataWrapper(data))

    private fun v1(chat: UserPresetChatPermissionProps?) = v1(UserPresetData(UserPresetModel(UserPresetPermissionsModel(chat))))

    private fun v1(canSend: Boolean?, text: Boolean?, files: Boolean?) = v1(UserPresetChatPermissionProps(ChatPrivatePermissions(canSend, text, files)))

    @Test
    fun v1GivesFlagsBackFalseForWhatIsMissingAndThrowsWithoutPermissions() {
        assertEquals(PrivateChatPermissions(true, false, true), v1(true, false, true))
        // Null flags become false rather than an error.
        assertEquals(PrivateChatPermissions(false, true, false), v1(null, true, null))
        // A missing chat section or missing private props gives all false.
        for (chat in listOf(null, UserPresetChatPermissionProps(null))) {
            assertEquals(PrivateChatPermissions(false, false, false), v1(chat))
        }
        // A missing data, preset or permissions layer throws IllegalArgumentException instead.
        for (data in listOf(null, UserPresetData(null), UserPresetData(UserPresetModel(null)))) {
            assertThrows(IllegalArgumentException::class.java) { v1(data) }
        }
    }

    @Test
    fun v2PassesValuesThroughAndMapsAllFlags() {
        val permissions = PrivateChatPermissions.getChatPermissionsFromV2(
            ParticipantPreset(ParticipantPermissions(ParticipantChatPermissions(ParticipantPrivateChatPermissions(false, true, false))))
        )
        assertEquals(PrivateChatPermissions(false, true, false), permissions)
        assertEquals(mapOf("canSend" to false, "canSendText" to true, "canSendFiles" to false), permissions.toMap())
    }
}
