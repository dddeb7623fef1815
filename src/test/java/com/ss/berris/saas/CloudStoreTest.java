/*
 * Tests the cloud-store objects (LCObject, LCQuery, LCFile and SaasFactory queries) against a data
 * file in a temporary folder. The file is named through a system property. Helpers run save and
 * find, then idle the main looper, so each returns only after its callbacks have run. Each test
 * mirrors one app use: purchases, theme updates, VIP marking, invitee lookup and file upload.
 */
package com.ss.berris.saas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.avos.avoscloud.AVOSCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudStoreTest {

    /**
     * Gives each test a new folder, so every test's store file starts out absent unless the test
     * writes it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private File data;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        data = new File(folder.getRoot(), "store.json");
        // Points the store at this test's file; it is set before any object is saved or queried.
        System.setProperty(AVOSCloud.DATA_FILE_PROPERTY, data.getPath());
    }

    @After
    public void tearDown() {
        // Cleared so the path does not carry over to other tests running in the same JVM.
        System.clearProperty(AVOSCloud.DATA_FILE_PROPERTY);
    }

    /**
     * Records whichever outcome arrives; on a save, id is the object id, and on LCFile.save it is
     * the file's URL.
     */
    private static class Result implements ISucceedCallback {
        String id;
        String error;

        @Override
        public void onSucceed(String s) {
            id = s;
        }

        @Override
        public void onFail(String s) {
            error = s;
        }
    }

    private static Result save(ISObject object) {
        Result result = new Result();
        object.save(result);
        // Runs the pending callback; if neither callback fired, both fields stay null.
        ShadowLooper.idleMainLooper();
        return result;
    }

    private static List<ISObject> find(ISQuery query) {
        final List<ISObject> found = new ArrayList<>();
        query.find(new IFoundCallback() {
            @Override
            public void found(List<ISObject> list) {
                found.addAll(list);
            }

            @Override
            public void onFailed() {
                // A failed query fails the test, so an empty list always means nothing matched.
                fail("query failed");
            }
        });
        ShadowLooper.idleMainLooper();
        return found;
    }

    // Home.savePurchase
    @Test
    public void savedPurchaseIsFoundByItsOrderId() {
        LCObject obj = new LCObject();
        obj.setName("Purchases");
        obj.put("uId", "u1");
        obj.put("sku", "vip");
        obj.put("states", 1);
        obj.put("orderId", "GPA.1");
        Result result = save(obj);
        assertNotNull(result.id);

        // The query's class name matches the name set on the object, which is how the saved
        // purchase is found.
        List<ISObject> found = find(SaasFactory.getQuery(context, "Purchases").equalTo("orderId", "GPA.1"));
        assertEquals(1, found.size());
        assertEquals(result.id, found.get(0).getObjectId());
        assertEquals("vip", found.get(0).getString("sku"));
        assertEquals(1, found.get(0).getInt("states"));
        // A non-matching orderId gives an empty list, not onFailed.
        assertTrue(find(SaasFactory.getQuery(context, "Purchases").equalTo("orderId", "GPA.2")).isEmpty());
    }

    // BaseHomeActivity.queryUpdatedThemes, on objects a run gives in the data file
    @Test
    public void themeUpdateQueryFindsNewerThemesNewestFirst() throws Exception {
        // Objects are grouped under their class name; the last timestamp has no milliseconds, so
        // both timestamp forms must parse.
        String json = "{\"Theme\": ["
                + "{\"objectId\": \"a\", \"cName\": \"Old\", \"updatedAt\": \"2020-01-01T00:00:00.000Z\"},"
                + "{\"objectId\": \"b\", \"cName\": \"Newer\", \"updatedAt\": \"2020-03-01T00:00:00.000Z\"},"
                + "{\"objectId\": \"c\", \"cName\": \"Newest\", \"updatedAt\": \"2020-05-01T00:00:00Z\"}]}";
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Parsed in UTC to match the Z timestamps: the oldest theme is before this cutoff and the
        // other two after it, so 2 are found, newest first.
        Date last = format.parse("2020-02-01");

        List<ISObject> found = find(SaasFactory.getQuery(context, "Theme")
                .greaterThan("updatedAt", last).orderByDescending("updatedAt"));
        assertEquals(2, found.size());
        assertEquals("Newest", found.get(0).getString("cName"));
        assertEquals("Newer", found.get(1).getString("cName"));
        // The timestamp without milliseconds reads back as the same instant as the date parsed at
        // midnight UTC.
        assertEquals(format.parse("2020-05-01"), found.get(0).getDate("updatedAt"));
    }

    // Home.markVipUser: the update reaches the signed-in user's object; an unknown id fails
    @Test
    public void vipIsMarkedOnTheSignedInUserOnly() {
        // An object given an objectId that no stored object has is an update of nothing, so its
        // save reports an error.
        LCObject unknown = new LCObject();
        unknown.setName("Users");
        unknown.setObjectId("nobody");
        unknown.put("isVIP", true);
        assertNotNull(save(unknown).error);

        new UserManager(context).signIn("neo", new Result());
        ShadowLooper.idleMainLooper();
        String id = new UserManager(context).getUser().id;

        LCObject user = new LCObject();
        user.setName("Users");
        // With the signed-in user's id set, the save updates that object and returns the same id.
        user.setObjectId(id);
        user.put("isVIP", true);
        assertEquals(id, save(user).id);

        List<ISObject> found = find(SaasFactory.getQuery(context, "Users").equalTo("objectId", id));
        assertTrue(found.get(0).getBoolean("isVIP"));
        // The update only adds isVIP; the nickName set at sign-in remains.
        assertEquals("neo", found.get(0).getString("nickName"));
    }

    // UserProfileFragment.queryInvitees
    @Test
    public void orQueryFindsEachInvitee() {
        List<String> ids = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            LCObject user = new LCObject();
            user.setName("Users");
            user.put("nickName", name);
            // Ids are kept in save order, so index 0 is "a" and index 2 is "c".
            ids.add(save(user).id);
        }
        LCQuery first = new LCQuery();
        first.setName("Users");
        first.equalTo("objectId", ids.get(0));
        LCQuery third = new LCQuery();
        third.setName("Users");
        third.equalTo("objectId", ids.get(2));

        // Neither subquery matches "b", so the or finds two; they come back in save order.
        List<ISObject> found = find(new LCQuery().or(first, third));
        assertEquals(2, found.size());
        assertEquals("a", found.get(0).getString("nickName"));
        assertEquals("c", found.get(1).getString("nickName"));
    }

    // ConfigurationsFragment's wallpaper upload: the callback gets a url that holds the bytes
    @Test
    public void uploadedFileIsAtItsUrl() throws Exception {
        byte[] bytes = {1, 2, 3};
        // Holds the last progress value reported; 100 means the upload completed.
        final int[] progress = {0};
        LCFile file = new LCFile();
        file.setup("wpp.jpg", bytes);
        Result result = new Result();
        file.save(result, new IProgressCallback() {
            @Override
            public void onProgress(int p) {
                progress[0] = p;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(100, progress[0]);
        // The returned id is a URL whose path names a local file holding the uploaded bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Uri.parse(result.id).getPath()).toPath()));
    }
}
