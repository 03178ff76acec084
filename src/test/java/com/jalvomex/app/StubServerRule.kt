package com.jalvomex.app

import com.jalvomex.app.data.remote.ApiConfig
import com.jalvomex.stubs.StubApiServer
import org.junit.rules.ExternalResource

/** Starts the replacement API server from stubs/ and points the app's base-URL setting at it. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubApiServer

    override fun before() {
        server = StubApiServer().start()
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl)
    }

    override fun after() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        server.close()
    }
}
