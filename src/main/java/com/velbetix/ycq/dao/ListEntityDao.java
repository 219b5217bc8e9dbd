/*
 * Maps ListEntity objects to and from the LIST_ENTITY SQLite table through greenDAO's AbstractDao.
 * AbstractDao calls bindValues to fill insert and update statements, readKey and readEntity to
 * turn cursor rows back into objects, and updateKeyAfterInsert to copy the new row id into the
 * entity. Four things follow the same sequence, ID through EXT3: the column order in createTable,
 * the 1-based bind indices, the 0-based cursor offsets and the Properties ordinals. A column added
 * or moved must change all four together.
 */
package com.velbetix.ycq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velbetix.ycq.entities.ListEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class ListEntityDao extends AbstractDao<ListEntity, Long> {
    public static final String TABLENAME = "LIST_ENTITY";

    public ListEntityDao(DaoConfig config) {
        super(config);
    }

    public ListEntityDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // ID is an INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a null ID gets a
        // fresh rowid that SQLite does not reuse after deletes; TS is REAL, which is why it maps
        // to Double.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "'LIST_ENTITY' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'URL' TEXT,'RESULT' INTEGER,'MSG' TEXT,'RET' TEXT,'TS' REAL,'LAST_ID' TEXT,'EXT1' TEXT,'EXT2' TEXT,'EXT3' TEXT);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'LIST_ENTITY'")
                .toString());
    }

    @Override
    protected void bindValues(SQLiteStatement statement, ListEntity entity) {
        // The statement is reused between entities; without clearing, a null field would keep the
        // value the previous entity bound at that index instead of becoming NULL.
        statement.clearBindings();
        // Called before any getter, so whatever it changes on the entity is what gets written.
        entity.onBeforeSave();
        Long id = entity.getId();
        // Leaving ID unbound inserts NULL and lets SQLite assign the key, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            statement.bindString(2, url);
        }
        Integer result = entity.getResult();
        if (result != null) {
            statement.bindLong(3, result.intValue());
        }
        String msg = entity.getMsg();
        if (msg != null) {
            statement.bindString(4, msg);
        }
        String ret = entity.getRet();
        if (ret != null) {
            statement.bindString(5, ret);
        }
        Double ts = entity.getTs();
        if (ts != null) {
            statement.bindDouble(6, ts);
        }
        String last_id = entity.getLast_id();
        if (last_id != null) {
            statement.bindString(7, last_id);
        }
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            statement.bindString(8, ext1);
        }
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            statement.bindString(9, ext2);
        }
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            statement.bindString(10, ext3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public ListEntity readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getLong, getInt and getDouble return 0 for
        // NULL, which would turn an absent value into a real zero; with offset 10, ID is read from
        // column 10 and EXT3 from column 19.
        return new ListEntity(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : Double.valueOf(cursor.getDouble(offset + 5)),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                !cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
    }

    @Override
    public void readEntity(Cursor cursor, ListEntity entity, int offset) {
        // Fills an existing instance with the same mapping as the constructor form above,
        // overwriting every field, null included.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRet(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTs(cursor.isNull(offset + 5) ? null : Double.valueOf(cursor.getDouble(offset + 5)));
        entity.setLast_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExt2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExt3(!cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
    }

    @Override
    protected Long updateKeyAfterInsert(ListEntity entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY column, so it equals the stored
        // ID.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ListEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO's update calls rewrite existing rows of this table.
        return true;
    }

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name for
     * building queries; the ordinal must match the column position readEntity uses.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property Result = new Property(2, Integer.class, "result", false, "RESULT");
        public static final Property Msg = new Property(3, String.class, "msg", false, "MSG");
        public static final Property Ret = new Property(4, String.class, "ret", false, "RET");
        public static final Property Ts = new Property(5, Double.class, "ts", false, "TS");
        public static final Property Last_id = new Property(6, String.class, "last_id", false, "LAST_ID");
        public static final Property Ext1 = new Property(7, String.class, "ext1", false, "EXT1");
        public static final Property Ext2 = new Property(8, String.class, "ext2", false, "EXT2");
        public static final Property Ext3 = new Property(9, String.class, "ext3", false, "EXT3");
    }
}
