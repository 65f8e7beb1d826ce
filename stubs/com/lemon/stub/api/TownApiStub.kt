/*
 * Stand-in for the Lemon Town web API, the server that TownApiService calls (its base URL ends in /api/)
 * and that can't be had. It serves every endpoint of com.lemon.town.provider.TownApi under /api/ with the
 * envelope VineResponseBodyConverter reads: HTTP 200 with {"status_code":202,"message","data","next"}; a
 * refused request is a 200 with status_code 302 and a message; 301 when an endpoint that needs a user gets
 * no known, unexpired token. Users, captchas, tokens, profile edits, posts, comments, favours, likes, reads,
 * sign-ins, tallies, projects, workers and workdays live in memory and come back in lists and counts;
 * uploads are stored in a temporary folder and served under /files/. Content no endpoint creates comes from
 * town-data.json beside this file ("$FILES" there stands for this server's /files address); the pictures its
 * addresses name under /files/img/ are the plain placeholders in img/ beside it. The almanac's lunar date, year
 * and zodiac of a day are computed with cn.6tail lunar.
 * It runs on this machine only: TownApiStub.start() in-process on a free loopback port, or main() beside the
 * app (point the app at it with -Dtown.api=<printed URL>).
 */
package com.lemon.stub.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.nlf.calendar.Solar
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

object TownApiStub {
    private const val PAGE_SIZE = 10
    private const val OK = 202
    private const val REFUSED = 302
    private const val UNLOGIN = 301

    /** Lifetime of a token in seconds. */
    @JvmStatic
    var tokenSeconds = 30L * 24 * 3600

    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var baseUrl = ""
    private var filesUrl = ""
    private lateinit var folder: File
    private lateinit var data: JsonObject

    private class Refused(val code: Int, message: String) : RuntimeException(message)
    private class Part(val name: String, val filename: String?, val bytes: ByteArray)
    private class Session(val user: Long, val expiry: Long)

    private class Call(
        val path: List<String>,
        val params: Map<String, String>,
        val files: List<Part>,
        val user: JsonObject?,
        val token: String
    ) {
        var next = 0
        fun s(key: String) = params[key] ?: ""
        fun i(key: String) = s(key).toDoubleOrNull()?.toInt() ?: 0
        fun l(key: String) = s(key).toDoubleOrNull()?.toLong() ?: 0L
        fun f(key: String) = s(key).toFloatOrNull() ?: 0f
        fun d(key: String) = s(key).toDoubleOrNull() ?: 0.0
        fun g(index: Int) = path[index]
        fun me(): JsonObject = user!!
        fun uid() = user!!.l("id")
    }

    private class Route(val method: String, pattern: String, val login: Boolean, val act: (Call) -> Any?) {
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    // state
    private var serial = 0L
    private val users = mutableMapOf<Long, JsonObject>()
    private val passwords = mutableMapOf<Long, String>()
    private val captchas = mutableMapOf<String, String>()
    private val sessions = mutableMapOf<String, Session>()
    private val counts = mutableMapOf<String, Int>()
    private val marks = mutableSetOf<String>()
    private val shelves = mutableMapOf<String, MutableList<Pair<Int, Long>>>()
    private val comments = mutableMapOf<String, MutableList<JsonObject>>()
    private val posts = mutableListOf<JsonObject>()
    private val messages = mutableMapOf<Long, MutableList<JsonObject>>()
    private val scores = mutableMapOf<Long, MutableList<JsonObject>>()
    private val signs = mutableMapOf<Long, MutableSet<Long>>()
    private val searches = mutableMapOf<String, Int>()
    private val tallies = mutableMapOf<Long, MutableList<JsonObject>>()
    private val workers = mutableMapOf<Long, JsonObject>()
    private val contacts = mutableMapOf<Long, MutableSet<Long>>()
    private val projects = mutableMapOf<Long, JsonObject>()
    private val workdays = mutableMapOf<String, MutableMap<Long, JsonObject>>()

    /** Starts the server once on a free loopback port and answers its base URL, ending in /api/. */
    @JvmStatic
    @Synchronized
    fun start(): String = start(0)

    @JvmStatic
    @Synchronized
    fun start(port: Int): String {
        server?.let { return baseUrl }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val root = "http://${http.address.address.hostAddress}:${http.address.port}"
        baseUrl = "$root/api/"
        filesUrl = "$root/files"
        folder = Files.createTempDirectory("town-stub").toFile().apply { deleteOnExit() }
        val path = System.getProperty("town.stub.data") ?: "stubs/com/lemon/stub/api/town-data.json"
        data = JsonParser.parseString(File(path).readText(UTF_8).replace("\$FILES", filesUrl)).asJsonObject
        File(path).resolveSibling("img").copyRecursively(File(folder, "img"))
        data.getAsJsonArray("workers").forEach { workers[it.asJsonObject.l("i")] = it.asJsonObject }
        serial = 10000
        release(data.getAsJsonObject("app"))
        http.createContext("/api/") { exchange -> synchronized(this) { api(exchange) } }
        http.createContext("/files/") { exchange -> file(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "town-stub").apply { isDaemon = true } }
        http.start()
        server = http
        return baseUrl
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last captcha sent to [username] by u/cpa, read back as a phone would. */
    @JvmStatic
    fun captcha(username: String): String? = synchronized(this) { captchas[username] }

    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0))
        CountDownLatch(1).await()
    }

    // ---------------------------------------------------------------- transport

    private fun api(exchange: HttpExchange) {
        val answer = JsonObject()
        try {
            val path = exchange.requestURI.rawPath.removePrefix("/api/")
            val method = exchange.requestMethod
            val params = mutableMapOf<String, String>()
            exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
            val body = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val files = mutableListOf<Part>()
            if (type.startsWith("multipart/")) {
                multipart(body, type.substringAfter("boundary=").trim('"')).forEach {
                    if (it.filename == null) params[it.name] = String(it.bytes, UTF_8) else files += it
                }
            } else if (body.isNotEmpty()) {
                params.putAll(form(String(body, UTF_8)))
            }
            val token = (exchange.requestHeaders.getFirst("Authorization") ?: "").removePrefix("Bearer ").trim()
            val session = sessions[token]?.takeIf { it.expiry > now() }
            var found = false
            for (route in routes) {
                val match = route.regex.matchEntire(path) ?: continue
                if (route.method != method) continue
                found = true
                if (route.login && session == null) throw Refused(UNLOGIN, "请先登录")
                val call = Call(match.groupValues.drop(1), params, files, session?.let { users[it.user] }, token)
                answer.add("data", route.act(call)?.let { it as? JsonElement ?: gson.toJsonTree(it) } ?: JsonNull.INSTANCE)
                answer.addProperty("status_code", OK)
                answer.addProperty("message", "ok")
                answer.addProperty("next", call.next)
                break
            }
            if (!found) {
                reply(exchange, 404, "text/plain", "no endpoint $method $path".toByteArray(UTF_8))
                return
            }
        } catch (ex: Refused) {
            answer.addProperty("status_code", ex.code)
            answer.addProperty("message", ex.message)
            answer.add("data", JsonNull.INSTANCE)
            answer.addProperty("next", 0)
        } catch (ex: Exception) {
            reply(exchange, 500, "text/plain", "${ex.javaClass.simpleName}: ${ex.message}".toByteArray(UTF_8))
            return
        }
        reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray(UTF_8))
    }

    private fun file(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/files/")
        val target = File(folder, name)
        if (name.contains("..") || !target.isFile) {
            reply(exchange, 404, "text/plain", "not found".toByteArray(UTF_8))
        } else {
            val type = Files.probeContentType(target.toPath()) ?: "application/octet-stream"
            reply(exchange, 200, type, target.readBytes())
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), UTF_8) to URLDecoder.decode(it.substringAfter("=", ""), UTF_8)
    }

    private fun multipart(body: ByteArray, boundary: String): List<Part> {
        val delimiter = "--$boundary".toByteArray(ISO_8859_1)
        val parts = mutableListOf<Part>()
        var at = find(body, delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size + 2
            val next = find(body, delimiter, start)
            if (next < 0) break
            val split = find(body, "\r\n\r\n".toByteArray(ISO_8859_1), start)
            val headers = String(body, start, split - start, UTF_8)
            val name = Regex("\\bname=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: ""
            val filename = Regex("\\bfilename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            parts += Part(name, filename, body.copyOfRange(split + 4, next - 2))
            at = next
        }
        return parts
    }

    private fun find(data: ByteArray, target: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - target.size) {
            for (j in target.indices) if (data[i + j] != target[j]) continue@outer
            return i
        }
        return -1
    }

    /** Writes the app record's package (its address p under /files) as a zip holding its version and notes. */
    private fun release(app: JsonObject) {
        val file = File(folder, app.s("p").removePrefix("$filesUrl/"))
        file.parentFile.mkdirs()
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("release.txt"))
            zip.write("${app.s("v")}\n${app.s("e")}\n".toByteArray(UTF_8))
        }
    }

    /** Stores an uploaded file and answers its address on this server. */
    private fun store(part: Part): JsonObject {
        val name = "up-${++serial}-" + (part.filename ?: "file").replace(Regex("[^A-Za-z0-9._-]"), "_")
        File(folder, name).writeBytes(part.bytes)
        val image = try { ImageIO.read(ByteArrayInputStream(part.bytes)) } catch (ex: Exception) { null }
        val url = "$filesUrl/$name"
        return obj("i" to serial, "u" to url, "n" to (part.filename ?: ""), "l" to url,
            "w" to (image?.width ?: 0), "h" to (image?.height ?: 0), "m" to "")
    }

    // ---------------------------------------------------------------- helpers

    private fun JsonObject.l(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asLong ?: 0L
    private fun JsonObject.i(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
    private fun JsonObject.f(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asFloat ?: 0f
    private fun JsonObject.s(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, v as? JsonElement ?: gson.toJsonTree(v)) }
    }

    private fun items(kind: String): List<JsonObject> = data.getAsJsonArray(kind).map { it.asJsonObject }
    private fun item(kind: String, id: Long) = items(kind).firstOrNull { it.l("i") == id }
        ?: throw Refused(REFUSED, "内容不存在")

    private fun now() = Instant.now().epochSecond
    private fun ok(message: String) = obj("t" to 8, "m" to message)
    private fun no(message: String) = obj("t" to 4, "m" to message)
    private fun refuse(message: String): Nothing = throw Refused(REFUSED, message)

    private fun <T> Call.paged(list: List<T>, index: Int) = page(list, g(index).toInt())

    /** One page of [list]; next says whether more remain. The page is the query "page" unless given. */
    private fun <T> Call.page(list: List<T>, number: Int = i("page")): List<T> {
        val from = (number.coerceAtLeast(1) - 1) * PAGE_SIZE
        next = if (from + PAGE_SIZE < list.size) 1 else 0
        return list.drop(from).take(PAGE_SIZE)
    }

    private fun Call.has(mark: String, nature: Int, id: Long) = user != null && "$mark:${uid()}:$nature:$id" in marks
    private fun count(mark: String, nature: Int, id: Long) = counts["$mark:$nature:$id"] ?: 0
    private fun Call.matches(text: String) = s("s").isBlank() || text.contains(s("s"))

    /**
     * The list card of an item, as the feeds show it; a video's (82) opens with layout 7, a short video's (83) with 6.
     * The author's avatar is the data's picture for that name; a store or village card shows its own picture.
     */
    private fun card(nature: Int, id: Long): JsonObject? {
        fun make(title: String, summary: String, surface: String, time: Long, author: String, route: Int = nature) =
            obj("i" to id, "y" to route, "d" to 1, "n" to title, "s" to summary, "u" to surface, "t" to time,
                "v" to if (nature == 84 || nature == 105) surface else data.getAsJsonObject("avatars").s(author), "r" to author, "a" to count("read", nature, id), "w" to when (nature) { 82 -> 7; 83 -> 6; else -> 0 },
                "z" to 9, "images" to emptyList<String>())
        val kind = when (nature) { 80 -> "blogs"; 84 -> "stores"; 82, 83 -> "videos"; 109 -> "houses"; 105 -> "villages"; else -> return null }
        val it = items(kind).firstOrNull { it.l("i") == id } ?: return null
        return when (nature) {
            80 -> make(it.s("n"), it.s("s"), it.s("u"), it.l("t"), it.s("r"))
            84 -> make(it.s("n"), it.s("c"), it.s("u"), it.l("t"), it.s("a"))
            109 -> make(it.s("n"), it.s("c"), it.s("u"), it.l("t"), it.s("v"))
            // a village's body is a JSON paragraph list: its summary is the text of the paragraphs
            105 -> make(it.s("n"), JsonParser.parseString(it.s("c")).asJsonArray.map { p -> p.asJsonArray }
                .filter { p -> p[0].asString == "p" }.joinToString("") { p -> p[1].asString }, it.s("u"), it.l("t"), "")
            else -> make(it.s("n"), it.s("c"), it.s("u"), it.l("t"), it.s("o"))
        }
    }

    private fun friend(uid: Long) = users[uid]?.let {
        obj("i" to uid, "n" to it.s("n"), "v" to it.s("v"), "x" to it.i("x"), "r" to it.s("r"))
    }

    /** Comments of an item and the map of their authors, both as the JSON text the app parses again. */
    private fun discussion(nature: Int, id: Long, bean: JsonObject) {
        val list = comments["$nature:$id"] ?: mutableListOf()
        val authors = JsonObject()
        fun collect(c: JsonObject) {
            friend(c.s("a").toLong())?.let { authors.add(c.s("a"), it) }
            c.getAsJsonArray("b").forEach { collect(it.asJsonObject) }
        }
        list.forEach(::collect)
        bean.addProperty("m", gson.toJson(list))
        bean.addProperty("mv", gson.toJson(authors))
    }

    // ---------------------------------------------------------------- users

    private fun login(uid: Long): JsonObject {
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        val expiry = now() + tokenSeconds
        sessions[token] = Session(uid, expiry)
        return users[uid]!!.deepCopy().apply {
            addProperty("k", token); addProperty("t", expiry); addProperty("z", 8)
        }
    }

    private fun byMobile(mobile: String) = users.values.firstOrNull { it.s("h") == mobile }

    private fun checkCaptcha(c: Call) {
        if (c.s("c").isBlank() || captchas[c.s("u")] != c.s("c")) refuse("验证码错误")
        captchas.remove(c.s("u"))
    }

    private fun register(c: Call): JsonObject {
        val mobile = c.s("u")
        if (byMobile(mobile) != null) refuse("该手机号已注册")
        if (c.s("p").length < 6) refuse("密码至少6位")
        checkCaptcha(c)
        val uid = ++serial
        users[uid] = obj("id" to uid, "n" to "镇民" + mobile.takeLast(4), "t" to 0, "v" to "", "x" to 3, "m" to 0,
            "f" to null, "r" to "", "h" to mobile, "w" to null, "b" to null, "e" to 0, "pg" to 0, "pi" to 0, "pm" to 0f,
            "c" to "", "o" to "", "u" to "", "fb" to "", "z" to 8, "k" to "")
        passwords[uid] = c.s("p")
        messages[uid] = items("messages").map {
            it.deepCopy().apply { addProperty("i", ++serial); addProperty("k", uid); addProperty("t", now()); addProperty("r", 0) }
        }.toMutableList()
        return login(uid)
    }

    private fun editUser(c: Call): JsonObject {
        val user = c.me()
        when (val field = c.s("f")) {
            "x", "m" -> user.addProperty(field, c.s("v").toIntOrNull() ?: return no("取值无效"))
            "n", "r", "b", "w", "v", "c" -> user.addProperty(field, c.s("v"))
            else -> return no("该项不能修改")
        }
        return ok("修改成功")
    }

    private fun joinCommune(c: Call): JsonObject {
        val user = c.me()
        val joined = user.s("o").split(";").filter { it.isNotBlank() && it.substringBefore(",") != c.s("i") }
        return if (c.i("z") == 8) {
            user.addProperty("o", (joined + "${c.i("i")},${c.s("n")}").joinToString(";"))
            // A reason given with the request is kept as a message to the member.
            if (c.s("r").isNotBlank()) c.messagesOf().add(0, obj("i" to ++serial, "k" to c.uid(), "n" to "已申请加入${c.s("n")}",
                "w" to 1, "c" to "申请理由：${c.s("r")}", "t" to now(), "r" to 0))
            ok("已加入${c.s("n")}")
        } else {
            user.addProperty("o", joined.joinToString(";"))
            ok("已退出${c.s("n")}")
        }
    }

    // ---------------------------------------------------------------- content

    private fun blog(c: Call, id: Long): JsonObject = item("blogs", id).deepCopy().apply {
        remove("sj"); remove("ar")
        discussion(80, id, this)
        addProperty("ra", count("read", 80, id)); addProperty("ca", count("comment", 80, id))
        addProperty("la", count("like", 80, id)); addProperty("fa", count("favor", 80, id))
        addProperty("it", if (c.has("like", 80, id)) 1 else 0); addProperty("ft", if (c.has("favor", 80, id)) 1 else 0)
        addProperty("rt", if (c.has("read", 80, id)) 1 else 0)
    }

    private fun store(c: Call, id: Long): JsonObject = item("stores", id).deepCopy().apply {
        discussion(84, id, this)
        addProperty("ca", count("comment", 84, id))
        addProperty("it", if (c.has("like", 84, id)) 1 else 0); addProperty("ft", if (c.has("favor", 84, id)) 1 else 0)
    }

    private fun video(id: Long): JsonObject = item("videos", id).deepCopy().apply {
        addProperty("m", gson.toJson(comments["${i("x")}:$id"] ?: emptyList<JsonObject>()))
    }

    private fun stores(c: Call): List<JsonObject> = items("stores")
        .filter { (c.i("x") == 0 || it.i("x") == c.i("x")) && c.matches(it.s("n") + it.s("c")) }
        .sortedBy { Math.hypot(it.f("lg") - c.d("lg"), it.f("lt") - c.d("lt")) }
        .mapNotNull { card(84, it.l("i")) }

    private fun search(c: Call): List<JsonObject> {
        val word = c.s("s").trim()
        if (word.isNotEmpty()) searches[word] = (searches[word] ?: 0) + 1
        return listOf(80 to "blogs", 84 to "stores", 109 to "houses", 105 to "villages").flatMap { (nature, kind) ->
            items(kind).filter { c.matches(it.s("n") + it.s("s") + it.s("c")) }.mapNotNull { card(nature, it.l("i")) }
        }
    }

    /** The articles of a subject (81 all), the video articles (their x is the page, 82 or 83) among them, newest first. */
    private fun feed(subject: Int) = (items("blogs").map { 80 to it } + items("videos").map { it.i("x") to it })
        .filter { (_, item) -> subject == 81 || item.getAsJsonArray("sj").any { s -> s.asInt == subject } }
        .sortedByDescending { it.second.l("t") }.mapNotNull { (nature, item) -> card(nature, item.l("i")) }

    /** The articles about a commune's area, newest first. */
    private fun matters(area: Long) =
        items("blogs").filter { it.l("ar") == area }.sortedByDescending { it.l("t") }.mapNotNull { card(80, it.l("i")) }

    private fun commune(c: Call, id: Long = c.g(0).toLong()): JsonObject {
        val base = item("communes", id).deepCopy()
        base.add("ns", gson.toJsonTree(items("notices").filter { it.l("k") == id }.take(3)))
        base.add("as", gson.toJsonTree(matters(id).take(3)))
        base.add("ms", gson.toJsonTree(items("stores").filter { it.l("ar") == id }.take(3).mapNotNull { card(84, it.l("i")) }))
        base.addProperty("j", users.values.count { u -> u.s("o").split(";").any { it.substringBefore(",") == "$id" } })
        base.addProperty("k", posts.count { p -> p.getAsJsonArray("r").any { it.asLong == id } })
        return base
    }

    // ---------------------------------------------------------------- motions

    private fun mark(c: Call, mark: String): JsonObject {
        val nature = c.i("y")
        val id = c.l("i")
        val key = "$mark:${c.uid()}:$nature:$id"
        val shelf = shelves.getOrPut("$mark:${c.uid()}") { mutableListOf() }
        val on = c.i("o") == 1
        if (on && marks.add(key)) {
            counts["$mark:$nature:$id"] = count(mark, nature, id) + 1
            shelf.add(0, nature to id)
        } else if (!on && marks.remove(key)) {
            counts["$mark:$nature:$id"] = count(mark, nature, id) - 1
            shelf.remove(nature to id)
        }
        val done = if (mark == "favor") "收藏" else "点赞"
        return ok(if (on) "已$done" else "已取消$done")
    }

    private fun read(c: Call): JsonObject {
        val nature = c.i("y")
        val id = c.l("i")
        counts["read:$nature:$id"] = count("read", nature, id) + 1
        if (c.user != null && marks.add("read:${c.uid()}:$nature:$id")) {
            shelves.getOrPut("read:${c.uid()}") { mutableListOf() }.add(0, nature to id)
        }
        return ok("已阅读")
    }

    private fun comment(c: Call): JsonObject {
        if (c.s("c").isBlank()) return no("评论内容不能为空")
        val nature = c.i("x")
        val id = c.l("i")
        val list = comments.getOrPut("$nature:$id") { mutableListOf() }
        val entry = obj("i" to ++serial, "t" to now(), "a" to c.uid().toString(), "c" to c.s("c"), "p" to "", "b" to JsonArray())
        val parent = c.l("e")
        fun find(all: List<JsonObject>): JsonObject? = all.firstNotNullOfOrNull {
            if (it.l("i") == parent) it else find(it.getAsJsonArray("b").map { b -> b.asJsonObject })
        }
        if (parent > 0) (find(list) ?: return no("回复的评论不存在")).getAsJsonArray("b").add(entry) else list.add(0, entry)
        counts["comment:$nature:$id"] = count("comment", nature, id) + 1
        return ok("评论成功")
    }

    private fun submit(c: Call): JsonObject {
        if (c.s("n").isBlank()) return no("请填写标题")
        val stored = c.files.associate { it.filename to store(it).s("u") }
        val paragraphs = JsonParser.parseString(c.s("c").ifBlank { "[]" }).asJsonArray
        paragraphs.forEach { p ->
            val row = p.asJsonArray
            if (row.size() > 3 && row[0].asString == "n") stored[row[3].asString]?.let { row.set(1, gson.toJsonTree(it)) }
        }
        val circles = c.s("r").split(",").mapNotNull { it.trim().toIntOrNull() }
        val old = posts.firstOrNull { it.l("i") == c.l("i") && it.l("_u") == c.uid() }
        val post = old ?: obj("i" to 300 + posts.size + 1L, "_u" to c.uid()).also { posts.add(0, it) }
        post.addProperty("y", c.i("y")); post.addProperty("x", 0); post.addProperty("n", c.s("n"))
        post.add("c", paragraphs); post.addProperty("t", now()); post.addProperty("z", 9); post.addProperty("o", "")
        post.addProperty("t2", 0); post.add("r", gson.toJsonTree(circles))
        return ok(if (old == null) "发布成功" else "修改成功")
    }

    private fun signIn(c: Call): String {
        val today = LocalDate.now().toEpochDay()
        if (!signs.getOrPut(c.uid()) { mutableSetOf() }.add(today)) refuse("今天已经签到过了")
        val user = c.me()
        user.addProperty("pi", user.i("pi") + 5)
        user.addProperty("pg", user.i("pg") + 1)
        scores.getOrPut(c.uid()) { mutableListOf() }
            .add(0, obj("i" to ++serial, "x" to 1, "m" to 5, "n" to 1, "c" to "每日签到", "t" to now()))
        return "签到成功，积点+5"
    }

    // ---------------------------------------------------------------- pocket book

    private fun month(epochDay: Long) = LocalDate.ofEpochDay(epochDay).format(DateTimeFormatter.ofPattern("yyyyMM"))

    // m and w are this month's income and expense (the tallies happened this month); z is the newest key of all
    private fun pocket(c: Call): JsonObject {
        val list = tallies[c.uid()] ?: emptyList<JsonObject>()
        val current = month(LocalDate.now().toEpochDay())
        val thisMonth = list.filter { month(it.l("m")) == current }
        val mine = projectsOf(c.uid()).map { it.l("i") }.toSet()
        return obj("m" to thisMonth.filter { it.i("x") == 6 }.sumOf { it.f("q").toDouble() }.toFloat(),
            "w" to thisMonth.filter { it.i("x") == 7 }.sumOf { it.f("q").toDouble() }.toFloat(),
            "d" to workdays.count { (key, day) -> key.substringBefore(":").toLong() in mine && day.isNotEmpty() },
            "z" to (list.maxOfOrNull { it.l("k") } ?: 0L), "e" to 0,
            "v" to if (c.i("v") == 8) data.getAsJsonArray("vectors") else JsonArray())
    }

    private fun pull(c: Call): List<JsonObject> {
        val min = c.g(0).toLong()
        val max = c.g(1).toLong()
        val list = (tallies[c.uid()] ?: emptyList<JsonObject>()).sortedByDescending { it.l("k") }
        return if (min > 0) list.filter { it.l("k") < min }.take(PAGE_SIZE) else list.filter { it.l("k") > max }
    }

    private fun tally(c: Call): Long {
        if (c.i("x") != 6 && c.i("x") != 7) refuse("请选择收入或支出")
        val key = ++serial
        tallies.getOrPut(c.uid()) { mutableListOf() }.add(obj("i" to key, "k" to key, "j" to 0L, "m" to c.l("m"),
            "n" to c.l("n"), "p" to c.f("p"), "q" to c.f("q"), "s" to c.i("s"), "r" to c.s("r"), "x" to c.i("x"),
            "c" to null, "y" to null, "g" to 1))
        return key
    }

    private fun report(c: Call): JsonObject {
        val list = (tallies[c.uid()] ?: emptyList<JsonObject>()).filter { it.i("x") == c.i("x") }
        val current = c.s("d").ifBlank { month(LocalDate.now().toEpochDay()) }
        val monthly = mutableListOf<JsonObject>()
        if (c.i("f") == 8) {
            val end = LocalDate.parse(current + "01", DateTimeFormatter.BASIC_ISO_DATE)
            var at = if (c.s("b").isBlank()) end.minusMonths(5) else LocalDate.parse(c.s("b") + "01", DateTimeFormatter.BASIC_ISO_DATE)
            while (!at.isAfter(end)) {
                val name = month(at.toEpochDay())
                val inMonth = list.filter { month(it.l("m")) == name }
                monthly += obj("d" to name, "s" to inMonth.sumOf { it.f("q").toDouble() }.toFloat(),
                    "o" to inMonth.sumOf { (it.f("p") - it.f("q")).coerceAtLeast(0f).toDouble() }.toFloat())
                at = at.plusMonths(1)
            }
        }
        val classify = list.filter { month(it.l("m")) == current }.groupBy { it.i("s") }
            .map { (subject, group) -> obj("c" to subject, "s" to group.sumOf { it.f("q").toDouble() }.toFloat()) }
        return obj("g" to monthly, "o" to classify)
    }

    private fun worker(id: Long): JsonObject? = workers[id] ?: users[id]?.let { u ->
        obj("i" to id, "r" to 0, "s" to 0f, "d" to 0, "o" to 0, "a" to 0f, "n" to u.s("r").ifBlank { u.s("n") },
            "h" to u.s("h"), "v" to u.s("v"), "p" to "", "z" to 8).also { workers[id] = it }
    }

    /** The worker with [phone], or the user with it as a worker; null for a number that is nobody's. */
    private fun known(phone: String) = workers.values.firstOrNull { it.s("h") == phone } ?: byMobile(phone)?.let { worker(it.l("id")) }

    private fun findWorker(c: Call, phone: String, name: String = ""): JsonObject {
        if (phone.isBlank()) refuse("请输入手机号码")
        val found = known(phone)
            ?: obj("i" to ++serial, "r" to 0, "s" to 0f, "d" to 0, "o" to 0, "a" to 0f, "n" to name, "h" to phone,
                "v" to "", "p" to "", "z" to 8).also { workers[it.l("i")] = it }
        if (found.s("n").isBlank() && name.isNotBlank()) found.addProperty("n", name)
        contacts.getOrPut(c.uid()) { mutableSetOf() }.add(found.l("i"))
        return found
    }

    private fun projectsOf(who: Long) = projects.values.filter {
        it.l("u") == who || it.l("e") == who || it.getAsJsonObject("g").has("$who")
    }

    private fun project(c: Call): JsonObject = (projects[c.g(0).toLong()] ?: refuse("项目不存在")).deepCopy().apply {
        addProperty("r", c.i("r"))
    }

    private fun storeProject(c: Call): Long {
        if (c.s("n").isBlank()) refuse("请填写项目名称")
        // Only figure 3 names an employer; the others send none.
        val employer = if (c.l("e") > 0) worker(c.l("e")) ?: refuse("雇主不存在")
            else if (c.s("ep").isBlank()) null else findWorker(c, c.s("ep"), c.s("en"))
        val members = JsonObject()
        val given = JsonParser.parseString(c.s("g").ifBlank { "{}" })
        (if (given.isJsonObject) given.asJsonObject.entrySet().map { it.value } else given.asJsonArray.toList()).forEach {
            val w = it.asJsonObject
            members.add("${w.l("i")}", w)
            contacts.getOrPut(c.uid()) { mutableSetOf() }.add(w.l("i"))
        }
        val id = c.l("i").takeIf { it > 0 && projects.containsKey(it) } ?: ++serial
        val old = projects[id]
        if (old != null && old.l("u") != c.uid()) refuse("只有创建者可以修改项目")
        projects[id] = obj("i" to id, "x" to c.i("x"), "f" to c.i("f"), "n" to c.s("n"), "e" to (employer?.l("i") ?: 0L),
            "z" to (old?.i("z") ?: 8), "u" to c.uid(), "r" to 0, "g" to members, "ei" to employer)
        return id
    }

    private fun joinProject(c: Call): JsonObject {
        val project = projects[c.l("i")] ?: return no("项目不存在")
        if (project.i("z") != 8) return no("项目已关闭")
        val me = worker(c.uid())!!.deepCopy().apply { addProperty("s", c.f("s")) }
        project.getAsJsonObject("g").add("${c.uid()}", me)
        return ok("已加入${project.s("n")}")
    }

    private fun workday(c: Call): JsonObject {
        val project = projects[c.l("i")] ?: refuse("项目不存在")
        val day = c.i("d")
        val saved = workdays["${c.l("i")}:$day"] ?: emptyMap<Long, JsonObject>()
        val members = JsonObject()
        project.getAsJsonObject("g").entrySet().forEach { (key, value) ->
            members.add(key, saved[key.toLong()] ?: value.asJsonObject.deepCopy().apply { addProperty("d", day); addProperty("o", 0) })
        }
        saved.forEach { (key, value) -> if (!members.has("$key")) members.add("$key", value) }
        return obj("i" to project.l("i"), "r" to c.i("r"), "f" to project.i("f"), "e" to project.l("e"),
            "u" to project.l("u"), "d" to day, "g" to members, "p" to JsonArray())
    }

    private fun storeWorkday(c: Call): JsonObject {
        val project = projects[c.l("i")] ?: return no("项目不存在")
        if (project.i("z") != 8) return no("项目已关闭")
        val given = JsonParser.parseString(c.s("g").ifBlank { "[]" })
        val list = if (given.isJsonObject) given.asJsonObject.entrySet().map { it.value } else given.asJsonArray.toList()
        workdays["${c.l("i")}:${c.i("d")}"] = list.associate { w ->
            w.asJsonObject.l("i") to w.asJsonObject.deepCopy().apply { addProperty("d", c.i("d")) }
        }.toMutableMap()
        return ok("已保存${list.size}人的工时")
    }

    private fun settle(c: Call): JsonObject {
        val days = workdays.filterKeys { it.startsWith("${c.l("i")}:${c.s("d")}") }
        if (days.isEmpty()) return no("该月没有工时记录")
        days.values.forEach { day -> day.values.forEach { it.addProperty("z", if (c.i("f") == 8) 9 else 8) } }
        return ok("已结算${days.size}天")
    }

    // ---------------------------------------------------------------- routes

    private fun Call.messagesOf() = messages.getOrPut(uid()) { mutableListOf() }

    private val routes: List<Route> = listOf(
        Route("POST", "u/cpa", false) { c ->
            if (!c.s("u").matches(Regex("1\\d{10}"))) refuse("请输入正确的手机号码")
            captchas[c.s("u")] = (100000 + java.util.Random().nextInt(900000)).toString()
            println("captcha for ${c.s("u")}: ${captchas[c.s("u")]}")
            ok("验证码已发送")
        },
        Route("POST", "u/reg", false) { c -> register(c) },
        Route("POST", "u/fgt", false) { c ->
            val user = byMobile(c.s("u")) ?: refuse("该手机号未注册")
            checkCaptcha(c)
            login(user.l("id"))
        },
        Route("POST", "u/pwd", true) { c ->
            if (c.s("p").length < 6) no("密码至少6位") else { passwords[c.uid()] = c.s("p"); ok("密码已修改") }
        },
        Route("POST", "u/ava", true) { c ->
            val part = c.files.firstOrNull() ?: refuse("请选择头像")
            val url = store(part).s("u")
            c.me().addProperty("v", url)
            ok(url)
        },
        Route("POST", "u/edt", true) { c -> editUser(c) },
        Route("GET", "u/inf", true) { c ->
            c.me().deepCopy().apply { addProperty("k", c.token); addProperty("t", sessions[c.token]!!.expiry); addProperty("z", 8) }
        },
        Route("POST", "login", false) { c ->
            val user = byMobile(c.s("u")) ?: refuse("该手机号未注册")
            if (passwords[user.l("id")] != c.s("p")) refuse("密码错误")
            login(user.l("id"))
        },
        Route("GET", "logout", true) { c -> sessions.remove(c.token); ok("已退出登录") },

        // the lunar date (month * 100 + day, a leap month as its month), the year's stem-branch and zodiac
        // of the epoch day; the day's festivals, events, memorials, history and schedule are the data's entry
        // for that lunar date
        Route("GET", "cul/d/{d}", false) { c ->
            val day = c.g(0).toInt()
            val date = LocalDate.ofEpochDay(day.toLong())
            val lunar = Solar.fromYmd(date.year, date.monthValue, date.dayOfMonth).lunar
            val key = Math.abs(lunar.month) * 100 + lunar.day
            (items("almanac").firstOrNull { it.i("l") == key }?.deepCopy()
                ?: obj("l" to key, "s" to "", "f" to "", "e" to "", "m" to "", "h" to "", "c" to "")).apply {
                addProperty("i", day); addProperty("n", lunar.yearInGanZhi); addProperty("z", lunar.yearShengXiao)
            }
        },
        // a festival's k in the data is its date (month * 100 + day); the app counts it as an epoch day, so
        // each is sent as that date in last, this and next year
        Route("GET", "cul/f", false) {
            val year = LocalDate.now().year
            data.getAsJsonObject("festival").deepCopy().apply {
                add("q", JsonArray().also { q -> getAsJsonArray("q").map { it.asJsonObject }.forEach { f ->
                    for (y in year - 1..year + 1) q.add(f.deepCopy().apply {
                        addProperty("k", LocalDate.of(y, f.i("k") / 100, f.i("k") % 100).toEpochDay()) })
                } })
            }
        },
        Route("GET", "hh", false) {
            (searches.entries.sortedByDescending { it.value }.map { it.key } + data.getAsJsonArray("hots").map { it.asString })
                .distinct().take(10)
        },
        Route("GET", "y/ve", false) { c ->
            items("vectors").firstOrNull { it.i("i") == c.i("a") } ?: refuse("图标不存在")
        },
        Route("GET", "hl", false) {
            obj("r" to data.get("banners"), "l" to data.get("channels"), "y" to data.get("categories"),
                "n" to data.get("options"), "w" to data.get("version"), "p" to data.get("app"))
        },
        Route("GET", "y/vn", false) { data.get("app") },

        Route("GET", "cmu/op/{parent}", false) { c -> items("hamlets").filter { it.l("p") == c.g(0).toLong() } },
        Route("GET", "cmu/ny", false) { c ->
            c.page(items("stores").filter { it.i("ar") == c.i("a") }.mapNotNull { card(84, it.l("i")) })
        },
        Route("GET", "cmu/lo", false) { c ->
            items("hamlets").minByOrNull { Math.hypot(it.f("lg") - c.d("lg"), it.f("lt") - c.d("lt")) }
        },
        Route("GET", "cmu/ba/{id}", false) { c -> commune(c) },
        Route("GET", "cmu/dy", false) { c ->
            c.page(matters(c.l("a")))
        },
        Route("GET", "cmu/st/{id}", false) { c ->
            // 0: the communes the user has joined; another id: that commune alone.
            val ids = if (c.g(0).toLong() > 0) listOf(c.g(0).toLong())
                else (c.user?.s("o") ?: "").split(";").filter { it.isNotBlank() }.map { it.substringBefore(",").toLong() }
            ids.filter { id -> items("communes").any { it.l("i") == id } }.map { commune(c, it) }
        },
        Route("GET", "cmu/da/{id}", false) { c ->
            // Notices of the commune and of the areas above it (o), articles about its area (a).
            val areas = c.s("o").split(",").mapNotNull { it.trim().toLongOrNull() } + c.g(0).toLong()
            obj("i" to c.g(0).toLong(), "a" to c.i("a"), "ns" to items("notices").filter { it.l("k") in areas }
                .sortedByDescending { it.l("t") }.take(3), "as" to matters(c.l("a")).take(3))
        },
        Route("GET", "cmu/mn/{page}", false) { c -> c.paged(items("notices").filter { it.i("k") == c.i("i") }, 0) },
        Route("POST", "p/jcm", true) { c -> joinCommune(c) },

        Route("GET", "sts/{page}", false) { c -> c.paged(stores(c), 0) },
        Route("GET", "sto/{id}", false) { c -> store(c, c.g(0).toLong()) },
        Route("GET", "hs/{page}", false) { c -> c.paged(search(c), 0) },
        Route("GET", "hos/{page}", false) { c ->
            c.paged(items("houses").filter { (c.i("x") == 0 || it.i("x") == c.i("x")) && c.matches(it.s("n") + it.s("v") + it.s("a")) }, 0)
        },
        Route("GET", "hou/{id}", false) { c -> item("houses", c.g(0).toLong()) },
        Route("GET", "vis/{page}", false) { c ->
            c.paged(items("villages").filter { (c.i("x") == 0 || it.i("x") == c.i("x")) && c.matches(it.s("n") + it.s("c")) }, 0)
        },
        Route("GET", "vie/{id}", false) { c -> item("villages", c.g(0).toLong()) },
        Route("GET", "jos/{page}", false) { c -> c.paged(items("jobs").sortedByDescending { it.l("i") }, 0) },
        Route("GET", "job/{id}", false) { c -> item("jobs", c.g(0).toLong()) },
        Route("GET", "sps/{page}", false) { c -> c.paged(items("spreads").sortedByDescending { it.l("i") }, 0) },
        Route("GET", "spr/{id}", false) { c -> item("spreads", c.g(0).toLong()) },
        Route("GET", "dis/{page}", false) { c ->
            c.paged(items("discounts").filter { it.i("z") == 1 }.sortedByDescending { it.l("t") }, 0)
        },
        Route("GET", "dit/{id}", false) { c -> item("discounts", c.g(0).toLong()) },
        Route("GET", "suy/{id}", false) { c -> item("summaries", c.g(0).toLong()) },
        Route("GET", "bls/{subject}/{page}", false) { c -> c.page(feed(c.g(0).toInt()), c.g(1).toInt()) },
        Route("GET", "blg/{id}", false) { c -> blog(c, c.g(0).toLong()) },
        Route("GET", "hb/{page}", false) { c -> c.paged(feed(81), 0) },
        Route("GET", "ins", false) { items("instants").sortedByDescending { it.l("t") } },
        Route("GET", "vid/{id}/{nature}", false) { c -> video(c.g(0).toLong()) },
        Route("GET", "tik/{id}/{size}", false) { c ->
            // the app pages downward (bottomID - 1 after the last shown): the videos at or below the id, highest first
            items("videos").filter { it.l("i") <= c.g(0).toLong() }.sortedByDescending { it.l("i") }.take(c.g(1).toInt()).map { video(it.l("i")) }
        },

        Route("POST", "y/up", true) { c ->
            if (c.files.isEmpty()) refuse("请选择图片")
            c.files.map { store(it) }
        },
        Route("POST", "p/cnt", true) { c -> submit(c) },
        Route("POST", "p/fav", true) { c -> mark(c, "favor") },
        Route("POST", "p/lik", true) { c -> mark(c, "like") },
        Route("POST", "p/red", false) { c -> read(c) },
        Route("POST", "p/cmt", true) { c -> comment(c) },

        // x 2: a commune's notice, which anyone may read (cmu/mn lists them); else one of the user's messages
        Route("GET", "me/mse/{id}", false) { c ->
            if (c.i("x") == 2) items("notices").firstOrNull { it.l("i") == c.g(0).toLong() } ?: refuse("消息不存在")
            else if (c.user == null) throw Refused(UNLOGIN, "请先登录")
            else c.messagesOf().firstOrNull { it.l("i") == c.g(0).toLong() } ?: refuse("消息不存在")
        },
        Route("GET", "me/mss/{page}", true) { c ->
            c.paged(c.messagesOf().filter { c.matches(it.s("n") + it.s("c")) }.sortedByDescending { it.l("i") }, 0)
        },
        Route("POST", "me/mse", true) { c ->
            val message = c.messagesOf().firstOrNull { it.l("i") == c.l("i") } ?: return@Route no("消息不存在")
            if (message.l("r") == 0L) message.addProperty("r", now())
            ok("已读")
        },
        Route("GET", "me/fas/{page}", true) { c ->
            c.paged((shelves["favor:${c.uid()}"] ?: emptyList()).mapNotNull { card(it.first, it.second) }
                .filter { c.matches(it.s("n")) }, 0)
        },
        Route("GET", "me/trs/{page}", true) { c ->
            c.paged((shelves["read:${c.uid()}"] ?: emptyList()).filter { c.i("x") == 0 || it.first == c.i("x") }
                .mapNotNull { card(it.first, it.second) }.filter { c.matches(it.s("n")) }, 0)
        },
        Route("GET", "me/pos/{page}", true) { c ->
            c.paged(posts.filter { it.l("_u") == c.uid() && (c.i("x") == 0 || it.i("y") == c.i("x")) && c.matches(it.s("n")) }
                .map { p -> p.deepCopy().apply { remove("_u") } }, 0)
        },
        Route("GET", "me/po/{id}", true) { c ->
            posts.firstOrNull { it.l("i") == c.g(0).toLong() && it.l("_u") == c.uid() }?.deepCopy()?.apply { remove("_u") }
                ?: refuse("帖子不存在")
        },
        Route("GET", "me/ors/{page}", true) { c -> c.paged(items("orders").filter { c.matches(it.s("m")) }, 0) },
        Route("GET", "me/sco/{page}", true) { c -> c.paged(scores[c.uid()] ?: emptyList(), 0) },

        Route("POST", "sin", true) { c -> signIn(c) },
        Route("GET", "sin", true) { c ->
            val today = LocalDate.now()
            (signs[c.uid()] ?: emptySet()).map { LocalDate.ofEpochDay(it) }
                .filter { it.year == today.year && it.month == today.month }.map { it.dayOfMonth }.sorted()
        },

        Route("GET", "poc/in", true) { c -> pocket(c) },
        Route("GET", "poc/pl/{min}/{max}", true) { c -> pull(c) },
        Route("POST", "poc/pt", true) { c -> tally(c) },
        Route("GET", "poc/pts", true) { c -> report(c) },
        Route("GET", "poc/prs/{id}", true) { c ->
            val who = c.g(0).toLong().takeIf { it > 0 } ?: c.uid()
            projectsOf(who).filter { c.i("x") == 0 || it.i("x") == c.i("x") }.sortedByDescending { it.l("i") }
        },
        Route("GET", "poc/pr/{id}", true) { c -> project(c) },
        Route("POST", "poc/pr", true) { c -> storeProject(c) },
        Route("POST", "poc/pj", true) { c -> joinProject(c) },
        Route("POST", "poc/pc", true) { c ->
            val project = projects[c.l("i")] ?: return@Route no("项目不存在")
            if (project.l("u") != c.uid()) return@Route no("只有创建者可以关闭项目")
            project.addProperty("z", 4)
            ok("项目已关闭")
        },
        Route("GET", "poc/wds", true) { c -> workday(c) },
        Route("POST", "poc/wd", true) { c -> storeWorkday(c) },
        Route("POST", "poc/wds", true) { c -> settle(c) },
        Route("GET", "poc/fn", true) { c ->
            ((contacts[c.uid()] ?: emptySet()) + projectsOf(c.uid()).flatMap { p -> p.getAsJsonObject("g").keySet().map { it.toLong() } })
                .filter { it != c.uid() }.mapNotNull { worker(it) }
        },
        // a number that is no worker's or user's is not found (no data): the app keeps what was typed
        Route("GET", "poc/ue", true) { c ->
            if (known(c.s("h")) == null) null else findWorker(c, c.s("h"))
        },
        Route("POST", "poc/un", true) { c ->
            val worker = worker(c.l("i")) ?: return@Route no("联系人不存在")
            if (c.s("n").isBlank()) return@Route no("请填写名称")
            worker.addProperty("n", c.s("n"))
            ok("已保存")
        },
    )
}
