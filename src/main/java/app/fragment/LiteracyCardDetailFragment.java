/*
 * Shows one literacy card taken from the static cardItems list at the position passed as INDEX:
 * its label, its explanation and an image whose URL comes from ApiUrls. Tapping the voice button,
 * the sentence or the words posts a sticky TextBean carrying the card's audio URL and shows a
 * loading indicator for 1.5 seconds. cardItems is static and shared by every instance, so it has
 * to be filled before onCreateView runs. The fragment registers with the default EventBus at the
 * end of onCreateView and unregisters in onDestroy.
 */
package app.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.ApiUrls;
import app.model.CounterBean;
import app.model.TextBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.LiteracyCardItemEntity;
import com.wang.avi.AVLoadingIndicatorView;

import zuo.biao.library.util.Log;
import zuo.biao.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiteracyCardDetailFragment extends BaseFragment {

    public TextView pinyinView;
    public TextView wordsView;
    public TextView sentenceView;
    public ImageView voiceButton;
    public ImageView cardImage;
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * INDEX is stored with putSerializable as a boxed Integer, and getInt still reads it back as
     * an int; TYPE is stored beside it.
     */
    public static LiteracyCardDetailFragment newInstance(int type, int index) {
        LiteracyCardDetailFragment fragment = new LiteracyCardDetailFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putSerializable("INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays 0 when the fragment has no arguments, so it then shows the first card.
     */
    public int index;

    /**
     * Static, so every instance reads the same list, and it outlives any single fragment.
     */
    public static List<LiteracyCardItemEntity> cardItems = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, pairing with the registration at the end of onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        setContentView(R.layout.literacy_card_detail_fragment);
        argument = getArguments();
        if (argument != null) {
            index = argument.getInt("INDEX");
        }
        // findViews fills the texts and image and attaches the tap listeners, so index must
        // already be set when it runs.
        findViews();
        initData();
        setupListeners();
        EventBus.getDefault().register(this);
        return view;
    }

    public void initData() {

    }

    public void setupListeners() {

    }

    public void findViews() {
        pinyinView = findView(R.id.tv_pinyin);
        wordsView = findView(R.id.tv_words);
        sentenceView = findView(R.id.tv_sentence);
        cardImage = findView(R.id.iv_card_jpg);
        voiceButton = findView(R.id.iv_voice);
        cardImage = findView(R.id.iv_card_jpg);
        // The texts and image are loaded only when index is within the list.
        if (cardItems.size() > index) {
            // pinyinView and wordsView both show getLabel; the explanation goes to the sentence
            // view.
            pinyinView.setText(cardItems.get(index).getLabel());
            String url = ApiUrls.getWordImageUrl(cardItems.get(index).getImageFileName());
            Log.v("返回结果url", "返回结果url" + url);
            // Passes 0 as the default resource, so loadImage uses 0 for its placeholder and error
            // image.
            loadImage(cardImage, url, context, 0);
            wordsView.setText(cardItems.get(index).getLabel());
            sentenceView.setText(cardItems.get(index).getExplain());
        }

        // Has to be found here, before any tap, because all three listeners call startLoading on
        // it.
        loadingIndicator = findView(R.id.avi);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startLoading();
                // The audio URL is built at tap time from the card at index. postSticky keeps this
                // TextBean on the EventBus, so a subscriber that registers later still receives
                // the last one posted.
                EventBus.getDefault().postSticky(new TextBean(ApiUrls.getWordAudioUrl(cardItems.get(index).getAudioFileName())));

                // 停止播放动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created on the click's main thread, so this runs there
                        // after 1500 ms and hides the indicator whether or not the audio has
                        // started.
                        stopLoading();
                    }
                }, 1500);
            }
        });
        // The sentence and words taps do exactly what the voice button does.
        sentenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                EventBus.getDefault().postSticky(new TextBean(ApiUrls.getWordAudioUrl(cardItems.get(index).getAudioFileName())));
                // 停止播放动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 1500);
            }
        });
        wordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                EventBus.getDefault().postSticky(new TextBean(ApiUrls.getWordAudioUrl(cardItems.get(index).getAudioFileName())));
                // 停止播放动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 1500);
            }
        });
    }

    public void startLoading() {
        loadingIndicator.show();
        loadingIndicator.smoothToShow();
    }

    public void stopLoading() {
        loadingIndicator.hide();
    }

    /**
     * Concatenating with "" turns a null url into the text "null", which is not empty; only an
     * empty string takes the default-image branch.
     */
    public static void loadImage(final ImageView imageView, String url, Context context, int defaultImgRes) {
        if (TextUtils.isEmpty("" + url)) {
            imageView.setImageResource(defaultImgRes);
        } else {
            // DATA caches the downloaded source bytes on disk; the same resource serves as
            // placeholder and error image, and dontAnimate drops Glide's fade-in.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(defaultImgRes)
                    .error(defaultImgRes)
                    .dontAnimate();
            RequestBuilder<Drawable> request = Glide
                    .with(context)
                    .load(url);
            request.apply(options);
            // The drawable is set by hand in onResourceReady; on a failed load this callback does
            // not run, so the view keeps what it showed before.
            request.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CounterBean showLiteracyDetailMessage) {

    }
}
