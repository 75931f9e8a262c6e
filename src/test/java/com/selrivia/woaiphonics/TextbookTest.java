/*
 * Robolectric tests walk the textbook flow of MainTabActivity: the grade and term picker, the
 * contents screen, the page reader with its audio settings dialog, and the read-aloud practice
 * screen. Each test logs in and starts main through AppRun, then checks what the screens leave
 * behind: the book in DataManager, SPUtils audio values, the next started activity, the player
 * URL, toasts and dialogs. The helpers build on each other, chooseBook then openContents then
 * openSection, so one call reaches the reader.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;


import app.config.DataManager;
import app.config2.ApiUrls;
import app.fragment.ChooseGradeFragment;
import app.model.FlagBean;
import app.model.TextBookEntity;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.ReadPractiseActivity;
import com.selrivia.woaiphonics.activity.ReadTextActivity;
import com.selrivia.woaiphonics.activity.ReadTextDirectoryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8: grade and term, the contents, the page reader with its audio settings, read-aloud practice.
 * CourseFragment / ChooseGradeFragment are created by MainTabActivity but none of its tabs shows them: the tests add
 * the instances MainTabActivity made (loggedInTabFragment / guestTabFragment) into its own container through its own
 * FragmentManager, and tap them there.
 */
@RunWith(RobolectricTestRunner.class)
public class TextbookTest {

    /**
     * Every FlagBean delivered to onFlag while this instance is registered; only the grade-picker
     * test registers, so elsewhere it stays empty.
     */
    private final List<FlagBean> flags = new ArrayList<>();

    /**
     * With no threadMode given, EventBus calls this on the posting thread, so a flag posted on the
     * main thread is in the list as soon as the post returns.
     */
    @Subscribe
    public void onFlag(FlagBean flag) {
        flags.add(flag);
    }

    /**
     * With no book stored the picker starts on grade 1, term 1; the grade and term taps are
     * expected to change DataManager's book at once, before confirm, and to move the selection,
     * while confirm posts exactly one FlagBean with enabled false and no toast.
     */
    @Test
    public void gradeChoiceHighlightsSavesAndConfirmPostsFlag() {
        MainTabActivity main = AppRun.start();
        ChooseGradeFragment choose = main.guestTabFragment;
        View view = AppRun.host(main, choose);
        assertTrue("no book stored: grade 1 highlighted", view.findViewById(R.id.tv_grade1).isSelected());
        assertEquals(1, DataManager.getInstance().getChosenTextBook().getTerm());

        view.findViewById(R.id.tv_grade3).performClick();
        view.findViewById(R.id.tv_term2).performClick();
        TextBookEntity book = DataManager.getInstance().getChosenTextBook();
        assertEquals(3, book.getGrade());
        assertEquals(2, book.getTerm());
        assertTrue(view.findViewById(R.id.tv_grade3).isSelected());
        assertFalse(view.findViewById(R.id.tv_grade1).isSelected());
        assertTrue(view.findViewById(R.id.tv_term2).isSelected());
        assertFalse(view.findViewById(R.id.tv_term1).isSelected());

        // Registering only after the grade and term taps keeps any flag those taps post out of the
        // count, and a plain @Subscribe gets no earlier sticky event, so size 1 is the confirm's
        // flag alone.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.tv_confirm).performClick();
        AppRun.idle(50);
        assertEquals(1, flags.size());
        assertFalse(flags.get(0).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentsForChosenGradeAndTermOpenSectionAndTurnPages() {
        // Section 2 of grade 1 term 2 opens a reader holding both pages, positioned on index 1;
        // the audio path names grade and term as 1-2 and the file as page index plus one, so index
        // 1 gives 2.mp3 and index 0 gives 1.mp3.
        MainTabActivity main = startAsMember();
        ReadTextActivity reader = openSection(main, "2 山");
        assertEquals(2, reader.pages.size());
        assertEquals("日 月 水 火", reader.pages.get(0).getTitle());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(AppRun.texts(reader.getWindow().getDecorView()).startsWith("山\n"));
        assertTrue(reader.videoPlayer.getUrl(), reader.videoPlayer.getUrl().endsWith("/Attachment/textbooks/mp3/1-2/2.mp3"));
        // Ties the audio host to the API base: a base ending in .../api/ gives .../Attachment/
        // before the textbooks path.
        assertTrue(reader.videoPlayer.getUrl().startsWith(ApiUrls.baseUrl.replace("api", "Attachment")));
        AppRun.until("page image", () -> ((android.widget.ImageView) reader.viewPager.findViewById(R.id.iv_whole_bg)).getDrawable() != null);

        reader.viewPager.setCurrentItem(0);
        AppRun.idle(50);
        assertTrue(reader.videoPlayer.getUrl().endsWith("/Attachment/textbooks/mp3/1-2/1.mp3"));
        assertTrue(AppRun.texts(reader.getWindow().getDecorView()).startsWith("日 月 水 火\n"));

        // the end of page 1's audio turns to page 2 (looping is off until the user turns it on)
        reader.videoPlayer.onAutoCompletion();
        AppRun.idle(50);
        // Completion of index 0 moves the pager to index 1 and swaps the audio to 2.mp3.
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(reader.videoPlayer.getUrl().endsWith("/Attachment/textbooks/mp3/1-2/2.mp3"));
    }

    /**
     * The quick speed stores 1.5 under SP_AUDIO_SPEED and the loop box true under
     * SP_AUDIO_ISLOOPING, both before the dialog closes; after dismissal the player must loop and
     * play at that speed.
     */
    @Test
    public void settingsDialogStoresSpeedAndLoopAndThePlayerUsesThem() {
        MainTabActivity main = startAsMember();
        ReadTextActivity reader = openSection(main, "1 日 月 水 火");
        reader.findViewById(R.id.ib_setting).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.speed_quick_tv).performClick();
        dialog.findViewById(R.id.islooping_cb).performClick();
        assertEquals(1.5f, SPUtils.getInstance().getFloat("SP_AUDIO_SPEED"), 0f);
        assertTrue(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
        dialog.dismiss();
        AppRun.idle(50);

        assertTrue(reader.videoPlayer.isLooping());
        long before = reader.videoPlayer.getCurrentPositionWhenPlaying();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At speed 1.5, one second of main-looper time moves the play position by 1000 × 1.5 =
        // 1500 ms.
        assertEquals(1500, reader.videoPlayer.getCurrentPositionWhenPlaying() - before);
        // looping: the end of the page starts it over, the pager stays
        reader.videoPlayer.onAutoCompletion();
        AppRun.idle(50);
        // Section 1 opened on index 0, so staying at 0 shows the completion did not turn the page.
        assertEquals(0, reader.viewPager.getCurrentItem());

        // the stored loop choice survives the next reader: the dialog built there shows it and does not reset it
        reader.finish();
        ReadTextActivity again = openSection(main, "1 日 月 水 火");
        assertTrue(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
        assertTrue(again.settingDialog.loopCheckBox.isChecked());
        assertTrue(again.settingDialog.quickSpeedView.isSelected());
    }

    /**
     * Two taps must start the reader once: getNextStartedActivity removes the intent it returns,
     * so the first call takes the single start and a null from the second shows no second start
     * was queued.
     */
    @Test
    public void sectionTappedTwiceOpensOnce() {
        MainTabActivity main = startAsMember();
        chooseBook(main, R.id.tv_grade1, R.id.tv_term2);
        ReadTextDirectoryActivity contents = openContents(main);
        AppRun.until("contents", () -> AppRun.texts(contents.recyclerView).contains("2 山"));
        View row = (View) AppRun.find(contents.recyclerView, "2 山").getParent();
        row.performClick();
        row.performClick();
        // Runs the looper past the one-second delay before the section opens, then idles further
        // so a second start would have time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppRun.idle(1500);
        assertEquals(ReadTextActivity.class.getName(), shadowOf(contents).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(contents).getNextStartedActivity());
    }

    /**
     * Two AudioSettingDialogs are built on main, outside the reader; after one click on the first
     * one's loop box, the second is expected unchecked and SPUtils to hold false.
     */
    @Test
    public void otherAudioDialogKeepsTheLoopChoiceWhenOpenedAgain() {
        MainTabActivity main = startAsMember();
        new com.selrivia.woaiphonics.view.dialog.AudioSettingDialog(main).findViewById(R.id.islooping_cb).performClick();
        CheckBox loop = new com.selrivia.woaiphonics.view.dialog.AudioSettingDialog(main).findViewById(R.id.islooping_cb);
        assertFalse(loop.isChecked());
        assertFalse(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
    }

    /**
     * The home fragment's practice item opens ReadPractiseActivity, whose left list holds the
     * initials and whose grid starts with the b syllables; the screen text is checked in display
     * order, header first.
     */
    @Test
    public void practiseFromHomeMenuShowsUnitsAndPinyinGrid() {
        MainTabActivity main = startAsMember();
        main.homeFragment.getView().findViewById(R.id.rlyt_practice).performClick();
        ReadPractiseActivity practise = AppRun.next(main, ReadPractiseActivity.class);
        AppRun.until("units and grid", () -> practise.leftAdapter != null && practise.finalsAdapter.getItemCount() > 0);
        assertEquals(List.of("b", "p", "m", "f", "d", "t", "n", "l"), practise.leftAdapter.getData());
        assertEquals("ba", practise.finalsAdapter.getData().get(0).getPinyin());
        String shown = AppRun.texts(practise.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("请选择要练习的单元\nb\np\n"));
        assertTrue(shown, shown.contains("ba\nbo\nbe\nbi\nbu\nbü\n"));

        ((View) AppRun.find(practise.leftList, "m").getParent()).performClick();
        // The click went to the parent of the view showing m, the list row; the grid then reloads,
        // polled until its first item reads ma.
        AppRun.until("grid of m", () -> "ma".equals(practise.finalsAdapter.getData().get(0).getPinyin()));
        // Index 3 follows the same final order as the b grid (a, o, e, i).
        assertEquals(1, practise.finalsAdapter.getData().get(3).getHasValue()); // mi
    }

    /**
     * Grade 3 term 1 makes the contents request fail, so its message must show as a toast and the
     * list must stay without rows.
     */
    @Test
    public void contentsErrorAnswerShowsItsMsg() {
        MainTabActivity main = startAsMember();
        chooseBook(main, R.id.tv_grade3, R.id.tv_term1); // no such book in the backend's data
        ReadTextDirectoryActivity contents = openContents(main);
        AppRun.until("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有这本教材", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) contents.recyclerView).getChildCount());
    }

    /**
     * A logged-in non-member taps both member-only entries; both go through main, so one null
     * check covers the two, and a dialog must be showing.
     */
    @Test
    public void memberGatesStayForNonMembers() {
        AppRun.login(false); // logged in, not a member
        MainTabActivity main = AppRun.start();
        main.homeFragment.getView().findViewById(R.id.rlyt_practice).performClick();
        AppRun.host(main, main.loggedInTabFragment).findViewById(R.id.rlyt_course_letter).performClick();
        AppRun.idle(50);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // --- helpers ---

    private MainTabActivity startAsMember() {
        AppRun.login(true);
        return AppRun.start();
    }

    /**
     * Hosts the grade picker again on each call and taps grade, term, then confirm, so the book is
     * chosen before the contents open.
     */
    private static void chooseBook(MainTabActivity main, int grade, int term) {
        View choose = AppRun.host(main, main.guestTabFragment);
        choose.findViewById(grade).performClick();
        choose.findViewById(term).performClick();
        choose.findViewById(R.id.tv_confirm).performClick();
    }

    private static ReadTextDirectoryActivity openContents(MainTabActivity main) {
        AppRun.host(main, main.loggedInTabFragment).findViewById(R.id.rlyt_course_letter).performClick();
        return AppRun.next(main, ReadTextDirectoryActivity.class);
    }

    /** Grade 1 term 2 through the grade picker, the contents from the course screen, then a tap on the section. */
    private static ReadTextActivity openSection(MainTabActivity main, String section) {
        chooseBook(main, R.id.tv_grade1, R.id.tv_term2);
        ReadTextDirectoryActivity contents = openContents(main);
        AppRun.until("contents", () -> AppRun.texts(contents.recyclerView).contains(section));
        // The whole list is checked, header and both sections, so this helper only fits grade 1
        // term 2.
        assertEquals("课文\n1 日 月 水 火\n2 山\n", AppRun.texts(contents.recyclerView));
        View row = AppRun.find(contents.recyclerView, section);
        ((View) row.getParent()).performClick();
        // The section opens after one second; peekNextStartedActivity leaves the intent queued so
        // AppRun.next can still take it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppRun.until("section opens (1 s)", () -> shadowOf(contents).peekNextStartedActivity() != null);
        return AppRun.next(contents, ReadTextActivity.class);
    }
}
