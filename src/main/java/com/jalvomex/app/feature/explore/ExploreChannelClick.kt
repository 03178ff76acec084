package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Channel

internal class ExploreChannelClick(
    val onOpenChannel: (Channel) -> Unit,
    val channel: Channel,
) : () -> Unit {

    override fun invoke() {
        // Hands the whole channel to onOpenChannel when clicked.
        onOpenChannel(channel)
    }

}
