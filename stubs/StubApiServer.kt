// Stand-in for the app's HTTP API server, which cannot be had here. It serves the endpoints the app
// calls (catalog, installations, account, activation, playback), computed from api-data.json and
// from state kept in memory, plus a short WAV tone as every free channel's stream. It approves no
// package request, takes no payment and accepts no activation code: entitlements answer unpaid.
// Start it alone with: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=com.jalvomex.stubs.StubApiServerKt [-Dstub.port=8080]
package com.jalvomex.stubs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.sin

private typealias Json = Map<String, Any?>

class StubApiServer(port: Int = 0) : AutoCloseable {
    /** The catalog and config from api-data.json; tests may change it before the app reads it. */
    val data: MutableMap<String, Any?> = loadData()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val installations = mutableMapOf<String, Installation>()
    private val sessions = mutableMapOf<String, Session>()

    val root: String get() = "http://127.0.0.1:${server.address.port}/"

    /** What the app's base-URL setting takes. */
    val baseUrl: String get() = "${root}api/v1/"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> exchange.use { reply(it, handle(it)) } }
    }

    fun start(): StubApiServer = apply { server.start() }

    override fun close() = server.stop(0)

    private class Installation(val id: String, var token: String, var proof: String, var device: Json, val firstSeenAt: String) {
        var lastSeenAt = firstSeenAt
        var profile: Json? = null
        val requests = mutableListOf<Json>()
    }

    private class Session(val channelId: String, val installationId: String, var token: String)

    private class Reply(val status: Int, val body: Any?, val bytes: ByteArray? = null)

    private fun handle(exchange: HttpExchange): Reply = synchronized(this) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString().takeIf { it.isNotBlank() }
            ?.let { runCatching { jsonAdapter.fromJson(it) as? Json }.getOrNull() ?: return error(400, "BAD_JSON") }
        val caller = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { token -> installations.values.firstOrNull { it.token == token } }
        val method = exchange.requestMethod
        if (method == "GET" && path.startsWith("/media/") && path.endsWith(".wav")) {
            return channel(path.removePrefix("/media/").removeSuffix(".wav"))
                ?.let { Reply(200, null, toneWav) } ?: error(404, "NOT_FOUND")
        }
        if (!path.startsWith(API)) return error(404, "NOT_FOUND")
        val route = path.removePrefix(API)
        val platform = query["platform"]
        return when {
            method == "GET" && route == "channels" -> channelsPage(query, platform)
            method == "GET" && route == "countries" -> Reply(200, mapOf("data" to list("countries")))
            method == "GET" && route == "categories" -> Reply(200, mapOf("data" to list("categories")))
            method == "GET" && route == "packages" ->
                Reply(200, mapOf("data" to list("packages").filter { visible(it, platform) }.map { packageJson(it, platform) }))
            method == "GET" && route.startsWith("packages/") -> list("packages")
                .firstOrNull { it["slug"] == route.removePrefix("packages/") && visible(it, platform) }
                ?.let { Reply(200, mapOf("data" to packageJson(it, platform, withChannels = true))) }
                ?: error(404, "NOT_FOUND")
            method == "GET" && route == "banners" -> Reply(200, mapOf("data" to list("banners").filter { visible(it, platform) }))
            method == "GET" && route == "config" -> Reply(200, mapOf("data" to data["config"]))
            method == "POST" && route == "installations/register" -> register(body)
            caller == null -> error(401, "UNAUTHORIZED")
            method == "PUT" && route == "installations/current" -> updateInstallation(caller, body)
            method == "GET" && route == "me/profile" ->
                caller.profile?.let { Reply(200, mapOf("data" to it)) } ?: error(404, "NO_PROFILE")
            method == "PUT" && route == "me/profile" -> saveProfile(caller, body)
            method == "POST" && route == "package-requests" -> requestPackage(caller, body)
            method == "GET" && route == "package-requests/mine" -> Reply(200, mapOf("data" to caller.requests))
            method == "GET" && route == "me/devices" -> Reply(200, mapOf("data" to listOf(deviceJson(caller))))
            method == "GET" && route == "me/entitlements" -> entitlements(caller)
            // Stands in for a licence server: no code is ever accepted.
            method == "POST" && route == "activation/redeem" ->
                if (body?.keys?.containsAll(listOf("code", "installationId", "requestId")) == true) error(422, "INVALID")
                else error(400, "BAD_REQUEST")
            method == "POST" && SESSION.matches(route) -> openSession(caller, SESSION.find(route)!!.groupValues[1])
            method == "POST" && RENEW.matches(route) -> renewSession(caller, RENEW.find(route)!!.groupValues[1], body)
            else -> error(404, "NOT_FOUND")
        }
    }

    private fun channelsPage(query: Map<String, String>, platform: String?): Reply {
        val page = query["page"]?.toIntOrNull() ?: if ("page" in query) 0 else 1
        val requested = query["limit"]?.toIntOrNull() ?: if ("limit" in query) 0 else 100
        if (page < 1 || requested < 1) return error(400, "BAD_PAGE")
        val limit = minOf(requested, (data["maxPageSize"] as Number).toInt())
        val channels = list("channels").filter { visible(it, platform) }.sortedBy { (it["sortOrder"] as Number).toInt() }
        val pageItems = channels.drop((page - 1) * limit).take(limit).map(::channelJson)
        val meta = mapOf("page" to page, "limit" to limit, "total" to channels.size, "totalPages" to maxOf(1, (channels.size + limit - 1) / limit))
        return Reply(200, mapOf("data" to pageItems, "meta" to meta))
    }

    private fun register(body: Json?): Reply {
        val id = body?.get("installationId") as? String ?: return error(400, "BAD_REQUEST")
        val existing = installations[id]
        // Only the installation's current proof recovers it, and it is replaced on each use.
        if (existing != null && body["recoveryProof"] != existing.proof) return error(403, "INVALID_RECOVERY_PROOF")
        val installation = existing?.apply { token = newSecret(); proof = newSecret(); device = body }
            ?: Installation(id, newSecret(), newSecret(), body, now()).also { installations[id] = it }
        return Reply(200, mapOf("data" to mapOf(
            "installationId" to id, "installationToken" to installation.token, "recoveryProof" to installation.proof)))
    }

    private fun updateInstallation(caller: Installation, body: Json?): Reply {
        caller.device = body ?: caller.device
        caller.lastSeenAt = now()
        caller.proof = newSecret()
        return Reply(200, mapOf("data" to mapOf(
            "id" to caller.id, "status" to "ACTIVE", "lastSeenAt" to caller.lastSeenAt, "recoveryProof" to caller.proof)))
    }

    private fun saveProfile(caller: Installation, body: Json?): Reply {
        val fullName = (body?.get("fullName") as? String)?.trim()
        if (fullName.isNullOrEmpty()) return error(400, "FULL_NAME_REQUIRED")
        val country = list("countries").firstOrNull { it["id"] == body["countryId"] }
        caller.profile = mapOf(
            "id" to "profile-${caller.id}", "fullName" to fullName, "phone" to body["phone"], "email" to body["email"],
            "countryId" to country?.get("id"), "country" to country?.filterKeys { it in setOf("id", "name", "code") },
        )
        return Reply(200, mapOf("data" to caller.profile))
    }

    // Requests stay PENDING: nothing here approves one or takes payment.
    private fun requestPackage(caller: Installation, body: Json?): Reply {
        val requestId = body?.get("requestId") as? String ?: return error(400, "BAD_REQUEST")
        val variantId = body["packageVariantId"] as? String ?: return error(400, "BAD_REQUEST")
        caller.requests.firstOrNull { it["requestId"] == requestId }?.let { return Reply(200, mapOf("data" to it)) }
        val pack = list("packages").firstOrNull { pack -> variants(pack).any { it["id"] == variantId } }
            ?: return error(404, "NOT_FOUND")
        val variant = variants(pack).first { it["id"] == variantId }
        val created = now()
        val request = mapOf(
            "id" to "request-${caller.requests.size + 1}-${caller.id.take(8)}", "requestId" to requestId, "status" to "PENDING",
            "package" to mapOf("id" to pack["id"], "name" to pack["name"]),
            "variant" to mapOf("id" to variant["id"], "name" to variant["name"]),
            "durationDays" to variant["durationDays"], "price" to variant["price"], "currency" to variant["currency"],
            "createdAt" to created, "updatedAt" to created,
        )
        caller.requests.add(0, request)
        return Reply(200, mapOf("data" to request))
    }

    // Unpaid: free channels are allowed, every other one is not, and no package is active.
    private fun entitlements(caller: Installation): Reply {
        val access = list("channels").map { channel ->
            val free = channel["accessType"] == "FREE"
            mapOf(
                "channelId" to channel["id"], "allowed" to free, "accessType" to channel["accessType"],
                "reason" to if (free) "FREE_ACCESS" else "NO_ACTIVE_ENTITLEMENT",
                "deviceStatus" to "ACTIVE", "deviceRestricted" to false,
            )
        }
        val device = mapOf("id" to caller.id, "status" to "ACTIVE", "archived" to false, "restricted" to false)
        return Reply(200, mapOf("data" to mapOf("device" to device, "packages" to emptyList<Any>(), "channelAccess" to access)))
    }

    private fun openSession(caller: Installation, channelId: String): Reply {
        val channel = channel(channelId) ?: return error(404, "NOT_FOUND")
        if (channel["accessType"] != "FREE") return Reply(403, mapOf("code" to "FORBIDDEN", "reason" to "NO_ACTIVE_ENTITLEMENT"))
        val session = Session(channelId, caller.id, newSecret())
        val id = "session-${newSecret()}"
        sessions[id] = session
        return sessionReply(id, session)
    }

    private fun renewSession(caller: Installation, channelId: String, body: Json?): Reply {
        val id = body?.get("playbackSessionId") as? String
        val session = sessions[id]
        if (id == null || session == null || session.channelId != channelId || session.installationId != caller.id ||
            session.token != body["playbackToken"]
        ) {
            return error(401, "SESSION_EXPIRED")
        }
        session.token = newSecret()
        return sessionReply(id, session)
    }

    private fun sessionReply(id: String, session: Session): Reply {
        val issued = Instant.now()
        return Reply(200, mapOf("data" to mapOf(
            "channelId" to session.channelId, "playbackSessionId" to id, "playbackToken" to session.token,
            "issuedAt" to issued.toString(), "expiresAt" to issued.plusSeconds(600).toString(),
            "renewAfter" to issued.plusSeconds(300).toString(), "protectionLevel" to "NONE", "accessType" to "FREE",
            "source" to mapOf("role" to "PRIMARY", "url" to "${root}media/${session.channelId}.wav"),
        )))
    }

    private fun deviceJson(caller: Installation): Json {
        val device = caller.device
        return mapOf(
            "id" to caller.id,
            "deviceName" to listOfNotNull(device["manufacturer"], device["model"]).joinToString(" ").ifEmpty { "Dispositivo" },
            "manufacturer" to device["manufacturer"], "model" to device["model"], "platform" to (device["clientPlatform"] ?: "MOBILE"),
            "deviceType" to (device["deviceType"] ?: "OTHER"), "osVersion" to device["osVersion"], "appVersion" to device["appVersion"],
            "status" to "ACTIVE", "firstSeenAt" to caller.firstSeenAt, "lastSeenAt" to caller.lastSeenAt, "isCurrent" to true,
        )
    }

    private fun channelJson(channel: Json): Json = channel - setOf("countryId", "categoryIds") + mapOf(
        "country" to list("countries").first { it["id"] == channel["countryId"] },
        "categories" to (channel["categoryIds"] as List<*>).map { id -> list("categories").first { it["id"] == id } },
    )

    private fun packageJson(pack: Json, platform: String?, withChannels: Boolean = false): Json {
        val channels = (pack["channelIds"] as List<*>).mapNotNull { channel(it as String) }.filter { visible(it, platform) }
        val json = pack - "channelIds" + ("channelCount" to channels.size)
        return if (withChannels) json + ("channels" to channels.map(::channelJson)) else json
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(name: String): List<Json> = data[name] as List<Json>

    @Suppress("UNCHECKED_CAST")
    private fun variants(pack: Json): List<Json> = pack["variants"] as List<Json>

    private fun channel(id: String): Json? = list("channels").firstOrNull { it["id"] == id }

    private fun visible(item: Json, platform: String?): Boolean {
        val visibility = item["platformVisibility"] as? String ?: "BOTH"
        return platform == null || visibility == "BOTH" || visibility.equals(platform, ignoreCase = true)
    }

    private fun error(status: Int, message: String) = Reply(status, mapOf("message" to message))

    private fun reply(exchange: HttpExchange, reply: Reply) {
        val bytes = reply.bytes ?: jsonAdapter.toJson(reply.body).encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply.bytes != null) "audio/wav" else "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        const val API = "/api/v1/"
        val SESSION = Regex("^playback/channels/([^/]+)/session$")
        val RENEW = Regex("^playback/channels/([^/]+)/session/renew$")
        val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

        /** Two seconds of a 440 Hz tone: 16-bit PCM, mono, 8 kHz. */
        val toneWav: ByteArray by lazy {
            val rate = 8_000
            val samples = ByteBuffer.allocate(rate * 2 * 2).order(ByteOrder.LITTLE_ENDIAN)
            repeat(rate * 2) { samples.putShort((sin(2 * PI * 440 * it / rate) * 8_000).toInt().toShort()) }
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + samples.capacity()); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(samples.capacity())
            }
            ByteArrayOutputStream().apply { write(header.array()); write(samples.array()) }.toByteArray()
        }

        fun now(): String = Instant.now().toString()

        fun newSecret(): String = UUID.randomUUID().toString()

        @Suppress("UNCHECKED_CAST")
        fun loadData(): MutableMap<String, Any?> {
            val text = StubApiServer::class.java.getResource("/api-data.json")!!.readText()
            return wholeNumbers(jsonAdapter.fromJson(text)) as MutableMap<String, Any?>
        }

        // Moshi reads every JSON number as a Double; whole ones go back out as integers.
        fun wholeNumbers(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.associateTo(mutableMapOf()) { it.key as String to wholeNumbers(it.value) }
            is List<*> -> value.map(::wholeNumbers)
            is Double -> if (value % 1.0 == 0.0) value.toLong() else value
            else -> value
        }
    }
}

fun main() {
    val server = StubApiServer(System.getProperty("stub.port")?.toInt() ?: 8080).start()
    println("Replacement API server at ${server.baseUrl}")
}
