/*
 * Shows 60 placeholder voice rows, each an AudioStateView whose clicks go to one shared
 * AudioViewPresenter. onCreate creates the entities empty, and binding fills each with a play
 * count, a length and a sample source chosen in rotation. The presenter is released on pause, and
 * again on destroy, where it is also dropped.
 */
package com.privetix.medialibrary.voice.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.ui.view.audio.AudioStateView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioClickListener;
import unnamed.AudioViewPresenter;

public class AudioListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AudioAdapter audioAdapter;
    private AudioViewPresenter voicePlayer;

    /**
     * Sources handed out in turn by row position.
     */
    private static String[] SAMPLE_URLS = new String[]{
            "http://up.mcyt.net/md5/53/MjM4MTc0ODU=_Qq1234567.mp3",
            "http://up.mcyt.net/md5/53/Mjg4MDg3MDc=_Qq1234567.mp3",
            "http://up.mcyt.net/md5/53/NjczMjgz_Qq1234567.mp3"
    };
    private List<DynamicVoiceEntity> voiceList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        voiceList = loadVoiceList();
        voicePlayer = new AudioViewPresenter();

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioAdapter(this);
        // The listener must be set before the adapter is attached, because every bind passes it to
        // its row.
        audioAdapter.setStateListener(voicePlayer.getClickListener());
        recyclerView.setAdapter(audioAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        voicePlayer.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        voicePlayer.release();
        voicePlayer = null;
    }


    private List<DynamicVoiceEntity> loadVoiceList() {
        List<DynamicVoiceEntity> list = new ArrayList<>();
        // getItemCount returns a literal 60, so this count has to match it or binding would index
        // past the list.
        for (int i = 0; i < 60; i++) {
            list.add(new DynamicVoiceEntity());
        }

        return list;
    }

    class AudioAdapter extends RecyclerView.Adapter {
        private Context context;
        private AudioClickListener stateListener;
        public AudioAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((AudioViewHolder) holder, position);
        }

        public AudioViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new AudioViewHolder(View.inflate(context, R.layout.view_audio_item, null));
        }

        public void bindItemHolder(AudioViewHolder holder, int position) {
            // Each bind overwrites the entity, e.g. position 4 gets 40,000 plays, length 5 and the
            // second source, since 4 mod 3 is 1.
            voiceList.get(position).setPlayNum(position * 10000);
            voiceList.get(position).setTotalTime(position + 1);
            voiceList.get(position).setSrc(SAMPLE_URLS[position % SAMPLE_URLS.length]);

            holder.stateView.setOnStateListener(stateListener);
            holder.stateView.setVoiceEntity(voiceList.get(position));
            // The state is read from the entity, so a recycled holder shows the state of the row
            // it now displays.
            holder.stateView.setState(voiceList.get(position).getPlayState());
        }

        @Override
        public int getItemCount() {
            return 60;
        }

        public void setStateListener(AudioClickListener stateListener) {
            this.stateListener = stateListener;
        }
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        AudioStateView stateView;
        public AudioViewHolder(View itemView) {
            super(itemView);

            stateView = (AudioStateView) itemView.findViewById(R.id.audio_state_view);
        }
    }
}
