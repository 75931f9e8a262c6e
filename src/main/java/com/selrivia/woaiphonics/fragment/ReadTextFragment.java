/*
 * Shows one textbook page as a full-width image whose height is scaled from the screen size.
 * `createInstance` packs the page entity, index and play status into the arguments, and
 * `onCreateView` reads them back before `initData` runs. The image and audio URLs come from the
 * page's grade, term and file names through `HttpRequest`. Glide loads the image asynchronously,
 * and the view is resized only once the drawable arrives.
 */
package com.selrivia.woaiphonics.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.selrivia.woaiphonics.view.SwZoomDragImageView;

import zuo.biao.library.base.BaseFragment;

public class ReadTextFragment extends BaseFragment implements View.OnClickListener {

    private SwZoomDragImageView wholeBgIv;
    private ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity;
    private int mIndex;
    private int playStatus;
    private String audioUrl;

    public ReadTextFragment() {
        //Required empty public constructor
    }

    /**
     * 创建一个新实例
     *
     * @return
     */
    public static ReadTextFragment createInstance(ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity, int index, int playStatus) {
        ReadTextFragment fragment = new ReadTextFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGEENTITY", pageEntity);
        // The index is stored as a boxed `Integer` with `putSerializable`; `getInt` reads the same
        // key back as that `Integer`.
        bundle.putSerializable("INDEX", index);
        bundle.putInt("PLAY_STATUS", playStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.item_read_text_bg);
        this.argument = this.getArguments();
        if (null != argument) {
            // `pageEntity` must be non-null by the time `initData` runs, because it is
            // dereferenced there with no check.
            pageEntity = (ReadTextDirectoryEntity.DirectoryEntity.PageEntity) argument.getSerializable("PAGEENTITY");
            mIndex = argument.getInt("INDEX");
            playStatus = argument.getInt("PLAY_STATUS");
        }
        // 内容
        initView();
        initData();
        // 事件
        initEvent();
        return this.view;
    }

    @Override
    public void initView() {
        wholeBgIv = findView(R.id.iv_whole_bg);
    }

    @Override
    public void initData() {
        // The image URL passes the image file name with an empty mp3 name, and the audio URL does
        // the reverse, using the same type, grade and term order.
        String imageUrl = HttpRequest.getTextBooksFileUrl("image", pageEntity.getGrade(), pageEntity.getTerm(), pageEntity.getImageFileName(), "");
        audioUrl = HttpRequest.getTextBooksFileUrl("mp3", pageEntity.getGrade(), pageEntity.getTerm(), "", pageEntity.getMp3FileName());
        LogUtils.d("imageUrl------" + imageUrl + "------audioUrl-------" + audioUrl);

        // A `SimpleTarget` is used so the image is applied by hand after the layout size has been
        // set.
        Glide.with(getActivity()).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Height = screen height × 2245 ÷ screen width, using integer division. For
                // example, a 1080×2340 screen gives 2340 × 2245 ÷ 1080 = 4864. Multiplying first
                // keeps the integer result from losing precision.
                int newHeight = (ScreenUtils.getScreenHeight() * 2245) / ScreenUtils.getScreenWidth();
                int screenWidth = ScreenUtils.getScreenWidth();
                // The cast needs the image view's parent to be a `LinearLayout`, or it throws
                // `ClassCastException`.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wholeBgIv.getLayoutParams();
                lp.height = newHeight;
                lp.width = screenWidth;
                wholeBgIv.setLayoutParams(lp);
                wholeBgIv.setImageDrawable(resource);
            }
        });

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
