/*
 * Robolectric tests for the course and study screens: browsing the branch's courses and one
 * course's packages, and the Notes tile's study section with bought packages, their subjects and a
 * subject's notes. Before each test FeeArea is taken from the stub server, where a purchase can be
 * recorded, and AARAV is signed in. filled() waits until a list's adapter, item count and attached
 * children all match the expected count, so rows can then be read through getChildAt.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.activity.BookCoursesDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.StudentCourseListActivity;
import com.norlalio.parent.activity.StudySectionActivity;
import com.norlalio.parent.activity.StudySectionNotesActivity;
import com.norlalio.stub.server.FeeArea;

import org.junit.Before;
import org.junit.Test;

public class CoursesTest extends AppTestSupport {

    /**
     * Ids of a course, a package and two subjects on the stub server, used to check intent extras
     * and to record a purchase.
     */
    private static final String OLYMPIAD = "66f0a1b2c3d4e5f6a7b8c001";
    private static final String FULL_YEAR = "66f0a1b2c3d4e5f6a7b8d011";
    private static final String NUMBER_SENSE = "66f0a1b2c3d4e5f6a7b8b101";
    private static final String PHONICS = "66f0a1b2c3d4e5f6a7b8b201";

    private FeeArea fees;

    @Before
    public void signInAarav() {
        // Runs before each test, so every test starts signed in as AARAV with no purchase recorded
        // by this class.
        fees = server.area(FeeArea.class);
        signIn(AARAV);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView filled(RecyclerView list, int count) {
        // Requiring the child count as well means every row is attached before getChildAt reads
        // it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** The Notes tile opens the study section. */
    private StudySectionActivity openNotes() {
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent());
        LinearLayout tiles = home.findViewById(R.id.tilesLayout);
        // Tile 8 must read Notes before it is tapped, so a tap on some other tile fails here and
        // not later.
        assertEquals("Notes", ((TextView) tiles.getChildAt(8).findViewById(R.id.textViewTile)).getText().toString());
        tiles.getChildAt(8).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudySectionActivity.class.getName(), next.getComponent().getClassName());
        return launch(StudySectionActivity.class, next);
    }

    /** The courses of the child's branch (thumbnails from S3), then a course's packages; one can be chosen. */
    @Test
    public void browseCoursesAndACoursesPackages() {
        StudentCourseListActivity courses = launch(StudentCourseListActivity.class, new Intent());
        RecyclerView grid = filled(courses.findViewById(R.id.recyclerView), 2);   // the withdrawn course is not listed
        assertEquals("Olympiad Maths", text(grid.getChildAt(0), R.id.tvCourseName));
        assertEquals("Spoken English", text(grid.getChildAt(1), R.id.tvCourseName));
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imageView);
        waitFor(() -> thumbnail.getDrawable() != null);
        assertEquals(10, thumbnail.getDrawable().getIntrinsicWidth());
        // Tapping the thumbnail, not the whole row, starts the detail screen with the course id as
        // courseID.
        thumbnail.performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(OLYMPIAD, next.getStringExtra("courseID"));

        BookCoursesDetailActivity detail = launch(BookCoursesDetailActivity.class, next);
        RecyclerView packages = filled(detail.findViewById(R.id.recyclerView), 2);
        View second = packages.getChildAt(1);
        assertEquals("Grade 3 - term 2", text(second, R.id.tvPackageName));
        assertEquals("Price: ₹ 1400", text(second, R.id.tvPrice));
        assertEquals("Validity: 6 Months", text(second, R.id.tvPackageValidity));
        // Choosing the second package's radio must leave the first unchecked, so only one package
        // is selected at a time.
        second.findViewById(R.id.rbSelect).performClick();
        waitFor(() -> ((RadioButton) packages.getChildAt(1).findViewById(R.id.rbSelect)).isChecked());
        assertTrue(!((RadioButton) packages.getChildAt(0).findViewById(R.id.rbSelect)).isChecked());
    }

    /** A course the school does not have shows no packages. */
    @Test
    public void unknownCourseShowsNoPackages() {
        // An id the server does not know leads to the no-data image.
        BookCoursesDetailActivity detail = launch(BookCoursesDetailActivity.class, new Intent().putExtra("courseID", "nope"));
        waitFor(() -> detail.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
    }

    /** The Notes tile: the packages the child has bought, their subjects, a subject's notes; the menu books courses. */
    @Test
    public void studySectionShowsTheChildsPackagesAndASubjectsNotes() {
        // Records a purchase of FULL_YEAR on the server before the section loads, so exactly one
        // package is listed.
        fees.subscribe(AARAV, FULL_YEAR);
        StudySectionActivity notes = openNotes();
        RecyclerView packages = filled(notes.findViewById(R.id.wordRecyclerView), 1);
        assertEquals("Grade 3 - full year", text(packages.getChildAt(0), R.id.tvPackageName));
        RecyclerView subjects = filled(packages.getChildAt(0).findViewById(R.id.rvSubjects), 2);
        assertEquals("Number sense", text(subjects.getChildAt(0), R.id.tvSubjectName));
        subjects.getChildAt(0).performClick();
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(StudySectionNotesActivity.class.getName(), next.getComponent().getClassName());
        // The tapped subject's id travels as SubjectID.
        assertEquals(NUMBER_SENSE, next.getStringExtra("SubjectID"));

        StudySectionNotesActivity subject = launch(StudySectionNotesActivity.class, next);
        RecyclerView list = filled(subject.findViewById(R.id.wordRecyclerView), 2);
        assertEquals("Place value", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("02 Jun 2025", text(list.getChildAt(0), R.id.tvDate));

        // On this screen the start_conversation menu id opens the course list.
        shadowOf(notes).clickMenuItem(R.id.start_conversation);
        assertEquals(StudentCourseListActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing bought: no packages in the study section, and a subject's notes are not given. */
    @Test
    public void nothingBoughtShowsNoPackagesAndNoNotes() {
        StudySectionActivity notes = openNotes();
        waitFor(() -> notes.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        // With nothing bought, asking for a subject's notes directly still shows the no-data image
        // and no rows.
        StudySectionNotesActivity subject = launch(StudySectionNotesActivity.class, new Intent().putExtra("SubjectID", PHONICS));
        waitFor(() -> subject.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) subject.findViewById(R.id.wordRecyclerView)).getChildCount());
    }
}
