package com.ss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.ss.a2is.pro.hud.R;
import com.ss.berris.profile.UserProfileFragment;
import com.ss.berris.terminal.TerminalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class WrapImageLoaderTest {

    /** Collects the one answer of a load, running the main looper while Glide works. */
    private static class Result implements WrapImageLoader.OnImageLoadCallback {
        /**
         * Set by onImageLoaded; failed is set by onFailed. await stops on whichever comes first.
         */
        Bitmap bitmap;
        boolean failed;

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onFailed() {
            failed = true;
        }

        Result await() throws InterruptedException {
            // At most 500 rounds of idling the main looper and sleeping 10 ms, about 5 s. It
            // returns even on timeout with bitmap null and failed false, so the caller's assertion
            // fails.
            for (int i = 0; i < 500 && bitmap == null && !failed; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    /** No file-descriptor loader: Glide then reads images as streams only. */
    private static class NoFileDescriptor<T> implements ModelLoaderFactory<T, ParcelFileDescriptor> {
        @Override
        public ModelLoader<T, ParcelFileDescriptor> build(Context context, GenericLoaderFactory factories) {
            return null;
        }

        @Override
        public void teardown() {
        }
    }

    @Before
    public void readFilesAsStreamsOnly() {
        // Glide also opens a file descriptor for a file, which Robolectric cannot close on this JVM.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Registered for both Uri and String models, since loadImage is given a string url.
        glide.register(Uri.class, ParcelFileDescriptor.class, new NoFileDescriptor<Uri>());
        glide.register(String.class, ParcelFileDescriptor.class, new NoFileDescriptor<String>());
    }

    /** Glide outlives the test: the next one gets a Glide with its own loaders. */
    @After
    public void dropGlide() throws Exception {
        // tearDown is private and static on Glide, hence the reflection and the null receiver; the
        // next Glide.get builds a new instance.
        java.lang.reflect.Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void drawableUrlShowsTheResourceAtOnce() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        int id = R.drawable.abc_btn_check_to_on_mtrl_000;

        WrapImageLoader.getInstance().displayImageFixHeight("drawable://" + id, view);

        // No looper idle is needed: the drawable is expected to be set during the call, and the
        // shadow records which resource it was created from.
        assertEquals(id, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fileUrlLoadsTheFileItNamesAndCropsIt() throws Exception {
        // '#' would end the path if the url were read as a URI, so the file is found by its path
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wallpaper#1.png");
        // The source is 40×20 and 10×10 is requested. Scaling to fit would give 10×5, so a 10×10
        // result shows the image was cropped to fill.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Result result = new Result();
        WrapImageLoader.getInstance().loadImage("file://" + file.getPath(), 10, 10, result);

        assertNotNull(result.await().bitmap);
        assertEquals(10, result.bitmap.getWidth());
        assertEquals(10, result.bitmap.getHeight());
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        // The file is never written, so the load has nothing to read and must answer onFailed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");

        Result result = new Result();
        WrapImageLoader.getInstance().loadImage("file://" + file.getPath(), 10, 10, result);

        assertTrue(result.await().failed);
    }

    // the QR host can't be reached and the user has no picture: Share still opens its menu
    @Test
    public void profileShareWithNoPictureShowsTheShareMenu() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TerminalActivity.Companion.start(from, UserProfileFragment.class, 1048592);
        // The intent recorded by TerminalActivity.Companion.start builds the profile screen.
        Activity profile = Robolectric.buildActivity(TerminalActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        profile.findViewById(R.id.btn_share).performClick();
        // Polls up to 500 rounds of about 10 ms each until some dialog appears. A timeout leaves
        // the latest dialog null, and the assertion fails.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // isShown is true only when the view and all its ancestors are visible, so the share group
        // must actually be on screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_group).isShown());
    }
}
