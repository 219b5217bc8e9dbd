/*
 * Checks the greenDAO cache tables against an in-memory database: list rows and record rows kept
 * by url, and detail rows holding a byte payload. setUp gives each test a fresh database, so no
 * rows carry over between tests. The first test inserts, queries by url, replaces and deletes; the
 * second writes a payload, reads it back and overwrites it.
 */
package com.velbetix.ycq.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.velbetix.ycq.entities.DetailEntity;
import com.velbetix.ycq.entities.ListEntity;
import com.velbetix.ycq.entities.RecordEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cache tables keep, give back and replace the rows of a request url, as the requests use them. */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {
    private static final String URL = "http://127.0.0.1/service/group/1/post/list";
    private DaoSession session;

    @Before
    public void setUp() {
        // create(null) opens an in-memory database that is gone when closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // false creates the tables without IF NOT EXISTS, which works because the new database has
        // none yet.
        DaoSession.createAllTables(db, false);
        session = new DaoSession(db);
    }

    @Test
    public void listAndRecordRowsAreKeptPerUrlAndReplaced() {
        ListEntityDao lists = session.getListEntityDao();
        lists.insert(new ListEntity(null, URL, 0, "ok", "0", 12.5, "7", "u1", null, null));
        // A row under another url, which the url queries and the replace must leave alone.
        lists.insert(new ListEntity(null, URL + "/other", 0, null, null, 1.0, "0", null, null, null));
        RecordEntityDao records = session.getRecordEntityDao();
        RecordEntity record = new RecordEntity();
        record.setUrl(URL);
        record.setRecord(new byte[]{1, 2, 3});
        records.insert(record);
        // Two record rows share the url: one set from a byte array, one built from a string.
        records.insert(new RecordEntity(null, URL, "{\"id\":\"8\"}"));

        // uniqueOrThrow fails the test if no row, or more than one row, matches the url.
        ListEntity cached = lists.queryBuilder().where(ListEntityDao.Properties.Url.eq(URL)).uniqueOrThrow();
        assertEquals(Double.valueOf(12.5), cached.getTs());
        assertEquals("7", cached.getLast_id());
        assertEquals("u1", cached.getExt1());
        assertNull(cached.getExt2());
        List<RecordEntity> rows = records.queryBuilder().where(RecordEntityDao.Properties.Url.eq(URL)).list();
        assertEquals(2, rows.size());
        // The row set from a byte array is read back as text: the bytes 1, 2, 3 give AQID.
        assertEquals("AQID", rows.get(0).getRecord());

        // A newer page replaces the row of the url and leaves the other url alone.
        cached.setTs(20.0);
        cached.setLast_id("9");
        // cached carries the id it was loaded with, so its own row is replaced: the count stays 2
        // and last id 9 is read back.
        lists.insertOrReplace(cached);
        assertEquals(2, lists.count());
        assertEquals("9", lists.queryBuilder().where(ListEntityDao.Properties.Url.eq(URL)).uniqueOrThrow().getLast_id());
        // The delete runs as SQL without removing the entities from the session's cache; the count
        // query then finds 0 rows for the url.
        records.queryBuilder().where(RecordEntityDao.Properties.Url.eq(URL)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        assertEquals(0, records.queryBuilder().where(RecordEntityDao.Properties.Url.eq(URL)).count());
    }

    @Test
    public void detailRowKeepsItsCompressedPayload() {
        DetailEntityDao details = session.getDetailEntityDao();
        DetailEntity entity = new DetailEntity();
        entity.setUrl(URL);
        entity.setResult(0);
        entity.setTs(3.0);
        entity.setData(new byte[]{31, -117, 0, 9});
        details.insertOrReplace(entity);

        DetailEntity read = details.queryBuilder().where(DetailEntityDao.Properties.Url.eq(URL)).uniqueOrThrow();
        // The bytes come back exactly as written.
        assertArrayEquals(new byte[]{31, -117, 0, 9}, read.getData());
        assertEquals(Integer.valueOf(0), read.getResult());

        read.setData(new byte[]{5});
        // read carries its id, so this replaces the one row rather than adding a second, and the
        // count stays 1.
        details.insertOrReplace(read);
        assertEquals(1, details.count());
        assertArrayEquals(new byte[]{5}, details.load(read.getId()).getData());
    }
}
