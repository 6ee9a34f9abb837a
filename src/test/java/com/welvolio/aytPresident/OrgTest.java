/*
 * Drives the organisations flow from the main screen's drawer entry: with a valid subscription,
 * the list shows two organisations. Each row opens a detail whose teacher and student counts,
 * album titles and photo counts are checked. From that detail the test opens the last album's
 * photo grid and then the pager at its second photo. Each screen is reached from the one before it
 * through follow(), so the checks run in the order the screens open. A second test opens the list
 * without any subscription or login and expects no rows.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.MyOrgItemPhotoActivity;
import com.welvolio.aytPresident.activity.MyOrginzationItemActivity;
import com.welvolio.aytPresident.activity.MyOrgnizationActivity;
import com.welvolio.aytPresident.activity.PhotoPagerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Organisations: the drawer's list → detail (intro, albums) → album → photo pager. */
public class OrgTest extends AppTest {

    @Test
    public void j16OrganisationsDetailAlbumsAndPhotos() throws Exception {
        validSubscription();
        MainAct main = main();
        main.findViewById(R.id.rl_myOrgnization).performClick();
        MyOrgnizationActivity orgs = (MyOrgnizationActivity) follow(main);
        ListView lv = list(orgs, R.id.ptrl_orgnization_list);
        assertEquals(Arrays.asList("乐知艺术培训中心", "乐知舞蹈书法学堂"), rows(lv, R.id.tv_orgName));

        // One row per organisation, in list order: teacher label, student label, the album titles
        // joined by commas, and the matching photo counts joined the same way.
        String[][] expect = {{"教师12人", "学生10人", "2026新年音乐会,教学环境,美术作品展", "6,4,3"},
                {"教师3人", "学生4人", "舞蹈汇演", "3"}};
        for (int i = 0; i < 2; i++) {
            // Position i + 1 therefore picks organisation i; position 0 is never clicked.
            lv.performItemClick(null, i + 1, 0); // after the pull-to-refresh header
            MyOrginzationItemActivity org = (MyOrginzationItemActivity) follow(orgs);
            // The title is compared with the row that was clicked, read back from the list rather
            // than repeated from a literal.
            assertEquals(rows(lv, R.id.tv_orgName).get(i), text(org, R.id.tv_name));
            assertEquals(expect[i][0], text(org, R.id.tv_teacherNumber));
            assertEquals(expect[i][1], text(org, R.id.tv_studentNumber));

            // The photo tab loads the album list; idle() lets that load finish before the list is
            // read.
            org.findViewById(R.id.rb_org_photo).performClick();
            idle();
            ListView albums = (ListView) org.findViewById(R.id.mlv_photo);
            assertEquals(expect[i][2], String.join(",", rows(albums, R.id.tv_teacher)));
            assertEquals(expect[i][3], String.join(",", rows(albums, R.id.tv_number)));
            // The last album is opened: for the first organisation that is the third album, whose
            // count in expect is 3, so the grid below must hold 3 photos.
            int last = albums.getAdapter().getCount() - 1;
            albums.performItemClick(null, last, 0);
            MyOrgItemPhotoActivity album = (MyOrgItemPhotoActivity) follow(org);
            assertEquals(rows(albums, R.id.tv_teacher).get(last), text(album, R.id.titleText));
            GridView grid = (GridView) album.findViewById(R.id.gv_photo);
            int n = grid.getAdapter().getCount();
            assertEquals(Integer.parseInt(rows(albums, R.id.tv_number).get(last)), n);
            // Position 1 is the second photo, so the pager's counter reads 2 of n, e.g. 2/3 for
            // the first organisation's last album.
            grid.performItemClick(null, 1, 1);
            PhotoPagerActivity pager = (PhotoPagerActivity) follow(album);
            assertEquals("2/" + n, text(pager, R.id.photo_pager_indexTv));
            assertEquals("2", text(pager, R.id.photo_pager_descTv));
        }
    }

    @Test
    public void j16NotLoggedInListsNothing() {
        // No validSubscription() or login here, so the list comes back with no rows at all.
        MyOrgnizationActivity orgs = open(MyOrgnizationActivity.class);
        assertEquals(Collections.emptyList(), rows(list(orgs, R.id.ptrl_orgnization_list), R.id.tv_orgName));
    }
}
