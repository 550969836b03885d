/*
 * Private chat flags from a v1 preset; each may be absent.
 */
package io.evbenor.core.network.models

data class ChatPrivatePermissions(val canSend: Boolean?, val text: Boolean?, val files: Boolean?)
