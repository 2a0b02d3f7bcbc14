/*
 * Declares the music player used in voice rooms, extending IMusicPlayer over CocoMusic with
 * playback control, play-list editing, local and online search, looping, muting and access to the
 * music cache. Search, import and load methods hand their results to a Callback instead of
 * returning them, while play-list edits report success as a boolean.
 */
package unnamed;

import android.content.Intent;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.Callback;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IAudioFilter;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IMusicPlayer;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.VoiceRoomMusicCache;

import java.util.ArrayList;
import java.util.List;

public interface VoiceRoomMusicPlayer extends IMusicPlayer<CocoMusic> {
    void playFile(String path);

    /**
     * 从特定位置开始播放
     */
    void seekTo(long position);

    /**
     * 释放播放器
     */
    void releasePlayer();


    void setAutoPlay(boolean autoPlay);

    /**
     * 播放器是否准备好(prepared)
     */
    boolean isReady();

    /**
     * 移除指定位置的歌曲
     */
    boolean removeMusicAt(int position);

    boolean removeMusic(CocoMusic music);

    /**
     * 清空播放列表
     */
    void clearPlayList();


    /**
     * 导入本地歌曲到播放列表
     */
    void importFromIntent(Intent data, Callback<String> callBack);

    /**
     * 添加音乐到播放列表
     */
    boolean addMusic(CocoMusic music);

    /**
     * Results for local search come filtered by audioFilter and sorted by orderBy, delivered
     * through the callback.
     */
    void searchLocalMusic(IAudioFilter<CocoMusic> audioFilter, String orderBy, Callback<ArrayList<CocoMusic>> musicList);

    void searchOnlineMusic(IAudioFilter<CocoMusic> audioFilter, String songName, Callback<ArrayList<CocoMusic>> musicList);

    void deleteMusicFile(String musicPath);

    // 单曲循环
    void setLooping(boolean loop);

    boolean isLooping();

    /**
     * 静音
     *
     * @param undo 是否静音
     */
    void setMuted(boolean undo);

    boolean isMuted();

    /**
     * Both load methods deliver the resulting CocoMusic list through the callback.
     */
    void loadMusicPaths(List<String> musicPathLIst, Callback<ArrayList<CocoMusic>> callback);

    void loadMusicList(ArrayList<CocoMusic> musicList, Callback<ArrayList<CocoMusic>> callback);

    VoiceRoomMusicCache getMusicCache();
}
