/*
 * Maps RecordEntity objects to the RECORD_ENTITY table, which has three columns: ID, URL and
 * RECORD. It does this through greenDAO's AbstractDao with create and drop helpers, statement
 * binding, cursor reading and key copy-back. Bind indices 1 to 3, cursor offsets 0 to 2 and the
 * Properties ordinals must stay in the same order as the columns in createTable.
 */
package com.velbetix.ycq.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velbetix.ycq.entities.RecordEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class RecordEntityDao extends AbstractDao<RecordEntity, Long> {
    public static final String TABLENAME = "RECORD_ENTITY";

    public RecordEntityDao(DaoConfig config) {
        super(config);
    }

    public RecordEntityDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // Without ifNotExists, creating a table that already exists makes execSQL throw.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "'RECORD_ENTITY' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'URL' TEXT,'RECORD' TEXT);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "")
                .append("'RECORD_ENTITY'").toString());
    }

    @Override
    protected void bindValues(SQLiteStatement statement, RecordEntity entity) {
        // Clears the previous entity's bindings, so a null URL or RECORD is written as NULL rather
        // than as the last value bound.
        statement.clearBindings();
        entity.onBeforeSave();
        Long id = entity.getId();
        // A null ID stays unbound, so SQLite picks the next AUTOINCREMENT key on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            statement.bindString(2, url);
        }
        String record = entity.getRecord();
        if (record != null) {
            statement.bindString(3, record);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // The null checks keep absent text as null; with offset 3, ID comes from column 3 and
        // RECORD from column 5.
        return new RecordEntity(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                !cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null);
    }

    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecord(!cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null);
    }

    @Override
    protected Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // Stores the assigned rowid in the entity so a later update or delete of the same object
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property Record = new Property(2, String.class, "record", false, "RECORD");
    }
}
