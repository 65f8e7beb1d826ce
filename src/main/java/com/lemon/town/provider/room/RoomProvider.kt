/*
 * Wraps the Room-backed TownData database behind one singleton so callers never touch the DAOs
 * directly. Most values live as rows of the locale DAO, keyed by a string "nature", each holding a
 * content string and a stamp in epoch seconds. Every writer follows the same steps: fetch the
 * existing row or create one, set content and stamp, then pass it to insert. Readers fetch the row
 * and return null or an empty list when it is absent, otherwise they decode the content with
 * VineGson. Options, tabs, reading history, pocket tallies and vectors go to their own DAOs, and
 * clearCache removes named groups of these rows.
 */
package com.lemon.town.provider.room

import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.utils.isNull
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.VineAuth
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.util.VineGson

@Suppress("unused", "UNCHECKED_CAST")
object RoomProvider {

    //region 用户权限
    fun readAuthority() = TownData.get().auth().getAuth()

    fun writeAuthority(bean: VineAuth) {
        TownData.get().auth().setAuth(bean)
    }
    //endregion

    //region 本地缓存
    fun readLocalData() = TownData.get().locale().allData()

    /**
     * Each key is handled on its own, in list order. Group names expand to several locale keys,
     * and "all" and "user" also call AuthManager.onLogout. Any other key deletes just the locale
     * row of that name, so ["fes", "token"] deletes five fes rows and then the row "token".
     */
    fun clearCache(keys: List<String>) {
        keys.forEach {
            when (it) {
                "all" -> {
                    // "all" empties the whole locale and vector tables rather than deleting single
                    // keys.
                    TownData.get().locale().clean()
                    TownData.get().vector().clean()
                    AuthManager.onLogout()
                }
                "user" -> {
                    TownData.get().locale().delete("user")
                    TownData.get().locale().delete("pocket")
                    TownData.get().locale().delete("projects")
                    // The pocket DAO table is emptied as well, not only the "pocket" and
                    // "projects" locale rows.
                    TownData.get().pocket().clean()
                    AuthManager.onLogout()
                }
                "home" -> {
                    TownData.get().locale().delete("banners")
                    TownData.get().locale().delete("channels")
                    TownData.get().locale().delete("localize")
                    TownData.get().locale().delete("last_read")
                    TownData.get().vector().clean()
                }
                "fes" -> {
                    TownData.get().locale().delete("markets")
                    TownData.get().locale().delete("fes24")
                    TownData.get().locale().delete("fes3")
                    TownData.get().locale().delete("fess")
                    TownData.get().locale().delete("stand")
                }
                "pocket" -> {
                    TownData.get().locale().delete("pocket")
                    TownData.get().locale().delete("projects")
                }
                "search" -> {
                    TownData.get().locale().delete("hot")
                    TownData.get().locale().delete("search")
                }
                else -> TownData.get().locale().delete(it)
            }
        }
    }
    //endregion

    //region 缓存通用方法
    fun writeContent(nature: String, content: String = "") {
        // An existing row is reused so only its content and stamp change. The stamp is whole
        // seconds, e.g. 1234567 ms becomes 1234.
        val bean = TownData.get().locale().getEntity(nature)
                ?: Locale(nature, content)
        bean.content = content
        bean.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(bean)
    }

    fun readContent(nature: String): String? {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) null else bean?.content
    }

    fun actionStamp(nature: String): Long {
        val bean = TownData.get().locale().getEntity(nature)
        // A missing row reads as 0, which is earlier than any stamp the write methods set.
        return if (bean.isNull()) 0 else bean?.stamp!!
    }

    fun writeObject(nature: String, obj: Any) {
        val bean = TownData.get().locale().getEntity(nature)
                ?: Locale(nature, "")
        // Stores toString() rather than JSON, which pairs with readLong: writeObject("n", 42L)
        // stores "42". readLong then gives back 42, but toLong throws NumberFormatException on
        // non-numeric content.
        bean.content = obj.toString()
        bean.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(bean)
    }

    fun readLong(nature: String): Long? {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) null else bean?.content?.toLong()
    }

    fun writeThings(nature: String, content: Any) {
        val bean = TownData.get().locale().getEntity(nature)
                ?: Locale(nature, "")
        // JSON written here is what readStrings, getLongs, getJson, getList and getImages decode.
        bean.content = VineGson.toJson(content)
        bean.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(bean)
    }

    fun readStrings(nature: String): List<String> {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) listOf()
        else VineGson.listFromJson(bean?.content, String::class.java)!!
    }

    fun getLongs(nature: String): List<Long> {
        val bean = TownData.get().locale().getEntity(nature)
        // javaObjectType asks for the boxed java.lang.Long, since a generic list cannot hold
        // primitive long.
        return if (bean.isNull()) listOf()
        else VineGson.listFromJson(bean?.content, Long::class.javaObjectType)!!
    }

    fun getJson(nature: String): Map<String, String>? {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) null
        else VineGson.gson.fromJson(bean?.content, object : TypeToken<Map<String, String>>() {}.type)
    }

    fun getList(nature: String): Map<Int, String>? {
        val bean = TownData.get().locale().getEntity(nature)
        // JSON object keys are always strings, and Gson converts them to Int keys here, so
        // {"1":"a"} becomes {1: "a"}.
        return if (bean.isNull()) null
        else VineGson.gson.fromJson(bean?.content, object : TypeToken<Map<Int, String>>() {}.type)
    }

    fun getImages(nature: String): List<VineImage> {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) listOf()
        else VineGson.gson.fromJson(bean?.content, object : TypeToken<List<VineImage>>() {}.type)
    }
    //endregion

    //region 项目
    fun getProjects(): List<ProjectBean> {
        // The "projects" row is removed by clearCache under both "user" and "pocket".
        val bean = TownData.get().locale().getEntity("projects")
        return if (bean.isNull()) listOf()
        else VineGson.listFromJson(bean?.content, ProjectBean::class.java)!!
    }
    //endregion

    fun getMenus(): List<VineMenu> {
        // Menus come from the "channels" row, which clearCache("home") deletes.
        val bean = TownData.get().locale().getEntity("channels")
        return if (bean.isNull()) listOf()
        else VineGson.listFromJson(bean?.content, VineMenu::class.java)!!
    }

    /**
     * The JvmName is needed because the property's default getter name, getMenus, would clash on
     * the JVM with the getMenus() function.
     */
    val menus: List<VineMenu> @JvmName("menus") get() = getMenus()

    fun getApp(): AppBean? {
        val bean = TownData.get().locale().getEntity("app")
        return if (bean.isNull()) null
        else VineGson.fromJson(bean?.content, AppBean::class.java)
    }

    val app: AppBean? @JvmName("app") get() = getApp()

    //region 用户信息
    fun getUserInfo(): UserBean? {
        val bean = TownData.get().locale().getEntity("user")
        return if (bean.isNull()) null
        else VineGson.fromJson(bean?.content, UserBean::class.java) as UserBean
    }

    fun setUserInfo(bean: UserBean) {
        val dis = TownData.get().locale().getEntity("user")
                ?: Locale("user", "")
        dis.content = VineGson.toJson(bean)
        dis.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(dis)
    }

    var userInfo: UserBean?
        @JvmName("userInfo") get() = getUserInfo()
        /**
         * Assigning null is ignored, so the stored user stays; clearCache with "user" is the way
         * to remove it.
         */
        @JvmName("userInfo") set(value) { if (value != null) setUserInfo(value) }
    //endregion

    //region 小金库
    fun getPocket(): PocketBean? {
        val bean = TownData.get().locale().getEntity("pocket")
        return if (bean.isNull()) null
        else VineGson.fromJson(bean?.content, PocketBean::class.java)
    }

    fun setPocket(bean: PocketBean) {
        val dis = TownData.get().locale().getEntity("pocket")
                ?: Locale("pocket", "")
        dis.content = VineGson.toJson(bean)
        dis.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(dis)
    }

    var pocket: PocketBean?
        @JvmName("pocket") get() = getPocket()
        /**
         * As with userInfo, a null assignment leaves the stored pocket untouched.
         */
        @JvmName("pocket") set(value) { if (value != null) setPocket(value) }
    //endregion

    //region 圈子
    var commune: List<CommuneBean>
        get() {
            val bean = TownData.get().locale().getEntity("communes")
            // Falls back to an empty list both when the row is missing and when parsing returns
            // null.
            return if (bean.isNull()) listOf()
            else VineGson.listFromJson(bean?.content, CommuneBean::class.java) ?: listOf()
        }
        set(value) = writeThings("communes", value)

    fun modifyCommune(id: Int, bean: CommuneBean) {
        // The whole list is read, every element whose id matches is replaced, and the result is
        // written back. For ids [1, 2, 3] and id 2 the result is [1, bean, 3]. When nothing
        // matches, the same list is rewritten with a fresh stamp.
        commune = commune.map { if (it.id == id) bean else it }
    }
    //endregion

    fun getHamlet(nature: String): HamletBean? {
        // The caller picks the key, so several hamlets can be cached under different natures.
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) null
        else VineGson.fromJson(bean?.content, HamletBean::class.java)
    }

    fun setHamlet(nature: String, bean: HamletBean) {
        val dis = TownData.get().locale().getEntity(nature)
                ?: Locale(nature, "")
        dis.content = VineGson.toJson(bean)
        dis.stamp = System.currentTimeMillis() / 1000
        TownData.get().locale().insert(dis)
    }

    fun getPost(nature: String): PostBean? {
        val bean = TownData.get().locale().getEntity(nature)
        return if (bean.isNull()) null
        else VineGson.fromJson(bean?.content, PostBean::class.java)
    }

    //region Option 选项
    fun getOptions(nature: String): List<VineOption> {
        return TownData.get().option().getOption(nature)
    }

    fun getOptionMap(nature: String): Map<Int, String> {
        return TownData.get().option().getMap(nature)
    }

    fun getOption(nature: String, id: Int): VineOption? {
        return TownData.get().option().getEntity(nature, id)
    }

    fun getOptionValue(nature: String, id: Int): String {
        // A missing caption becomes an empty string, so callers never get null.
        return TownData.get().option().getCaption(nature, id) ?: ""
    }

    fun setOptions(beans: List<VineOption>) {
        val dao = TownData.get().option()
        // Clearing first makes beans replace the options of every nature, not just those present
        // in the list. An empty list leaves the table empty.
        dao.clean()
        dao.insertAll(beans)
    }
    //endregion

    //region Tabs 类别
    fun getCategories(nature: Int, parent: Int = 0): Map<Int, VineMenu> {
        // parent defaults to 0, which selects categories at that level.
        return TownData.get().tab().getMapTabs(nature, parent)
    }

    fun getCategories(natures: IntArray): Map<Int, VineMenu> {
        return TownData.get().tab().getMapTabs(natures)
    }

    fun getCategory(id: Int): VineMenu {
        val dis = TownData.get().tab().getEntity(id)
        // Returns a VineMenu(0, 0, "") placeholder instead of null when no tab has this id.
        return if (dis != null) dis else VineMenu(0, 0, "")
    }

    fun setCategories(beans: List<VineMenu>) {
        val dao = TownData.get().tab()
        // As with setOptions, the whole tab table is replaced.
        dao.clean()
        dao.insertAll(beans)
    }
    //endregion

    //region 历史浏览
    fun getRead(route: Int, id: Long): Read? {
        // A history entry is looked up by both route and id, and null means it was never recorded.
        return TownData.get().read().getOne(route, id)
    }

    fun setRead(bean: Read) {
        TownData.get().read().insert(bean)
    }
    //endregion

    //region 账记
    fun getPocketDao(): PocketDao {
        return TownData.get().pocket()
    }

    /**
     * Renamed for the JVM to avoid clashing with getPocketDao().
     */
    val pocketDao: PocketDao @JvmName("pocketDao") get() = getPocketDao()

    fun setPockets(list: List<Tally>) {
        // Unlike setOptions, the table is not cleared first; rows are inserted on top of what
        // exists.
        TownData.get().pocket().insertAll(list)
    }
    //endregion

    //region 向量记录
    fun getVector(id: Int): String? {
        return TownData.get().vector().getVector(id)
    }

    fun setVectors(v: Vector) {
        TownData.get().vector().insert(v)
    }
    //endregion
}
