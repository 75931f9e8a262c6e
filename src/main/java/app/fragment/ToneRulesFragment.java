/*
 * Shows one of three rule images, picked by ruleType. The first time the fragment is visible after
 * its activity is created, it posts a sticky TheTonRulesEvent. ready and eventPending gate
 * notifyRuleShown, so the event goes out at most once per instance and only after
 * onActivityCreated has run with the visible hint set.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;

import com.selrivia.woaiphonics.model.TheTonRulesEvent;
import zuo.biao.library.base.BaseFragment;

import com.selrivia.woaiphonics.R;

public class ToneRulesFragment extends BaseFragment {
    public ImageView toneImage;
    /**
     * Any other value leaves imageId at -1, and no image is loaded.
     */
    public int ruleType = 0;//0:声调口诀；1:音声韵调公式；2:拼写规则；
    public boolean ready = false;
    /**
     * eventPending stays true until the TheTonRulesEvent post has run. ready becomes true only in
     * onActivityCreated.
     */
    public boolean eventPending = true;

    /**
     * Stores TYPE, which onCreateView reads into ruleType.
     */
    public static ToneRulesFragment newInstance(int type) {
        ToneRulesFragment toneRulesFragment = new ToneRulesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        toneRulesFragment.setArguments(bundle);
        return toneRulesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.the_tone_rules_fragment);
        argument = getArguments();
        if (argument != null) {
            ruleType = argument.getInt("TYPE");
        }

        // bindViews runs before loadRuleImage, which skips loading while toneImage is null;
        // ruleType must already be set for the drawable choice.
        bindViews();
        loadRuleImage();
        initListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When getUserVisibleHint() is true, both onBecomeVisible and the direct call reach notifyRuleShown. The
        // flag turns the second call into a no-op.
        if (getUserVisibleHint()) {
            ready = true;
            if (eventPending) {
                onBecomeVisible();
            }
            notifyRuleShown();
        }
    }

    public void loadRuleImage() {
        int imageId = -1;
        if (ruleType == 0) {
            imageId = R.drawable.considering_the_rules;
        } else if (ruleType == 1) {
            imageId = R.drawable.tone_of_voice_formula;
        } else if (ruleType == 2) {
            imageId = R.drawable.spelling_rules;
        }
        if (toneImage != null && imageId != -1) {
            Glide.with(context).load(imageId).into(toneImage);
        }
    }

    public void initListeners() {
    }

    public void bindViews() {
        toneImage = findViewById(R.id.the_tone_rules_fragment_iv);
    }

    /**
     * Posts only when ready is true and the event is still pending, as notifyRuleShown checks.
     */
    public void onBecomeVisible() {
        notifyRuleShown();
    }

    public final void notifyRuleShown() {
        // Runs at most once per instance, because eventPending is cleared right after the
        // TheTonRulesEvent post.
        if (ready && eventPending) {
            // The event is sticky, so subscribers that register after this post still receive it.
            EventBus.getDefault().postSticky(new TheTonRulesEvent());
            eventPending = false;
        }
    }
}
