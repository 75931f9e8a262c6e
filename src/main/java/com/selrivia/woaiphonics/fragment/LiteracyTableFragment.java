/*
 * Fetches the literacy table for the grade and term of the textbook held by DataManager. It shows
 * the table in a vertical RecyclerView, or an empty layout, and applies the saved pinyin
 * preference to every entry before display. onCreateView reads the type argument, registers on
 * EventBus, binds views, starts the request and creates an AudioPlayer, in that order;
 * onDestroyView releases the player and unregisters. The arrayList field is shared with the
 * ToggleBean subscriber, which rewrites each entry's pinyin flag and refreshes the adapter. After
 * each successful load the list is also posted as a sticky event.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.adapter.LiteracyTableAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import com.selrivia.woaiphonics.media.PlayerAdapter;
import app.model.TextBookEntity;
import com.selrivia.woaiphonics.model.LiteracyTableEntity;
import app.model.ToggleBean;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * Shows the literacy table for the chosen textbook's grade and term, and toggles pinyin on every
 * entry when a ToggleBean arrives. It stays registered on EventBus for the lifetime of its
 * view.
 */
public class LiteracyTableFragment extends BaseFragment {

    /**
     * Bundle key written by createInstance and read back in onCreateView.
     */
    public static final String TYPE = "TYPE";
    private RecyclerView recyclerview;
    private LiteracyTableAdapter adapter;
    private ConstraintLayout emptyLayout;
    private List<LiteracyTableEntity> arrayList = new ArrayList<>();
    /**
     * Taken from the TYPE argument; stays 0 when the fragment has no arguments.
     */
    private int type = 0;
    private ImageView ivSettingHead;
    /**
     * Created at the end of onCreateView and released in onDestroyView, depending on configuration
     * change and playback state.
     */
    private PlayerAdapter mPlayerAdapter;

    public static LiteracyTableFragment createInstance(int type) {
        LiteracyTableFragment literacyTableFragment = new LiteracyTableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        literacyTableFragment.setArguments(bundle);

        return literacyTableFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.new_words_after_class_fragment);
        argument = getArguments();
        // getInt returns 0 when the key is absent, matching the field default.
        if (argument != null) {
            type = argument.getInt(TYPE);
        }

        // A ToggleBean posted earlier is delivered on the main thread during this call, before
        // initData. At that point arrayList is still empty and adapter is null, so nothing
        // changes; the loaded entries instead take their flag from SPUtils in the response
        // handler.
        EventBus.getDefault().register(this);

        initView();
        initData();
        initEvent();
        initializePlaybackController();
        return view;
    }

    private void initializePlaybackController() {
        AudioPlayer mediaPlayerHolder = new AudioPlayer(context);
        // Gives the player a logger object with no members of its own.
        mediaPlayerHolder.setLogger(new PlayerLogger() {});
        mPlayerAdapter = mediaPlayerHolder;
    }

    @Override
    public void initView() {
        recyclerview = findView(R.id.recyclerview);

        emptyLayout = findView(R.id.empty_layout);
    }

    @Override
    public void initData() {
        // With no chosen textbook no request is sent, no progress dialog appears, and the views
        // keep their layout defaults.
        TextBookEntity chosedTextBookEntity = DataManager.getInstance().getChosedTextBook();
        if (chosedTextBookEntity != null) {
            showProgressDialog(R.string.loading);
            HttpRequest.textBooksLiteracy(0, chosedTextBookEntity.getGrade(), chosedTextBookEntity.getTerm(), new OnHttpResponseListener() {
                @Override
                public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                    // Dismissed first, so the dialog closes on every response, including failed or
                    // unparsable ones.
                    dismissProgressDialog();
                    try {
                        JSONObject jasonObject = JSONObject.parseObject(resultJson);
                        if (jasonObject != null) {
                            if (jasonObject.get("status") != null && ((int) jasonObject.get("status") == Constant.REQUEST_SUCCESS)
                                    && jasonObject.get("success") != null && (boolean) jasonObject.get("success")) {
                                if (!StringUtils.isEmpty(jasonObject.getString("data"))) {
                                    // The same success rule as the sibling list screen applies:
                                    // status must equal Constant.REQUEST_SUCCESS and success must
                                    // be true, otherwise a non-null msg is toasted.
                                    arrayList = JsonUtil.parseList(jasonObject.getString("data"), LiteracyTableEntity.class);

                                    if (arrayList != null && arrayList.size() > 0) {
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerview.setVisibility(View.VISIBLE);
                                        }

                                        for (LiteracyTableEntity literacyTableEntity : arrayList) {

                                            List<LiteracyTableEntity.LiteracyTableContentEntity> list = literacyTableEntity.getList();
                                            for (LiteracyTableEntity.LiteracyTableContentEntity literacyTableContentEntity : list) {
                                                // SPUtils.getBoolean returns false for an absent
                                                // key, so before any preference is stored every
                                                // entry loads with pinyin hidden.
                                                literacyTableContentEntity.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
                                            }
                                        }

                                        adapter = new LiteracyTableAdapter(getActivity(), arrayList);

                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerview.setLayoutManager(linearLayoutManager);
                                        recyclerview.setAdapter(adapter);
                                        // Keeps the first group at the top after a reload replaces
                                        // the adapter.
                                        recyclerview.scrollToPosition(0);
                                        // Sticky, so a List subscriber registering later still
                                        // receives the latest loaded table.
                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(arrayList);
                                    } else {
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            recyclerview.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else if (jasonObject.get("msg") != null) {
                                ToastUtils.showShort((String) jasonObject.get("msg"));
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerview != null) {
            // The player is released unless the activity is changing configuration while audio is
            // playing. For example, a rotation during playback keeps the player, while a rotation
            // when idle, or a teardown without a configuration change, releases it. The
            // recyclerview check skips release when the list view was never bound.
            if (!context.getActivity().isChangingConfigurations() || !mPlayerAdapter.isPlaying()) {
                mPlayerAdapter.release();
            }
        }
        // Paired with the register call in onCreateView, so events stop reaching a fragment with
        // no view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last posted ToggleBean when registering. MAIN mode runs the
     * handler on the UI thread, so notifyDataSetChanged is called from that thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleBean event) {

        if (event != null) {
            updateAllPinYinStatus(event.isEnabled());
        }
    }

    /**
     * Sets the flag on every entry of every group in place and then calls notifyDataSetChanged so
     * bound rows redraw. The value is not written back to SPUtils here, so the next load reads the
     * stored preference again.
     */
    private void updateAllPinYinStatus(boolean isShow) {
        if (arrayList != null) {
            for (LiteracyTableEntity literacyTableEntity : arrayList) {
                List<LiteracyTableEntity.LiteracyTableContentEntity> list1 = literacyTableEntity.getList();
                for (LiteracyTableEntity.LiteracyTableContentEntity literacyTableContentEntity : list1) {
                    literacyTableContentEntity.setShowPinYin(isShow);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }


}
