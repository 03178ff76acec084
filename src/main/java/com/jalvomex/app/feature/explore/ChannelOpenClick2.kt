package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Channel

private class ChannelOpenClick2(
    val onOpenChannel: (String) -> Unit,
    val channel: Channel,
) : () -> Unit {

    override fun invoke() {
        // Passes only channel.id, read at click time, to onOpenChannel.
        onOpenChannel(channel.id)
    }

}
