/*
 * Fetches banners through retainRemoteOnFailure, passing the snapshot's banners, or an empty list
 * without a snapshot.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.Banner

internal suspend fun RemoteCatalogRepository.loadBannersOrRetain(
    snapshot: RemoteCatalogSnapshot?,
): List<Banner> = retainRemoteOnFailure(snapshot?.banners.orEmpty()) {
    fetchBanners()
}
