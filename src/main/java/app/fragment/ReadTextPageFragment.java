/*
 * Shows one textbook page image in a zoomable view, built from a page entity passed in the
 * arguments. onCreateView reads the entity, binds the view and calls loadImage. loadImage builds
 * the image and audio URLs from the page's grade, term and file names, then loads the image with
 * Glide. When the image arrives, the view is sized to the full screen width and a height scaled
 * from the screen size, and then the drawable is set.
 */
package app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.config2.ApiUrls;
import zuo.biao.library.base.BaseFragment;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity;
import com.selrivia.woaiphonics.view.SwZoomDragImageView;

public class ReadTextPageFragment extends BaseFragment implements View.OnClickListener {
    public SwZoomDragImageView zoomImageView;
    public ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity;
    /**
     * Set in loadImage from the page's mp3 file name; the image load does not use it.
     */
    public String audioUrl;

    /**
     * Puts the page entity, the index and the play status into the arguments; onCreateView reads
     * PAGEENTITY back.
     */
    public static ReadTextPageFragment newInstance(ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity, int index, int playStatus) {
        ReadTextPageFragment readTextPageFragment = new ReadTextPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGEENTITY", pageEntity);
        bundle.putSerializable("INDEX", index);
        bundle.putInt("PLAY_STATUS", playStatus);
        readTextPageFragment.setArguments(bundle);
        return readTextPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.item_read_text_bg);
        argument = getArguments();
        if (argument != null) {
            // pageEntity stays null when there are no arguments, and loadImage dereferences it.
            pageEntity = (ReadTextDirectoryEntity.DirectoryEntity.PageEntity) argument.getSerializable("PAGEENTITY");
        }

        // bindViews must run before loadImage, because the Glide callback writes to zoomImageView.
        bindViews();
        loadImage();
        setupListeners();
        return view;
    }

    public void loadImage() {
        // Each URL passes an empty string for the file name it does not use: the image URL leaves
        // the mp3 name empty, and the audio URL leaves the image name empty.
        String url = ApiUrls.getTextbookUrl("image", pageEntity.getGrade(), pageEntity.getTerm(), pageEntity.getImageFileName(), "");
        audioUrl = ApiUrls.getTextbookUrl("mp3", pageEntity.getGrade(), pageEntity.getTerm(), "", pageEntity.getMp3FileName());

        LogUtils.d("imageUrl------" + url + "------audioUrl-------" + audioUrl);

        Glide.with(getActivity()).load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int height = resource.getIntrinsicHeight();
                        // width holds the screen height only for the ratio below; the next step
                        // reassigns it to the screen width.
                        int width = ScreenUtils.getScreenHeight();

                        // Multiplying before dividing keeps integer precision. With getScreenHeight() 1080 and
                        // getScreenWidth() 1600: 1080 * 2245 / 1600 = 1515. getScreenWidth() must not return 0.
                        int fullHeight = width * 2245 / ScreenUtils.getScreenWidth();
                        width = ScreenUtils.getScreenWidth();

                        // The cast requires zoomImageView's parent to be a LinearLayout; any other
                        // parent throws ClassCastException.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zoomImageView.getLayoutParams();
                        layoutParams.height = fullHeight;
                        layoutParams.width = width;
                        // The size is applied before the drawable is set, so the image is laid out
                        // at the computed size.
                        zoomImageView.setLayoutParams(layoutParams);

                        zoomImageView.setImageDrawable(resource);
                    }
                });
    }

    public void setupListeners() {
    }

    public void bindViews() {
        zoomImageView = findViewById(R.id.iv_whole_bg);
    }

    @Override
    public void onClick(View v) {

    }
}
