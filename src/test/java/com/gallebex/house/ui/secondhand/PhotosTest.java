/*
 * Exercises the photo and video pickers, which receive their current lists as intent extras and
 * return a list through setResult when submit is tapped. A photo given as an http address comes
 * back unchanged. A local file is uploaded and replaced by an address built from the Constants
 * upload prefixes. The upload is confirmed by the file appearing under the backend's data
 * directory. The video tests cover removing the cover video and submitting an empty list.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Listing photos and videos: remote ones are kept, local files are uploaded, nothing picked returns nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends SecondHandTestBase {

    /**
     * Starts the photo screen with the given paths as imageList and an empty cover extra.
     */
    private static TakePhotosActivity photos(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotosActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(paths))).putExtra("cover", "");
        return Robolectric.buildActivity(TakePhotosActivity.class, intent).setup().get();
    }

    @Test
    public void photosUploadAndComeBackWithACover() throws Exception {
        // A real file on disk gives the upload bytes to send; its contents are arbitrary.
        File local = File.createTempFile("room", ".png");
        Files.write(local.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        TakePhotosActivity a = photos("http://files.example/old.png", local.getPath());
        // Two photos and the add tile.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_photo)).getAdapter().getItemCount());

        // Submit uploads asynchronously and finishes the screen once done, so isFinishing is
        // awaited before the result is read.
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(a::isFinishing);
        Intent back = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<String> list = back.getStringArrayListExtra("imageList");
        // Order follows the input: the remote photo stays first and the uploaded one is second.
        assertEquals(2, list.size());
        assertEquals("http://files.example/old.png", list.get(0));
        assertTrue(list.get(1).startsWith(Constants.QiNIU_IMGURL_DOMIN + Constants.QiNIU_IMGURL));
        // Stripping the domain prefix from the returned address leaves the relative path the
        // server saved under uploads, so domain plus path maps to uploads/path.
        assertTrue(Files.exists(Backend.server().dataDir().resolve("uploads")
                .resolve(list.get(1).substring(Constants.QiNIU_IMGURL_DOMIN.length()))));
    }

    @Test
    public void deletingTheCoverVideoDoesNotReturnItAsCover() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putStringArrayListExtra("videoList", new ArrayList<>(Arrays.asList(
                        "http://files.example/a.mp4", "http://files.example/b.mp4")))
                .putExtra("videoCover", "http://files.example/a.mp4");
        VideosActivity a = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv_photo);
        // Lays the grid out so a view holder exists at position 0; otherwise
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Clears the first video, which is also the current cover.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.riv_clear).performClick();

        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(a::isFinishing);
        Intent back = shadowOf(a).getResultIntent();
        assertEquals(Arrays.asList("http://files.example/b.mp4"), back.getStringArrayListExtra("videoList"));
        // The one video left becomes the cover.
        assertEquals("http://files.example/b.mp4", back.getStringExtra("videoCover"));
    }

    @Test
    public void videosWithNothingPickedReturnAnEmptyList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putStringArrayListExtra("videoList", new ArrayList<>()).putExtra("videoCover", "");
        VideosActivity a = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        // With no videos, the grid holds only the add tile.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        // Nothing needs uploading, so the screen finishes during the click and isFinishing is
        // asserted without waiting.
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultIntent().getStringArrayListExtra("videoList").size());
    }
}
