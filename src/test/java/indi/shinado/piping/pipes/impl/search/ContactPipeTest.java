/*
 * Checks, under Robolectric, that a PipesTerminal finds contacts through a fake contacts provider
 * and then calls or texts them. It also checks that the terminal's contact pipe is absent until
 * contacts are allowed. Each test registers the nested provider under the contacts authority
 * before it builds the terminal, so contact queries reach that provider.
 */
package indi.shinado.piping.pipes.impl.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactPipeTest {

    /** The phone numbers of the contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two rows, whatever its uri, selection or order. The values
            // are given in projection order, so a caller must ask for a name column and then a
            // number column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann Lee", "5551234"});
            cursor.addRow(new Object[]{"Bob", "5559876"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void allowContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void callsOrTextsTheContactFound() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        allowContacts();
        Application app = RuntimeEnvironment.getApplication();
        // Contacts are switched on in the internal configs before the terminal is built. In the
        // second test they are not, and pipe 1 stays null there.
        new InternalConfigs(app, app.getPackageName()).setContactsEnabled(true);
        PipesTerminal terminal = new PipesTerminal();

        // A bare name is expected to place a call: "ann" matches Ann Lee, and the intent is
        // ACTION_CALL on tel: plus that row's number.
        assertEquals("Calling Ann Lee. ", terminal.type("ann"));
        // getNextStartedActivity takes the oldest started intent off the host's queue, so the next
        // read gets the text's intent.
        Intent call = shadowOf(terminal.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());

        // A name followed by more words is expected to text instead: the words after bob, "see you
        // at 8", become the sms_body extra.
        assertEquals("Texting Bob. ", terminal.type("bob see you at 8"));
        Intent text = shadowOf(terminal.host).getNextStartedActivity();
        assertEquals("smsto:5559876", text.getDataString());
        assertEquals("see you at 8", text.getStringExtra("sms_body"));
    }

    @Test
    public void withoutContactsEnableContactsAsksAndLoadsThem() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PipesTerminal terminal = new PipesTerminal();
        // With contacts not enabled and no permission granted, pipe 1 is missing; below, it is the
        // ContactPipe once loaded.
        assertNull(terminal.pipe(1));

        // the launcher puts it in the folder on first run (hidden id 19); run from there, it
        // leaves the folder, and being refused loads nothing
        terminal.manager.addAlias(terminal.pipe(19).getDefaultPipe());
        terminal.type("enable contacts");
        assertTrue(terminal.manager.getAliases().isEmpty());
        assertNull(terminal.pipe(1));

        allowContacts();
        terminal.manager.getPipeByScript("pipe://id=19").startExecution();
        assertTrue(terminal.pipe(1) instanceof ContactPipe);
        assertEquals("Ann Lee", terminal.search("ann").get(0).getDisplayName());
    }
}
