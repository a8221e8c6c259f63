/*
 * Robolectric tests for picking a place on the map and planning routes, driven through the real
 * activities. Before each test the shadow LocationManager gets a last known "gps" fix, which the
 * screens use as the user's position. Helpers chain the steps: open a screen, click a field, take
 * the activity that click started, type a query, then settle. A picked list row sets a result that
 * is fed back to its caller with receiveResult, and handBack reads the map's own result after its
 * right button. The navigation tests build NavigationActivity with the extras a party detail
 * passes, then follow it to the route and navigator screens.
 */
package com.dornenex.juyixia.one.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {

    /** The host's location fix: central Chengdu. */
    @Before
    public void locate() {
        // The route history test asserts 30.66 again as startLat, so changing this fix means
        // changing that assertion too.
        locate(30.66, 104.08);
    }

    private static void locate(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix is stored on the application context's shadow service. A test that calls locate
        // again, as the Shanghai bus test does, replaces it, because @Before has already run by
        // then.
        shadowOf((LocationManager) BaseApplication.context().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", fix);
    }

    /** MapActivity as LaunchedAParty's place row opens it. */
    private static MapActivity openMap() {
        // Position 1 is expected back unchanged in the result intent that handBack reads.
        Intent intent = new Intent(BaseApplication.context(), MapActivity.class)
                .putExtra(LaunchedAParty.EXT_ACTIVE_POS, 1).putExtra("From", MapActivity.MAP_FROM_ACTIVE_SELECT_POSTION);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the tests touch them.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        settle();
        return map;
    }

    /**
     * Returns the search screen still open, so the caller can either pick a suggestion row or
     * submit the whole query with btn_right.
     */
    private static MapSearchActivity search(Activity from, int field, String text) {
        click(from, field);
        MapSearchActivity search = next(from, MapSearchActivity.class);
        type(search, R.id.et_search_postion, text);
        settle();
        return search;
    }

    private static void pickRow(Activity screen, int list, int row) {
        // The shadow's performItemClick calls the list's item click listener for that adapter
        // position, as a user tap would.
        shadowOf((ListView) screen.findViewById(list)).performItemClick(row);
        settle();
    }

    /** Opens the screen the map's fragment asked a result of, picks a row and hands the result back. */
    private static void pickFromList(MapActivity map, Class<? extends Activity> type, int row) {
        // getNextStartedActivity removes the intent from the shadow's queue, so it must run right
        // after the click that started the list screen. The same intent is later passed to
        // receiveResult, so the result is matched to that request.
        Intent request = shadowOf(map).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(type, request).setup().get();
        settle();
        pickRow(list, R.id.listview, row);
        // The result code and data are read after the row click, so they hold whatever that pick
        // set.
        shadowOf(map).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    private static Intent handBack(MapActivity map) {
        click(map, R.id.btn_right);
        // Every handBack first asserts that the right button ended the map with RESULT_OK, then
        // reads the intent.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        return shadowOf(map).getResultIntent();
    }

    @Test
    public void placeTypedIntoSearchIsPickedAndHandedBack() {
        MapActivity map = openMap();
        // Only a prefix is typed; the full name must appear among the suggestions.
        MapSearchActivity search = search(map, R.id.ll_search, "宽窄");
        assertTrue(shows(search, "宽窄巷子"));
        pickRow(search, R.id.listview, 0);
        assertTrue(search.isFinishing());
        // 2.4 km is the distance from the central Chengdu fix set in @Before to the picked place.
        assertTrue(shows(map, "宽窄巷子") && shows(map, "2.4千米"));
        Intent back = handBack(map);
        assertEquals(1, back.getIntExtra(LaunchedAParty.EXT_ACTIVE_POS, -1));
        assertEquals("宽窄巷子", back.getStringExtra(MapActivity.EXT_NAME));
        assertEquals("青羊区长顺上街127号", back.getStringExtra(MapActivity.EXT_ADRESS));
        // Coordinates come back as strings with five decimals, not as doubles.
        assertEquals("30.67571", back.getStringExtra(MapActivity.EXT_LAT));
        assertEquals("104.06205", back.getStringExtra(MapActivity.EXT_LON));
    }

    @Test
    public void searchWithoutMatchStaysOpenAndMatchesAreListedToChooseFrom() {
        MapActivity map = openMap();
        // The first query fills the list. Retyping a query with no match must clear it, which is
        // why the old name is checked as absent.
        MapSearchActivity none = search(map, R.id.ll_search, "宽窄巷子");
        type(none, R.id.et_search_postion, "火星基地");
        settle();
        assertFalse(shows(none.findViewById(R.id.listview), "宽窄巷子"));
        // Submitting a query with no match keeps the search screen open and explains why in a
        // toast.
        click(none, R.id.btn_right);
        assertFalse(none.isFinishing());
        assertEquals("您给的地址，占无匹配结果，请重新输入！", ShadowToast.getTextOfLatestToast());

        // A fresh search screen is opened from the map. Its btn_right submits the whole query
        // instead of a row, and the map then reports four matches.
        click(search(map, R.id.ll_search, "春熙路"), R.id.btn_right);
        settle();
        assertTrue(shows(map, "共找到\"春熙路\"相关4个结果"));
        click(map, R.id.btn_more);
        // Row 1 of the full result list is the second match.
        pickFromList(map, PoiSearchListActivity.class, 1);
        assertEquals("春熙路步行街", handBack(map).getStringExtra(MapActivity.EXT_NAME));
    }

    private static void tap(View view, float x, float y) {
        // Both events share the same down time, and the up comes 50 ms later, short enough to
        // count as a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void tappedSuggestionMarkerIsTheOneHandedBack() {
        MapActivity map = openMap();
        click(search(map, R.id.ll_search, "春熙路"), R.id.btn_right);
        settle();
        // The suggestions that the map's first fragment placed as markers are read from its
        // private mSuggestion field, so the test knows where the first marker lies.
        List<SuggestionResult.SuggestionInfo> found = ReflectionHelpers.getField(
                map.getSupportFragmentManager().getFragments().get(0), "mSuggestion");
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        // The projection turns the first suggestion's coordinate into screen pixels; the tap lands
        // 4 px above that point, on the marker drawn there.
        Point first = view.getMap().getProjection().toScreenLocation(found.get(0).pt);
        tap(view, first.x, first.y - 4);
        assertEquals(found.get(0).key, handBack(map).getStringExtra(MapActivity.EXT_NAME));
    }

    @Test
    public void zoomingInWorksAfterZoomingOutPastTheLimit() {
        MapActivity map = openMap();
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        // Twenty clicks are meant to reach the minimum zoom and keep clicking past it, so the next
        // zoom-in starts from the limit.
        for (int i = 0; i < 20; i++) {
            click(map, R.id.zoom_out);
        }
        // span is the longitude covered by the top 100 px of the map, used as a measure of scale.
        double span = view.getMap().getProjection().fromScreenLocation(new Point(100, 0)).longitude
                - view.getMap().getProjection().fromScreenLocation(new Point(0, 0)).longitude;
        click(map, R.id.zoom_in);
        double zoomed = view.getMap().getProjection().fromScreenLocation(new Point(100, 0)).longitude
                - view.getMap().getProjection().fromScreenLocation(new Point(0, 0)).longitude;
        // One zoom-in should halve the span, within 1% of the old span. For example, if span were
        // 0.8 degrees, zoomed must lie between 0.392 and 0.408.
        assertEquals(span / 2, zoomed, span / 100);
    }

    @Test
    public void longPressedSpotOrPlaceAroundItIsHandedBack() {
        MapActivity map = openMap();
        View view = map.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // This is a long press: the main looper idles one second between down and up, longer than
        // the long-press timeout, and the finger is released at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        settle();
        assertTrue(shows(map, "长按选中的位置"));
        // The surroundings list offers places near the pressed spot; row 1 is expected to be 春熙路.
        click(map, R.id.tv_pos_arround);
        pickFromList(map, MapInfoCircumActivity.class, 1);
        assertEquals("春熙路", handBack(map).getStringExtra(MapActivity.EXT_NAME));
    }

    private static NavigationMapActivity planRoute(NavigationActivity nav) {
        click(nav, R.id.btn_search);
        NavigationMapActivity route = next(nav, NavigationMapActivity.class);
        settle();
        return route;
    }

    /**
     * way is a travel-mode radio button and button is the matching start-navigation button. The
     * navigator screen shows the start and the destination joined by an arrow.
     */
    private static void navigate(NavigationMapActivity route, int way, int button, String shown) {
        route.findViewById(way).performClick();
        settle();
        click(route, button);
        settle();
        assertTrue(shows(next(route, BNavigatorActivity.class), shown));
    }

    /**
     * The extras copy what the party detail passes: From "party_detial", the destination's
     * latitude and longitude as strings, and its name. The controller is returned so a test can
     * drive the lifecycle.
     */
    private static ActivityController<NavigationActivity> navigationTo(String lat, String lon, String pos) {
        Intent intent = new Intent(BaseApplication.context(), NavigationActivity.class).putExtra("From", "party_detial")
                .putExtra("data_latitude", lat).putExtra("data_longtitude", lon).putExtra("pos", pos);
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        settle();
        return screen;
    }

    @Test
    public void routeToChosenPlaceListsStepsAndOpensNavigator() {
        ActivityController<NavigationActivity> screen = navigationTo("30.65212", "104.05440", "武侯祠");
        NavigationActivity nav = screen.get();
        pickRow(search(nav, R.id.ec_now_pos, "成都东客站"), R.id.listview, 0);
        pickRow(search(nav, R.id.ec_destination, "宽窄巷子"), R.id.listview, 0);
        // The activity is taken through pause, stop, restart and resume, as when it comes back to
        // the front. After that the screen must show the picks made on the two search screens.
        screen.pause().stop().restart().start().resume(); // back in front after the search screen
        assertTrue(shows(nav, "成都东客站") && shows(nav, "宽窄巷子"));
        NavigationMapActivity route = planRoute(nav);
        assertTrue(shows(route, "地铁2号线") && shows(route, "3站"));
        // Car and walking are each checked, and both navigator screens must show the same start
        // and destination.
        navigate(route, R.id.rb_car, R.id.btn_nav, "成都东客站 → 宽窄巷子");
        navigate(route, R.id.rb_road_way, R.id.btn_nav_walk, "成都东客站 → 宽窄巷子");
    }

    @Test
    public void busRouteIsFoundInTheLocatedCity() {
        // The test moves to Shanghai after @Before ran and picks a Shanghai destination. It
        // expects the city used for the transit search to follow the fix.
        locate(31.2390, 121.4750);
        NavigationActivity nav = navigationTo("31.24590", "121.50630", "东方明珠").get();
        assertTrue(shows(planRoute(nav), "地铁2号线"));
    }

    @Test
    public void routeHistoryReopensRouteAndCanBeCleared() {
        // Without extras the start stays at the user's location, shown as 我的位置.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        settle();
        pickRow(search(nav, R.id.ec_destination, "武侯祠"), R.id.listview, 0);
        // Car is chosen before planning, so the history entry records way 1.
        nav.findViewById(R.id.rb_car).performClick();
        planRoute(nav);
        // Switching to bus and back to car reloads the history list, which then shows the planned
        // route.
        nav.findViewById(R.id.rb_bus).performClick();
        nav.findViewById(R.id.rb_car).performClick();
        settle();
        assertTrue(shows(nav, "我的位置") && shows(nav, "武侯祠"));
        pickRow(nav, R.id.list_hostory, 0);
        // Tapping the history row starts the route screen again. The intent carries the stored
        // destination, the start latitude from the @Before fix, and the travel mode.
        Intent again = shadowOf(nav).getNextStartedActivity();
        assertEquals("武侯祠", again.getStringExtra("end"));
        assertEquals(30.66, again.getDoubleExtra("startLat", 0), 1e-9);
        assertEquals(1, again.getIntExtra("way", -1));

        click(nav, R.id.btn_clear);
        // The same bus-and-back switch is repeated to reload the history after it is cleared.
        nav.findViewById(R.id.rb_bus).performClick();
        nav.findViewById(R.id.rb_car).performClick();
        settle();
        assertEquals(1, ((ListView) nav.findViewById(R.id.list_hostory)).getCount());
    }
}
