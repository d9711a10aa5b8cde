/*
 * Exercises several dialog popups inside a Robolectric FragmentActivity. A wheel picker over three
 * room labels reports the chosen label and index through a callback into the picked and pickedAt
 * fields, and two average-price popups report a typed min-max range. The version-upgrade popup
 * chooses between its install and download buttons. The upgrade tests read the popup's private
 * filePath by reflection so they can place files where the popup looks, and the last test serves a
 * file from the backend's uploads folder to finish a partial download.
 */
package com.gallebex.house.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.leo.library.download.utils.CommonUtils;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CommonWheelPopupTest {
    /**
     * Index order matters: the tests expect 二室 at position 1 and 三室 at position 2.
     */
    private final List<String> rooms = Arrays.asList("一室", "二室", "三室");
    private FragmentActivity activity;
    /**
     * Written only by the popup callback, so they keep null and -1 when nothing is reported, which
     * the cancel test relies on.
     */
    private String picked;
    private int pickedAt = -1;

    @Before
    public void setUp() {
        // Each test gets a newly created, started and resumed activity, and JUnit makes a new
        // instance per test, so callback results never carry over between tests.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Builds the wheel popup over rooms with current as the preselected label and shows it through
     * XPopup; the callback copies the reported label and index into the fields.
     */
    private BasePopupView show(String current) {
        return new XPopup.Builder(activity).asCustom(new CommonWheelPopup(activity, rooms, current,
                (data, position) -> {
                    picked = data;
                    pickedAt = position;
                })).show();
    }

    /**
     * With current set to 二室, pressing OK without moving the wheel reports that label at its index
     * 1.
     */
    @Test
    public void okReturnsTheCurrentItemPreselected() {
        BasePopupView popup = show("二室");

        popup.findViewById(R.id.mlvb_ok).performClick();

        assertEquals("二室", picked);
        assertEquals(1, pickedAt);
    }

    @Test
    public void okReturnsTheItemTheWheelStopsAt() {
        BasePopupView popup = show("五室");
        WheelView<String> wheel = popup.findViewById(R.id.wv_first);
        // 五室 is not among the rooms, so the result depends only on this explicit move to index 2,
        // which holds 三室.
        wheel.setSelectedItemPosition(2);

        popup.findViewById(R.id.mlvb_ok).performClick();

        assertEquals("三室", picked);
        assertEquals(2, pickedAt);
    }

    @Test
    public void cancelReturnsNothing() {
        BasePopupView popup = show("二室");

        popup.findViewById(R.id.mlvb_cancel).performClick();

        // Cancel reports nothing, so picked keeps its initial null.
        assertNull(picked);
    }

    /**
     * Fills the min and max fields under root and presses the confirm view. Root can be either a
     * bare content view or a shown popup, since both are searched by id.
     */
    private static void typeRange(View root, String min, String max) {
        ((EditText) root.findViewById(R.id.et_min)).setText(min);
        ((EditText) root.findViewById(R.id.et_max)).setText(max);
        root.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void averagePricePopupsReportATypedRange() {
        List<String> got = new ArrayList<>();
        // HouseAvePricePop is filled through its content view without being shown, while
        // HouseAveragePricePopup goes through XPopup. Both callbacks append text|pos to one list,
        // so the order of the reports is checked too.
        HouseAvePricePop pop = new HouseAvePricePop(activity, -1, "", "", (text, min, max, pos) -> got.add(text + "|" + pos));
        typeRange(pop.getContentView(), "3000", "8000");
        BasePopupView popup = new XPopup.Builder(activity).asCustom(new HouseAveragePricePopup(activity, -1, "", "",
                (text, min, max, pos) -> got.add(text + "|" + pos))).show();
        typeRange(popup, "5000", "9000");

        // Each popup joins min and max with a hyphen, and since -1 is passed as the starting
        // position, each reports -1 back.
        assertEquals(Arrays.asList("3000-8000|-1", "5000-9000|-1"), got);
    }

    /**
     * Shows an upgrade popup for url; the other arguments are fixed, so only the URL changes the
     * outcome.
     */
    private BasePopupView upgrade(String url) {
        return new XPopup.Builder(activity).asCustom(new VersionUpgradePopup(activity, "新版本", "", 0, url)).show();
    }

    @Test
    public void upgradeOffersOnlyTheFileItsOwnUrlDownloaded() throws Exception {
        // the older version's download is complete
        String older = "https://files.example/app-1.0.apk";
        // A popup built for the older URL is used only to read its private filePath, so the empty
        // file created below lands exactly where a popup for that URL looks.
        File kept = new File((String) ReflectionHelpers.getField(new VersionUpgradePopup(activity, "", "", 0, older), "filePath"));
        assertTrue(kept.getParentFile().isDirectory() || kept.getParentFile().mkdirs());
        kept.createNewFile();

        // The file at the older URL's path makes that popup offer install. The newer URL maps to a
        // different path, so its popup hides install and offers the download button instead.
        assertEquals(View.VISIBLE, upgrade(older).findViewById(R.id.experience_install).getVisibility());
        BasePopupView newer = upgrade("https://files.example/app-1.1.apk");
        assertEquals(View.GONE, newer.findViewById(R.id.experience_install).getVisibility());
        assertEquals(View.VISIBLE, newer.findViewById(R.id.experience_now).getVisibility());
    }

    @Test
    public void upgradeResumedFromAServerThatIgnoresTheRangeSavesTheFileOnce() throws Exception {
        // the stand-in serves its files whole, with 200, whatever Range asks for
        byte[] apk = new byte[100_000];
        // The fixed seed gives the same 100000 bytes on every run.
        new Random(7).nextBytes(apk);
        // Starts the backend with the data set named none and creates its uploads folder, whose
        // files the server exposes under files/.
        Path uploads = Files.createDirectories(Backend.start("none").dataDir().resolve("uploads"));
        try {
            Files.write(uploads.resolve("app-1.2.apk"), apk);
            String url = Backend.server().url() + "files/app-1.2.apk";
            File target = new File((String) ReflectionHelpers.getField(new VersionUpgradePopup(activity, "", "", 0, url), "filePath"));
            // an earlier download stopped after its first 40000 bytes
            File partial = CommonUtils.getTempFile(url, target.getPath());
            assertTrue(partial.getParentFile().isDirectory() || partial.getParentFile().mkdirs());
            // The temp file beside the target holds the first 40000 bytes. If the full 200 body
            // were appended to it, the target would hold 140000 bytes, so the exact comparison
            // below shows the whole body was saved only once.
            Files.write(partial.toPath(), Arrays.copyOf(apk, 40_000));

            BasePopupView popup = upgrade(url);
            popup.findViewById(R.id.experience_now).performClick();
            // The install button appearing marks the end of the download, and the target is read
            // only after that.
            Backend.await(() -> popup.findViewById(R.id.experience_install).getVisibility() == View.VISIBLE);
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        } finally {
            // Stopping in finally means a failed assertion cannot leave the server running for
            // later test classes.
            Backend.stop();
        }
    }
}
