/*
 * Shows one Chinese character as stroke data in a ChineseCharacterView, with its pinyin, picked
 * from one of two static lists by type and index. The character is drawn without animation when
 * the view is built and on each resume, and it is cleared on stop. A sticky CounterBean event
 * whose count equals this fragment's index redraws the character with animation, so only the
 * matching page animates. Arguments must be read before bindViews, which indexes the list, and the
 * EventBus registration made in onCreateView is undone in onDestroyView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config2.CharacterDataManager;
import app.model.CounterBean;
import app.model.FontStrokeData;
import zuo.biao.library.base.BaseFragment;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.SvgContentEntity;
import com.selrivia.woaiphonics.view.ChineseCharacterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChineseCharacterFragment extends BaseFragment {
    public TextView pinyinText;//拼音
    public ChineseCharacterView characterView;

    /**
     * A type of 0 selects basicCharacters and any other value selects advancedCharacters. index is
     * the position in that list and is also matched against CounterBean counts.
     */
    public int type = 0;//页面类型
    public int index = 0;

    /**
     * Static, so every instance reads the same lists. They start empty and must hold an entry at
     * index before onCreateView runs, because bindViews reads them without a bounds check.
     */
    public static List<SvgContentEntity> basicCharacters;
    public static List<SvgContentEntity> advancedCharacters;
    static {
        advancedCharacters = new ArrayList<>();
        basicCharacters = new ArrayList<>();
    }

    /**
     * Stores TYPE and INDEX in the arguments, and onCreateView reads them back into type and
     * index.
     */
    public static ChineseCharacterFragment newInstance(int type, int index) {
        ChineseCharacterFragment chineseCharacterFragment = new ChineseCharacterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putSerializable("INDEX", index);
        chineseCharacterFragment.setArguments(bundle);
        return chineseCharacterFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bounds-checked redraw without animation; if index is past the end of the list, the
        // redraw is skipped.
        if (type == 0) {
            if (basicCharacters != null && index < basicCharacters.size()) {
                drawCharacter(basicCharacters.get(index).getHanzi(), false);
            }
        } else {
            if (advancedCharacters != null && index < advancedCharacters.size()) {
                drawCharacter(advancedCharacters.get(index).getHanzi(), false);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Because the view is cleared here, a returning fragment starts blank until onResume
        // redraws it.
        characterView.clear();
        characterView.setStrokeInfo("");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.svg_detail_fragment);
        // type and index must be set before bindViews, which uses them to pick the entry to draw.
        argument = getArguments();
        if (argument != null) {
            type = argument.getInt("TYPE");
            index = argument.getInt("INDEX");
        }
        bindViews();
        initListeners();
        initData();

        // Registration comes after the views exist, because a sticky CounterBean is delivered on
        // registration and its handler draws into characterView.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * 绘制汉字
     */
    public final void drawCharacter(String character, boolean needAnim) {
        // Only strings of at most one character pass; longer text returns without touching the
        // view.
        if (character == null || character.length() > 1) {
            return;
        }
        // The view is cleared before the lookup, so a character with no FontStrokeData leaves a
        // blank view rather than the previous character.
        characterView.clear();
        characterView.setStrokeInfo("");

        FontStrokeData fontStrokeData = CharacterDataManager.getInstance().getFontStrokeData(character);
        if (fontStrokeData != null) {
            characterView.setStrokeInfo(fontStrokeData.getStrokes());
            characterView.setMedianPaths(fontStrokeData.getMedians());
            // needAnim is false when called from onResume and bindViews, and true when called from
            // onEvent.
            characterView.setAutoDraw(needAnim);
            characterView.redraw(false);
            characterView.setShowMedian(false);
        }
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void bindViews() {
        characterView = findViewById(R.id.mChineseCharacterView);
        pinyinText = findViewById(R.id.tv_pinyin);
        if (type == 0) {
            // Unlike onResume and onEvent, there is no bounds check here.
            drawCharacter(basicCharacters.get(index).getHanzi(), false);
            pinyinText.setText(basicCharacters.get(index).getPinyinTitle());
        } else {
            drawCharacter(advancedCharacters.get(index).getHanzi(), false);
            pinyinText.setText(advancedCharacters.get(index).getPinyinTitle());
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CounterBean counterBean) {
        // Example: with a count of 3, only the fragment whose index is 3 redraws, animated, and
        // every other receiver skips drawing.
        if(counterBean != null && index == counterBean.getCount()) {
            if (type == 0) {
                if (basicCharacters != null && basicCharacters.size() > 0 && counterBean.getCount() < basicCharacters.size()) {
                    drawCharacter(basicCharacters.get(counterBean.getCount()).getHanzi(), true);
                }
            } else {
                if (advancedCharacters != null && advancedCharacters.size() > 0 && counterBean.getCount() < advancedCharacters.size()) {
                    drawCharacter(advancedCharacters.get(counterBean.getCount()).getHanzi(), true);
                }
            }
        }
        // Removing the sticky event stops it from being delivered again to subscribers that
        // register later. This runs whether or not this fragment drew.
        EventBus.getDefault().removeStickyEvent(counterBean);
    }
}
