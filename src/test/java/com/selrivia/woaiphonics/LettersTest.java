/*
 * Robolectric tests drive the letter and tone-rule screens through the app's real start. Each test
 * logs a device in against the local backend with AppRun and launches MainTabActivity. It then
 * reaches the screen either through the home menu's letter entry or by building the activity from
 * a plain intent. Assertions read the GSY players' URLs and states, the tab text colours and
 * indicator visibility, and the resource ids that drawables were created from. Bundled clips are
 * compared as rawresource strings built from the package name and the raw id, so a different clip
 * shows up as a different id.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrivia.woaiphonics.activity.EngPinYinAndLetterActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.PinYinAndLetterActivity;
import com.selrivia.woaiphonics.activity.TheToneRulesActivity;
import com.selrivia.woaiphonics.fragment.PinYinAndLetterFragment;
import com.selrivia.woaiphonics.model.TheTonRulesEvent;
import com.selrivia.woaiphonics.model.VideoPauseAbcSongEvent;
import com.selrivia.woaiphonics.model.VideoSongIvEvent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.config2.ApiUrls;

/** Issue 6: the letters screen from the home menu, the pinyin letters and tone-rule screens started directly. */
@RunWith(RobolectricTestRunner.class)
public class LettersTest {

    @Test
    public void letters_cardTap_animatesAndPlaysItsClip_pausesSong() {
        // openLetters logs in as a paid member, because the letters entry is only tapped for a
        // member here.
        EngPinYinAndLetterActivity screen = openLetters();
        // Before any tap, the card player already holds a clip. The next line checks by entry name
        // that the literal id is the raw resource called a, so renumbered resources fail this test
        // instead of passing silently.
        assertEquals(raw(screen, 2131558400), player(screen, R.id.video_player).getUrl());
        assertEquals("a", screen.getResources().getResourceEntryName(2131558400));

        // The song is started on the second player first, so the card tap below can be shown to
        // pause it.
        screen.findViewById(R.id.llyt_abc_song).performClick();
        AppRun.idle(50);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(screen, R.id.video_player2).getCurrentState());

        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // Child 1 of the grid is the second card; its clip is expected to be raw b.
        View card = grid.getChildAt(1).findViewById(R.id.iv_item_finals);
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the shake can be seen mid-way
        card.performClick();
        // Ten 20 ms steps move the clock 200 ms, and the card is then expected to be caught
        // mid-shake: scaled below 1 and rotated away from 0.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(card.getScaleX() < 1f);
        assertNotEquals(0f, card.getRotation(), 0f);
        // The URL is checked right after the taps, before more idling, while PLAYING is only
        // expected after the 50 ms idle that follows.
        assertEquals(raw(screen, R.raw.b), player(screen, R.id.video_player).getUrl());
        AppRun.idle(50);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(screen, R.id.video_player).getCurrentState());
        // Playing a card is expected to pause the song player and put the song button back to its
        // play icon.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player(screen, R.id.video_player2).getCurrentState());
        assertEquals(R.drawable.abcsong_play, icon(screen));
    }

    @Test
    public void letters_songButton_playPauseResume_loopsAtEnd_eventsReset() {
        EngPinYinAndLetterActivity screen = openLetters();
        View button = screen.findViewById(R.id.llyt_abc_song);
        StandardGSYVideoPlayer song = player(screen, R.id.video_player2);

        // The first tap loads the ABC song URL from ApiUrls and starts it; the icon turns to
        // pause.
        button.performClick();
        AppRun.idle(50);
        assertEquals(ApiUrls.getAbcSongUrl(), song.getUrl());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, song.getCurrentState());
        assertEquals(R.drawable.abcsong_pause, icon(screen));

        // The second tap pauses with no idle in between, and the shared manager must report that
        // it is not playing.
        button.performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, song.getCurrentState());
        assertFalse(song.getGSYVideoManager().isPlaying());
        assertEquals(R.drawable.abcsong_play, icon(screen));

        // The third tap resumes the same player. It is checked through the manager, since the view
        // state is not asserted here.
        button.performClick();
        assertTrue(song.getGSYVideoManager().isPlaying());
        assertEquals(R.drawable.abcsong_pause, icon(screen));

        // Calling onAutoCompletion directly simulates the song reaching its end. The same URL is
        // expected to be playing again afterwards, which is a loop.
        song.onAutoCompletion();
        AppRun.idle(50);
        assertEquals(ApiUrls.getAbcSongUrl(), song.getUrl());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, song.getCurrentState());

        // The assertions follow the post with no idle, so handling the event must be done by the
        // time post returns. It resets playState to 0 and the icon.
        EventBus.getDefault().post(new VideoPauseAbcSongEvent());
        assertEquals(0, screen.playState);
        assertEquals(R.drawable.abcsong_play, icon(screen));
        assertFalse(song.getGSYVideoManager().isPlaying());

        // After the reset, a tap is expected to start over from PREPARING rather than resume a
        // paused song.
        button.performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PREPARING, song.getCurrentState());
        // VideoSongIvEvent alone is expected to turn the icon back to play, even while the song is
        // preparing.
        EventBus.getDefault().post(new VideoSongIvEvent());
        assertEquals(R.drawable.abcsong_play, icon(screen));
    }

    @Test
    public void pinyinLetters_tabsSwitchAndHighlight_grid_playsClip() {
        // The pinyin letters screen does not need a member, so a free login is enough.
        MainTabActivity main = startLoggedIn(false);
        PinYinAndLetterActivity screen = Robolectric.buildActivity(PinYinAndLetterActivity.class,
                new Intent(main, PinYinAndLetterActivity.class)).setup().visible().get();
        AppRun.idle(50);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The pager opens on tab 1, not tab 0.
        assertEquals(1, pager.getCurrentItem());
        assertHighlighted(tabs, 1);

        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        AppRun.idle(50);
        assertEquals(0, pager.getCurrentItem());
        assertHighlighted(tabs, 0);

        View page = visiblePage(pager);
        StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
        assertEquals(raw(screen, R.raw.aaidingdong), player.getUrl());
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        // Page 0's grid shows 32 cells at once; child 2 is expected to play raw c.
        assertEquals(32, grid.getChildCount());
        grid.getChildAt(2).findViewById(R.id.iv_item_finals).performClick();
        assertEquals(raw(screen, R.raw.c), player.getUrl());
    }

    @Test
    public void toneRules_defaultTab1_images_pageChangePausesVideo_fragmentEventReachesActivity() {
        MainTabActivity main = startLoggedIn(false);
        TheToneRulesActivity screen = Robolectric.buildActivity(TheToneRulesActivity.class,
                new Intent(main, TheToneRulesActivity.class)).setup().visible().get();
        AppRun.idle(50);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // As on the letters screen, tab 1 is the default, and its image is the tone formula.
        assertEquals(1, pager.getCurrentItem());
        assertHighlighted(tabs, 1);
        assertEquals(R.drawable.tone_of_voice_formula, image(pager));
        // A sticky TheTonRulesEvent must be left on the default bus.
        assertNotNull(EventBus.getDefault().getStickyEvent(TheTonRulesEvent.class));
        assertEquals("http://video.example/Attachment/course/01.mp4", screen.videoPlayer.getUrl());
        // The shown page's event reached the activity: it paused the video that had just started.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, screen.videoPlayer.getCurrentState());
        assertFalse(screen.videoPlayer.getGSYVideoManager().isPlaying());

        // Going fullscreen swaps getCurrentPlayer to another player. Its back button must return
        // to the inline player without finishing the activity.
        screen.videoPlayer.getFullscreenButton().performClick();
        assertNotEquals(screen.videoPlayer, screen.videoPlayer.getCurrentPlayer());
        ((StandardGSYVideoPlayer) screen.videoPlayer.getCurrentPlayer()).getBackButton().performClick();
        assertEquals(screen.videoPlayer, screen.videoPlayer.getCurrentPlayer());
        assertFalse(screen.isFinishing());

        // Starting the manager directly gives the page change below something playing to pause.
        screen.videoPlayer.getGSYVideoManager().start();

        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        AppRun.idle(50);
        assertEquals(2, pager.getCurrentItem());
        assertHighlighted(tabs, 2);
        assertEquals(R.drawable.spelling_rules, image(pager));
        // Switching to tab 2 shows the spelling rules image and is expected to pause the video.
        assertFalse(screen.videoPlayer.getGSYVideoManager().isPlaying());
    }

    @Test
    public void toneRules_leftWhileTheVideoPrepares_releasesThePlayer() {
        MainTabActivity main = startLoggedIn(false);
        ActivityController<TheToneRulesActivity> screen = Robolectric.buildActivity(TheToneRulesActivity.class,
                new Intent(main, TheToneRulesActivity.class)).create().start().resume();
        // The activity is built without visible() and without idling, so the video is caught while
        // it is still preparing.
        assertEquals(GSYVideoView.CURRENT_STATE_PREPARING, screen.get().videoPlayer.getCurrentState());
        screen.pause().stop().destroy();
        AppRun.idle(50);
        // After destroy, the shared GSYVideoManager singleton must hold no listener and must not
        // be playing.
        assertNull(GSYVideoManager.instance().listener());
        assertFalse(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void oldLettersGrid_emptyCellTapIsIgnored_nextCardPlays() {
        MainTabActivity main = startLoggedIn(false);
        // The fragment is hosted inside MainTabActivity's own container with page index 0.
        View page = AppRun.host(main, PinYinAndLetterFragment.createInstance(0));
        StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        // Child 7 is expected to be an empty cell: its tap leaves the first clip, raw a, in place.
        // Child 8 then plays raw h.
        grid.getChildAt(7).findViewById(R.id.iv_item_finals).performClick();
        assertEquals(raw(main, R.raw.a), player.getUrl());
        grid.getChildAt(8).findViewById(R.id.iv_item_finals).performClick();
        assertEquals(raw(main, R.raw.h), player.getUrl());
    }

    /**
     * Only tabs 0 to 2 are checked, so a layout with fewer tabs fails here with a null tab. The
     * selected tab needs topbar_bg_black text and a VISIBLE indicator; the others need
     * indicator_enter and INVISIBLE.
     */
    private static void assertHighlighted(TabLayout tabs, int selected) {
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            int color = ((TextView) tab.findViewById(R.id.tv_header)).getCurrentTextColor();
            int expected = tab.getResources().getColor(i == selected ? R.color.topbar_bg_black : R.color.indicator_enter);
            assertEquals("tab " + i, expected, color);
            assertEquals("tab " + i, i == selected ? View.VISIBLE : View.INVISIBLE,
                    tab.findViewById(R.id.iv_header).getVisibility());
        }
    }

    private static View visiblePage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        // Reaching this line means no pager child is VISIBLE.
        throw new AssertionError("no page shown");
    }

    private static int image(ViewPager pager) {
        ImageView image = visiblePage(pager).findViewById(R.id.the_tone_rules_fragment_iv);
        // Returns the resource id that Robolectric's drawable shadow recorded, so it can be
        // compared with R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static EngPinYinAndLetterActivity openLetters() {
        MainTabActivity main = startLoggedIn(true);
        // The home menu's letter entry must start EngPinYinAndLetterActivity; AppRun.next throws
        // if it starts anything else.
        main.findViewById(R.id.rlyt_letter).performClick();
        return AppRun.next(main, EngPinYinAndLetterActivity.class);
    }

    private static MainTabActivity startLoggedIn(boolean member) {
        // login must come before start: start renews the singletons, but the saved user stays.
        AppRun.login(member);
        return AppRun.start();
    }

    private static StandardGSYVideoPlayer player(Activity screen, int id) {
        // getCurrentPlayer follows the fullscreen player while one is shown, so the assertions
        // read whichever player is active.
        return (StandardGSYVideoPlayer) ((StandardGSYVideoPlayer) screen.findViewById(id)).getCurrentPlayer();
    }

    private static int icon(EngPinYinAndLetterActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_abc_song)).getDrawable()).getCreatedFromResId();
    }

    private static String raw(Activity screen, int id) {
        return "rawresource://" + screen.getPackageName() + "/" + id;
    }
}
