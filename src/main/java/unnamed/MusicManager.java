/*
 * Plays and manages the voice room's music queue as one shared instance that forwards playback
 * calls to a CocoMusicPlayer. It mirrors the queue, play mode, volume and the playing and testing
 * flags into a VoiceRoomMusicCache, which is saved as JSON under "voice_room_music_cache" in
 * preferences. prepare() must run first: it registers the plugin, prepares the player, attaches
 * the listeners and the noisy receiver, then loads or restores the cache. Scans and imports run on
 * a cached thread pool, and their results are posted back through a main-looper Handler. release()
 * undoes prepare after saving the cache; while musicCache is null, every cache update is skipped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.Callback;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IAudioFilter;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IMusicPlayer;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListener;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListenerAdapter;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayError;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayMode;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.VoiceRoomMusicCache;
import com.valnetec.base.LibBaseContext;
import com.valnetec.voiceroom.audio.AudioChannelHelper;
import com.valnetec.audio.MveManager;
import com.hh.room_music.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements VoiceRoomMusicPlayer; most query methods delegate straight to the player, while the
 * play, pause, stop, mode, volume and queue changers also update musicCache.
 */
public class MusicManager implements VoiceRoomMusicPlayer {

	public static final String TAG = "MusicManager";
	private static final String AUDIO_CHANNEL_CHANGE_FLAG = "flag_audio_channel_change";
	private static final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

	/**
	 * Created lazily by getInstance(), and the same object is returned to every caller afterwards.
	 */
	private static MusicManager instance; // 单例对象

	private IMusicPlayer<CocoMusic> player;
	private boolean prepared = false;
	/**
	 * Null before prepare() and after releasePlayer2(); every writer checks for null first.
	 */
	private VoiceRoomMusicCache musicCache;
	/**
	 * Unbounded cached pool, so scans, imports and seekTo can run at the same time and call the
	 * player from worker threads.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context appContext;
	/**
	 * Maps a path to true when playFile paused playback for it; deleteMusicFile consumes the
	 * entry.
	 */
	private Map<String, Boolean> pauseTags = new HashMap<>();
	private boolean autoPlay = true;
	/**
	 * Mirrors the cache's testing flag so isLooping works even when no cache is loaded.
	 */
	private boolean testing = false;
	private boolean speakerOn;

	@Override
	public CocoMusic getCurrentMusic() {
		return currentMusic();
	}

	@Override
	public void play(Object entity) {
		// Throws ClassCastException when entity is not a CocoMusic.
		playMusic((CocoMusic) entity);
	}

	@Override
	public CocoMusic removeEntity(int index) {
		// Goes through removeMusicAt2, so the cached list is resynced after removal.
		return removeMusicAt2(index);
	}

	@Override
	public boolean removeEntity(Object entity) {
		return removeMusic2((CocoMusic) entity);
	}

	/**
	 * Only creates the player; it is not usable until prepare() calls player.prepare().
	 */
	private MusicManager() {
		appContext = LibBaseContext.getContext();
		player = new CocoMusicPlayer();
	}

	public static MusicManager getInstance() {
		if (instance == null) {
			// Second null check under the class lock keeps two racing threads from each building
			// an instance.
			synchronized (MusicManager.class) { // 双重检查，提高效率
				if (instance == null) {
					instance = new MusicManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void prepare() {
		// Registers the plugin before anything else, so it is registered even while the player and
		// cache are still being set up.
		VoiceRoomPluginManager.putPlugin(MusicManager.class, this);
		player.prepare();
		LyricManager.getInstance(); // 初始化歌词组件
		player.addPlayerEventListener(playerEventListener);
		AudioChannelHelper.getInstance().addSpeakerphoneListener(speakerphoneListener);
		appContext.registerReceiver(noisyReceiver, becomingNoisyFilter);
		// Set before the cache loads, so isPrepare() depends only on the player once this line
		// runs.
		prepared = true;
		musicCache = loadMusicCache();
	}

	/**
	 * Reuses a loaded cache; otherwise parses the saved JSON, and an empty string or failed parse
	 * yields a fresh empty cache.
	 */
	private VoiceRoomMusicCache loadMusicCache() {
		VoiceRoomMusicCache result;
		if (musicCache != null) {
			result = musicCache;
		} else {
			String json = SkeletonDI.getInstance().getPreferences().getString("voice_room_music_cache", "");
			if (json.isEmpty()) {
				result = new VoiceRoomMusicCache();
			} else {
				result = SkeletonDI.getInstance().getJsonHelper().fromJson(json, VoiceRoomMusicCache.class);
				if (result == null) {
					result = new VoiceRoomMusicCache();
				} else {
					// Assigned before restoreFromCache so that setPlayMode, adjustVolume and
					// addToPlayQueue write through to this cache; adjustVolume would not reach the
					// player at all while musicCache is null.
					musicCache = result;
					// Restored state never claims playback or testing is active, whatever was
					// saved.
					musicCache.setPlaying(false);
					musicCache.setTesting(false);
					restoreFromCache(result);
				}
			}
		}
		return result;
	}

	private void restoreFromCache(VoiceRoomMusicCache result) {
		setPlayMode(result.getPlayingMode());
		adjustVolume(result.getVolume());
		// restore music list
		ArrayList<CocoMusic> cachedList = (ArrayList<CocoMusic>) result.getMusicList();
		// Spellings are recomputed on restore before the songs re-enter the player queue.
		computeSpellings(cachedList);
		addToPlayQueue(cachedList);
	}

	@Override
	public VoiceRoomMusicCache getMusicCache() {
		return musicCache;
	}

	@Override
	public void releasePlayer() {
		if (musicCache != null) {
			// Clears per-session selection and progress on every cached song before saving, so
			// they are not persisted.
			for (CocoMusic music : musicCache.getMusicList()) {
				music.setSelected(false);
				music.setPlayingDuration(0);
			}
			SkeletonDI.getInstance().getPreferences().putString("voice_room_music_cache", SkeletonDI.getInstance().getJsonHelper().toJson(musicCache));
		}
	}

	@Override
	public boolean isPrepare() {
		return prepared && player.isPrepare();
	}

	/**
	 * Full teardown: saves the cache with both flags off, drops it so the next prepare() reloads
	 * from preferences, detaches the listeners, and finally releases the player.
	 */
	public void releasePlayer2() {
		if (musicCache != null) {
			musicCache.setPlaying(false);
			musicCache.setTesting(false);
			releasePlayer();
		}
		musicCache = null;
		prepared = false;
		if (player != null) {
			player.removePlayerEventListener(playerEventListener);
		}
		AudioChannelHelper.getInstance().removeSpeakerphoneListener(speakerphoneListener);
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, for example when release runs twice.
		try {
			appContext.unregisterReceiver(noisyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (player != null) {
			player.release();
		}
	}

	@Override
	public void release() {
		releasePlayer2();
		VoiceRoomPluginManager.removePlugin(MusicManager.class);
	}

	@Override
	public boolean isReady() {
		// Reports the autoPlay flag, which is true until setAutoPlay(false).
		return autoPlay;
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		// Turning auto play off on a prepared manager calls release(), which also removes the
		// plugin registration.
		if (!autoPlay && isPrepare()) {
			release();
		}
	}

	@Override
	public void setLooping(boolean enabled) {
		if (musicCache != null) {
			musicCache.setTesting(enabled);
		}
		testing = enabled;
	}

	@Override
	public boolean isLooping() {
		return testing;
	}

	@Override
	public boolean isMuted() {
		// Returns the field stored by setMuted; applyMuteState does not read it.
		return speakerOn;
	}

	@Override
	public void setMuted(boolean mute) {
		speakerOn = mute;
	}

	private void handleRouteChange(long delay) {
		// do nothing
	}

	private void showToast(CharSequence message) {
		SkeletonDI.getInstance().getToastHelper().show(message);
	}

	/**
	 * 扫描歌曲，并添加到播放列表
	 */
	@Override
	public void searchLocalMusic(final IAudioFilter<CocoMusic> audioFilter, final String outModifiedPath, final Callback<ArrayList<CocoMusic>> callback) {
		// Runs on the pool: it queues the songs found by the filtered query, then the songs from
		// the default scan, and collects only the entries the player reports as newly added.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// 先扫描设定的目录
				final ArrayList<CocoMusic> mp3Files = LocalMusicDao.queryMp3Files(audioFilter, outModifiedPath);
				LyricFileFinder.fillLyricPaths(mp3Files);
				ArrayList<CocoMusic> added = addToPlayQueue(mp3Files);
				// 再扫描sd卡指定目录
				final ArrayList<CocoMusic> otherMusicFiles = LocalMusicDao.scanAllMusic();
                LyricFileFinder.fillLyricPaths(otherMusicFiles);
                added.addAll(addToPlayQueue(otherMusicFiles));
				// Lyric sync runs once, after both lists are queued.
				LyricManager.getInstance().syncLyric();
				Logger2.debug(TAG, "一键添加歌曲耗时：" + (System.currentTimeMillis() - start));
				// The callback is posted before the fallback media scan starts, so callers receive
				// an empty list without waiting for the scan.
				callbackOnMain(callback, added);
				// 如果没有找到歌曲文件，则扫描sd卡
				if(added.isEmpty()) {
					// With nothing added, asks the system scanner to index audio/mpeg files under
					// external storage, so a later search may find them.
					new MediaScannerWrapper(LibBaseContext.getContext(), Environment.getExternalStorageDirectory().getPath(), "audio/mpeg").connectScanner();
				}
			}
		});
	}

	/**
	 * 扫描歌曲，合并两份列表并去掉重复的歌曲后回调
	 */
	@Override
	public void searchOnlineMusic(final IAudioFilter<CocoMusic> audioFilter, final String outModifiedPath, final Callback<ArrayList<CocoMusic>> callback) {
		// Unlike searchLocalMusic, this neither queues songs nor fills lyric paths; it only
		// returns the merged list.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				Logger2.info("tanzy", "MusicManager.scanMusic start scan");
				long subTime = System.currentTimeMillis();
				// 先扫描设定的目录
				final ArrayList<CocoMusic> mp3Files = new ArrayList<CocoMusic>(LocalMusicDao.queryMp3Files(audioFilter, outModifiedPath));
				Logger2.info("tanzy", "MusicManager.scanMusic queryMpegMusic time cost = " + (System.currentTimeMillis() - subTime));
				subTime = System.currentTimeMillis();
				// 再扫描sd卡指定目录，过滤已有的歌曲
				final ArrayList<CocoMusic> otherMusicFiles = LocalMusicDao.scanAllMusic();
				Logger2.info("tanzy", "MusicManager.scanMusic queryDefaultDirMusic time cost = " + (System.currentTimeMillis() - subTime));
				subTime = System.currentTimeMillis();
				for (CocoMusic music : otherMusicFiles) {
					// Deduplicates with CocoMusic.equals via indexOf; for example, [A, B] merged
					// with [B, C] yields [A, B, C] in that order.
					int indexOfMusics = mp3Files.indexOf(music);
					if (indexOfMusics < 0) {
						mp3Files.add(music);
					}
				}
				Logger2.info("tanzy", "MusicManager.run mix two list time cost = " + (System.currentTimeMillis() - subTime));
				Logger2.info("tanzy", "MusicManager.run called step 4");
				Logger2.info("tanzy", "MusicManager.run called step 5");
				Logger2.info("tanzy", "MusicManager.run 扫描歌曲耗时：" + (System.currentTimeMillis() - start));
				Logger2.debug(TAG, "扫描歌曲耗时：" + (System.currentTimeMillis() - start));
				callbackOnMain(callback, mp3Files);
			}
		});
	}

	@Override
	public void loadMusicList(final ArrayList<CocoMusic> selectedList, final Callback<ArrayList<CocoMusic>> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// The callback receives only the songs the player actually added, which may be
				// fewer than selectedList.
				ArrayList<CocoMusic> added = addToPlayQueue(selectedList);
				Logger2.debug(TAG, "扫描歌曲耗时：" + (System.currentTimeMillis() - start));
				callbackOnMain(callback, added);
				// 如果没有找到歌曲文件，则扫描sd卡
				if (added.isEmpty()) {
					MediaScannerWrapper mediaScannerWrapper = new MediaScannerWrapper(LibBaseContext.getContext(), Environment.getExternalStorageDirectory().getPath(), "audio/mpeg");
					mediaScannerWrapper.connectScanner();
				}
			}
		});
	}

	@Override
	public void clearPlayList() {
		// Drops every pending post on the main Handler, including results from callbackOnMain that
		// have not yet been delivered; the player and cache are not touched.
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadMusicPaths(final List<String> paths, final Callback<ArrayList<CocoMusic>> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A null or empty path list returns without ever invoking the callback.
				if(paths == null || paths.isEmpty()) {
					return;
				}
				int size = paths.size();
				final ArrayList<CocoMusic> musicList = new ArrayList<>(size);
				CocoMusic music;
				for (int i = 0; i < size; i++) {
					// Paths that cannot be turned into a CocoMusic are skipped silently.
					music = LocalMusicDao.buildCocoMusic(paths.get(i));
					if (music != null) {
						musicList.add(music);
					}
				}
				ArrayList<CocoMusic> addedMusicList = addToPlayQueue(musicList);
				callbackOnMain(callback, addedMusicList);
			}
		});
	}

	private <E> void callbackOnMain(final Callback<E> callback, final E result) {
		// Always delivers on the main thread; callback must be non-null because it is invoked
		// without a check.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(result);
			}
		});
	}

	@Override
	public void importFromIntent(final Intent intent, final Callback<String> callback) {
		// A null intent is answered with the failure message, and no work is queued.
		if(intent == null) {
			callbackOnMain(callback, "添加失败");
			return;
		}
		executor.execute(new Runnable() {
			// getClipData needs API 16, which is why the Runnable is annotated.
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void run() {
				ArrayList<String> musicPaths = new ArrayList<>();
				// A single data URI takes precedence over ClipData, and its resolved path is added
				// without an emptiness check.
				if (intent.getData() != null) {
					musicPaths.add(UriHelper2.getPath(LibBaseContext.getContext(), intent.getData()));
				} else if (intent.getClipData() != null) {
					ClipData clipData = intent.getClipData();
					int size = clipData.getItemCount();
					ClipData.Item musicItem;
					String musicPath;
					for (int i = 0; i < size; i++) {
						musicItem = clipData.getItemAt(i);
						// Multi-select items whose URI does not resolve to a non-empty path are
						// skipped and do not count toward size.
						if (musicItem != null && !TextUtils.isEmpty(musicPath = UriHelper2.getPath(LibBaseContext.getContext(), musicItem.getUri()))) {
							musicPaths.add(musicPath);
						}
					}
				}
				// Captured as final so the nested callback can compare added songs against
				// requested paths.
				final int size = musicPaths.size();
				if(size == 0) {
					callbackOnMain(callback, "添加失败");
				} else {
					// Runs on a worker thread and queues a second pool task; the result comes back
					// on the main thread.
					loadMusicPaths(musicPaths, new Callback<ArrayList<CocoMusic>>() {
						@Override
						public void onCallback(ArrayList<CocoMusic> musicList) {
							onMusicAdded(musicList);
						}

						public void onMusicAdded(ArrayList<CocoMusic> musicList) {
							int addedSize = musicList.size();
							if(addedSize == 0) {
								callbackOnMain(callback, "添加失败");
							} else if(addedSize < size) {
								callbackOnMain(callback, LibBaseContext.getContext().getResources().getString(R.string.music_added_message, addedSize, size - addedSize));
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 是否为当前播放的可用音乐
	 *
	 * @param entity 音乐
	 */
	@Override
	public boolean addMusic(CocoMusic entity) {
		// Returns true only when both the entity and the current song are non-null and available,
		// and they are equal.
		if(entity == null || !entity.isAvailable()) {
			return false;
		}
		CocoMusic current = currentMusic();
		return current != null && current.isAvailable() && current.equals(entity);
	}

	@Override
	public boolean removeMusic(CocoMusic entity) {
		// For the current song this toggles playback (pause if playing, otherwise play) and
		// returns true; any other song is left alone and false is returned.
		if (addMusic(entity)) {
			if (isPlaying()) {
				pause();
			} else {
				play();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean removeMusicAt(int index) {
		// Acts only when index is the current index, and then returns true even if the player
		// removed nothing.
		if (getCurrentIndex() == index) {
			boolean playing = isPlaying();
			if(removeMusicAt2(index) != null) {
				stop();
			}
			// Playback state is read before removal, so play() resumes on whatever the player
			// treats as current after the removal.
			if (playing) {
				play();
			}
			return true;
		}
		return false;
	}

	@Override
	public void seekTo(final long position) {
		// Replays the cached list from the current song on a worker thread, using an mkvSeek of 0.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				playAllFromCurrent();
			}
		});
	}

	private void playAllFromCurrent() {
		if(musicCache != null) {
			ArrayList<CocoMusic> musicList = (ArrayList<CocoMusic>) musicCache.getMusicList();
			int curIndex = musicList.indexOf(currentMusic());
			// With no current song, or one missing from the cached list, playback starts from
			// index 0.
			if(curIndex == -1) {
				curIndex = 0;
			}
			playAll(musicList, curIndex, 0);
		}
	}

	@Override
	public void addPlayerEventListener(OnPlayerEventListener eventListener) {
		player.addPlayerEventListener(eventListener);
	}

	@Override
	public boolean removePlayerEventListener(OnPlayerEventListener eventListener) {
		return player.removePlayerEventListener(eventListener);
	}

	@Override
	public void play() {
		if(musicCache != null) {
			musicCache.setPlaying(true);
		}
		// Mute and capture state are applied before the player starts, here and in play(int) and
		// playMusic.
		applyMuteState();
		if(player != null) {
			player.play();
		}
	}

	@Override
	public void play(int index) {
		if(musicCache != null) {
			musicCache.setPlaying(true);
		}
		applyMuteState();
		if(player != null) {
			player.play(index);
		}
	}

	private void applyMuteState() {
		// Does nothing unless the voice library is active in the room.
		if (!VoiceRoomManager.Companion.getRoomInfoManager().isVoiceLibActive()) {
			return;
		}
		boolean mute = SkeletonDI.getInstance().getPreferences().getBoolean("voice_room_mute_key", false);
		// This local shadows the speakerOn field and is true only when the room level is 1; in
		// that case capture and mute are left untouched.
		boolean speakerOn = VoiceRoomManager.Companion.getRoomInfoManager().getRoomLevel() == 1;
		// Capture is switched on only when not looping; the stored mute preference is then applied
		// with the second argument set to true.
		if (!speakerOn && !isLooping()) {
			MveManager.captureOn();
		}
		if (!speakerOn) {
			if (mute) {
				AudioEffectSupport.setMute(true, true);
			} else {
				AudioEffectSupport.setMute(false, true);
			}
		}
	}

	public void playMusic(CocoMusic entity) {
		if(musicCache != null) {
			musicCache.setPlaying(true);
		}
		applyMuteState();
		if(player != null) {
			player.play(entity);
		}
	}

	@Override
	public void pause() {
		if(musicCache != null) {
			musicCache.setPlaying(false);
		}
		if(player != null) {
			player.pause();
		}
	}

	@Override
	public void playFile(String path) {
		if (isPlaying()) {
			// Only records the path when playback was running, so deleteMusicFile resumes only
			// what this method paused.
			pauseTags.put(path, true);
			pause();
		}
	}

	@Override
	public void deleteMusicFile(String path) {
		// The tag is removed whether or not playback resumes, so a second call with the same path
		// does nothing.
		Boolean paused = pauseTags.remove(path);
		if (paused != null && paused) {
			play();
		}
	}

	@Override
	public void playToggle() {
		// playToggle, playNext and playPrev do not update the cache's playing flag.
		player.playToggle();
	}

	@Override
	public void stop() {
		if(musicCache != null) {
			musicCache.setPlaying(false);
		}
		if(player != null) {
			player.stop();
		}
	}

	@Override
	public void playNext() {
		player.playNext();
	}

	@Override
	public void playPrev() {
		player.playPrev();
	}

	@Override
	public void playAll(List<CocoMusic> musicList, int start, int mkvSeek) {
		player.playAll(musicList, start, mkvSeek);
	}

	@Override
	public ArrayList<CocoMusic> addToPlayQueue(ArrayList<CocoMusic> musicList) {
		// Returns the subset the player added, then replaces the cached list with a snapshot of
		// the whole queue so the saved order matches the player.
		ArrayList<CocoMusic> added = player.addToPlayQueue(musicList);
		if(musicCache != null) {
			musicCache.setMusicList(getQueueList());
		}
		return added;
	}

	public CocoMusic removeMusicAt2(int index) {
		CocoMusic cocoMusic = player.removeEntity(index);
		if(cocoMusic != null) {
			notifyMediaDeleted(cocoMusic.getPathName());
		}
		if(musicCache != null) {
			musicCache.setMusicList(getQueueList());
		}
		return cocoMusic;
	}

	public boolean removeMusic2(CocoMusic entity) {
		// The path is read before removal, and entity must be non-null because it is dereferenced
		// here.
		String pathName = entity.getPathName();
		boolean removed = player.removeEntity(entity);
		if(removed) {
			notifyMediaDeleted(pathName);
		}
		if(musicCache != null) {
			musicCache.setMusicList(getQueueList());
		}
		return removed;
	}

	private void notifyMediaDeleted(final String playingMusicPath) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public boolean isPause() {
		return player.isPause();
	}

	@Override
	public boolean isStop() {
		return player.isStop();
	}

	@Override
	public PlayMode getPlayMode() {
		return player.getPlayMode();
	}

	@Override
	public void setPlayMode(PlayMode playMode) {
		if(musicCache != null) {
			musicCache.setPlayingMode(playMode);
		}
		if(player != null) {
			player.setPlayMode(playMode);
		}
	}

	@Override
	public long getDuration() {
		return player.getDuration();
	}

	@Override
	public int getQueueSize() {
		return player.getQueueSize();
	}

	@Override
	public long getCurrProgress() {
		return player.getCurrProgress();
	}

	@Override
	public int getCurrentIndex() {
		return player.getCurrentIndex();
	}

	public CocoMusic currentMusic() {
		return player.getCurrentMusic();
	}

	@Override
	public ArrayList<CocoMusic> getQueueList() {
		return player.getQueueList();
	}

	@Override
	public long getPlayingDuration() {
		return player.getPlayingDuration();
	}

	@Override
	public void adjustVolume(int volume) {
		if (musicCache != null) {
			musicCache.setVolume(volume);
		}
		if(musicCache != null) {
			// Volume reaches the player only while a cache is loaded, so before prepare() this
			// call changes nothing.
			player.adjustVolume(volume);
		}
	}

	@Override
	public int getVolume() {
		return player.getVolume();
	}

	@Override
	public void resetMve() {
		player.resetMve();
	}

	public void sortMusicList(ArrayList<CocoMusic> musicList) {
		// Compares uppercase spellings and expects computeSpellings to have run on every entry
		// first.
		Collections.sort(musicList, new Comparator<CocoMusic>() {
			@Override
			public int compare(CocoMusic lhs, CocoMusic rhs) {
				return lhs.getDisplayNameSpelling().compareTo(rhs.getDisplayNameSpelling());
			}
		});
	}

	/**
	 * Uppercases the full pinyin of each display name and prefixes any spelling that does not
	 * start with A to Z with '['; for example, "7 DAYS" becomes "[7 DAYS".
	 */
	public void computeSpellings(ArrayList<CocoMusic> musicList) {
		char firstLetter;
		for (CocoMusic music : musicList) {
			music.setDisplayNameSpelling(PinyinUtils.toFullPinyin(music.getDisplayName()).toUpperCase());
			if(!music.getDisplayNameSpelling().isEmpty()) {
				firstLetter = music.getDisplayNameSpelling().charAt(0);
				// '[' is code 91, one above 'Z' (90), so prefixed names sort after every spelling
				// that starts with a letter.
				if ((firstLetter < 'A' || firstLetter > 'Z') && firstLetter != '['){ // 其它（包括数字）统一放到[后面排序
					music.setDisplayNameSpelling("[" + music.getDisplayNameSpelling());
				}
			} else {
				// An empty spelling becomes "[" alone, which sorts at the start of the '[' group,
				// ahead of "[7 DAYS".
				music.setDisplayNameSpelling("[");// 放到最后
			}
		}
	}

	/**
	 * Registered in prepare() and unregistered in releasePlayer2(), and reacts only to the
	 * becoming-noisy broadcast.
	 */
	private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
				handleRouteChange(1800L);
			}
		}
	};

	private AudioChannelHelper.OnStateChangeListener speakerphoneListener = new AudioChannelHelper.OnStateChangeListener() {
		@Override
		public void onChange(boolean isOpen) {
			// Only the speaker turning on triggers handling; turning it off is ignored.
			if (isOpen) {
				Logger2.debug(TAG, "mSpeakerphoneChangeListener isOn = " + isOpen);
				handleRouteChange(800L);
			}
		}
	};

	private OnPlayerEventListenerAdapter playerEventListener = new OnPlayerEventListenerAdapter() {
		@Override
		public void onPlayError(PlayError error, Object music) {
			handlePlayError(error, (CocoMusic) music);
		}

		public void handlePlayError(PlayError error, CocoMusic entity) {
			// Any playback error clears the cached playing flag; the four listed errors also show
			// the same toast, and any other error shows nothing.
			if(musicCache != null) {
				musicCache.setPlaying(false);
			}
			switch (error) {
				case FILE_UNAVAILABLE: {
					Logger2.info("tanzy", "MusicManager.onPlayError 文件已损坏");
					showToast("音乐暂不可播放，请检查是否被删除或移动位置");
					break;
				}
				case QUEUE_EMPTY:
					Logger2.info("tanzy", "MusicManager.onPlayError 当前队列没有歌曲，请添加后再试");
					showToast("音乐暂不可播放，请检查是否被删除或移动位置");
					break;
				case INDEX_ERROR:
					Logger2.info("tanzy", "MusicManager.onPlayError 找不到歌曲文件");
					showToast("音乐暂不可播放，请检查是否被删除或移动位置");
					break;
				case DECODE_ERROR:
					Logger2.info("tanzy", "MusicManager.onPlayError 音乐文件已损坏");
					showToast("音乐暂不可播放，请检查是否被删除或移动位置");
					break;
				default:
					break;
			}
		}
	};

}
