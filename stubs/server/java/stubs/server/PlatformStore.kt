/*
 * Stand-in for the learning platform's server: its in-memory store and rules (see PlatformServer).
 * Seeded from platform-seed.json; every answer is built from what the store holds, in the JSON names
 * the app's Moshi adapters read (the generated entities under com/ixnolor/android/core/platform/data).
 */
package stubs.server

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

typealias Obj = MutableMap<String, Any?>

fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)
fun Any?.int(): Int? = when (this) { is Number -> toInt(); is String -> trim().toIntOrNull(); else -> null }
@Suppress("UNCHECKED_CAST") fun Any?.asObj(): Obj? = this as? Obj
@Suppress("UNCHECKED_CAST") fun Any?.asObjs(): MutableList<Obj> = (this as? MutableList<Obj>) ?: mutableListOf()
@Suppress("UNCHECKED_CAST") fun Any?.asList(): MutableList<Any?> = (this as? MutableList<Any?>) ?: mutableListOf()
fun Any?.holds(userId: Int?) = asList().any { it.int() == userId }
fun pick(o: Obj, vararg keys: String): Obj = keys.associateWithTo(linkedMapOf()) { o[it] }

/** A refusal, sent as `{"error": {"type": ..., "message": ...}}` with the status (see ApiErrorResolver). */
class ApiFailure(val status: Int, val type: String, message: String) : RuntimeException(message)

fun notFound(what: String) = ApiFailure(404, "unknown", "$what not found")
fun badRequest(why: String) = ApiFailure(400, "invalid_request_error", why)
fun forbidden(why: String) = ApiFailure(403, "forbidden", why)

class PlatformStore(seed: Obj) {
    var baseUrl = ""
    // The API address on the host a request came to: a portal's files are on the portal's own host.
    val requestBase = ThreadLocal<String>()
    val domain = seed["domain"].asObj()!!
    private val roles = seed["roles"].asObj()!!
    private val termsText = seed["terms"].asObj()?.get("text") as String?
    private val users = seed["users"].asObjs()
    private val groups = seed["groups"].asObjs()
    private val branches = seed["branches"].asObjs()
    private val courses = seed["courses"].asObjs()
    private val files = seed["files"].asObjs()
    private val discussions = seed["discussions"].asObjs()
    private val messages = seed["messages"].asObjs()
    private val events = seed["events"].asObjs()
    private val baseline = seed["statistics_baseline"].asObj() ?: obj()
    private val vimeoVideos = seed["vimeo"].asObjs()
    // A file's bytes come as text, as a SCORM package's entries, or (audio, ...) in Base64.
    private val contents = files.associate { it["id"].int()!! to ((it.remove("content_base64") as String?)?.let(Base64.getDecoder()::decode) ?: bytes(it.remove("content"))) }.toMutableMap()
    private val sessions = mutableMapOf<String, Int>()
    private val progress = seed["progress"].asObjs().associateBy { key(it["user"].int()!!, it["course"].int()!!, it["unit"].int()!!) }.toMutableMap()
    private val lastViewed = mutableMapOf<String, Int>()
    private val logins = mutableListOf<Pair<Int, Long>>()
    val resets = mutableListOf<String>()
    /** The oldest app version code served (the number that ends the app's User-Agent); older ones are refused. */
    var minimumClientVersion: Long? = null
    private var nextId = 10_000

    private fun now() = System.currentTimeMillis() / 1000
    private fun newId() = nextId++
    private fun key(user: Int, course: Int, unit: Int) = "$user/$course/$unit"
    private fun prog(u: Obj, c: Obj, unit: Obj) = progress[key(id(u), id(c), id(unit))]
    private fun id(o: Obj) = o["id"].int()!!
    private fun date(ts: Any?) = ts.int()?.let { SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date(it * 1000L)) }
    private fun strip(html: Any?) = (html as String?)?.replace(Regex("<[^>]*>"), "")?.trim()
    private fun user(userId: Int?) = users.firstOrNull { id(it) == userId }
    private fun fullName(u: Obj?) = u?.let { "${it["name"]} ${it["surname"]}" }
    private fun can(u: Obj, permission: String) = permission in roles[u["role"]].asList()
    private fun isAdmin(u: Obj) = u["role"] == "administrator"
    private fun enrolled(u: Obj, c: Obj) = c["learners"].holds(id(u)) || c["instructors"].holds(id(u))
    private fun inGroup(u: Obj, g: Obj) = g["users"].holds(id(u))
    private fun ids(csv: Any?) = (csv as? String)?.split(',')?.mapNotNull { it.int() } ?: csv.asList().mapNotNull { it.int() }

    // --- domain and sign-in ---

    fun servesClient(userAgent: String?) = minimumClientVersion?.let { (userAgent?.substringAfterLast(" - ")?.trim()?.toLongOrNull() ?: 0) >= it } ?: true

    fun serves(host: String) = host.substringBefore(':').let { h -> h == "127.0.0.1" || h == "localhost" || knowsDomain(h) || branches.any { it["url"] == h } }

    fun knowsDomain(name: String) = name == domain["name"] || name in domain["aliases"].asList()

    fun domainInfo(host: String) = obj(
        "domain" to host, "effective_domain" to host, "branch_name" to domain["branch_name"], "language" to domain["language"],
        "branches" to branches.map { pick(it, "id", "name", "url", "status", "language") },
        "sso" to domain["sso"], "social_login" to domain["social_login"],
    )

    fun signIn(login: String, password: String): Obj {
        val u = users.firstOrNull { it["login"] == login || (it["email"] as String).equals(login, true) }
        if (u == null || u["password"] != password) throw ApiFailure(401, "invalid_request_error", "Wrong username or password")
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = id(u)
        logins += id(u) to now()
        return obj("token" to token, "status" to true, "profile" to profile(u, u), "terms" to termsPending(u))
    }

    /** A token issued by sign-in, or a user's login key (the token of a token sign-in). */
    fun userForToken(token: String?): Obj? =
        token?.let { t -> user(sessions[t]) ?: users.firstOrNull { it["login_key"] == t } }

    fun resetPassword(email: String?): Obj {
        // An address it doesn't know is answered without success.
        val u = users.firstOrNull { (it["email"] as String).equals(email?.trim(), true) || it["login"] == email }
            ?: return obj("success" to false)
        resets += u["email"] as String
        return obj("success" to true)
    }

    private fun termsPending(u: Obj) = termsText != null && u["terms_accepted"] != true

    fun terms(u: Obj) = obj("terms" to (termsText != null), "terms_text" to termsText, "accepted" to (u["terms_accepted"] == true))

    fun acceptTerms(u: Obj): Obj { u["terms_accepted"] = true; return obj("accepted" to true) }

    // --- users ---

    private fun brief(u: Obj) = pick(u, "id", "name", "surname", "avatar").apply { put("name_formatted", fullName(u)) }

    private fun sender(u: Obj?) = u?.let {
        obj("id" to it["id"], "first_name" to it["name"], "last_name" to it["surname"], "name_formatted" to fullName(it), "avatar" to it["avatar"])
    }

    fun profile(u: Obj, viewer: Obj): Obj {
        val p = brief(u)
        if (u !== viewer && !isAdmin(viewer)) return p
        val mine = courses.filter { enrolled(u, it) }.map { courseStatus(u, it) }
        val done = mine.count { it == "completed" }
        val points = progress.values.count { it["user"].int() == id(u) && it["status"] == "completed" } * 10
        val badges = u["badges"].asObjs()
        p += obj(
            "email" to u["email"], "description" to u["description"], "date_format" to "DD/MM/YYYY", "system_time" to now(),
            "login_key" to if (u === viewer) u["login_key"] else null,
            "terms" to (termsText != null), "terms_accepted" to (u["terms_accepted"] == true), "certifications_count" to done,
            "courseProgress" to obj("completed" to done, "failed" to mine.count { it == "failed" },
                "in_progress" to mine.count { it == "in_progress" }, "not_started" to mine.count { it == "not_started" }),
            "gamification" to obj("points" to points, "level" to 1 + points / 100, "badges" to badges,
                "badges_count" to badges.size, "certifications_count" to done),
            "permissions" to roles.values.flatMap { it.asList() }.distinct().associate { it as String to can(u, it) },
        )
        return p
    }

    fun profileOf(viewer: Obj, userId: Int): Obj {
        if (!can(viewer, "domain_user_view")) throw forbidden("You may not view profiles")
        return profile(user(userId) ?: throw notFound("User"), viewer)
    }

    fun userEvents(viewer: Obj, userId: Int): Obj {
        val u = user(userId) ?: throw notFound("User")
        if (u !== viewer && !isAdmin(viewer)) throw forbidden("You may only see your own events")
        return obj("entries" to events.filter { it["user_id"].int() == userId }.sortedByDescending { it["timestamp"].int() }.map { e ->
            e.toMutableMap().apply {
                put("user_name_from", fullName(user(e["user_id_from"].int())))
                put("user_name_to", fullName(user(e["user_id_to"].int())))
                // The event told in words: its type, then the names its arguments carry.
                put("message", (e["event_type"] as String).replace('_', ' ').replaceFirstChar { it.uppercase() } +
                    e["arguments"].asObj().orEmpty().filterKeys { it.endsWith("name") }.values.takeIf { it.isNotEmpty() }?.joinToString(", ", ": ").orEmpty())
            }
        })
    }

    private fun addEvent(u: Obj, type: String, arguments: Obj) {
        events += obj("event_id" to newId(), "user_id" to id(u), "event_type" to type, "timestamp" to now(), "arguments" to arguments)
    }

    /**
     * The users matching [query], in name order, [size] at a time: those after the user [afterId]
     * (the last one the app holds), or from the first; nothing after a user the query does not find.
     */
    fun domainUsers(viewer: Obj, query: String, size: Int, afterId: Int?, days: Int?): Obj {
        if (!can(viewer, "domain_users_view")) throw forbidden("You may not list users")
        val since = days?.let { now() - it * 86_400L }
        val found = users.filter { u ->
            listOf("login", "name", "surname", "email").any { (u[it] as String?)?.contains(query, true) == true } &&
                (since == null || logins.any { it.first == id(u) && it.second >= since })
        }.sortedWith(compareBy({ (it["name"] as String?)?.lowercase() }, { (it["surname"] as String?)?.lowercase() }, { id(it) }))
        val start = if (afterId == null) 0 else found.indexOfFirst { id(it) == afterId }.let { if (it < 0) found.size else it + 1 }
        return obj("domain_users" to found.drop(start).take(size).map(::brief))
    }

    fun statistics(viewer: Obj): Obj {
        if (!can(viewer, "domain_statistics_view")) throw forbidden("Statistics are for administrators")
        val pairs = users.flatMap { u -> courses.filter { c -> c["learners"].holds(id(u)) }.map { u to it } }
        val completions = progress.values.filter { it["course_completed"] != null }
        fun active(since: Long) = (logins.filter { it.second >= since }.map { it.first } +
            progress.values.filter { (it["timestamp"].int() ?: 0) >= since }.map { it["user"].int() }).distinct().size
        val values = linkedMapOf<String, Number>(
            "active_users" to users.size, "active_courses" to courses.size, "assigned_courses" to pairs.size,
            "course_completions" to completions.size, "in_progress" to pairs.count { (u, c) -> courseStatus(u, c) == "in_progress" },
            "training_time" to progress.values.sumOf { it["time"].int() ?: 0 },
        )
        for ((period, since) in listOf("today" to now() - now() % 86_400, "this_week" to now() - 7 * 86_400L)) {
            values["logins_$period"] = logins.count { it.second >= since }
            values["users_with_activity_$period"] = active(since)
            values["course_completions_$period"] = completions.count { it["course_completed"].int()!! >= since }
        }
        return obj("statistics" to values.map { (name, value) ->
            val before = baseline[name].int()
            obj("name" to name, "type" to if (name == "training_time") "time_interval_seconds" else "number", "value" to value,
                "change_percentage" to before?.takeIf { it != 0 }?.let { (value.toDouble() - it) * 100.0 / it })
        })
    }

    // --- courses and units ---

    private fun course(courseId: Int) = courses.firstOrNull { id(it) == courseId } ?: throw notFound("Course")

    private fun enrolledCourse(u: Obj, courseId: Int): Obj {
        val c = course(courseId)
        if (!enrolled(u, c) && !isAdmin(u)) throw ApiFailure(403, "course_access_denied", "You are not enrolled in this course")
        return c
    }

    private fun courseOfUnit(unitId: Int) = courses.firstOrNull { c -> c["units"].asObjs().any { id(it) == unitId } } ?: throw notFound("Unit")

    private fun unitOf(c: Obj, unitId: Int) = c["units"].asObjs().firstOrNull { id(it) == unitId } ?: throw notFound("Unit")

    private fun courseStatus(u: Obj, c: Obj): String {
        val states = c["units"].asObjs().map { prog(u, c, it)?.get("status") }
        return when {
            states.all { it == "completed" } -> "completed"
            "failed" in states -> "failed"
            states.any { it != null } -> "in_progress"
            else -> "not_started"
        }
    }

    private fun courseJson(u: Obj, c: Obj, withUnits: Boolean): Obj {
        val units = c["units"].asObjs()
        val done = units.count { prog(u, c, it)?.get("status") == "completed" }
        val status = courseStatus(u, c)
        return obj(
            "id" to c["id"], "name" to c["name"], "code" to c["code"], "description" to c["description"],
            "description_stripped" to strip(c["description"]), "category_id" to c["category_id"], "category_name" to c["category_name"],
            "status" to "active", "has_course" to enrolled(u, c),
            "user_to_course_status" to if (c["instructors"].holds(id(u))) "instructor" else "learner",
            "completion_status" to if (status == "completed" || status == "failed") status else "unknown",
            "completion_percentage" to if (units.isEmpty()) 0 else done * 100 / units.size,
            "last_unit_viewed" to lastViewed["${id(u)}/${id(c)}"],
            "files_count" to files.count { it["course_id"].int() == id(c) && it["shared"] == true },
            "total_time" to units.sumOf { prog(u, c, it)?.get("time").int() ?: 0 },
            "rules" to obj("sequential" to (c["sequential"] == true)),
            // A course opened only between its dates, as the seed gives them.
            "availability" to c["availability"],
            "units" to if (withUnits && enrolled(u, c)) units.map { unitJson(u, c, it, false) } else null,
        )
    }

    fun myCourses(u: Obj) = courses.filter { enrolled(u, it) }.map { courseJson(u, it, false) }

    fun courseFor(u: Obj, courseId: Int): Obj {
        val c = course(courseId)
        if (!enrolled(u, c) && c["catalog"] != true && !isAdmin(u)) throw ApiFailure(403, "course_access_denied", "Course not available")
        return courseJson(u, c, true)
    }

    fun enroll(u: Obj, courseId: Int, enroll: Boolean): Obj {
        val c = course(courseId)
        val learners = c["learners"].asList()
        if (enroll) {
            if (enrolled(u, c)) throw badRequest("Already enrolled")
            if (c["catalog"] != true && !isAdmin(u)) throw ApiFailure(403, "course_access_denied", "This course is not open for enrolment")
            learners += id(u)
            addEvent(u, "course_enrolled", obj("course_id" to courseId, "course_name" to c["name"]))
        } else if (!learners.removeIf { it.int() == id(u) }) throw badRequest("Not enrolled")
        return obj("success" to true)
    }

    /** A seed file's bytes: its text, or, given as an object of entry names to texts, a zip of those entries. */
    private fun bytes(content: Any?): ByteArray = content.asObj()?.let { entries ->
        ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip -> entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write((text as String).toByteArray()) } }
        }.toByteArray()
    } ?: (content as String).toByteArray()

    private fun captionUrl(fileId: Any?) = files.firstOrNull { id(it) == fileId.int() }?.let { "${baseUrl}captions/${id(it)}/${it["name"]}" }

    /** A caption track's bytes: a public file (a player loads it without the app's session). */
    fun caption(fileId: Int): Pair<String, ByteArray> =
        files.firstOrNull { id(it) == fileId && it["type"] == "text/vtt" }?.let { it["type"] as String to contents[fileId]!! } ?: throw notFound("Caption")

    private fun fileUrl(fileId: Any?) = files.firstOrNull { id(it) == fileId.int() }?.let { "${requestBase.get() ?: baseUrl}files/${id(it)}/content/${it["name"]}" }

    private fun unitJson(u: Obj, c: Obj, unit: Obj, full: Boolean): Obj {
        val p = prog(u, c, unit)
        val type = unit["type"]
        val j = obj(
            "id" to unit["id"], "name" to unit["name"], "type" to type, "completion" to unit["completion"],
            "completion_status" to (p?.get("status") ?: "not_attempted"), "completion_score" to p?.get("score"),
            "completion_timestamp" to p?.get("completed"), "completion_date" to date(p?.get("completed")),
            "attempts_so_far" to (p?.get("attempts") ?: 0), "mobile_compatible" to true,
            "offline_compatible" to (type in setOf("Video", "Audio", "Document", "Scorm")),
        )
        // A course's units come with their content (Base64, as the app decodes it), which their
        // downloads read.
        j["data"] = (unit["data"] as String?)?.let { Base64.getEncoder().encodeToString(it.toByteArray()) }
        j["file"] = fileUrl(unit["file"])
        // A SCORM unit's package address comes in its options.
        if (type == "Scorm") j["options"] = obj("hint" to fileUrl(unit["file"]))
        // A video or audio unit's content is its file: a video's player naming it as its source, an
        // audio's address; its options say the unit's media is a file (not a hosted video).
        if ((type == "Video" || type == "Audio") && unit["file"] != null) {
            val media = if (type == "Video") "<video src=\"${j["file"]}\"></video>" else j["file"] as String
            j["data"] = Base64.getEncoder().encodeToString(media.toByteArray())
            j["options"] = obj("prompt" to "file")
        }
        // A unit's options as the seed gives them; a caption track's file comes as its address.
        unit["options"].asObj()?.let { o -> j["options"] = j["options"].asObj().orEmpty() + o + obj("captions" to o["captions"].asObj()?.let { c ->
            c + obj("entries" to c["entries"].asObjs().map { e -> e - "file" + obj("url" to captionUrl(e["file"])) })
        }) }
        // An ILT unit's sessions come with the course: the app builds its page from the course's unit.
        // A webinar gives its address and the time from which it can be joined; the instructor's
        // reply (grade, comments) is the one the store holds for the learner's unit.
        if (type == "Ilt") j["ilt"] = obj("instructor_reply" to p?.get("instructor_reply"), "multisessions" to unit["sessions"].asObjs().map { s ->
            val session = pick(s, "id", "name", "start_timestamp", "duration_minutes", "location", "capacity", "session_type", "webinar_url", "earliest_join_timestamp")
            session["registered_users"] = s["registered"].asList().size
            session["instructor"] = user(s["instructor"].int())?.let { brief(it).apply { put("avatar_url", remove("avatar")) } }
            (session + obj("sessions" to listOf(session + obj("unit_id" to unit["id"])), "registration" to obj(
                "registered" to s["registered"].holds(id(u)), "registered_timestamp" to p?.get("registered_on").asObj()?.get(s["id"].toString()))))
        })
        if (!full) return j
        j["completion_threshold"] = unit["threshold"]
        unit["questions"]?.let { qs ->
            val reviewed = p?.get("status") == "completed" || p?.get("status") == "failed"
            val given = p?.get("answers").asObjs()
            j["questions_plaintext"] = qs.asObjs().map { q ->
                val mine = given.firstOrNull { it["id"].int() == id(q) }?.get("answers")
                val answers = q["answers"].asObj()?.mapValues { (_, t) -> obj("text" to t, "value" to t) }
                obj("id" to q["id"], "type" to q["type"], "weight" to q["weight"],
                    "text" to Base64.getEncoder().encodeToString((q["text"] as String).toByteArray()), "text_simplified" to q["text"],
                    "answers" to answers,
                    // A Likert question's rows (its statements), each rated on the question's answers.
                    "children" to q["children"]?.asObjs()?.map { row ->
                        obj("id" to row["id"], "type" to q["type"], "text" to Base64.getEncoder().encodeToString((row["text"] as String).toByteArray()),
                            "text_simplified" to row["text"], "answers" to answers)
                    },
                    // The correct answers come with the unit from the first attempt on: the app scores a test itself.
                    // An order or drag-and-drop question's as the app reads them: under each index, the key of the answer there.
                    "correct_answers" to if (q["type"] == "Order" || q["type"] == "DragAndDrop") q["correct"].asObj()?.mapValues { it.value.asObj()?.keys?.single() } else q["correct"],
                    // The learner's, kept ordered (each key under its index), as the report reads them: the keys and texts in their order.
                    "user_answers" to if (q["type"] == "Order" || q["type"] == "DragAndDrop") mine.asObj()?.entries?.sortedBy { it.key.int() }
                        ?.flatMap { it.value.asObj().orEmpty().entries }?.associate { it.key to it.value } else mine,
                    "user_score" to if (reviewed && mine != null) (if (correct(q, mine.asObj())) q["weight"] else 0) else null)
            }
        }
        if (type == "Scorm") j["extra_params"] = obj("scorm" to obj(
            "student_id" to u["id"].toString(), "student_name" to "${u["surname"]}, ${u["name"]}", "commit_url" to "${baseUrl}units/update",
            "lesson_status" to (p?.get("lesson_status") ?: "not attempted"), "lesson_location" to p?.get("lesson_location"),
            "suspend_data" to p?.get("suspend_data"), "total_time" to p?.get("time"), "datafromlms" to "",
        ))
        return j
    }

    fun unitFor(u: Obj, courseId: Int, unitId: Int): Obj {
        val c = enrolledCourse(u, courseId)
        return unitJson(u, c, unitOf(c, unitId), true)
    }

    private fun progressOf(u: Obj, c: Obj, unit: Obj) = progress.getOrPut(key(id(u), id(c), id(unit))) {
        obj("user" to id(u), "course" to id(c), "unit" to id(unit), "status" to "incomplete", "attempts" to 0, "time" to 0)
    }

    fun viewed(u: Obj, items: List<Obj>) = items.map { v ->
        val courseId = v["course_id"].int() ?: 0
        val unitId = v["unit_id"].int() ?: 0
        try {
            val c = enrolledCourse(u, courseId)
            val p = progressOf(u, c, unitOf(c, unitId))
            p["viewed"] = v["viewed_timestamp"].int() ?: now()
            p["timestamp"] = now()
            lastViewed["${id(u)}/$courseId"] = unitId
            obj("course_id" to courseId, "success" to true, "last_unit_viewed" to unitId)
        } catch (e: ApiFailure) {
            obj("course_id" to courseId, "success" to false, "error_type" to e.type)
        }
    }

    private fun findTest(u: Obj, unitId: Int): Pair<Obj, Obj> {
        val c = courseOfUnit(unitId)
        val unit = unitOf(enrolledCourse(u, id(c)), unitId)
        if (unit["type"] != "Test" && unit["type"] != "Survey") throw badRequest("Unit $unitId is neither a test nor a survey")
        return c to unit
    }

    /** Starts a test or survey attempt: checks the test's password and the attempts left. */
    fun initiateTests(u: Obj, body: Obj): Obj {
        for (t in body["units"].asObjs()) {
            val (c, unit) = findTest(u, t["id"].int() ?: 0)
            if (unit["password"] != null && unit["password"] != t["password"]) throw ApiFailure(403, "invalid_password_error", "Wrong test password")
            val p = progressOf(u, c, unit)
            if ((p["attempts"].int() ?: 0) >= (unit["max_attempts"].int() ?: Int.MAX_VALUE)) throw forbidden("No attempts left")
            p["evidence"] = t["test_evidence_id"]
            p["timestamp"] = now()
        }
        return obj("success" to true)
    }

    private fun correct(q: Obj, given: Obj?): Boolean {
        // An order or drag-and-drop answer comes ordered, as the app writes it (each answer's key
        // under its index): right when its keys come in the order of the correct one.
        fun keys(o: Obj?) = o?.entries?.sortedBy { it.key.int() }?.map { it.value.asObj()?.keys }
        if (q["type"] == "Order" || q["type"] == "DragAndDrop") return given != null && keys(given) == keys(q["correct"].asObj())
        val want = q["correct"].asObj()?.mapValues { it.value.toString() } ?: return false
        val got = given?.mapValues { it.value.toString() }?.filterValues { it !in setOf("", "0", "false", "null") } ?: return false
        return when (q["type"]) {
            "FreeText", "ExtendedFreeText" -> got.values.any { g -> want.values.any { it.equals(g.trim(), true) } }
            "MultipleOne", "Random" -> got.keys == want.keys
            else -> got == want
        }
    }

    fun updateUnits(u: Obj, body: Obj): Obj = body["units"].asObjs().associateTo(linkedMapOf<String, Any?>()) { item ->
        item["id"].int().toString() to try {
            updateUnit(u, item)
        } catch (e: ApiFailure) {
            obj("success" to false, "message" to e.message)
        }
    }

    private fun updateUnit(u: Obj, item: Obj): Obj {
        val c = enrolledCourse(u, item["course_id"].int() ?: 0)
        val unit = unitOf(c, item["id"].int() ?: 0)
        val p = progressOf(u, c, unit)
        if (p["status"] == "completed" && unit["type"] != "Scorm") return result(p, "Already completed")
        when (unit["type"]) {
            "Test" -> {
                val answers = item["questions"].asObjs()
                if (answers.isEmpty()) throw badRequest("The test has no answers")
                if ((p["attempts"].int() ?: 0) >= (unit["max_attempts"].int() ?: Int.MAX_VALUE)) throw forbidden("No attempts left")
                val questions = unit["questions"].asObjs()
                val total = questions.sumOf { it["weight"].int() ?: 1 }
                val earned = questions.filter { q -> correct(q, answers.firstOrNull { it["id"].int() == id(q) }?.get("answers").asObj()) }
                    .sumOf { it["weight"].int() ?: 1 }
                val score = if (total == 0) 0 else Math.round(earned * 100.0 / total).toInt()
                p["attempts"] = (p["attempts"].int() ?: 0) + 1
                p["answers"] = answers
                p["score"] = score
                p["status"] = if (score >= (unit["threshold"].int() ?: 0)) "completed" else "failed"
            }
            "Survey" -> {
                p["answers"] = item["questions"].asObjs().ifEmpty { throw badRequest("The survey has no answers") }
                p["status"] = "completed"
            }
            "Assignment" -> {
                if ((item["reply"] as String?).isNullOrBlank() && item["attachment_id"] == null) throw badRequest("Send an answer or a file")
                p["reply"] = item["reply"]; p["reply_type"] = item["reply_type"]; p["attachment_id"] = item["attachment_id"]
                p["status"] = "pending"
            }
            "Ilt" -> throw forbidden("Instructor-led units are completed by the instructor")
            "Scorm" -> {
                val extra = item["extra"].asObj()?.get("scorm_extra").asObj() ?: throw badRequest("No SCORM data")
                for (k in listOf("lesson_status", "lesson_location", "suspend_data")) extra[k]?.let { p[k] = it }
                p["status"] = when (extra["lesson_status"]) { "passed", "completed" -> "completed"; "failed" -> "failed"; else -> "incomplete" }
                extra["score"].asObj()?.get("raw")?.let { p["score"] = it }
            }
            else -> if (item["status"] == "completed") p["status"] = "completed"
        }
        p["time"] = (p["time"].int() ?: 0) + (item["totaltime"].int() ?: 0)
        p["timestamp"] = now()
        if (p["status"] == "completed" && p["completed"] == null) {
            p["completed"] = now()
            if (courseStatus(u, c) == "completed") {
                p["course_completed"] = now()
                addEvent(u, "course_completed", obj("course_id" to id(c), "course_name" to c["name"]))
            }
        }
        return result(p, null)
    }

    private fun result(p: Obj, message: String?) = obj(
        "success" to (message == null), "message" to message, "unit_status" to p["status"], "score" to p["score"],
        "completion_timestamp" to p["completed"], "completion_date" to date(p["completed"]), "attempts_so_far" to p["attempts"],
    )

    fun registerIlt(u: Obj, items: List<Obj>) = items.map { r ->
        val out = obj("action" to r["action"], "event_id" to r["event_id"], "unit_id" to r["unit_id"])
        try {
            val unitId = r["unit_id"].int() ?: 0
            val c = courseOfUnit(unitId)
            if (!enrolled(u, c)) throw ApiFailure(403, "invalid_permissions", "You are not enrolled in this course")
            val unit = unitOf(c, unitId)
            val s = unit["sessions"].asObjs().firstOrNull { id(it) == r["event_id"].int() }
                ?: throw ApiFailure(400, "invalid_action", "No such session")
            val seats = s["registered"].asList()
            val on = progressOf(u, c, unit).getOrPut("registered_on") { obj() }.asObj()!!
            when (r["action"]) {
                "register" -> {
                    if ((s["start_timestamp"].int() ?: 0) < now()) throw ApiFailure(400, "session_expired", "The session has started")
                    if (!seats.holds(id(u))) {
                        if (seats.size >= (s["capacity"].int() ?: Int.MAX_VALUE)) throw ApiFailure(400, "session_full", "The session is full")
                        seats += id(u)
                        on[s["id"].toString()] = now()
                    }
                }
                "unregister" -> {
                    if (!seats.removeIf { it.int() == id(u) }) throw ApiFailure(400, "user_not_in_session", "You are not registered")
                    on.remove(s["id"].toString())
                }
                else -> throw ApiFailure(400, "invalid_action", "Unknown action")
            }
            out += obj("success" to true, "registration" to obj("registered" to (r["action"] == "register"), "registered_timestamp" to on[s["id"].toString()]))
        } catch (e: ApiFailure) {
            out += obj("success" to false, "error" to obj("type" to e.type, "message" to e.message, "code" to e.status))
        }
        out
    }

    // --- files ---

    private fun fileJson(f: Obj) = obj(
        "file_id" to f["id"], "name" to f["name"], "size" to contents[id(f)]?.size, "type" to f["type"], "course_id" to f["course_id"],
        "uploaded_on" to f["uploaded_on"], "status" to "active", "url" to fileUrl(f["id"]),
    )

    fun sharedFiles(u: Obj, courseId: Int): Obj {
        enrolledCourse(u, courseId)
        return obj("files" to files.filter { it["course_id"].int() == courseId && it["shared"] == true }.map(::fileJson))
    }

    fun searchFiles(u: Obj, query: String) = files.filter { f ->
        f["shared"] == true && courses.any { id(it) == f["course_id"].int() && enrolled(u, it) } && (f["name"] as String).contains(query, true)
    }.map(::fileJson)

    fun upload(u: Obj, name: String, type: String, category: String, bytes: ByteArray): Obj {
        val fileId = newId()
        files += obj("id" to fileId, "name" to name, "type" to type, "owner" to id(u), "category" to category, "uploaded_on" to now())
        contents[fileId] = bytes
        return obj("success" to true, "progress" to 100, "data" to obj("file_id" to fileId, "file_name" to name))
    }

    /** The ids of the files [u] uploaded. */
    fun uploadsOf(u: Obj): List<Int> = files.filter { it["owner"].int() == id(u) }.map(::id)

    private fun attachment(fileId: Any?) = files.firstOrNull { id(it) == fileId.int() }?.let {
        obj("id" to it["id"], "title" to it["name"], "url" to fileUrl(it["id"]))
    }

    /** A file's bytes and type, for whom may read it: its owner, course members, readers of what it is attached to. */
    fun fileContent(u: Obj, fileId: Int): Pair<String, ByteArray> {
        val f = files.firstOrNull { id(it) == fileId } ?: throw notFound("File")
        val attachedTo = messages.filter { canRead(u, it) }.map { it["attachment_id"] } +
            discussions.filter { canSee(u, it) }.flatMap { d -> d["replies"].asObjs().map { it["attachment_id"] } + d["attachment_id"] } +
            progress.values.filter { it["user"].int() == id(u) }.map { it["attachment_id"] }
        val allowed = isAdmin(u) || f["owner"].int() == id(u) || courses.any { id(it) == f["course_id"].int() && enrolled(u, it) } ||
            attachedTo.any { it.int() == fileId }
        if (!allowed) throw forbidden("You may not read this file")
        return f["type"] as String to contents[fileId]!!
    }

    // --- discussions ---

    private fun canSee(u: Obj, d: Obj): Boolean {
        val audience = d["audience"].asObj() ?: obj()
        return isAdmin(u) || d["author"].int() == id(u) || when {
            audience["course_id"] != null -> courses.any { id(it) == audience["course_id"].int() && enrolled(u, it) }
            audience["group_id"] != null -> groups.any { id(it) == audience["group_id"].int() && inGroup(u, it) }
            else -> d["visibility"] == "public"
        }
    }

    private fun visibleTopic(u: Obj, topicId: Int): Obj {
        val d = discussions.firstOrNull { id(it) == topicId } ?: throw notFound("Discussion")
        if (!canSee(u, d)) throw forbidden("You may not see this discussion")
        return d
    }

    /** Its author may change a post for an hour after writing it. */
    private fun editableUntil(u: Obj, post: Obj) = if (post["author"].int() == id(u)) (post["timestamp"].int() ?: 0) + 3600 else null

    private fun topicJson(u: Obj, d: Obj, withReplies: Boolean): Obj {
        val replies = d["replies"].asObjs()
        val last = replies.maxByOrNull { it["timestamp"].int() ?: 0 }
        val audience = d["audience"].asObj() ?: obj()
        return obj(
            "id" to d["id"], "title" to d["title"], "body" to d["body"], "body_simplified" to strip(d["body"]),
            "timestamp" to d["timestamp"], "timestamp_formatted" to date(d["timestamp"]), "sender" to sender(user(d["author"].int())),
            "viewed" to d["viewed_by"].holds(id(u)), "total_replies" to replies.size,
            "last_reply_timestamp" to last?.get("timestamp"), "last_reply_timestamp_formatted" to date(last?.get("timestamp")),
            "last_reply_from_formatted" to fullName(user(last?.get("author").int())), "visibility_options" to d["visibility"],
            "audience_options" to obj(
                "courses" to courses.filter { id(it) == audience["course_id"].int() }.map { obj("id" to it["id"], "name" to it["name"], "type" to "course") },
                "groups" to groups.filter { id(it) == audience["group_id"].int() }.map { obj("id" to it["id"], "name" to it["name"], "type" to "group") }),
            "attachment" to attachment(d["attachment_id"]), "can_be_modified_before_timestamp" to editableUntil(u, d),
            "replies" to if (!withReplies) null else replies.map { r ->
                obj("id" to r["id"], "body" to r["body"], "body_simplified" to strip(r["body"]), "parent_id" to (r["parent_id"] ?: 0),
                    "timestamp" to r["timestamp"], "timestamp_formatted" to date(r["timestamp"]), "sender" to sender(user(r["author"].int())),
                    "attachment" to attachment(r["attachment_id"]), "votes_count" to r["voted_by"].asList().size, "voted" to r["voted_by"].holds(id(u)),
                    "can_be_modified_before_timestamp" to editableUntil(u, r))
            },
        )
    }

    fun topics(u: Obj): Obj {
        if (!can(u, "discussion_view")) throw forbidden("You may not view discussions")
        val list = discussions.filter { canSee(u, it) }.sortedByDescending { it["timestamp"].int() }
        return obj("discussions" to list.map { topicJson(u, it, false) }, "total" to list.size)
    }

    fun topic(u: Obj, topicId: Int): Obj {
        val d = visibleTopic(u, topicId)
        if (!d["viewed_by"].holds(id(u))) d["viewed_by"].asList() += id(u)
        return topicJson(u, d, true)
    }

    private fun audienceOf(u: Obj, body: Obj): Obj {
        val a = body["audience_options"].asObj() ?: obj()
        a["course_id"]?.let { enrolledCourse(u, it.int() ?: 0) }
        a["group_id"]?.let { g -> groups.firstOrNull { id(it) == g.int() && (inGroup(u, it) || isAdmin(u)) } ?: throw forbidden("Not your group") }
        return obj("course_id" to a["course_id"].int(), "group_id" to a["group_id"].int())
    }

    fun postTopic(u: Obj, body: Obj): Obj {
        if (!can(u, "discussion_create")) throw forbidden("You may not start discussions")
        if ((body["title"] as String?).isNullOrBlank()) throw badRequest("A topic needs a title")
        val d = obj("id" to newId(), "title" to body["title"], "body" to body["description"], "author" to id(u), "timestamp" to now(),
            "visibility" to (body["visibility_options"] ?: "public"), "audience" to audienceOf(u, body), "attachment_id" to body["attachment_id"],
            "viewed_by" to mutableListOf<Any?>(id(u)), "replies" to mutableListOf<Obj>())
        discussions += d
        return obj("success" to true, "discussion" to topicJson(u, d, true))
    }

    private fun ownTopic(u: Obj, topicId: Int): Obj {
        val d = visibleTopic(u, topicId)
        if (d["author"].int() != id(u) && !isAdmin(u)) throw forbidden("Only the author may change this discussion")
        return d
    }

    fun updateTopic(u: Obj, topicId: Int, body: Obj): Obj {
        val d = ownTopic(u, topicId)
        if ((body["title"] as String?).isNullOrBlank()) throw badRequest("A topic needs a title")
        d["title"] = body["title"]; d["body"] = body["description"]; d["attachment_id"] = body["attachment_id"]
        body["visibility_options"]?.let { d["visibility"] = it }
        d["audience"] = audienceOf(u, body)
        return obj("success" to true)
    }

    fun deleteTopic(u: Obj, topicId: Int): Obj {
        discussions.remove(ownTopic(u, topicId))
        return obj("success" to true)
    }

    fun reply(u: Obj, topicId: Int?, body: Obj): Obj {
        if (!can(u, "discussion_comment")) throw forbidden("You may not reply")
        val d = visibleTopic(u, topicId ?: body["discussion_id"].int() ?: throw badRequest("Which discussion?"))
        if ((body["reply_text"] as String?).isNullOrBlank()) throw badRequest("A reply needs text")
        // A reply to the topic itself names parent 0, as the app sends and reads it.
        val parent = body["parent_id"].int()?.takeIf { it != 0 }
        if (parent != null && d["replies"].asObjs().none { id(it) == parent }) throw notFound("Reply")
        d["replies"].asObjs() += obj("id" to newId(), "author" to id(u), "body" to body["reply_text"], "parent_id" to parent,
            "attachment_id" to body["attachment_id"], "timestamp" to now())
        return obj("success" to true)
    }

    /** A like of a reply in a topic the user sees, or its withdrawal. */
    fun vote(u: Obj, replyId: Int, voted: Boolean): Obj {
        val r = discussions.filter { canSee(u, it) }.flatMap { it["replies"].asObjs() }.firstOrNull { id(it) == replyId } ?: throw notFound("Reply")
        val voters = r.getOrPut("voted_by") { mutableListOf<Any?>() }.asList()
        voters.removeAll { it.int() == id(u) }
        if (voted) voters += id(u)
        return obj("success" to true)
    }

    // --- messages ---

    private fun canRead(u: Obj, m: Obj) = (m["from"].int() == id(u) || m["to"].holds(id(u))) &&
        !m["deleted_by"].holds(id(u))

    private fun messageJson(u: Obj, m: Obj, details: Boolean): Obj {
        val sent = m["from"].int() == id(u)
        return obj(
            "id" to m["id"], "title" to m["title"], "body" to m["body"], "body_simplified" to strip(m["body"]),
            "timestamp" to m["timestamp"], "timestamp_formatted" to date(m["timestamp"]), "folder" to if (sent) "sent" else "inbox",
            "viewed" to (sent || m["viewed_by"].holds(id(u))), "sender" to sender(user(m["from"].int())),
            "attachment" to attachment(m["attachment_id"]),
            "recipients" to if (details) obj("users" to m["to"].asList().mapNotNull { fullName(user(it.int())) }) else null,
        )
    }

    fun folder(u: Obj, sent: Boolean): Obj {
        if (!can(u, "message_view")) throw forbidden("You may not read messages")
        val list = messages.filter { m -> canRead(u, m) && (m["from"].int() == id(u)) == sent }.sortedByDescending { it["timestamp"].int() }
        return obj("messages" to list.map { messageJson(u, it, false) }, "total" to list.size)
    }

    fun message(u: Obj, messageId: Int, details: Boolean): Obj {
        val m = messages.firstOrNull { id(it) == messageId && canRead(u, it) } ?: throw notFound("Message")
        if (m["from"].int() != id(u) && !m["viewed_by"].holds(id(u))) m["viewed_by"].asList() += id(u)
        return messageJson(u, m, details)
    }

    fun deleteMessage(u: Obj, messageId: Int): Obj {
        val m = messages.firstOrNull { id(it) == messageId && canRead(u, it) } ?: throw notFound("Message")
        m["deleted_by"].asList() += id(u)
        return obj("success" to true)
    }

    fun send(u: Obj, body: Obj): Obj {
        val r = body["recipients"].asObj() ?: obj()
        if (r["all_users"] == true && !can(u, "message_send_all")) throw forbidden("You may not write to all users")
        if (r["system_admins"] == true && !can(u, "message_send_admin")) throw forbidden("You may not write to administrators")
        val to = buildSet {
            addAll(ids(r["user_ids"]))
            ids(r["group_ids"]).forEach { g -> groups.firstOrNull { id(it) == g }?.let { addAll(it["users"].asList().mapNotNull { it.int() }) } }
            ids(r["branch_ids"]).forEach { b -> branches.firstOrNull { id(it) == b }?.let { addAll(it["users"].asList().mapNotNull { it.int() }) } }
            ids(r["members_course_ids"]).forEach { addAll(course(it)["learners"].asList().mapNotNull { it.int() }) }
            ids(r["instructor_course_ids"]).forEach { addAll(course(it)["instructors"].asList().mapNotNull { it.int() }) }
            if (r["all_users"] == true) addAll(users.map(::id))
            if (r["system_admins"] == true) addAll(users.filter(::isAdmin).map(::id))
            // A reply also goes to the one who wrote the message it answers.
            body["reply_id"].int()?.let { replyId -> messages.firstOrNull { id(it) == replyId && canRead(u, it) }?.let { add(it["from"].int()!!) } }
            remove(id(u))
        }.filter { user(it) != null }
        if (to.isEmpty()) throw badRequest("No recipients")
        if ((body["body"] as String?).isNullOrBlank()) throw badRequest("A message needs a body")
        val m = obj("id" to newId(), "from" to id(u), "to" to to.toMutableList<Any?>(), "title" to body["title"], "body" to body["body"],
            "reply_id" to body["reply_id"], "attachment_id" to body["attachment_id"], "timestamp" to now(),
            "viewed_by" to mutableListOf<Any?>(), "deleted_by" to mutableListOf<Any?>())
        messages += m
        return obj("success" to true, "message" to messageJson(u, m, true))
    }

    fun recipients(u: Obj, query: String): Obj {
        fun hit(vararg s: Any?) = query.isBlank() || s.any { (it as String?)?.contains(query, true) == true }
        fun named(o: Obj, type: String) = obj("id" to o["id"], "name" to o["name"], "type" to type)
        return obj(
            "users" to users.filter { it !== u && hit(it["name"], it["surname"], it["login"]) }.map {
                obj("id" to it["id"], "name" to fullName(it), "first_name" to it["name"], "last_name" to it["surname"],
                    "name_formatted" to fullName(it), "user_name" to it["login"], "avatar" to it["avatar"], "type" to "user")
            },
            "groups" to groups.filter { (isAdmin(u) || inGroup(u, it)) && hit(it["name"]) }.map { named(it, "group") },
            "branches" to branches.filter { (isAdmin(u) || it["users"].holds(id(u))) && hit(it["name"]) }.map { named(it, "branch") },
            "courses" to courses.filter { enrolled(u, it) && hit(it["name"]) }.map { named(it, "course") },
            "all_users" to can(u, "message_send_all"), "system_admins" to can(u, "message_send_admin"),
        )
    }

    /**
     * Vimeo's player service, which can't be had here: a seeded video's player config
     * (video/<id>/config), whose progressive file (file/<id>.mp4, the seeded file's bytes) is served
     * from [base] too.
     */
    fun vimeo(rel: String, base: String): Any {
        val (kind, videoId) = Regex("(video|file)/(\\d+)(?:/config|\\.mp4)").matchEntire(rel)?.destructured ?: throw notFound("Path $rel")
        val video = vimeoVideos.firstOrNull { id(it) == videoId.toInt() } ?: throw notFound("Video")
        if (kind == "file") return "video/mp4" to contents[video["file"].int()]!!
        // Every video's config here has one progressive file labelled 720p, empty thumbnails and
        // no text tracks, whatever the seeded video holds; Vimeo's own player config lists the
        // video's actual renditions, thumbnails and caption tracks.
        return obj(
            "video" to obj("title" to video["title"], "duration" to video["duration"], "owner" to obj("name" to video["owner"]), "thumbs" to obj()),
            "request" to obj("files" to obj("progressive" to listOf(obj("url" to "${base}file/$videoId.mp4", "quality" to "720p"))), "text_tracks" to emptyList<Any>()),
        )
    }
}
