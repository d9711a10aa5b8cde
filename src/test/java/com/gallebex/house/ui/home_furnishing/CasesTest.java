/*
 * Exercises the decoration-case screens against JSON records served from a data directory. The
 * list screen builds its tabs from the case types and fills a list for each tab. The detail screen
 * shows a case's facts, drawings, pictures and related cases. Screens opens activities, reads
 * labels and row counts, and returns started intents, while Backend.await holds each check until
 * the loaded data shows. withCaseNine rewrites the served cases file for one test and writes the
 * saved text back in a finally block, so later tests see the file unchanged.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Decoration cases: the case lists by type (recommended, then the pictures of each type) and a
 * case's details with its drawings, pictures and related cases.
 */
@RunWith(RobolectricTestRunner.class)
public class CasesTest extends FurnishingTestBase {

    @Test
    public void caseListsByTypeOpenACase() {
        MoreFurnishingCaseActivity a = Screens.open(MoreFurnishingCaseActivity.class, null);
        assertEquals("装修案例", Screens.text(a, R.id.bar_title));
        TabLayout tabs = a.findViewById(R.id.tab_case);
        // There are three tabs, the recommended one first and then one per picture type, so the
        // first list holds the three recommended cases.
        Backend.await(() -> tabs.getTabCount() == 3);
        assertEquals("客厅", tabs.getTabAt(1).getText().toString());
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 3);

        // Selecting tab 1 reloads the list for that type, giving two cases, and its second row
        // opens case 2.
        tabs.getTabAt(1).select();
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        Screens.clickRow(a, R.id.recyclerView, 1);
        Intent next = Screens.nextStarted(a);
        assertEquals(CaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("itemId"));
    }

    @Test
    public void caseDetailShowsFactsDrawingsAndRelatedCases() {
        CaseDetailsActivity a = Screens.open(CaseDetailsActivity.class, Screens.extra("itemId", "1"));
        Backend.await(() -> "海景三房现代简约".equals(Screens.text(a, R.id.tv_title)));
        // The spec line joins the room, living-room and toilet counts; case 2 below follows the
        // same pattern with other numbers.
        assertEquals("3室2厅1卫", Screens.text(a, R.id.tv_specifications));
        assertEquals("120㎡", Screens.text(a, R.id.tv_building_area));
        assertEquals("共1张", Screens.text(a, R.id.tv_photo_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_house_type).getVisibility());
        // One drawing gives one row in the drawings list, and the drawings block is shown.
        assertEquals(1, Screens.count(a, R.id.rv_house_type));
        // Related by the same number of rooms: this case and the other three-room case.
        Backend.await(() -> Screens.count(a, R.id.rv_case_2) == 2);
        assertEquals("这些「3室」案例其他人也看过", Screens.text(a, R.id.tv_case2_title));

        // Row 1 of the related list is the other three-room case, id 3.
        Screens.clickRow(a, R.id.rv_case_2, 1);
        assertEquals("3", Screens.nextStarted(a).getStringExtra("itemId"));
    }

    @Test
    public void caseWithoutFilesHidesDrawingsAndPictures() {
        CaseDetailsActivity a = Screens.open(CaseDetailsActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "小两房北欧风".equals(Screens.text(a, R.id.tv_title)));
        assertEquals("2室1厅1卫", Screens.text(a, R.id.tv_specifications));
        assertEquals("共2张", Screens.text(a, R.id.tv_photo_num));
        // With no drawing or picture files, both blocks are GONE and take no space, while the
        // photo count is still shown.
        assertEquals(View.GONE, a.findViewById(R.id.ll_house_type).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_images).getVisibility());
    }

    /** Runs the check with case 2 copied as case 9 and changed, for that test only. */
    private static void withCaseNine(Consumer<JsonObject> change, Runnable check) throws Exception {
        // The data file is written in place, so the served data stays changed for as long as check
        // runs.
        Path file = Backend.server().dataDir().resolve("decorate_cases.json");
        // The raw text is saved before any change, so the finally block can restore it whatever
        // check throws.
        String cases = Backend.data("decorate_cases");
        JsonArray all = Backend.records("decorate_cases");
        // Index 1 is case 2; deepCopy keeps change from also altering case 2, which stays in the
        // array next to the copy.
        JsonObject copy = all.get(1).getAsJsonObject().deepCopy();
        copy.addProperty("id", "9");
        change.accept(copy);
        // The copy is appended, so the served cases grow by one while check runs.
        all.add(copy);
        Files.write(file, all.toString().getBytes(StandardCharsets.UTF_8));
        try {
            check.run();
        } finally {
            Files.write(file, cases.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void caseWithoutCompanyStillFillsThePage() throws Exception {
        // a case whose company is not given: case 2 without its companyInfo
        withCaseNine(alone -> alone.remove("companyInfo"), () -> {
            CaseDetailsActivity a = Screens.open(CaseDetailsActivity.class, Screens.extra("itemId", "9"));
            // Without companyInfo, the company label still fills in, and the two labels tied to
            // the missing object stay empty strings instead of breaking the load.
            Backend.await(() -> "美居装饰".equals(Screens.text(a, R.id.tv_company)));
            assertEquals("", Screens.text(a, R.id.tv_case_name));
            assertEquals("", Screens.text(a, R.id.tv_case_distance));
            // the rest of the page still fills in: the related two-room cases
            Backend.await(() -> Screens.count(a, R.id.rv_case_2) == 2);
        });
    }

    @Test
    public void caseWithEmptyCountsLeavesThemOut() throws Exception {
        // case 2 again with its living room and toilet counts empty
        withCaseNine(counts -> {
            counts.addProperty("living_room", "");
            counts.addProperty("toilet", "");
        }, () -> {
            CaseDetailsActivity a = Screens.open(CaseDetailsActivity.class, Screens.extra("itemId", "9"));
            Backend.await(() -> "小两房北欧风".equals(Screens.text(a, R.id.tv_title)));
            // With living_room and toilet empty, only the room part is shown: 2 rooms gives 2室
            // with no empty parts after it.
            assertEquals("2室", Screens.text(a, R.id.tv_specifications));
            MoreFurnishingCaseActivity list = Screens.open(MoreFurnishingCaseActivity.class, null);
            // The recommended list now counts four: the usual three cases plus case 9.
            Backend.await(() -> Screens.count(list, R.id.recyclerView) == 4);
        });
    }

    @Test
    public void callButtonDialsTheDesigner() {
        CaseDetailsActivity a = Screens.open(CaseDetailsActivity.class, Screens.extra("itemId", "1"));
        // Waiting for the contact label ensures the phone number has loaded before the call button
        // is pressed.
        Backend.await(() -> "王设计".equals(Screens.text(a, R.id.tv_contact)));
        a.findViewById(R.id.tv_call_phone).performClick();
        Intent dial = Screens.nextStarted(a);
        assertNotNull(dial);
        // The call button starts an intent whose data is a tel: URI built from the designer's
        // number.
        assertEquals("tel:13800000001", dial.getDataString());
    }
}
