/*
 * Shows the literacy table for the textbook chosen in DataManager in a vertical RecyclerView, or
 * an empty layout when the server returns no rows. The table is fetched from the server by grade
 * and term. onCreateView registers with EventBus, binds the views, starts the request and builds
 * an AudioPlayer; onDestroy releases the player and unregisters. The response handler fills
 * tableList, hands it to a new adapter and posts it as a sticky event. Sticky ToggleBean events
 * set the pinyin flag on every entry in tableList and redraw the list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.LiteracyTableEntity;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.base.BaseFragment;

import teach.adapter.NewWordsDirectoryAdapter;
import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.media.AudioPlayer;
import app.media.Playable;
import app.media.PlayerLogger;
import app.model.TextBookEntity;
import app.model.ToggleBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiteracyFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ConstraintLayout emptyLayout;
    public NewWordsDirectoryAdapter adapter;
    /**
     * Starts as an empty list so refreshPinYin has something to walk before any response arrives.
     * loadData replaces it with the parsed rows, so the adapter and later toggles work on the same
     * list instance.
     */
    public List<LiteracyTableEntity> tableList = new ArrayList<>();
    /**
     * Created by initPlayer at the end of onCreateView and released in onDestroy.
     */
    public Playable player;

    // Releases the player unless it keeps playing across a configuration change.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            if (!context.isChangingConfigurations() || !player.isPlaying()) {
                player.release();
            }
        }
        // Paired with the EventBus register call in onCreateView, made with this same
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the integer type in the arguments under the TYPE key, where onCreateView reads it
     * back.
     */
    public static LiteracyFragment newInstance(int type) {
        LiteracyFragment fragment = new LiteracyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.new_words_after_class_fragment);
        Bundle arguments = getArguments();
        argument = arguments;
        if (arguments != null) {
            int type = arguments.getInt("TYPE");
        }

        // Registering hands over the latest sticky ToggleBean during this call. At that point
        // tableList is still the empty starting list and adapter is null, so nothing changes;
        // fetched rows take their pinyin flag from SPUtils in loadData instead.
        EventBus.getDefault().register(this);
        // Views are looked up before the request starts so the response handler can show or hide
        // them.
        initViews();
        loadData();
        setListeners();
        initPlayer();

        return view;
    }

    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    public void setListeners() {

    }

    public final void initPlayer() {
        AudioPlayer newPlayer = new AudioPlayer(context);
        newPlayer.setLogger(new PlayerLogger() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
        player = newPlayer;
    }

    /**
     * Does nothing when no textbook has been chosen, so neither the progress dialog nor the empty
     * layout appears. Otherwise it requests the table for the chosen grade and term with request
     * code 0.
     */
    public void loadData() {
        TextBookEntity textBookEntity = DataManager.getInstance().getChosenTextBook();
        if (textBookEntity != null) {
            showProgressDialog(R.string.loading);
            ApiUrls.getLiteracyTable(0, textBookEntity.getGrade(), textBookEntity.getTerm(), new OnHttpResponseListener() {
                @Override
                public void onHttpResponse(int code, String json, Exception exception) {
                    // Dismissed first, so the dialog closes on every response, including failed or
                    // unparsable ones.
                    dismissProgressDialog();
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(json);
                        if (object != null) {
                            // Success needs both a status equal to Constants.successCode and a
                            // true success flag. Any other status, or a missing field, falls
                            // through to the message toast below. A status that is not an Integer
                            // throws in the cast and ends in the catch.
                            if (object.get("status") != null && ((Integer) object.get("status")).equals(Constants.successCode)
                                    && object.get("success") != null && (boolean) object.get("success")) {
                                String data = object.getString("data");
                                // An empty data string leaves both the list and the empty layout
                                // as they were.
                                if (!StringUtils.isEmpty(data)) {
                                    tableList = JsonUtil.parseList(object.getString("data"), LiteracyTableEntity.class);
                                    // A non-empty list shows the RecyclerView and hides the empty
                                    // layout, and a null or empty list does the opposite. Both
                                    // switches happen only when emptyLayout was found.
                                    if (tableList != null && tableList.size() > 0) {
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        for (LiteracyTableEntity tableEntity : tableList) {
                                            List<LiteracyTableEntity.LiteracyTableContentEntity> cList = tableEntity.getList();
                                            for (LiteracyTableEntity.LiteracyTableContentEntity entity : cList) {
                                                // Every entry gets the value SPUtils.getBoolean returns for
                                                // LITERACY_TABLE_PINYIN_STATUS. Later ToggleBean
                                                // events overwrite it.
                                                entity.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
                                            }
                                        }
                                        adapter = new NewWordsDirectoryAdapter(getActivity(), tableList);
                                        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(context);
                                        lineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerView.setLayoutManager(lineLayoutManager);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.scrollToPosition(0);
                                        // Posted sticky so that subscribers registering after this
                                        // response still receive the same parsed list.
                                        EventBus.getDefault().postSticky(tableList);
                                    } else {
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (object.get("msg") != null) {
                                    ToastUtils.showShort((String) object.get("msg"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread, so refreshPinYin can notify the adapter directly. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ToggleBean bean) {
        if (bean != null) {
            refreshPinYin(bean.isEnabled());
        }
    }

    /**
     * Sets the showPinYin flag on every content entry of every table row, then redraws the whole
     * list. Before a response arrives the loop walks an empty list and adapter is null, so the
     * call has no effect.
     */
    public final void refreshPinYin(boolean showPinyin) {
        if (tableList != null) {
            for (LiteracyTableEntity tableEntity : tableList) {
                List<LiteracyTableEntity.LiteracyTableContentEntity> cList = tableEntity.getList();
                for (LiteracyTableEntity.LiteracyTableContentEntity entity : cList) {
                    entity.setShowPinYin(showPinyin);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
