package app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c.c.a.c.s;
import app.config2.ApiUrls;
import base.fragment.BaseFragment;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity;
import com.selrivia.woaiphonics.view.SwZoomDragImageView;

/**
 * Shows one textbook page image in a zoomable view and builds that page's audio URL.
 */
public class ReadTextPageFragment extends BaseFragment implements View.OnClickListener {
    public SwZoomDragImageView zoomImageView;
    public ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity;
    public String audioUrl;

    public static ReadTextPageFragment newInstance(ReadTextDirectoryEntity.DirectoryEntity.PageEntity pageEntity, int index, int playStatus) {
        ReadTextPageFragment readTextPageFragment = new ReadTextPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGEENTITY", pageEntity);
        // INDEX is stored as a boxed Integer through putSerializable, and getInt still reads it
        // back.
        bundle.putSerializable("INDEX", index);
        bundle.putInt("PLAY_STATUS", playStatus);
        readTextPageFragment.setArguments(bundle);
        return readTextPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setLayout(R.layout.item_read_text_bg);
        arguments = getArguments();
        if (arguments != null) {
            // PAGEENTITY is required, because loadImage dereferences pageEntity without a null
            // check.
            pageEntity = (ReadTextDirectoryEntity.DirectoryEntity.PageEntity) arguments.getSerializable("PAGEENTITY");
            int index = arguments.getInt("INDEX");
            int actPlayStatus = arguments.getInt("PLAY_STATUS");
        }

        bindViews();
        loadImage();
        setupListeners();
        return rootView;
    }

    public void loadImage() {
        // Both URLs come from the same helper. Each one passes an empty string for the other
        // kind's file name.
        String url = ApiUrls.getTextbookUrl("image", pageEntity.getGrade(), pageEntity.getTerm(), pageEntity.getImageFileName(), "");
        audioUrl = ApiUrls.getTextbookUrl("mp3", pageEntity.getGrade(), pageEntity.getTerm(), "", pageEntity.getMp3FileName());

        c.c.a.c.m.a(new Object[]{"imageUrl------" + url + "------audioUrl-------" + audioUrl});

        c.d.a.c_2.a(getActivity()).a(url)
                .a(new c.d.a.o.h.f_2<Drawable>() {
                    @Override
                    public void a(Drawable resource, c.d.a.o.i.b_2<? super Drawable> transition) {
                        int height = resource.getIntrinsicHeight();
                        int width = s.b();

                        // Multiplying before dividing keeps integer precision. With s.b() 1080 and
                        // s.c() 1600: 1080 * 2245 / 1600 = 1515. s.c() must not return 0.
                        int fullHeight = width * 2245 / s.c();
                        width = s.c();

                        // This cast requires the image view's parent to be a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zoomImageView.getLayoutParams();
                        layoutParams.height = fullHeight;
                        layoutParams.width = width;
                        zoomImageView.setLayoutParams(layoutParams);

                        zoomImageView.setImageDrawable(resource);
                    }
                });
    }

    public void setupListeners() {
    }

    public void bindViews() {
        zoomImageView = (SwZoomDragImageView) findViewById(R.id.iv_whole_bg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
