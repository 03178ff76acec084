/*
 * Click handler that passes the held channel's id to the open-channel callback.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Channel

private class ChannelOpenClick(
    val onOpenChannel: (String) -> Unit,
    val channel: Channel,
) : () -> Unit {

    override fun invoke() {
        onOpenChannel(channel.id)
    }

}
