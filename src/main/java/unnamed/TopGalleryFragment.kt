package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.ui.player.TopPagePlayerLayout

/**
 * One page of the profile's top gallery: type 1 plays a video with the player controls over it,
 * type 2 shows a picture that opens the preview on tap, type 3 shows the portrait alone.
 * autoPlay starts the video as soon as the page is shown.
 */
class TopGalleryFragment : Fragment() {

    private var url: String = ""
    private var type: Int = TYPE_IMAGE
    private var autoPlay: Boolean = false
    private var galleryListener: GalleryListener? = null
    private var playerManager: VideoPlayerManager? = null
    private var playerLayout: TopPagePlayerLayout? = null
    private var fullScreen = false
    // Whether onPause stopped a playing video, so onResume plays it on.
    private var pausedWhilePlaying = false

    fun setGalleryListener(listener: GalleryListener) {
        galleryListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString(ARG_URL) ?: ""
        type = arguments?.getInt(ARG_TYPE, TYPE_IMAGE) ?: TYPE_IMAGE
        autoPlay = arguments?.getBoolean(ARG_AUTO_PLAY, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.setBackgroundColor(Color.BLACK)
        if (type == TYPE_VIDEO) {
            val videoContainer = FrameLayout(inflater.context)
            root.addView(videoContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            val controls = TopPagePlayerLayout(inflater.context)
            root.addView(controls, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            controls.setActionClickViewVisible(true)
            controls.setControlCallBack(ControlListener())
            playerLayout = controls
            playerManager = VideoPlayerManager(inflater.context, videoContainer, VideoCallback())
            if (autoPlay) {
                startVideo()
            }
        } else {
            val imageView = ImageView(inflater.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            root.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            SkeletonDI.appCmp().imageLoader().display(url, imageView)
            if (type == TYPE_IMAGE) {
                imageView.setOnClickListener { galleryListener?.onClickImage() }
            }
        }
        return root
    }

    /** Opens the video the first time, afterwards plays on from where it was paused. */
    private fun startVideo() {
        val manager = playerManager ?: return
        if (!manager.isPlayerActive || manager.isCompleted) {
            manager.setDataSource(url)
            manager.prepare()
            galleryListener?.onVideoStart()
        } else {
            manager.start()
            galleryListener?.onVideoResume()
        }
        galleryListener?.onPlayStateChanged(true)
    }

    fun pauseVideo() {
        val manager = playerManager ?: return
        if (manager.isPlaying) {
            manager.pause()
            galleryListener?.onPlayStateChanged(false)
        }
    }

    fun isFullScreen(): Boolean = playerLayout?.isFullScreen ?: fullScreen

    fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        playerLayout?.setIsFullScreen(isFullScreen)
    }

    fun showController(visible: Boolean) {
        playerLayout?.setControlBarVisibility(visible)
    }

    override fun onResume() {
        super.onResume()
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false
            startVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        if (playerManager?.isPlaying == true) {
            pausedWhilePlaying = true
            pauseVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerManager?.destroy()
        playerManager = null
        playerLayout = null
    }

    private inner class ControlListener : PlayerControlCallback {
        override fun onPlayPauseClick() {
            if (playerManager?.isPlaying == true) pauseVideo() else startVideo()
        }

        override fun onSeek(value: Int) {
            playerManager?.seekTo(value.toLong())
        }

        override fun onFullScreenChanged(isFullScreen: Boolean) {
            fullScreen = isFullScreen
            galleryListener?.onClickScreen(isFullScreen)
        }

        override fun onControlClick(tag: String, v: View) {
            if (tag == TopPagePlayerLayout.TAG_FULL_SWITCH_CLICK) {
                setFullScreen(!isFullScreen())
            }
        }
    }

    private inner class VideoCallback : PlayerCallback {
        override fun onPrepared() {}

        override fun onError(what: Int, extra: Int): Boolean {
            galleryListener?.onPlayStateChanged(false)
            return true
        }

        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            playerLayout?.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onProgress(position: Long, duration: Long, bufferPercentage: Int) {
            playerLayout?.onProgressChanged(position, duration, bufferPercentage)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {}

        override fun onSurfaceUpdated() {}

        override fun onCompletion() {
            galleryListener?.onPlayStateChanged(false)
        }
    }

    /** What the profile page hears from its gallery pages. */
    interface GalleryListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        /** The video went into (true) or out of full screen. */
        fun onClickScreen(isDetail: Boolean)
        fun onVideoStart()
        fun onVideoResume()
        fun onClickImage()
    }

    /** Play state of the page's video, for views that make way while it plays. */
    interface VideoStateListener {
        fun onPlayStart()
        fun onPlayPause()
        fun onPlayComplete()
        fun onPlayResume()
    }

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_IMAGE = 2
        const val TYPE_PORTRAIT = 3
        private const val ARG_URL = "url"
        private const val ARG_TYPE = "type"
        private const val ARG_AUTO_PLAY = "auto_play"

        fun newInstance(url: String, type: Int, autoPlay: Boolean): TopGalleryFragment {
            val fragment = TopGalleryFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_URL, url)
                putInt(ARG_TYPE, type)
                putBoolean(ARG_AUTO_PLAY, autoPlay)
            }
            return fragment
        }
    }
}
