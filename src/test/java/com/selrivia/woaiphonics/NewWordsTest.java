/*
 * Robolectric tests cover the new-word tables, stroke pages, word cards and poetry screens against
 * the local backend. Audio taps are detected by recording every ShadowMediaPlayer that is created.
 * Each test registers the expected source with media() before the tap and then checks it with
 * played(). Release at close is checked by requiring GSYVideoManager to hold no listener after
 * destroy. Text assertions compare AppRun.texts output, which joins the shown TextViews with
 * newlines, so the expected strings encode on-screen order as well as content.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fragment.ChineseCharacterFragment;
import app.fragment.LiteracyCardDetailFragment;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.activity.LiteracyCardDetailActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.NewWordsAfterClassActivity;
import com.selrivia.woaiphonics.activity.PoetryDetailActivity;
import com.selrivia.woaiphonics.activity.SvgDetailActivity;
import com.selrivia.woaiphonics.fragment.LiteracyTableFragment;
import com.selrivia.woaiphonics.fragment.PoetryFragment;
import com.selrivia.woaiphonics.fragment.WriteTableFragment;
import com.selrivia.woaiphonics.view.ChineseCharacterView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Issues 9 and 12: the new-words tables (识字表/写字表), the pinyin switch, taps on characters, stroke order, word
 * cards, the poetry list and detail. CourseFragment is created by MainTabActivity but none of its two tabs shows it:
 * the tests add the instance MainTabActivity made (loggedInTabFragment) into its own container through its own
 * FragmentManager and tap it there; the poetry list (PoetryFragment, which nothing creates) is hosted the same way.
 * Nothing in the reached version opens the word cards: the tests start them from MainTabActivity with the intent
 * their caller (LiteracyCardMenusAdapter) builds.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWordsTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty for every test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // It is installed in @Before so that players created while the screens open are recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void courseScreenOpensTheTablesForAMember() {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        // The course entry passes the user id to the tables in INTENT_USER_ID; here the id is 1.
        assertEquals(1L, words.getIntent().getLongExtra("INTENT_USER_ID", 0));
        // With pinyin off, every character shows ? in its pinyin line. The order is the unit
        // heading, then a pinyin line and the character for each entry.
        assertTrue(AppRun.texts(root(words)).contains("1 一 二 三\n?\n一\n?\n二\n?\n三\n2 人 口\n"));
    }

    @Test
    public void courseScreenShowsTheRechargeDialogToOthers() {
        AppRun.login(false);
        MainTabActivity main = AppRun.start();
        // A free user taps the same course entry that openTables uses for a member.
        AppRun.host(main, main.loggedInTabFragment).findViewById(R.id.rlyt_course_book).performClick();
        AppRun.idle(50);
        // No activity may start; a dialog shows instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pinyinSwitchIsStoredAndShownInBothTables() {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        pinyinSwitch(words).performClick();
        AppRun.idle(50);
        // The switch is stored under LITERACY_TABLE_PINYIN_STATUS, and the reading table then
        // shows yī and èr in place of ?.
        assertTrue(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
        assertTrue(AppRun.texts(root(words)).contains("1 一 二 三\nyī\n一\nèr\n二\n"));
        AppRun.find(root(words), "写字表").performClick();
        AppRun.idle(50);
        // The writing table has its own unit heading and follows the same stored switch.
        assertTrue(AppRun.texts(root(words)).contains("2 人 口 日\nrén\n人\nkǒu\n口\nrì\n日\n"));
    }

    @Test
    public void tapPlaysTheCharacterRevealsPinyinThenShakes() {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        // The source is registered before the tap, so the shadow player has media info for it.
        DataSource yi = media("spelling/pronunciation/yi1.mp3");
        View hanzi = AppRun.find(root(words), "一");
        hanzi.performClick();
        AppRun.idle(50);
        assertTrue(played(yi));
        // The tap reveals the pinyin of the tapped character only; 二 still shows ?.
        assertTrue(AppRun.texts(root(words)).startsWith("识字表\n写字表\n拼音\n1 一 二 三\nyī\n一\n?\n二\n"));
        hanzi = AppRun.find(root(words), "一");
        ShadowChoreographer.setPaused(true); // animation frames only as the clock moves
        hanzi.performClick();
        frames(6);
        // A second tap on a revealed character is expected to shake it: rotated and scaled below
        // 1.
        assertTrue(hanzi.getRotation() != 0 && hanzi.getScaleX() < 1);
        DataSource kou = media("spelling/pronunciation/kou3.mp3");
        AppRun.find(root(words), "写字表").performClick();
        AppRun.idle(50);
        AppRun.find(root(words), "口").performClick();
        AppRun.idle(50);
        // Taps in the writing table play pronunciation audio too.
        assertTrue(played(kou));
    }

    @Test
    public void withPinyinOnATapOpensTheStrokePagesAtThatCharacter() {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        pinyinSwitch(words).performClick();
        // With pinyin on, a tap opens the stroke pages instead of playing audio.
        SvgDetailActivity strokes = tapWithPinyinOn(words, "二");
        // There are ten pages, and 二 lands on index 1 with its own audio and pinyin.
        assertEquals(10, strokes.viewPager.getAdapter().getCount());
        assertEquals(1, strokes.viewPager.getCurrentItem());
        assertEquals(audio("spelling/pronunciation/er4.mp3"), player(strokes).getUrl());
        assertEquals("èr", ((TextView) strokes.fragments.get(1).getView().findViewById(R.id.tv_pinyin)).getText().toString());
        strokes.viewPager.setCurrentItem(2);
        // Changing the page switches the player to that page's audio.
        assertEquals(audio("spelling/pronunciation/san1.mp3"), player(strokes).getUrl());
        strokes.finish();
        SvgDetailActivity again = tapWithPinyinOn(words, "三"); // the shared lists are refilled, not grown
        assertEquals(10, again.viewPager.getAdapter().getCount());
        assertEquals(2, again.viewPager.getCurrentItem());
    }

    @Test
    public void lookAnimatesTheStrokesOfTheCurrentPage() {
        // openStrokes turns pinyin on first, because stroke pages only open that way.
        SvgDetailActivity strokes = openStrokes("二");
        Fragment page = strokes.fragments.get(strokes.viewPager.getCurrentItem());
        // Before the look button is tapped, the page's animator must not be running.
        assertFalse(animating(page));
        ShadowChoreographer.setPaused(true); // animation frames only as the clock moves
        strokes.findViewById(R.id.iv_look_svg).performClick();
        frames(6);
        assertTrue(animating(page));
    }

    @Test
    public void wordCardsComeFromWordListWithTitleAndAudio() {
        MainTabActivity main = startAsMember();
        main.startActivity(LiteracyCardDetailActivity.createIntent(main, 1, 1, "cognition", "number"));
        LiteracyCardDetailActivity cards = AppRun.next(main, LiteracyCardDetailActivity.class);
        // The cards arrive from the backend after the activity shows, so the test waits for
        // exactly three.
        AppRun.until("cards", () -> cards.cardItems.size() == 3);
        // The indicator reads position/count, 1/3 on the first card.
        assertEquals("1/3", cards.pageIndicator.getText().toString());
        assertEquals(audio("word/audio/yi.mp3"), cards.videoPlayer.getUrl());
        cards.viewPager.setCurrentItem(1);
        assertEquals("2/3", cards.pageIndicator.getText().toString());
        assertEquals(audio("word/audio/er.mp3"), cards.videoPlayer.getUrl());
    }

    @Test
    public void wordCardsReopenAfterAVoiceTap_playPastTheLastCard_playerReleasedAtClose() {
        MainTabActivity main = startAsMember();
        main.startActivity(LiteracyCardDetailActivity.createIntent(main, 1, 1, "cognition", "number"));
        LiteracyCardDetailActivity first = AppRun.next(main, LiteracyCardDetailActivity.class);
        AppRun.until("cards", () -> first.cardItems.size() == 3);
        // Tapping the voice button and then finishing leaves a pending tap, which the next
        // instance picks up at create().
        first.fragments.get(0).getView().findViewById(R.id.iv_voice).performClick();
        first.finish();
        ActivityController<LiteracyCardDetailActivity> again = Robolectric.buildActivity(LiteracyCardDetailActivity.class,
                LiteracyCardDetailActivity.createIntent(main, 1, 1, "cognition", "number")).create();
        LiteracyCardDetailActivity cards = again.get();
        assertEquals(audio("word/audio/yi.mp3"), cards.videoPlayer.getUrl()); // the pending tap's audio, before the cards load
        again.start().resume().visible();
        AppRun.until("cards", () -> cards.cardItems.size() == 3);
        // Page 4 is requested with only three cards loaded; afterwards the player is expected to
        // hold er's audio.
        cards.viewPager.setCurrentItem(4);
        AppRun.idle(50);
        assertEquals(audio("word/audio/er.mp3"), cards.videoPlayer.getUrl());
        cards.findViewById(R.id.iv_play_audio).performClick();
        // The play button must start preparing, so that the destroy below happens mid-prepare.
        assertEquals(GSYVideoView.CURRENT_STATE_PREPARING, cards.videoPlayer.getCurrentState());
        again.pause().stop().destroy();
        assertNull(GSYVideoManager.instance().listener());
    }

    @Test
    public void strokesPlayerReleasedAtClose() {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        pinyinSwitch(words).performClick();
        AppRun.idle(50);
        AppRun.find(root(words), "二").performClick();
        AppRun.idle(50);
        // The stroke activity is built by hand from the intent that the tables started, so the
        // test holds its controller and can destroy it.
        ActivityController<SvgDetailActivity> strokes = Robolectric.buildActivity(SvgDetailActivity.class,
                shadowOf(words).getNextStartedActivity()).setup().visible();
        AppRun.idle(50);
        assertEquals(audio("spelling/pronunciation/er4.mp3"), player(strokes.get()).getUrl());
        strokes.pause().stop().destroy();
        assertNull(GSYVideoManager.instance().listener());
    }

    @Test
    public void tablesOpenedBeforeATextbookIsChosenLeaveNoLoadingDialog() {
        // Unlike the other tests, there is no login here, and the tables are opened straight from
        // an intent.
        MainTabActivity main = AppRun.start();
        main.startActivity(NewWordsAfterClassActivity.createIntent(main, 1));
        AppRun.next(main, NewWordsAfterClassActivity.class);
        // Every dialog shown so far is checked, and none may be a ProgressDialog that is still
        // showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void wordCardPageBuiltBeforeTheCardsArriveStaysBlank() {
        MainTabActivity main = AppRun.start();
        // cardItems is a static list. Clearing it builds the page as if no cards had arrived, and
        // the word text must then stay empty.
        LiteracyCardDetailFragment.cardItems.clear();
        View page = AppRun.host(main, LiteracyCardDetailFragment.newInstance(0, 0));
        assertEquals("", ((TextView) page.findViewById(R.id.tv_words)).getText().toString());
    }

    @Test
    public void poetryDetailShowsThePoemAndPlaysIt() {
        MainTabActivity main = startAsMember();
        main.startActivity(PoetryDetailActivity.createIntent(main).putExtra("INTENT_POETRY_ID", 1));
        PoetryDetailActivity poetry = AppRun.next(main, PoetryDetailActivity.class);
        // The poem loads from the backend, and the title line holds the title, two spaces and the
        // author.
        AppRun.until("poem", () -> AppRun.texts(root(poetry)).contains("咏鹅  骆宾王"));
        assertTrue(AppRun.texts(root(poetry)).contains("鹅，鹅，鹅，曲项向天歌。"));
        DataSource read = media("/poetry/read/1.mp3");
        DataSource appreciation = media("/poetry/appreciation/1.mp3");
        AppRun.find(root(poetry), "朗读").performClick();
        // 朗读 plays the read audio; 欣赏 plays the appreciation audio and opens a dialog showing the
        // poem text.
        assertTrue(played(read));
        AppRun.find(root(poetry), "欣赏").performClick();
        AppRun.idle(50);
        assertTrue(played(appreciation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("曲项向天歌"));
    }

    @Test
    public void poetryListShowsEveryPoemAndATapOpensThatPoem() {
        MainTabActivity main = startAsMember();
        View list = AppRun.host(main, PoetryFragment.createInstance());
        AppRun.until("poems", () -> AppRun.find(list, "静夜思") != null);
        // The expected text is exact, so it fixes the grade heading and the order of titles and
        // authors, including the vertical bracket marks around 节选.
        assertEquals("一年级\n咏鹅\n骆宾王\n古朗月行\n︵节选︶\n李白\n静夜思\n李白\n", AppRun.texts(list));
        ((View) AppRun.find(list, "静夜思").getParent()).performClick();
        PoetryDetailActivity poetry = AppRun.next(main, PoetryDetailActivity.class);
        assertEquals(3, poetry.getIntent().getIntExtra("INTENT_POETRY_ID", 0));
    }

    @Test
    public void oldTablesWithoutAChosenTextbookLeaveNoLoadingDialog() {
        MainTabActivity main = startAsMember();
        AppRun.host(main, LiteracyTableFragment.createInstance(0));
        AppRun.host(main, WriteTableFragment.createInstance(0));
        // Both hosted fragments use index 0, and neither may leave a loading dialog showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    // --- helpers ---

    private MainTabActivity startAsMember() {
        AppRun.login(true);
        return AppRun.start();
    }

    private static NewWordsAfterClassActivity openTables(MainTabActivity main) {
        // loggedInTabFragment is hosted in MainTabActivity's container first, because no tab shows
        // it.
        AppRun.host(main, main.loggedInTabFragment).findViewById(R.id.rlyt_course_book).performClick();
        NewWordsAfterClassActivity words = AppRun.next(main, NewWordsAfterClassActivity.class);
        // The first character appearing marks the tables as loaded from the backend.
        AppRun.until("tables", () -> AppRun.find(root(words), "一") != null);
        return words;
    }

    private SvgDetailActivity openStrokes(String hanzi) {
        NewWordsAfterClassActivity words = openTables(startAsMember());
        pinyinSwitch(words).performClick();
        return tapWithPinyinOn(words, hanzi);
    }

    /**
     * The idles let the pinyin switch settle before the tap and the stroke activity start after
     * it. With pinyin off, the tap plays audio instead, and AppRun.next throws.
     */
    private static SvgDetailActivity tapWithPinyinOn(NewWordsAfterClassActivity words, String hanzi) {
        AppRun.idle(50);
        AppRun.find(root(words), hanzi).performClick();
        AppRun.idle(50);
        SvgDetailActivity strokes = AppRun.next(words, SvgDetailActivity.class);
        AppRun.idle(50);
        return strokes;
    }

    private static CheckBox pinyinSwitch(NewWordsAfterClassActivity words) {
        // The shown view with text 拼音 must be a CheckBox, or the cast throws.
        return (CheckBox) AppRun.find(root(words), "拼音");
    }

    private static View root(android.app.Activity activity) {
        // Searching from the decor view covers the whole window, tab labels included.
        return activity.getWindow().getDecorView();
    }

    private static StandardGSYVideoPlayer player(SvgDetailActivity strokes) {
        return strokes.videoPlayer;
    }

    private static String audio(String path) {
        // For example, a base URL ending in /api/ becomes one ending in /Attachment/, followed by
        // the path. replace changes every occurrence of api in the URL.
        return AppRun.server.baseUrl().replace("api", "Attachment") + path;
    }

    private static DataSource media(String path) {
        DataSource source = DataSource.toDataSource(audio(path));
        // The info has a 1000 ms duration and 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return source;
    }

    private boolean played(DataSource source) {
        // True when any player created during this test was given that exact source.
        return players.stream().anyMatch(p -> source.equals(p.getDataSource()));
    }

    /** Moves the clock frame by frame (20 ms each), so animations run part of the way. */
    private static void frames(int count) {
        // Each step moves the clock 20 ms, so 6 frames make 120 ms.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static boolean animating(Fragment page) {
        // Only ChineseCharacterFragment pages are expected; any other page type throws
        // ClassCastException.
        ChineseCharacterView view = ((ChineseCharacterFragment) page).characterView;
        try {
            java.lang.reflect.Field field = ChineseCharacterView.class.getDeclaredField("animator");
            field.setAccessible(true);
            ValueAnimator animator = (ValueAnimator) field.get(view);
            // A null animator means the animation was never started. A renamed field turns into an
            // AssertionError.
            return animator != null && animator.isRunning();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
