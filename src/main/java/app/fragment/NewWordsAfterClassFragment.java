/*
 * Loads the writing table for the chosen textbook's grade and term and shows it either in a
 * vertical list or in an empty-state layout. It keeps each row's pinyin visibility in step with a
 * stored preference and with ToggleBean events. onCreateView registers with EventBus first, then
 * finds views, starts the load and creates an audio player; onDestroy releases the player and
 * unregisters. A successful load also posts the parsed list as a sticky event for other
 * subscribers.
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
import teach.adapter.WriteTableAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.WriteTableEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 课后复习
 */
public class NewWordsAfterClassFragment extends BaseFragment  {
    /**
     * Only initPlayer and onDestroy touch this player in this class.
     */
    private Playable player;

    private RecyclerView recyclerView;
    private WriteTableAdapter adapter;
    private ConstraintLayout emptyLayout;

    /**
     * Starts empty and is replaced by each successful parse, which may yield null;
     * updatePinYinStatus checks for null before iterating.
     */
    private List<WriteTableEntity> writeTableList = new ArrayList<>();

    /**
     * Stores the type under the key TYPE, which onCreateView reads back.
     */
    public static NewWordsAfterClassFragment newInstance(int type) {
        NewWordsAfterClassFragment fragment = new NewWordsAfterClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recyclerView != null) {
            // The player is released unless the activity is changing configuration while audio is
            // still playing; for example, a rotation during playback keeps it, while leaving the
            // screen releases it.
            if (!context.isChangingConfigurations() || !player.isPlaying()) {
                player.release();
            }
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.new_words_after_class_fragment);

        argument = getArguments();
        if(argument!=null){
            int type = argument.getInt("TYPE");
        }
        // Registering delivers any sticky ToggleBean at once; at that point the list is empty and
        // adapter is null, so that event changes nothing, and loaded rows take their first state
        // from the stored preference instead.
        EventBus.getDefault().register(this);
        initViews();
        loadWriteTable();
        initListeners();
        initPlayer();
        return view;
    }

    /**
     * Sets the flag on every content entry of every entity, then refreshes the whole adapter so
     * visible rows rebind with the new state.
     */
    private void updatePinYinStatus(boolean isShowPinYin){
        if(writeTableList!=null){
            for(WriteTableEntity entity : writeTableList){
                for(WriteTableEntity.WriteTableContentEntity content: entity.getList()){
                    content.setShowPinYin(isShowPinYin);
                }
            }
        }
        if(null!=adapter){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载数据
     */
    public void loadWriteTable(){
        // Without a chosen textbook, nothing is requested and no progress dialog appears.
        final TextBookEntity textBook = DataManager.getInstance().getChosenTextBook();
        if(textBook!=null){
            showProgressDialog(R.string.loading);
            ApiUrls.getWriteTable(0, textBook.getGrade(), textBook.getTerm(), new OnHttpResponseListener() {
                @Override
                public void onHttpResponse(int flag, String responseStr, Exception e) {
                    // The dialog is dismissed before parsing so it closes even when the response
                    // is null or malformed.
                    dismissProgressDialog();
                    try {
                        JSONObject resp = JSON.parseObject(responseStr);
                        if (null != resp) {
                            // Success requires status equal to Constants.successCode and success
                            // equal to true; a missing field fails the test, and a field of
                            // another type throws a ClassCastException that the catch below
                            // prints.
                            if ((Integer) resp.get("status") != null && ((Integer) resp.get("status")).equals(Constants.successCode)
                                    && null != resp.get("success") && (boolean) resp.get("success")) {
                                String result = resp.getString("data");
                                // An empty data string leaves the views as they were.
                                if (!StringUtils.isEmpty(result)) {
                                    writeTableList = JsonUtil.parseList(result, WriteTableEntity.class);
                                    if(writeTableList!=null && writeTableList.size()>0){
                                        if(emptyLayout!=null){
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        // Each entry starts from the preference stored under
                                        // LITERACY_TABLE_PINYIN_STATUS, so a toggle made earlier
                                        // still applies to freshly loaded rows.
                                        for(WriteTableEntity entity : writeTableList){
                                            for(WriteTableEntity.WriteTableContentEntity content: entity.getList()){
                                                content.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
                                            }
                                        }
                                        // Each successful load builds a new adapter and layout
                                        // manager instead of updating the existing adapter.
                                        adapter = new WriteTableAdapter(getActivity(), writeTableList);
                                        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
                                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setAdapter(adapter);
                                        // Posted as sticky so a subscriber that registers later
                                        // still receives the latest list.
                                        EventBus.getDefault().postSticky(writeTableList);
                                    }else{
                                        // A null or empty parsed list shows the empty layout and
                                        // hides the list.
                                        if(emptyLayout!=null){
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }else{
                                // On failure, only a msg supplied by the server is shown; without
                                // one, the failure produces no message.
                                if (null != resp.get("msg")) {
                                    ToastUtils.showShort((String) resp.get("msg"));
                                }
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public void initListeners() {

    }

    public void initViews() {
        recyclerView = findView(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }

    /**
     * The anonymous logger overrides nothing, so it keeps whatever PlayerLogger itself defines.
     */
    private void initPlayer() {
        AudioPlayer audioPlayer= new AudioPlayer(context);
        audioPlayer.setLogger(new PlayerLogger(){

        });
        player = audioPlayer;
    }

    /**
     * Runs on the main thread because updatePinYinStatus refreshes the adapter; a null event is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleBean toggleBean){
        if (toggleBean != null) {
            updatePinYinStatus(toggleBean.isEnabled());
        }
    }
}
