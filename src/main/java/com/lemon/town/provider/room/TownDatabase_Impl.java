/*
 * Defines the eight-table SQLite schema of a Room database at version 5, builds the open helper
 * that creates, migrates and checks that schema, and hands out one lazily built DAO per table
 * group. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create or drop the
 * tables, pass lifecycle events on to registered callbacks, and on open compare each live table
 * with an expected TableInfo. createInvalidationTracker names the same eight tables so that
 * observers hear of writes to them. clearAllTables empties them all in one transaction and then
 * compacts the file. The DAO accessors share this instance's monitor for double-checked lazy
 * creation.
 */
package com.lemon.town.provider.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TownDatabase_Impl extends TownDatabase {
  // Cached DAO, filled on the first auth() call; volatile so the unlocked read in auth() sees a
  // fully built instance that another thread published inside the synchronized block.
  private volatile AuthDao _authDao;

  // Same lazy, volatile cache as _authDao, filled by locale(); the six fields below follow this
  // pattern for their own accessors.
  private volatile LocaleDao _localeDao;

  private volatile OptionDao _optionDao;

  private volatile MenuDao _menuDao;

  private volatile ReadDao _readDao;

  private volatile FlipDao _flipDao;

  private volatile PocketDao _pocketDao;

  private volatile VectorDao _vectorDao;

  // Room calls this once during initialization; the helper it returns owns the connection, and the
  // delegate below decides what happens on create, open, migrate and validate.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is compared with the version stored in the file; when they differ, RoomOpenHelper
    // runs the configured migrations or, where destructive fallback is allowed, dropAllTables
    // followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns each statement into a no-op for a table already present; each table
        // uses a single-column primary key except yard_read below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sys_auth` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `token` TEXT NOT NULL, `expiration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yard_locale` (`nature` TEXT NOT NULL, `content` TEXT NOT NULL, `stamp` INTEGER NOT NULL, PRIMARY KEY(`nature`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sys_option` (`id` INTEGER NOT NULL, `value` INTEGER NOT NULL, `caption` TEXT NOT NULL, `nature` TEXT NOT NULL, `optional` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // painter is the only column without NOT NULL in this table, which is why its validation
        // entry below passes false for notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sys_menu` (`id` INTEGER NOT NULL, `nature` INTEGER NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `painter` INTEGER, `icon` INTEGER NOT NULL, `ground` INTEGER NOT NULL, `parent` INTEGER NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key (route, id) lets the same id appear once per route; the validation
        // entries give route key position 1 and id position 2 to match this order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yard_read` (`route` INTEGER NOT NULL, `id` INTEGER NOT NULL, `read_time` INTEGER NOT NULL, PRIMARY KEY(`route`, `id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yard_flip` (`kid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `lastId` INTEGER NOT NULL, `lastTitle` TEXT NOT NULL, `nextId` INTEGER NOT NULL, `nextTitle` TEXT NOT NULL, PRIMARY KEY(`kid`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting a null id makes
        // SQLite assign a rowid larger than any used before, never reusing ids of deleted rows;
        // caption and painter also accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yard_pocket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` INTEGER NOT NULL, `project` INTEGER NOT NULL, `happened` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `budget` REAL NOT NULL, `money` REAL NOT NULL, `subject` INTEGER NOT NULL, `remark` TEXT NOT NULL, `nature` INTEGER NOT NULL, `caption` TEXT, `painter` INTEGER, `icon` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yard_vector` (`id` INTEGER NOT NULL, `svg` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row under the fixed id 42; INSERT OR REPLACE overwrites it,
        // and on later opens RoomOpenHelper reads this hash back and compares it with the hashes
        // passed to its constructor to catch a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e8b863540297bcbc5babac73d2116c8d')");
      }

      // Used for destructive migration: the eight data tables are dropped, while room_master_table
      // stays and is rewritten by the createAllTables call that follows; the order does not matter
      // because no table declares foreign keys.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sys_auth`");
        _db.execSQL("DROP TABLE IF EXISTS `yard_locale`");
        _db.execSQL("DROP TABLE IF EXISTS `sys_option`");
        _db.execSQL("DROP TABLE IF EXISTS `sys_menu`");
        _db.execSQL("DROP TABLE IF EXISTS `yard_read`");
        _db.execSQL("DROP TABLE IF EXISTS `yard_flip`");
        _db.execSQL("DROP TABLE IF EXISTS `yard_pocket`");
        _db.execSQL("DROP TABLE IF EXISTS `yard_vector`");
        // Callbacks learn of the lost data only after every drop has run; the null guard covers a
        // database built without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file was newly created, after createAllTables, so registered callbacks
      // can seed rows into the fresh tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The handle must be stored and the invalidation tracker set up on this connection before
      // callbacks run, so that callback queries go through a ready database and their writes are
      // tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step, removing Room's FTS content-sync triggers so that tables
      // rewritten during migration do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be restored after migrating, because this schema declares no views or FTS
      // tables whose triggers would have to be rebuilt.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called after creation or migration. For each table in turn it builds the expected
      // TableInfo (columns, plus empty foreign-key and index sets), reads the actual one with
      // TableInfo.read and compares them. The first mismatch returns a failed result, which
      // RoomOpenHelper turns into an exception, and the tables after it are not checked. Column
      // arguments are name, declared type, notNull, primary-key position (0 means not in the key),
      // default value and origin.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSysAuth = new HashMap<String, TableInfo.Column>(4);
        // Key position 1 makes id the sole key column; every other column here passes 0.
        _columnsSysAuth.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysAuth.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysAuth.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysAuth.put("expiration", new TableInfo.Column("expiration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysAuth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysAuth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysAuth = new TableInfo("sys_auth", _columnsSysAuth, _foreignKeysSysAuth, _indicesSysAuth);
        final TableInfo _existingSysAuth = TableInfo.read(_db, "sys_auth");
        // A failure here means the file's table differs from the declared entity, for example a
        // column added by hand or a migration that left out a NOT NULL.
        if (!_infoSysAuth.equals(_existingSysAuth)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "sys_auth(com.lemon.vine.datas.VineAuth).\n"
                  + " Expected:\n" + _infoSysAuth + "\n"
                  + " Found:\n" + _existingSysAuth);
        }
        final HashMap<String, TableInfo.Column> _columnsYardLocale = new HashMap<String, TableInfo.Column>(3);
        _columnsYardLocale.put("nature", new TableInfo.Column("nature", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardLocale.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardLocale.put("stamp", new TableInfo.Column("stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYardLocale = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYardLocale = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYardLocale = new TableInfo("yard_locale", _columnsYardLocale, _foreignKeysYardLocale, _indicesYardLocale);
        final TableInfo _existingYardLocale = TableInfo.read(_db, "yard_locale");
        if (!_infoYardLocale.equals(_existingYardLocale)) {
          return new RoomOpenHelper.ValidationResult(false, "yard_locale(com.lemon.town.provider.room.Locale).\n"
                  + " Expected:\n" + _infoYardLocale + "\n"
                  + " Found:\n" + _existingYardLocale);
        }
        final HashMap<String, TableInfo.Column> _columnsSysOption = new HashMap<String, TableInfo.Column>(5);
        _columnsSysOption.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysOption.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysOption.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysOption.put("nature", new TableInfo.Column("nature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysOption.put("optional", new TableInfo.Column("optional", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysOption = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysOption = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysOption = new TableInfo("sys_option", _columnsSysOption, _foreignKeysSysOption, _indicesSysOption);
        final TableInfo _existingSysOption = TableInfo.read(_db, "sys_option");
        if (!_infoSysOption.equals(_existingSysOption)) {
          return new RoomOpenHelper.ValidationResult(false, "sys_option(com.lemon.vine.datas.VineOption).\n"
                  + " Expected:\n" + _infoSysOption + "\n"
                  + " Found:\n" + _existingSysOption);
        }
        final HashMap<String, TableInfo.Column> _columnsSysMenu = new HashMap<String, TableInfo.Column>(9);
        _columnsSysMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("nature", new TableInfo.Column("nature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false mirrors the missing NOT NULL on painter in the CREATE statement; changing
        // one without the other makes every open fail validation.
        _columnsSysMenu.put("painter", new TableInfo.Column("painter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("ground", new TableInfo.Column("ground", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSysMenu.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysMenu = new TableInfo("sys_menu", _columnsSysMenu, _foreignKeysSysMenu, _indicesSysMenu);
        final TableInfo _existingSysMenu = TableInfo.read(_db, "sys_menu");
        if (!_infoSysMenu.equals(_existingSysMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "sys_menu(com.lemon.vine.datas.VineMenu).\n"
                  + " Expected:\n" + _infoSysMenu + "\n"
                  + " Found:\n" + _existingSysMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsYardRead = new HashMap<String, TableInfo.Column>(3);
        _columnsYardRead.put("route", new TableInfo.Column("route", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places id second in the composite key; swapping the positions with route
        // would no longer match PRIMARY KEY(`route`, `id`) and validation would fail.
        _columnsYardRead.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardRead.put("read_time", new TableInfo.Column("read_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYardRead = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYardRead = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYardRead = new TableInfo("yard_read", _columnsYardRead, _foreignKeysYardRead, _indicesYardRead);
        final TableInfo _existingYardRead = TableInfo.read(_db, "yard_read");
        if (!_infoYardRead.equals(_existingYardRead)) {
          return new RoomOpenHelper.ValidationResult(false, "yard_read(com.lemon.town.provider.room.Read).\n"
                  + " Expected:\n" + _infoYardRead + "\n"
                  + " Found:\n" + _existingYardRead);
        }
        final HashMap<String, TableInfo.Column> _columnsYardFlip = new HashMap<String, TableInfo.Column>(7);
        _columnsYardFlip.put("kid", new TableInfo.Column("kid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("lastId", new TableInfo.Column("lastId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("lastTitle", new TableInfo.Column("lastTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("nextId", new TableInfo.Column("nextId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardFlip.put("nextTitle", new TableInfo.Column("nextTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYardFlip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYardFlip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYardFlip = new TableInfo("yard_flip", _columnsYardFlip, _foreignKeysYardFlip, _indicesYardFlip);
        final TableInfo _existingYardFlip = TableInfo.read(_db, "yard_flip");
        if (!_infoYardFlip.equals(_existingYardFlip)) {
          return new RoomOpenHelper.ValidationResult(false, "yard_flip(com.lemon.town.provider.room.Flip).\n"
                  + " Expected:\n" + _infoYardFlip + "\n"
                  + " Found:\n" + _existingYardFlip);
        }
        final HashMap<String, TableInfo.Column> _columnsYardPocket = new HashMap<String, TableInfo.Column>(13);
        // notNull is false because the id column was declared without NOT NULL in the
        // AUTOINCREMENT definition above.
        _columnsYardPocket.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("project", new TableInfo.Column("project", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("happened", new TableInfo.Column("happened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("budget", new TableInfo.Column("budget", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("money", new TableInfo.Column("money", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("subject", new TableInfo.Column("subject", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("nature", new TableInfo.Column("nature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // caption and painter are the two nullable columns of this table, matching their CREATE
        // definitions.
        _columnsYardPocket.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("painter", new TableInfo.Column("painter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardPocket.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYardPocket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYardPocket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYardPocket = new TableInfo("yard_pocket", _columnsYardPocket, _foreignKeysYardPocket, _indicesYardPocket);
        final TableInfo _existingYardPocket = TableInfo.read(_db, "yard_pocket");
        if (!_infoYardPocket.equals(_existingYardPocket)) {
          return new RoomOpenHelper.ValidationResult(false, "yard_pocket(com.lemon.town.provider.room.Tally).\n"
                  + " Expected:\n" + _infoYardPocket + "\n"
                  + " Found:\n" + _existingYardPocket);
        }
        final HashMap<String, TableInfo.Column> _columnsYardVector = new HashMap<String, TableInfo.Column>(2);
        _columnsYardVector.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYardVector.put("svg", new TableInfo.Column("svg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYardVector = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYardVector = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYardVector = new TableInfo("yard_vector", _columnsYardVector, _foreignKeysYardVector, _indicesYardVector);
        final TableInfo _existingYardVector = TableInfo.read(_db, "yard_vector");
        if (!_infoYardVector.equals(_existingYardVector)) {
          return new RoomOpenHelper.ValidationResult(false, "yard_vector(com.lemon.town.provider.room.Vector).\n"
                  + " Expected:\n" + _infoYardVector + "\n"
                  + " Found:\n" + _existingYardVector);
        }
        // Reached only when all eight tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e8b863540297bcbc5babac73d2116c8d", "eec5f335158a40aa84b061022d23999b");
    // The name and context come from the builder configuration, and the callback is the
    // RoomOpenHelper built above, so the create, open and migrate events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory from the configuration picks the SQLite implementation that backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The empty maps say that no table has an FTS shadow table and no views depend on tables; the
  // eight names must stay in step with createAllTables so writes to each one reach observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sys_auth","yard_locale","sys_option","sys_menu","yard_read","yard_flip","yard_pocket","yard_vector");
  }

  // Must be called off the main thread; all rows are deleted inside one transaction, so either
  // every table is emptied or, on failure, none is.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the database object rather than the raw handle so the
      // invalidation tracker can sync and notify observers once it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sys_auth`");
      _db.execSQL("DELETE FROM `yard_locale`");
      _db.execSQL("DELETE FROM `sys_option`");
      _db.execSQL("DELETE FROM `sys_menu`");
      _db.execSQL("DELETE FROM `yard_read`");
      _db.execSQL("DELETE FROM `yard_flip`");
      _db.execSQL("DELETE FROM `yard_pocket`");
      _db.execSQL("DELETE FROM `yard_vector`");
      // Without this mark, endTransaction in the finally block rolls back all eight deletes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file before VACUUM; the cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one; the deletes still happen but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports; Room checks these
  // against the converters supplied to the builder when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AuthDao.class, AuthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocaleDao.class, LocaleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OptionDao.class, OptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MenuDao.class, MenuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReadDao.class, ReadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FlipDao.class, FlipDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PocketDao.class, PocketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VectorDao.class, VectorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // An empty set: this database uses no auto-migration specs.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations exist, so a version change depends on migrations given to the builder or on
  // destructive fallback; the returned list has fixed size.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked locking: the unlocked read serves the cached DAO, and only on a miss does the
  // thread lock this instance and check again, so two racing callers still create just one
  // AuthDao_Impl.
  @Override
  public AuthDao auth() {
    if (_authDao != null) {
      return _authDao;
    } else {
      synchronized(this) {
        if(_authDao == null) {
          _authDao = new AuthDao_Impl(this);
        }
        return _authDao;
      }
    }
  }

  // Same lazy pattern, creating LocaleDao_Impl on first use under the shared monitor.
  @Override
  public LocaleDao locale() {
    if (_localeDao != null) {
      return _localeDao;
    } else {
      synchronized(this) {
        if(_localeDao == null) {
          _localeDao = new LocaleDao_Impl(this);
        }
        return _localeDao;
      }
    }
  }

  // Same lazy pattern for OptionDao; all accessors lock the same object, so creating one DAO
  // briefly blocks creation of the others.
  @Override
  public OptionDao option() {
    if (_optionDao != null) {
      return _optionDao;
    } else {
      synchronized(this) {
        if(_optionDao == null) {
          _optionDao = new OptionDao_Impl(this);
        }
        return _optionDao;
      }
    }
  }

  // Same lazy pattern, caching a MenuDao_Impl in _menuDao.
  @Override
  public MenuDao tab() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  // Same lazy pattern for ReadDao.
  @Override
  public ReadDao read() {
    if (_readDao != null) {
      return _readDao;
    } else {
      synchronized(this) {
        if(_readDao == null) {
          _readDao = new ReadDao_Impl(this);
        }
        return _readDao;
      }
    }
  }

  // Same lazy pattern for FlipDao.
  @Override
  public FlipDao flip() {
    if (_flipDao != null) {
      return _flipDao;
    } else {
      synchronized(this) {
        if(_flipDao == null) {
          _flipDao = new FlipDao_Impl(this);
        }
        return _flipDao;
      }
    }
  }

  // Same lazy pattern for PocketDao.
  @Override
  public PocketDao pocket() {
    if (_pocketDao != null) {
      return _pocketDao;
    } else {
      synchronized(this) {
        if(_pocketDao == null) {
          _pocketDao = new PocketDao_Impl(this);
        }
        return _pocketDao;
      }
    }
  }

  // Same lazy pattern for VectorDao; once created, each DAO stays cached for the lifetime of this
  // database object.
  @Override
  public VectorDao vector() {
    if (_vectorDao != null) {
      return _vectorDao;
    } else {
      synchronized(this) {
        if(_vectorDao == null) {
          _vectorDao = new VectorDao_Impl(this);
        }
        return _vectorDao;
      }
    }
  }
}
