/*
 * Exercises the survey tab of the main screen, tab 2, the same way the party tests do. Surveys are
 * seeded and ended over HTTP and the main screen is started. Each of the tab's two pages is then
 * checked for which surveys it lists, which screen a row opens and what the footer link does.
 * filter sets the initiator and state segments of the popup and applies them; the tests show that
 * state 3 lists ended surveys and state 2 lists drafts. The last test removes one survey from each
 * page and then asks the server what each user still sees.
 */
package com.dornenex.juyixia.one.ui.main;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.HasEndSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.one.ui.survey.tab.CreateSurveyFragment01;
import com.dornenex.juyixia.one.ui.survey.tab.TakeInSurveyFragment01;
import com.dornenex.juyixia.widget.segmentcontrol.SegmentControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyListTest extends ListTestBase {

    /** Saves (state "0") or publishes (state "1") a survey through the server, as CreateSurveyActivity does. */
    private static String survey(User owner, String state, String name, User... invited) throws Exception {
        JSONArray inviters = new JSONArray();
        for (User user : invited) {
            // Each invited user is added with invite_type "4", user id and phone; with no users
            // the inviters array stays empty.
            inviters.put(new JSONObject().put("invite_type", "4").put("user_id", user.user_id).put("phone", user.phone));
        }
        // An empty id is sent for a new survey. Each survey carries one question with one option,
        // and the new survey's id is read from the reply's data object.
        return post("/rest/survey/addSurvey/v1", new JSONObject().put("user_id", owner.user_id).put("id", "")
                .put("survey_name", name).put("is_advice", "0").put("state", state).put("inviters", inviters)
                .put("questions", new JSONArray().put(new JSONObject().put("question_content", "When?").put("question_type", 1)
                        .put("options", new JSONArray().put(new JSONObject().put("option_name", "Friday"))))))
                .getJSONObject("data").getString("id");
    }

    /**
     * Ends a survey by id through the server; the reply is not checked.
     */
    private static void end(String survey) throws Exception {
        post("/rest/survey/endSurvey/v1", new JSONObject().put("surveyId", survey));
    }

    @Test
    public void mySurveysOpenEditorOrResultsAndEndedOnes() throws Exception {
        User me = registerAndLogin("13800000301", "Ann");
        String draft = survey(me, "0", "Draft poll");
        String live = survey(me, "1", "Live poll");
        // Published and then ended at once, so it belongs to the ended lists only.
        end(survey(me, "1", "Old poll"));
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 2);
        ListView list = page(tab, CreateSurveyFragment01.class);
        assertFalse(shows(list, "Old poll"));
        tap(list, "Draft poll");
        // A draft opens the editor with its id in SurveyID; a published survey opens the detail
        // with From 1.
        assertEquals(draft, next(main, CreateSurveyActivity.class).getIntent().getStringExtra("SurveyID"));
        tap(list, "Live poll");
        SurveyDetialActivity detail = next(main, SurveyDetialActivity.class);
        assertEquals(live, detail.getIntent().getStringExtra("SurveyID"));
        assertEquals(1, detail.getIntent().getIntExtra("From", 0));
        // Tapping the footer away from its link must start no activity; only the
        // tv_look_end_survey view opens the ended list.
        tapBeside(list, row(list, "查看已结束的调查"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // State 3 shows ended surveys, swapping the old one in for the live one.
        filter(tab, 0, 3);
        waitFor(() -> shows(list, "Old poll") && !shows(list, "Live poll"));
        row(list, "查看已结束的调查").findViewById(R.id.tv_look_end_survey).performClick();
        HasEndSurveyActivity ended = next(main, HasEndSurveyActivity.class);
        waitFor(() -> shows(list(ended.getSupportFragmentManager(), CreateSurveyFragment01.class), "Old poll"));
    }

    @Test
    public void invitedSurveysOpenVotingAndEndedOnes() throws Exception {
        User host = registerAndLogin("13800000302", "Host");
        User me = registerAndLogin("13800000303", "Ann");
        String invited = survey(host, "1", "Invited poll", me);
        // The host's draft names Ann but must not appear on her invited page, and the ended poll
        // must not appear before filtering.
        survey(host, "0", "Host draft", me);
        end(survey(host, "1", "Past poll", me));
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 2);
        ListView list = page(tab, TakeInSurveyFragment01.class);
        assertFalse(shows(list, "Host draft") || shows(list, "Past poll"));
        tap(list, "Invited poll");
        SurveyDetialActivity detail = next(main, SurveyDetialActivity.class);
        assertEquals(invited, detail.getIntent().getStringExtra("SurveyID"));
        // The invited page hands From 2 to the detail.
        assertEquals(2, detail.getIntent().getIntExtra("From", 0));
        tapBeside(list, row(list, "查看已结束的调查"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Initiator 1 is used on the invited page, with state 3 for ended surveys.
        filter(tab, 1, 3);
        waitFor(() -> shows(list, "Past poll") && !shows(list, "Invited poll"));
        row(list, "查看已结束的调查").findViewById(R.id.tv_look_end_survey).performClick();
        HasEndSurveyActivity ended = next(main, HasEndSurveyActivity.class);
        waitFor(() -> shows(list(ended.getSupportFragmentManager(), TakeInSurveyFragment01.class), "Past poll"));
    }

    /** A finger's tap on the footer row beside its link, which opens nothing. */
    private static void tapBeside(ListView list, View footer) {
        // DOWN at time 0 and UP 10 ms later, both one pixel inside the footer's top-left corner in
        // list coordinates, so the gesture lands on the row as a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, footer.getLeft() + 1, footer.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, footer.getLeft() + 1, footer.getTop() + 1, 0));
        settle();
    }

    /**
     * Unlike the party filter there is no pay segment. popup is called for each step, so each step
     * looks up the popup view anew.
     */
    private static void filter(Fragment tab, int initiator, int state) {
        tab.getView().findViewById(R.id.acbar_left_text).performClick();
        ((SegmentControl) popup().findViewById(R.id.segment_control_initiator)).setSelectedIndex(initiator);
        ((SegmentControl) popup().findViewById(R.id.segment_control_state)).setSelectedIndex(state);
        // The OK button applies both indices, and settle runs before the caller checks the list.
        popup().findViewById(R.id.btn_ok).performClick();
        settle();
    }

    @Test
    public void stateFilterShowsTheChosenSurveysAndIsRemembered() throws Exception {
        User me = registerAndLogin("13800000304", "Ann");
        String draft = survey(me, "0", "Draft poll");
        survey(me, "1", "Live poll");
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 2);
        ListView list = page(tab, CreateSurveyFragment01.class);
        // State 2 keeps the draft and drops the published survey.
        filter(tab, 0, 2);
        assertFalse(shows(list, "Live poll"));
        tap(list, "Draft poll");
        assertEquals(draft, next(main, CreateSurveyActivity.class).getIntent().getStringExtra("SurveyID"));
        // A new main screen opens with the same state filter and shows only the draft, without
        // filter being set again.
        ListView again = page(openTab(startMain(), 2), CreateSurveyFragment01.class);
        assertTrue(shows(again, "Draft poll"));
        assertFalse(shows(again, "Live poll"));
    }

    @Test
    public void deletingRemovesTheSurveyFromMyListOnly() throws Exception {
        User host = registerAndLogin("13800000305", "Host");
        User me = registerAndLogin("13800000306", "Ann");
        survey(me, "1", "Keep poll");
        survey(me, "1", "Drop poll");
        survey(host, "1", "Host poll", me);
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 2);
        // Ann deletes her own Drop poll from page 0 and the invitation to Host poll from page 1.
        delete(page(tab, CreateSurveyFragment01.class), "Drop poll");
        delete(page(tab, TakeInSurveyFragment01.class), "Host poll");
        // With state "-1", Ann's own list must now hold Keep poll alone.
        JSONArray mine = post("/rest/survey/getSurveyByUser/v1", new JSONObject().put("userId", me.user_id).put("state", "-1")).getJSONArray("dataList");
        assertEquals(1, mine.length());
        assertEquals("Keep poll", mine.getJSONObject(0).getString("survey_name"));
        // After her invitation was deleted, Ann's inviter query answers code 1001. The host's own
        // query answers 1000, which is this test's check that the host's survey was not removed
        // with the invitation.
        assertEquals("1001", post("/rest/survey/getSurveyByInviter/v1", new JSONObject().put("userId", me.user_id).put("state", "-1")).getString("code"));
        assertEquals("1000", post("/rest/survey/getSurveyByUser/v1", new JSONObject().put("userId", host.user_id).put("state", "-1")).getString("code"));
    }
}
