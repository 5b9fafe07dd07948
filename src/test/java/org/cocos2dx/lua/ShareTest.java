/*
 * Checks the share, snapshot and head image flows of AppActivity and ImageAgent by reading the
 * intents the activity starts for a result, then feeding results back through receiveResult or
 * onActivityResult. Each result code must turn into the expected nativeOnShareResult or
 * nativeOnImageSaved line. Snapshot and share images are real PNG files written under the app's
 * files directory. The shared image is decoded from the external cache to check its size.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

public class ShareTest extends AppTest {
    // Share result as the game receives it, for type 1 and key 7.
    private static String shareResult(int type, int status, String data) {
        return "nativeOnShareResult(" + type + ", 7, " + status + ", " + data + ")";
    }

    /**
     * Creates the parent folders and writes a single-color PNG of the given size.
     */
    private static File writeImage(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * idle first, since the start may be posted; the result is null when nothing was started.
     */
    private static ShadowActivity.IntentForResult startedForResult(AppActivity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Type 1 is the system share: a chooser under request code 30000 wraps a send intent whose
     * text is the text followed by the link. RESULT_OK after three seconds of looper time must
     * report status 0 with empty data.
     */
    @Test
    public void systemShareOfTextAndLinkReportsSuccessWhenTheUserStayedThreeSeconds() throws Exception {
        AppActivity activity = launch();
        AppActivity.jniShareWithImageText(1, 7, "title", "Play with me ", "desc", "https://example.com/game");
        ShadowActivity.IntentForResult started = startedForResult(activity);

        assertEquals(30000, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));

        // Advances the main looper's clock by three seconds, running what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(shareResult(1, 0, ""), NativeCalls.calls.get(NativeCalls.calls.size() - 1));
    }

    /**
     * RESULT_CANCELED at once must report -1 "cancel", and the unknown code 5 must report -2
     * "failed".
     */
    @Test
    public void systemShareReportsCancelWhenBackSoonerAndFailureOnAnotherResultCode() throws Exception {
        AppActivity activity = launch();
        AppActivity.jniShareWithImageText(1, 7, "title", "text", "desc", "url");
        ShadowActivity.IntentForResult started = startedForResult(activity);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(started.intent, 5, null);
        idle();

        assertTrue(NativeCalls.calls.contains(shareResult(1, -1, "cancel")));
        assertTrue(NativeCalls.calls.contains(shareResult(1, -2, "failed")));
    }

    /**
     * Type 2 puts the link in EXTRA_TEXT of the started intent; results OK, canceled and 5 must
     * report 0, -1 "cancel" and -2 "failed", checked one share at a time.
     */
    @Test
    public void facebookLinkShareReportsSuccessCancelAndError() throws Exception {
        AppActivity activity = launch();
        int[] resultCodes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, 5};
        String[] expected = {shareResult(2, 0, ""), shareResult(2, -1, "cancel"), shareResult(2, -2, "failed")};
        for (int i = 0; i < resultCodes.length; i++) {
            AppActivity.jniShareWithImageText(2, 7, "title", "text", "desc", "https://example.com/game");
            ShadowActivity.IntentForResult started = startedForResult(activity);
            assertEquals("https://example.com/game", started.intent.getStringExtra(Intent.EXTRA_TEXT));

            shadowOf(activity).receiveResult(started.intent, resultCodes[i], null);
            idle();
            assertEquals(expected[i], NativeCalls.calls.get(NativeCalls.calls.size() - 1));
        }
    }

    /**
     * A 50 by 25 snapshot must be scaled to the requested 100 by 50 and written as share.jpg in
     * the external cache, shared through the content URI under the external_cache path. The badge
     * is looked up under updateRes/1.2/res/en/ui/share/, following the version and language set
     * first. The last three entries lack needed fields and must not stop the share. No "can't find
     * image" log means the badge was found.
     */
    @Test
    public void snapshotIsScaledDecoratedAndSharedThroughTheFileProvider() throws Exception {
        AppActivity activity = launch();
        AppActivity.jniSetApkVersion("1.2");
        AppActivity.jniSetLangStr("en");
        File snapshot = writeImage(new File(activity.getFilesDir(), "snapshot.png"), 50, 25, Color.WHITE);
        writeImage(new File(activity.getFilesDir(), "updateRes/1.2/res/en/ui/share/badge.png"), 4, 4, Color.RED);

        AppActivity.jniShareWithSnapshot(1, 7, snapshot.getPath(), 100, 50, new String[] {
                "type=pic, pic=badge.png, x=0, y=0, width=20, height=20",
                "type=text, text=Score, x=60, y=40, fontSize=12",
                "x=1", "type=pic", "type=text"});
        ShadowActivity.IntentForResult started = startedForResult(activity);

        assertEquals(30000, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.valtarix.foreign.jyousolitaire.provider/external_cache/share.jpg", uri.toString());
        Bitmap shared = BitmapFactory.decodeFile(new File(activity.getExternalCacheDir(), "share.jpg").getPath());
        assertEquals(100, shared.getWidth());
        assertEquals(50, shared.getHeight());
        assertTrue(ShadowLog.getLogsForTag("hgksolitaire").stream().noneMatch(log -> log.msg.contains("can't find image")));
    }

    @Test
    public void snapshotForFacebookGoesToThePhotoDialogAndAMissingSnapshotSharesNothing() throws Exception {
        AppActivity activity = launch();
        File snapshot = writeImage(new File(activity.getFilesDir(), "snapshot.png"), 50, 25, Color.WHITE);

        AppActivity.jniShareWithSnapshot(2, 7, snapshot.getPath(), 80, 40, new String[0]);
        Bitmap photo = startedForResult(activity).intent.getParcelableExtra("photo");
        assertEquals(80, photo.getWidth());
        assertEquals(40, photo.getHeight());

        AppActivity.jniShareWithSnapshot(1, 7, new File(activity.getFilesDir(), "missing.png").getPath(), 80, 40, new String[0]);
        assertNull(startedForResult(activity));
        assertTrue(NativeCalls.calls.stream().noneMatch(call -> call.startsWith("nativeOnShareResult")));
    }

    /**
     * The language folder is searched first and then common: a.png comes from fr (3 wide) although
     * common also has one (5 wide), b.png comes from common (7 wide), and a missing name gives
     * null.
     */
    @Test
    public void shareImagesAreLookedUpInTheLanguageFolderThenInCommon() throws Exception {
        AppActivity activity = launch();
        AppActivity.jniSetApkVersion("1.2");
        AppActivity.jniSetLangStr("fr");
        File share = new File(activity.getFilesDir(), "updateRes/1.2/res");
        writeImage(new File(share, "fr/ui/share/a.png"), 3, 3, Color.RED);
        writeImage(new File(share, "common/ui/share/a.png"), 5, 5, Color.RED);
        writeImage(new File(share, "common/ui/share/b.png"), 7, 7, Color.RED);

        assertEquals(3, decodedWidth(activity.getShareImageFile("a.png")));
        assertEquals(7, decodedWidth(activity.getShareImageFile("b.png")));
        assertNull(activity.getShareImageFile("c.png"));
    }

    private static int decodedWidth(InputStream input) {
        return BitmapFactory.decodeStream(input).getWidth();
    }

    /**
     * The album pick goes out under OPENPHOTO. Its result starts the crop under PHOTOZOOM right
     * away, with no idle needed, on the picked URI. The crop's 30 by 30 "data" bitmap is saved
     * under IMAGE_NAME and reported with code 0, the file name "playernewhead.jpg" and the
     * external cache path. The camera is asked under PHOTOGRAPH.
     */
    @Test
    public void headImageFromTheAlbumIsCroppedAndSavedAndTheCameraIsAskedForAPhoto() throws Exception {
        AppActivity activity = launch();
        ImageAgent.jniOpenPhoto();
        ShadowActivity.IntentForResult pick = startedForResult(activity);
        assertEquals(AppActivity.OPENPHOTO, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppActivity.PHOTOZOOM, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idle();

        File saved = new File(activity.getExternalCacheDir(), AppActivity.IMAGE_NAME);
        assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals("nativeOnImageSaved(0, onImageAgentResult, playernewhead.jpg, " + activity.getExternalCacheDir().getAbsolutePath() + ")",
                NativeCalls.calls.get(NativeCalls.calls.size() - 1));

        ImageAgent.jniPhotograph();
        ShadowActivity.IntentForResult capture = startedForResult(activity);
        assertEquals(AppActivity.PHOTOGRAPH, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    }

    /**
     * contains ignores order, so the test fixes that the three calls together report codes -4, -2
     * and -3 with these messages, not which call gives which; the message " cancel " keeps its
     * spaces.
     */
    @Test
    public void headImageFailuresAreReportedWithTheirCodes() throws Exception {
        AppActivity activity = launch();
        activity.onActivityResult(AppActivity.PHOTOGRAPH, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(AppActivity.PHOTOZOOM, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(AppActivity.PHOTOZOOM, Activity.RESULT_CANCELED, null);
        idle();

        assertTrue(NativeCalls.calls.contains("nativeOnImageSaved(-4,  cancel , , )"));
        assertTrue(NativeCalls.calls.contains("nativeOnImageSaved(-2, save bitMapFile fail, , )"));
        assertTrue(NativeCalls.calls.contains("nativeOnImageSaved(-3, extras == null, , )"));
    }
}
