/*
 * Exercises PadaSFContentProvider through the application's ContentResolver, using fixed column
 * names. User-info rows are inserted, queried by uid and deleted; recharge rows are inserted,
 * updated by recharge_id and listed. The last three tests pin the refusals: an empty insert
 * returns null, a query on the message record URI throws IllegalArgumentException, and so does a
 * delete on a URI with a row id appended.
 */
package com.dorrerel.padasf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PadaSFContentProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void userInfoRowIsStoredListedAndDeleted() {
        ContentValues values = new ContentValues();
        values.put("uid", 1001);
        values.put("name", "tester");
        values.put("token", "t-1");
        Uri row = resolver.insert(PadaSFContentProvider.USERINFO_CONTENT_URI, values);
        assertNotNull(row);

        Cursor c = resolver.query(PadaSFContentProvider.USERINFO_CONTENT_URI,
                new String[] {"uid", "name", "token"}, "uid=?", new String[] {"1001"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("tester", c.getString(1));
        assertEquals("t-1", c.getString(2));
        c.close();

        // Deleting by uid must report exactly one row.
        assertEquals(1, resolver.delete(PadaSFContentProvider.USERINFO_CONTENT_URI, "uid=?", new String[] {"1001"}));
        c = resolver.query(PadaSFContentProvider.USERINFO_CONTENT_URI, new String[] {"uid"}, null, null, null);
        // The count covers the whole table, so this check relies on no other user-info row being
        // present.
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void rechargeRecordIsStoredUpdatedAndListed() {
        ContentValues values = new ContentValues();
        values.put("recharge_id", "R1");
        values.put("recharge_flag", "alipay");
        values.put("recharge_value", 100);
        values.put("recharge_status", 1);
        assertNotNull(resolver.insert(PadaSFContentProvider.RECHARGE_CONTENT_URI, values));

        ContentValues status = new ContentValues();
        status.put("recharge_status", 3);
        // The update matches the single row by recharge_id and reports one changed row.
        assertEquals(1, resolver.update(PadaSFContentProvider.RECHARGE_CONTENT_URI, status, "recharge_id=?", new String[] {"R1"}));

        Cursor c = resolver.query(PadaSFContentProvider.RECHARGE_CONTENT_URI,
                new String[] {"recharge_value", "recharge_status"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(100, c.getInt(0));
        // The status now reads 3 instead of 1, while the value 100 is kept.
        assertEquals(3, c.getInt(1));
        c.close();
    }

    @Test
    public void emptyInsertGivesNoRow() {
        // A ContentValues with no entries yields null rather than a row URI.
        assertNull(resolver.insert(PadaSFContentProvider.CONSUME_CONTENT_URI, new ContentValues()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRejected() {
        resolver.query(PadaSFContentProvider.MSG_CONSUMER_TEL_RECORDS_URI, null, null, null, null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rowUriIsRejected() {
        // Appending "/1" makes a row URI, which delete rejects, even though the same table URI
        // without it is accepted above.
        resolver.delete(Uri.withAppendedPath(PadaSFContentProvider.USERINFO_CONTENT_URI, "1"), null, null);
    }
}
