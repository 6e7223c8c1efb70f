/*
 * Drives the app under Robolectric the way a user would: most tests start at Splashscreen from the
 * app's launch intent and reach the screen they check by building each activity the previous one
 * started. Before every test, three launchable apps are installed and Helper's static list and
 * flags are reset, so no test sees state left by another. idleFor advances main-looper time for
 * posted delays, while waitReal lets real time pass for threads the screens start. Ad behaviour is
 * steered by rewriting Splashscreen's public static fields partway through a test.
 */
package com.melbetix.hideapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Each job of JOBS.md, reached from Splashscreen through the app's own screens and clicks. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * This app's own package: it is one of the four apps in the grid, and its icon opens the hide
     * screen.
     */
    private static final String SELF = "com.melbetix.hideapps";

    @Before
    public void freshProcess() {
        // Puts Helper's static flags and list back, so each test starts without a list built by an
        // earlier one.
        Helper.loading = true;
        Helper.LoadingPosition = true;
        Helper.packages = null;
        // The apps are installed out of label order and beta is lower case, so Job 5's expected
        // order Alpha, this app, Zed, beta checks that Zed sorts before beta.
        install("com.example.zed", "Zed");
        install("com.example.beta", "beta");
        install("com.example.alpha", "Alpha");
    }

    /** Installs an app with a MAIN/LAUNCHER activity. */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Job 13 reads className and permission back through the grid adapter.
        info.applicationInfo.className = pkg + ".App";
        info.applicationInfo.permission = pkg + ".PERMISSION";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        // The MAIN/LAUNCHER filter is what lets a launcher-intent query and
        // getLaunchIntentForPackage find this package.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs tasks posted with delays up to that
        // point, with no real waiting, so background threads get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets real time pass for the threads the screens start, running what they post. */
    private static void waitReal(long millis) throws InterruptedException {
        // Sleeps in 50 ms steps and drains the main looper after each one, so results that
        // background threads post back are handled while the time passes.
        for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Live threads of the executors that the screens start. */
    private static Set<Thread> poolThreads() {
        Set<Thread> pools = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors.defaultThreadFactory names threads pool-N-thread-M. Comparing a snapshot
            // taken before an action with one taken after it shows whether the action left new
            // executor threads alive.
            if (thread.getName().startsWith("pool-")) {
                pools.add(thread);
            }
        }
        return pools;
    }

    private static Intent nextStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once; null means nothing was started since the last call.
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = nextStarted(from);
        // If nothing was started, next is null and this line throws before any comparison.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Builds the screen that {@code from} started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = assertStarted(from, screen);
        // Building with the started intent keeps its extras. setup runs create, start and resume,
        // and then 100 ms of looper time lets short posted work finish.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idleFor(100);
        return activity;
    }

    private static MainActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(SELF);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        // Exactly 2000 ms of looper time matches the delay Splashscreen posts, after which it must
        // be finishing and have started home.
        idleFor(2000);
        assertTrue(splash.isFinishing());
        return follow(splash, MainActivity.class);
    }

    private static void clickApps(MainActivity home) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its visible text, Apps, and clicks the first match.
        home.getWindow().getDecorView().findViewsWithText(found, "Apps", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static MainMenu grid() {
        MainActivity home = home();
        clickApps(home);
        // One second covers the delay between the Apps click and the grid opening, which Job 4
        // fixes.
        idleFor(1000);
        return follow(home, MainMenu.class);
    }

    private static View icon(MainMenu menu, String pkg) {
        RecyclerView list = menu.findViewById(R.id.grid_list);
        // The index in Helper.packages is used as the adapter position, so this relies on the grid
        // showing that list in the same order.
        for (int i = 0; i < Helper.packages.size(); i++) {
            if (Helper.packages.get(i).packageName.equals(pkg)) {
                return ((RecyclerViewHolders) list.findViewHolderForAdapterPosition(i)).appIcon;
            }
        }
        throw new AssertionError(pkg + " is not in the grid");
    }

    private static HideActivity hideScreen() {
        MainMenu menu = grid();
        // Tapping this app's own icon opens the hide screen instead of launching the app, as Job 7
        // checks.
        icon(menu, SELF).performClick();
        return follow(menu, HideActivity.class);
    }

    private static void clickHideBox(HideActivity hide, String pkg) {
        RecyclerView list = hide.findViewById(R.id.hide_grid_list);
        // Positions come from the hide screen's own hideapplist rather than from Helper.packages,
        // because Job 10 shows that the hide list still holds apps that Helper.packages has
        // dropped.
        for (int i = 0; i < hide.hideapplist.size(); i++) {
            if (hide.hideapplist.get(i).packageName.equals(pkg)) {
                ((HideRecyclerViewHolders) list.findViewHolderForAdapterPosition(i)).hideappCheckBox.performClick();
                return;
            }
        }
        throw new AssertionError(pkg + " is not on the hide screen");
    }

    private static List<String> visiblePackages() {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : Helper.packages) {
            names.add(info.packageName);
        }
        return names;
    }

    /** Ads on, the facebook interstitial not yet loaded: nothing opens until it loads. */
    private static com.facebook.ads.InterstitialAd unloadedFacebookAd(Activity activity) {
        // Setting adtype to facebook makes the screens check this interstitial, which stays
        // unloaded until the test calls loadAd.
        Splashscreen.adtype = "facebook";
        Splashscreen.interstitialAd = new com.facebook.ads.InterstitialAd(activity, "test");
        return Splashscreen.interstitialAd;
    }

    private static com.google.android.gms.ads.InterstitialAd unloadedAdmobAd(Activity activity) {
        // adtype keeps the value Splashscreen read, admob per Job 1, so only the ad object is
        // replaced.
        Splashscreen.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        return Splashscreen.admobInterstitialAd;
    }

    // Job 1
    @Test
    public void startReadsAdSettingsLoadsInterstitialAndOpensHome() {
        MainActivity home = home();
        // The expected values come from the built res/values. The interstitial reports loaded
        // because onCreate called loadAd on it.
        assertTrue(Splashscreen.ads);
        assertEquals("admob", Splashscreen.adtype);
        assertEquals(home.getString(R.string.gbanner), Splashscreen.gbanner);
        assertEquals(home.getString(R.string.fbanner), Splashscreen.fbanner);
        assertTrue(Splashscreen.admobInterstitialAd.isLoaded());
    }

    // Job 2
    @Test
    public void homeScreenSetsWallpaperBannerAndTicksClock() throws Exception {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 9);
        morning.set(Calendar.MINUTE, 5);
        // Sets the clock to 9:05 today through SystemClock, and the home clock is expected to show
        // that time.
        SystemClock.setCurrentTimeMillis(morning.getTimeInMillis());
        MainActivity home = home();
        assertTrue(WallpaperManager.getInstance(home).hasResourceWallpaper(R.drawable.bg));
        ViewGroup banner = home.findViewById(R.id.adMobView);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        TextView time = home.findViewById(R.id.time);
        TextView timeper = home.findViewById(R.id.timeper);
        // The clock text is expected only after real time passes, because a thread running on real
        // time updates it.
        waitReal(1500);
        // Hour 9 is padded with a space to two characters, giving " 9:05"; twelve hours later hour
        // 21 shows as "21:05", and AM or PM appears in the separate timeper view.
        assertEquals(" 9:05", time.getText().toString());
        assertEquals("AM", timeper.getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) home.findViewById(R.id.date)).getText().toString());

        SystemClock.setCurrentTimeMillis(morning.getTimeInMillis() + 12 * 3600_000L);
        waitReal(1500);
        assertEquals("21:05", time.getText().toString());
        assertEquals("PM", timeper.getText().toString());

        // A second home screen is built directly and recreated; its ticker thread thr must have
        // ended within two seconds of the old instance being destroyed.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        Thread ticker = rotated.get().thr;
        rotated.recreate();
        ticker.join(2000);
        assertFalse(ticker.isAlive());
    }

    // Job 3
    @Test
    public void searchBarStartsWebSearch() {
        MainActivity home = home();
        home.findViewById(R.id.google_searchbar).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted(home).getAction());
    }

    // Job 4
    @Test
    public void appsButtonShowsProgressThenOpensGrid() {
        MainActivity home = home();
        clickApps(home);
        // The progress dialog must already be showing when the click returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At 999 ms nothing has started and at 1000 ms the grid has, which pins the delay to
        // exactly one second.
        idleFor(999);
        assertNull(nextStarted(home));
        idleFor(1);
        assertStarted(home, MainMenu.class);
    }

    @Test
    public void homeCheckadsSkipsAdsWhenOffAndWaitsForUnloadedInterstitial() {
        MainActivity home = home();
        Splashscreen.ads = false;
        clickApps(home);
        idleFor(1000);
        assertStarted(home, MainMenu.class);

        Splashscreen.ads = true;
        com.facebook.ads.InterstitialAd ad = unloadedFacebookAd(home);
        clickApps(home);
        // With ads on and an unloaded interstitial, even three seconds start nothing; once loadAd
        // marks it loaded, the grid must open within 500 ms.
        idleFor(3000);
        assertNull(nextStarted(home));
        ad.loadAd();
        idleFor(500);
        assertStarted(home, MainMenu.class);
    }

    // Job 5
    @Test
    public void gridListsLaunchableAppsByLabelInFourColumns() {
        MainMenu menu = grid();
        // Four entries: the three installed apps plus this one, ordered by label.
        assertEquals(List.of("com.example.alpha", SELF, "com.example.zed", "com.example.beta"), visiblePackages());
        RecyclerView list = menu.findViewById(R.id.grid_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(((ViewGroup) menu.findViewById(R.id.adMobView)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);
        // A second LoadApps call must leave the same list instance in Helper.packages rather than
        // replace it.
        ArrayList<ApplicationInfo> published = Helper.packages;
        menu.LoadApps();
        assertSame(published, Helper.packages);
    }

    // Job 6
    @Test
    public void tappingAnIconLaunchesThatApp() {
        MainMenu menu = grid();
        icon(menu, "com.example.zed").performClick();
        assertEquals("com.example.zed", nextStarted(menu).getComponent().getPackageName());
    }

    // Job 7
    @Test
    public void ownIconOpensHideScreen() {
        MainMenu menu = grid();
        icon(menu, SELF).performClick();
        assertStarted(menu, HideActivity.class);
    }

    @Test
    public void ownIconWaitsForUnloadedInterstitialAndSkipsAdsWhenOff() {
        MainMenu menu = grid();
        com.google.android.gms.ads.InterstitialAd ad = unloadedAdmobAd(menu);
        icon(menu, SELF).performClick();
        // With the admob interstitial unloaded, two seconds open nothing; once it is loaded the
        // hide screen follows within 500 ms, and with ads off a tap opens it at once.
        idleFor(2000);
        assertNull(nextStarted(menu));
        ad.loadAd(null);
        idleFor(500);
        assertStarted(menu, HideActivity.class);

        Splashscreen.ads = false;
        icon(menu, SELF).performClick();
        assertStarted(menu, HideActivity.class);
    }

    // Jobs 8 and 9
    @Test
    public void hidingAndShowingAppsChangesTheGridList() throws Exception {
        HideActivity hide = hideScreen();
        // Snapshot of live executor threads taken before any hide click.
        Set<Thread> pools = poolThreads();
        clickHideBox(hide, "com.example.alpha");
        // Hiding alpha removes it from Helper.packages before the click returns and names it by
        // label in the toast; showing it again returns it to its sorted place.
        assertEquals(List.of(SELF, "com.example.zed", "com.example.beta"), visiblePackages());
        assertEquals("Alpha is hidden", ShadowToast.getTextOfLatestToast());

        clickHideBox(hide, "com.example.alpha");
        assertEquals(List.of("com.example.alpha", SELF, "com.example.zed", "com.example.beta"), visiblePackages());
        assertEquals("Alpha is now visible", ShadowToast.getTextOfLatestToast());
        waitReal(1500);
        // After 1.5 s every live executor thread was already in the snapshot, so the hide clicks
        // left no new ones running.
        assertTrue(pools.containsAll(poolThreads()));
    }

    @Test
    public void ownAppCannotBeHidden() {
        HideActivity hide = hideScreen();
        clickHideBox(hide, SELF);
        // Tapping this app's own box keeps all four apps listed and only shows a toast.
        assertEquals(4, Helper.packages.size());
        assertEquals(hide.getString(R.string.app_name) + " cannot hidden", ShadowToast.getTextOfLatestToast());
    }

    // Job 10
    @Test
    public void backFromHideScreenOpensGridWithCurrentList() throws Exception {
        HideActivity hide = hideScreen();
        clickHideBox(hide, "com.example.zed");
        // Keeping the dialog from before Back lets the check below tell a new ProgressDialog from
        // the old one.
        Dialog before = ShadowDialog.getLatestDialog();
        hide.onBackPressed();
        // Back does not finish the hide screen; after real time passes it shows progress and
        // starts a grid of three items, with zed left out.
        assertFalse(hide.isFinishing());
        waitReal(1500);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        MainMenu menu = follow(hide, MainMenu.class);
        assertEquals(3, ((RecyclerView) menu.findViewById(R.id.grid_list)).getAdapter().getItemCount());
        assertTrue(!visiblePackages().contains("com.example.zed"));

        // An app installed after the grid was built still appears on the reopened hide screen:
        // five rows, zed at position 2 still checked as hidden, and omega last and unchecked.
        install("com.example.omega", "omega");
        icon(menu, SELF).performClick();
        RecyclerView again = follow(menu, HideActivity.class).findViewById(R.id.hide_grid_list);
        assertEquals(5, again.getChildCount());
        assertTrue(((HideRecyclerViewHolders) again.findViewHolderForAdapterPosition(2)).hideappCheckBox.isChecked());
        assertFalse(((HideRecyclerViewHolders) again.findViewHolderForAdapterPosition(4)).hideappCheckBox.isChecked());
    }

    @Test
    public void hideCheckadsSkipsAdsWhenOffAndWaitsForUnloadedInterstitial() throws Exception {
        HideActivity hide = hideScreen();
        com.facebook.ads.InterstitialAd ad = unloadedFacebookAd(hide);
        hide.onBackPressed();
        // Back's background work gets 1.5 s of real time and the looper another second, yet
        // nothing opens while the facebook interstitial is unloaded.
        waitReal(1500);
        idleFor(1000);
        assertNull(nextStarted(hide));
        ad.loadAd();
        idleFor(500);
        assertStarted(hide, MainMenu.class);

        Splashscreen.ads = false;
        // With ads off, checkads starts the grid at once, with no looper time at all.
        hide.checkads();
        assertStarted(hide, MainMenu.class);
    }

    // Job 11
    @Test
    public void backFromGridOpensHome() throws Exception {
        MainMenu menu = grid();
        Set<Thread> pools = poolThreads();
        menu.onBackPressed();
        // Back on the grid starts nothing at once. Home opens only after real time passes, and no
        // new executor threads are left afterwards.
        assertNull(nextStarted(menu));
        waitReal(1500);
        assertStarted(menu, MainActivity.class);
        assertTrue(pools.containsAll(poolThreads()));
    }

    @Test
    public void gridCheckadsSkipsAdsWhenOffAndWaitsForUnloadedInterstitial() {
        MainMenu menu = grid();
        Splashscreen.ads = false;
        // When ads are off, checkads opens home directly; when ads are on, it waits until the
        // admob interstitial reports loaded.
        menu.checkads();
        assertStarted(menu, MainActivity.class);

        Splashscreen.ads = true;
        com.google.android.gms.ads.InterstitialAd ad = unloadedAdmobAd(menu);
        menu.checkads();
        idleFor(2000);
        assertNull(nextStarted(menu));
        ad.loadAd(null);
        idleFor(500);
        assertStarted(menu, MainActivity.class);
    }

    // Job 12
    @Test
    public void hiddenAppEntriesReadCountAndDefaultEight() {
        HideActivity hide = hideScreen();
        assertArrayEquals(new int[0], hide.getHiddenAppPackageNames());
        // Mode 0 is MODE_PRIVATE, and commit writes before the read. array_size 3 with entries 0
        // and 2 set gives 5, then the default 8 for the missing entry 1, then 7; with nothing
        // saved the array is empty.
        hide.getSharedPreferences("HideAppPackages", 0).edit()
                .putInt("array_size", 3).putInt("array_0", 5).putInt("array_2", 7).commit();
        assertArrayEquals(new int[] {5, 8, 7}, hide.getHiddenAppPackageNames());
    }

    // Job 13
    @Test
    public void gridAdapterFillsAppArrays() {
        MainMenu menu = grid();
        // The adapter's arrays follow the order of Helper.packages: labels with Alpha first,
        // package names, and the className and permission that install set.
        ImageAdapter adapter = menu.listadaptor;
        assertArrayEquals(new String[] {"Alpha", menu.getString(R.string.app_name), "Zed", "beta"}, adapter.returnAppNames());
        assertArrayEquals(visiblePackages().toArray(), adapter.returnAppPackageNames());
        assertEquals("com.example.alpha.App", adapter.returnAppClassNames()[0]);
        assertEquals("com.example.alpha.PERMISSION", adapter.returnAppPermissionInfo()[0]);
    }
}
