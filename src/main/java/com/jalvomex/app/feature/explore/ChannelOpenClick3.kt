package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Channel

private class ChannelOpenClick3(
    val onOpenChannel: (String) -> Unit,
    val channel: Channel,
) : () -> Unit {

    override fun invoke() {
        // On click, calls onOpenChannel with just the channel's id.
        onOpenChannel(channel.id)
    }

}
