/*
 * Wraps the native audio engine in static calls for a voice room. init must succeed first, because
 * most calls check the shared isIninted flag and otherwise do nothing or return a fallback. Most
 * controls are JSON commands built here, sent through AudioEffectSupport.sendCommand and read back
 * by their "code" or "value" fields; the rest call dedicated engine methods. open registers the
 * channel receiver, starts the engine, picks echo, noise and TCP settings from headset, music and
 * device state, then opens connection 0. Static flags track music playback, a stopped capture
 * device and the last accepted quality.
 */
package com.valnetec.audio;

import android.media.AudioManager;
import android.os.Build;

import com.valnetec.base.LibBaseContext;
import com.valnetec.voiceroom.audio.AudioChannelHelper;
import com.valnetec.voiceroom.audio.AudioSPUtils;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AudioDataCallback;
import unnamed.AudioEffectSupport;

/**
 * Talk Management.
 * 
 */
public class MveManager {
	private final static String TAG = "MveManager";
    /**
     * Set only when AudioEffectSupport.initialize returns 0, and it gates most methods below. A
     * failed init leaves it false, so init can be tried again.
     */
    private static boolean isIninted = false;
    /**
     * Set by stopDevice when it applies the extra capture options and cleared by startDevice,
     * which reverses them only in that case. It is volatile so a change made on one thread is seen
     * by a call on another.
     */
    private static volatile boolean isStopDevice = false;
    
    /**
     * Passed to AudioEffectSupport.initialize together with the application context.
     */
    private final static String ACTIVE_CODE = "YOUR_ACTIVE_CODE";
    
    public static boolean DEBUG = false;
    
    /**
     * quality
     */
    // Only broadcast
    final static String QUALITY_RADIO = "sing_high2";
    
    // Both broadcast and Game
    final static String QUALITY_GAME = "normal_high";
    /**
     * Holds the last quality string the engine accepted through setQuality, and stays empty until
     * a call succeeds.
     */
    static String current_quality = "";
    
    /**
     * Mute Mode
     */
    // Talk allowed
    public final static int TALK_ALLOWED = 1;
    // Talk banned
    public final static int TALK_BANNED = 0;
    
    /**
     * Echo mode define
     */
    // echo off
    public final static int ECHO_MODE_DISABLE = 0;    
    // my voice play back quickly
    public final static int ECHO_MODE_MYSELF = 1;    
    // Music play back quickly
    public final static int ECHO_MODE_MUSIC = 2;    
    // My voice and Music play back quickly
    public final static int ECHO_MODE_MYSELF_AND_MUSIC = 3;

    // Music play back history
    public final static int ECHO_MUSIC_HISTORY = 550;
    
    /**
     * Talk state
     */ 
    // talk state disconnect
    public final static int DISCONNECT = 0;
    // talk state connecting
    public final static int CONNECTING = 1;
    // talk state logining
    public final static int LOGINING = 2;
    // talk state logined
    public final static int LOGINED = 3;
    
    /**
     * 是否开启了音乐播放
     */
    /* package */volatile static boolean isMusicEnable = false;
    
    
	/**
	 * Initializes the engine once; later calls return the cached flag without touching the engine.
	 * Returns true only when initialize reported 0.
	 */
	public static boolean init() {
        if (!isIninted) {
        	SLog.d(TAG, "Mve.JniInitialize starts");
        	
            int ret = AudioEffectSupport.initialize(ACTIVE_CODE, LibBaseContext.getContext());
            // The log directory is configured right after initialize, whatever its result.
            traceMveLog();
            SLog.d(TAG, "Mve.JniInitialize ret=%d", ret);

            if (ret != 0) {
            	isIninted = false;
            } else {
            	isIninted = true;
            }
        }

        return isIninted;
    }

    private static void traceMveLog() {
        // Engine logging goes to the external cache base path with "mve" appended, only when
        // AudioSPUtils.getMveLog(false) returns true.
        if (AudioSPUtils.getMveLog(false)) {
        	String dir = AudioSPUtils.getExternalCacheDirBasePath(LibBaseContext
                    .getContext()) + "mve";
            AudioEffectSupport.setLogDir(dir, false);
        }
    }

    
    /**
     * Sends {"act":key,"connection":value} and parses the reply as JSON. Returns null when not
     * initialized or when the send or the parse fails.
     */
    private static JSONObject sendCmd(String key, int value) {
        JSONObject cmd = null;
        
        if (isIninted) {
            try {
                cmd = new JSONObject();
            	cmd.put("act", key);
            	cmd.put("connection", value);
            	
            	String ret = AudioEffectSupport.sendCommand(cmd.toString());
            	
	            return new JSONObject(ret);
            } catch (Throwable t) {
            	SLog.e(TAG, "sendCmd Exception", t);
            	cmd = null;
            }
        } else {
        	SLog.d(TAG, "sendCmd() === not inited");
        }
        
        // Reached only before init or after a failure cleared cmd, so the value returned here is
        // always null.
        return cmd;
    }
    
    /**
     * Same as the first sendCmd, adding the string code under "url"; open uses it to send
     * CONNECTION_OPEN with its url.
     */
    private static JSONObject sendCmd(String key, int value, String code) {
        JSONObject cmd = null;
        
        if (isIninted) {
            try {
                cmd = new JSONObject();
            	cmd.put("act", key);
            	cmd.put("connection", value);
            	cmd.put("url", code);
            	
            	String ret = AudioEffectSupport.sendCommand(cmd.toString());
            	
	            return new JSONObject(ret);
            } catch (Throwable t) {
            	SLog.e(TAG, "sendCmd Exception", t);
            	cmd = null;
            }
        } else {
        	SLog.d(TAG, "sendCmd() === not inited");
        }
        
        return cmd;
    }
    
    /**
     * Variant that adds an int under "value". Failures are printed to standard error instead of
     * SLog, and it likewise returns null on failure or before init.
     */
    private static JSONObject sendCmd2(String key, int value, int code) {
        JSONObject cmd = null;
        
        if (isIninted) {
            try {
                cmd = new JSONObject();
            	cmd.put("act", key);
            	cmd.put("connection", value);
            	cmd.put("value", code);
            	
            	String ret = AudioEffectSupport.sendCommand(cmd.toString());
            	
	            return new JSONObject(ret);
            } catch (Throwable t) {
            	t.printStackTrace();
            	cmd = null;
            }
        } else {
        	SLog.d(TAG, "sendCmd() === not inited");
        }
        
        return cmd;
    }
    
    /* package */static String tcpOnly(int code) {
        // Only 0 and 1 are accepted; anything else returns null before a command is built. The
        // command goes straight to sendCommand without the isIninted check the sendCmd helpers
        // make, and the raw reply string is returned.
        if (!(code == 1 || code == 0)) {
        	SLog.d(TAG, "tcpOnly option invalid: %d", code);
        	return null;
        }

        String ret = null;
        JSONObject cmd = new JSONObject();
        try {
        	cmd.put("act", "SET_ONLY_TCP");
        	cmd.put("value", code);
        } catch (Throwable t) {
        	SLog.e(TAG, "tcpOnly build error: %s", t);
        }

        ret = AudioEffectSupport.sendCommand(cmd.toString());
        SLog.d(TAG, "SET_ONLY_TCP cmd=[%s] ret=[%s]", cmd.toString(), ret);

        return ret;
    }
    
    /*
     * connection=0, url
     */
    public static int open(String url, String tcp_only) {
        // Returns 0 on success. Returns -1 when start gives -3 or -4, -4 for other negative start
        // results, and -5 when start throws. Returns -2 when the open reply is missing or has no
        // "code", and -3 when the code is nonzero.
        AudioChannelHelper.getInstance().registerReceiver();
        AudioChannelHelper.getInstance().checkState();
        
    	// The start option is 3|32, which is 35, on most devices and 3 on one model. A stored
    	// DEBUG_MVE_MODE of false clears bit 32 (35 & ~32 = 3); a stored true sets it again.
    	int opt = 3|32;
    	int ret = 0x00;
    	
    	if(Build.MODEL.equals("Coolpad 8675-A")) {
    		opt = 3;
    	} else {
    		opt = 3 | 32;
    	}
    	
    	if (AudioSPUtils.getEditor().contains("DEBUG_MVE_MODE")) {
    		if (!AudioSPUtils.getEditor().get("DEBUG_MVE_MODE", false)) {
    			opt = opt & (~32);
    		} else {
    			try {
	    	        opt = opt | 32;
	    	    } catch(Throwable t) {
	    	    	SLog.e(TAG, "Mve.start Exception", t);
	    	    	return -5;
	    	    }
    		}
    	}
    	
    	try {
    		ret = AudioEffectSupport.start(0, 7, opt);
    		// The option value is saved before the return value is checked, so it is stored even
    		// when start fails.
    		AudioSPUtils.saveMveFlag(opt);
    		
    		if (ret == -3 || ret == -4) {
            	SLog.e(TAG, "Mve.start failed hr=[%d]", ret);
            	return -1;
            } else if (ret < 0) {
            	SLog.e(TAG, "Mve.start failed hr=[%d]", ret);
            	return -4;
            }
    	} catch(Throwable t) {
    		SLog.e(TAG, "Mve.start Exception", t);
    		return -5;
    	}
        
        // 根据耳机和音乐状态设置回音模式
        if (isHeadsetOn()) {
            // With a headset, echo cancellation and noise suppression are turned off, and music
            // uses AudioSPUtils.getEcho(ECHO_MODE_MUSIC). Without a headset, music forces
            // ECHO_MODE_MUSIC. With no music, echo is disabled either way.
            enabledAEC(false);
            enabledNS(false);

            if (isMusicEnable) {
                setEcho(AudioSPUtils.getEcho(ECHO_MODE_MUSIC));
            } else {
                setEcho(ECHO_MODE_DISABLE);
            }
        } else {
            if (isMusicEnable) {
                setEcho(ECHO_MODE_MUSIC);
            } else {
                setEcho(ECHO_MODE_DISABLE);
            }
        }
    	
        // tcp_only is a JSON string read for the int "tcp", with 0 as the fallback. A value of 1,
        // or either of two device models, sends SET_ONLY_TCP with value 1 before the connection
        // opens.
        int onlyTcp = JsonUtils.getInt(JsonUtils.load(tcp_only), "tcp", 0);
        if (Build.MODEL.equals("HUAWEI P6 S-U06") || Build.MODEL.equals("HM 2LTE-CU") 
        		|| onlyTcp == 1) {
        	// force TCP only on these models or when requested
            JSONObject cmd = new JSONObject();
            try {
            	cmd.put("act", "SET_ONLY_TCP");
            	cmd.put("value", 1);
            } catch (Throwable t) {
            	SLog.d(TAG, "build tcp_only for P6s error: %s", t);
            }

            String cmdRet = AudioEffectSupport.sendCommand(cmd.toString());
            SLog.i(TAG, "SET_ONLY_TCP cmd=[%s] ret=[%s]", cmd.toString(), cmdRet);
        }
        
        // The connection opens last, after the engine is started and the echo and TCP settings are
        // sent.
        JSONObject json = sendCmd("CONNECTION_OPEN", 0, url);
        if (json != null && json.has("code")) {
            int code = JsonUtils.getInt(json, "code", -1);
            if (code == 0) {
            	SLog.d(TAG, "Mve open() success: ret=%s", json); 
                return 0;
            }
        } else {
            return -2;
        }
        
        SLog.e(TAG, "Mve open() failed: ret=%s", json);
        return -3;
    }

    /**
     * Unregisters the receiver that open registered, returns the audio mode to MODE_NORMAL and
     * stops the engine, in that order. Any exception is only logged, the result is always true,
     * and isIninted keeps its value.
     */
    public static boolean close() {
    	try {
    		AudioChannelHelper.getInstance().unregisterReceiver();
            
    		AudioChannelHelper.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
	    	AudioEffectSupport.stop();
	    	
    	} catch(Throwable t) {
    		SLog.e(TAG, "close Exception", t);
    	}
    	
    	return true;
    }    
    
    /**
     * 返回连接状态值,失败返回-1
     * @return int
     */
    public static int status() {
        // Before init sendCmd yields null, so this also returns -1 then.
        JSONObject status = sendCmd("CONNECTION_STATUS", 0);        
        if (status != null && status.has("value")) {
            return JsonUtils.getInt(status, "value", -1);
        }

        return -1;
    }

    /* package */static String quality(){
        // Builds a one-line summary from the statistics reply. Every label is always written, and
        // a missing key leaves its value empty, e.g. "break=2, delay=, jitter=5, ...". Returns
        // null when there is no reply, including before init.
        JSONObject quality = sendCmd("CONNECTION_STAT_QUALITY", 0);
        if (quality == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("break=");
        if (quality.has("break")) {
            sb.append(JsonUtils.getInt(quality, "break", -1));
        }
        
        sb.append(", delay=");
        if (quality.has("delay")) {
            sb.append(JsonUtils.getInt(quality, "delay", -1));
        }
        
        sb.append(", jitter=");
        if (quality.has("jitter")) {
            sb.append(JsonUtils.getInt(quality, "jitter", -1));
        }

        sb.append(", count=");
        if (quality.has("count")) {
            sb.append(JsonUtils.getInt(quality, "count", -1));
        }

        sb.append(", required=");
        if (quality.has("required")) {
            sb.append(JsonUtils.getInt(quality, "required", -1));
        }

        sb.append(", snd_tcp=");
        if (quality.has("send_tcp_packets")) {
            sb.append(JsonUtils.getInt(quality, "send_tcp_packets", -1));
        }

        sb.append(", rcv_tcp=");
        if (quality.has("recv_tcp_packets")) {
            sb.append(JsonUtils.getInt(quality, "recv_tcp_packets", -1));
        }

        sb.append(", snd_udp=");
        if (quality.has("send_udp_packets")) {
            sb.append(JsonUtils.getInt(quality, "send_udp_packets", -1));
        }

        sb.append(", rcv_udp=");
        if (quality.has("recv_udp_packets")) {
            sb.append(JsonUtils.getInt(quality, "recv_udp_packets", -1));
        }       
        
        return sb.toString();
    }    
    
    /**
     * 查询连接权限
     * @return
     *      -1 ,没有返回结果
     *       0 ,返回结果中没有value
     *       其他 ,返回结果中的value
     */
    /* package */ static int permission() {
       // A null reply covers both the not-initialized case and a failed send or parse.
       JSONObject value = sendCmd("CONNECTION_PERMISSION", 0);
       if (value == null) {
           return -1;
       }

       if (value.has("value")) {
           return JsonUtils.getInt(value, "value", -1);
       }

       return 0;
    }    
    
    /**
     * Sends CONNECTION_CAPTURE with flag as "value" (1 from captureOn, 0 from captureOff) and
     * returns the parsed reply, or null.
     */
    private static JSONObject capture(int flag) {
        JSONObject capture = sendCmd2("CONNECTION_CAPTURE", 0, flag);
        return capture;
    }

    public static JSONObject captureOn() {
    	return capture(1);
    }

    public static JSONObject captureOff() {
    	return capture(0);
    }
    
    /**
     * 获取当前正在发言的人。
     */
    public static List<Integer> get_speaking() {
        // Returns an empty list, never null, when there is no reply. An element that cannot be
        // read as an int is skipped on its own, so the rest of the array is still read.
        JSONObject json = sendCmd("CONNECTION_GET_SPEAKING", 0);
        if (json == null) {
        	return new ArrayList<Integer>();
        }

        List<Integer> list = new ArrayList<Integer>();
        if (json.has("value")) {
            JSONArray array = JsonUtils.getJSONArray(json, "value");
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getInt(i));
                } catch(Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return list;
    }    
    
    /**
     * Returns the reply's "value"; returns 0 when there is no reply or no value, including before
     * init.
     */
    public static int get_power() {
        JSONObject json = sendCmd("CONNECTION_GET_POWER", 0);
        if (json == null) {
            return 0;
        }

        if (json.has("value")) {
            return JsonUtils.getInt(json, "value", -1);
        }

        return 0;
    }
    
    public static boolean isHeadsetOn() {
        return AudioChannelHelper.getInstance().isHeadsetOn();
    }
    
    public static boolean isSpeakerOn() {
        return AudioChannelHelper.getInstance().isSpeakerphoneOn();
    }
    
    public static void openSpeaker() {
    	if (isIninted) {
    		AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff();
    	}
    }
    
    public static void closeSpeaker() {
        if (isIninted) {
        	AudioChannelHelper.getInstance().closeSpeakerphoneIfHeadsetOff();
        }
    }
    
    /**
     * 注册录音回调，管理自己录音
     */
    /*package*/ static boolean record(AudioDataCallback cb) {
        // Returns false before init without passing the callback on.
        return isIninted ? AudioEffectSupport.setRecordCallback(cb) : false;
    }
    
    public static void muteDevice() {
        if (isIninted) {
            AudioEffectSupport.setDeviceState(false, true);
        }
    }
    
    /**
     * 停止设备，释放录音设备,defaultStop小米4C暂特殊处理
     */
    public static void stopDevice(boolean defaultStop) {
    	// Device state changes first. Options 15 and 18 are also set, and isStopDevice marked,
    	// only when defaultStop is true and isNeedToStopCapture matches; startDevice later checks
    	// that flag.
    	if (isIninted) {
    		AudioEffectSupport.setDeviceState(true, true);
    		if (defaultStop) {
    			if (isNeedToStopCapture()) {
    				isStopDevice = true;
        			AudioEffectSupport.setDeviceOption(15, 0);
        			AudioEffectSupport.setDeviceOption(18, 1);
        		}
    		}
    	}
    }
    
    /* package */ static void updateDevice(int flag) {
    	if (isIninted) {
    		AudioEffectSupport.setDeviceOption(9, flag);
    	}
    }
    
    /**
     * 启动设备，打开录音设备
     */
    public static void startDevice() {
    	// The options set by stopDevice are restored only if isStopDevice shows they were changed.
    	// The flag is cleared first, so a second call does not repeat the restore.
    	if (isIninted) {
    		AudioEffectSupport.setDeviceState(false, false);
    		if (isStopDevice) {
    			isStopDevice = false;
    			AudioEffectSupport.setDeviceOption(15, 1);
    			AudioEffectSupport.setDeviceOption(18, 0);
    		}
    	}
    }

    
    /**
     * 目前只有Mi-4c上面录音线这边会做特殊处理
     */
    /*package*/ static boolean isNeedToStopCapture() {
    	// Matches exactly one Build.MODEL string; every other device returns false.
    	if ("Mi-4c".equals(Build.MODEL)) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * 指定xid是否静音
     */
    /* package */ static int setSilenced(int xid, boolean isSever) {
    	// Returns the reply "code", or -1 before init or on failure. isSever true sends value 1
    	// and false sends 0.
    	String ret = null;
    	int code = -1;
    	
    	if (isIninted) {
	        JSONObject cmd = new JSONObject();
	        try {
	        	cmd.put("act", "IGNORE_XID_VOICE");
	        	cmd.put("xid", xid);
	        	cmd.put("value", isSever ? 1 : 0);
	        	
	        	ret = AudioEffectSupport.sendCommand(cmd.toString());
	        	code = JsonUtils.getInt(JsonUtils.load(ret), "code", -1);
	        	
	        	SLog.d(TAG, "setSilenced cmd= " + cmd + " ret= " + ret);
	        } catch (Throwable t) {
	        	SLog.d(TAG, "build tcp_only for P6s error: %s", t);
	        }
    	}
        
        return code;
    }
    
    /**
     * 开启或关闭变调
     * @param pitch 变调模式
     * @param enable 是否开启
     */
    /* package */ static int setPitch(int pitch, boolean enable) {
    	// Returns the reply "code", or -1 before init or when building, sending or parsing fails.
    	String ret = null;
    	int code = -1;
    	
    	if (isIninted) {
	        JSONObject cmd = new JSONObject();
	        try {
	        	cmd.put("act", "ENABLE_PITCH");
	        	cmd.put("mode", pitch);
	        	cmd.put("enable", enable ? 1 : 0);
	        	
	        	ret = AudioEffectSupport.sendCommand(cmd.toString());
	        	code = JsonUtils.getInt(JsonUtils.load(ret), "code", -1);
	        	
	        	SLog.d(TAG, "setPitch cmd= " + cmd + " ret= " + ret);
	        } catch (Throwable t) {
	        	SLog.d(TAG, "setPitch error: %s", t);
	        }
    	}
        
        return code;
    }
    
    
    /* package */ static String getCurrent_quality() {
    	return current_quality;
    }
    
    /**
     * 设置音质,成功后记录当前音质
     * @param quality
     */
    public static void setQuality(String quality) {
    	// current_quality changes only when the reply code is 0, so getCurrent_quality keeps the
    	// previous value after a nonzero code or a failed call.
    	if(isIninted) {
        	JSONObject cmd = new JSONObject();
        	try{
              	cmd.put("act", "QUALITY_SET");
               	cmd.put("value", quality);
               	
               	String ret = AudioEffectSupport.sendCommand(cmd.toString());
               	int code = JsonUtils.getInt(JsonUtils.load(ret), "code", -1);
               	if (code == 0){
               		current_quality = quality;
               	}

            	SLog.d(TAG, "QUALITY_SET cmd= " + cmd + " ret= " + ret);
               	
            }catch (Throwable t) {
                SLog.d(TAG, "build tcp_only for P6s error: %s", t);
            }
    	}
    }
    
    
    /**
     * Returns the raw CONNECTION_STATISTIC reply for connection 0 without parsing it. Returns "no
     * data" before init or when the command cannot be built or sent.
     */
    public static String getQualityInfo() {
    	if(isIninted) {
    		int connection = 0;
        	JSONObject cmd = new JSONObject();
        	try{
              	cmd.put("act", "CONNECTION_STATISTIC");
               	cmd.put("connection", connection);
               	
               	String ret = AudioEffectSupport.sendCommand(cmd.toString());
               	
               	SLog.d(TAG, "CONNECTION_STATISTIC cmd= " + cmd + " ret= " + ret);
               	return ret;
               	
            }catch (Throwable t) {
            	SLog.d(TAG, "getQualityInfo error: %s", t);
            }
    	}
    	
    	return "no data";
    }
    
    
    /**
     * 设置混响
     * @param reverb
     * mode 取值范围0 - 9 
     */
    /* package */ static boolean setReverb(Reverb reverb) {
    	// Returns false for a null reverb or before init. A negative mode, such as DEFAULT's -1,
    	// sends enable 0 with mode 0, and modes 0 to 9 send enable 1 with that mode. Mode 10 and
    	// above return false without sending. True only means the command was sent; the reply is
    	// logged, not checked.
    	boolean isSucceed = false;
    	
    	if (isIninted && reverb != null) {
        	JSONObject cmd = new JSONObject();
        	int mode = reverb.getMode();
        	
	        try {
	        	cmd.put("act", "ENABLE_REVERB");
	        	
	        	if (mode < 0) {
	        		cmd.put("enable", 0);
	        		cmd.put("mode", 0);
	        	} else if (mode >= 0 && mode < Reverb.NUMS_REVERB) {
	        		cmd.put("enable", 1);
	        		cmd.put("mode", mode);
	        	} else {
	        		return isSucceed;
	        	}
	        	
	        	String ret = AudioEffectSupport.sendCommand(cmd.toString());
	        	isSucceed = true;
	        	
	        	SLog.d(TAG, "ENABLE_REVERB cmd= " + cmd + " ret= " + ret);
	        } catch (Throwable t) {
	        	SLog.d(TAG, "ENABLE_REVERB error: %s", t);
	        }
    	}
        
        return isSucceed;
    }
    
    
    /**
     * Before init returns -1 and leaves isMusicEnable unchanged. Disabling turns echo off before
     * the engine call. Enabling sets the flag first; then, with a headset, it sends
     * AudioSPUtils.getEcho(ECHO_MODE_MUSIC) with getMveDelay(550) as history, and without one it
     * sends ECHO_MODE_MUSIC. Returns enableMusic's result.
     */
    public static int musicEnable(boolean enable) {
    	int ret = -1;
    	
    	if (isIninted) {
        	if (!enable) {
        		setEcho(0);
        	}
        	isMusicEnable = enable;
            ret = AudioEffectSupport.enableMusic(enable);
            
            if (enable) {
            	if (isHeadsetOn()) {
            		int current = AudioSPUtils.getMveDelay(550);
            		setEcho(AudioSPUtils.getEcho(ECHO_MODE_MUSIC), current);
            	} else {
            		setEcho(ECHO_MODE_MUSIC);
            	}
            }
        }
        
        return ret;
    }
    
    public static boolean isIsMusicEnable() {
		return isMusicEnable;
	}

	/**
     * 配置音乐播放
     * @param samplerate
     * @param channels
     */
    public static int musicConfig(int samplerate, int channels) {
        return isIninted ? AudioEffectSupport.configMusic(samplerate, channels) : -1;
    }
    
    /**
     * 投递数据
     * @param data
     * @param offset
     * @param len
     */
    public static int musicFeed(byte[] data, int offset, int len) {
        return isIninted ? AudioEffectSupport.feedMusic(data, offset, len) : -1;
    }
    
    /**
     * 重置声音模块
     */
    public static int musicReset() {
        return isIninted ? AudioEffectSupport.resetMusic() : -1;
    }
    
    /**
     * 获得等待播放的数据长度
     */
    public static int musicPending() {
        // Returns 0 rather than -1 before init, so callers see nothing pending.
        return isIninted ? AudioEffectSupport.getMusicPending() : 0;
    }
    
    /**
     * 设置回音的模式
     * @param mode, ECHO_MODE_DISABLE\ECHO_MODE_MUSIC\
     * ECHO_MODE_MYSELF\ECHO_MODE_MYSELF_AND_MUSIC
     */
    public static void setEcho(int mode) {
        // The reply is only logged, not checked, and nothing is sent before init.
        if (isIninted) {
            JSONObject json = new JSONObject();
            try {
                json.put("act", "SET_ECHO");
                json.put("mode", mode);

                String ret = AudioEffectSupport.sendCommand(json.toString());
                SLog.i(TAG, "SET_ECHO cmd= " + json + " ret= " + ret);
            } catch (Throwable t) {
                SLog.e(TAG, "SET_ECHO error:", t);
            }
        }
    }
    
    /*
     * 设置回音的模式
     * @param mode, 0:关闭, 1:自己声音, 2:音乐, 3:自己声音和音乐
     * @param history, 历史记录的时长,限制在0 - 1000
     */
    public static void setEcho(int mode, long history) {
        // history is clamped to 0..1000 before sending, e.g. 1200 becomes 1000 and -5 becomes 0;
        // the clamp runs even before init.
        if (history < 0) {
            history = 0;
        } else if (history > 1000) {
            history = 1000;
        }

        if (isIninted) {
            JSONObject json = new JSONObject();
            try {
                json.put("act", "SET_ECHO");
                json.put("mode", mode);
                json.put("history", history);

                String ret = AudioEffectSupport.sendCommand(json.toString());
                SLog.i(TAG, "SET_ECHO cmd= " + json + " ret= " + ret);
            } catch (Throwable t) {
                SLog.e(TAG, "SET_ECHO error:", t);
            }
        }
    }
    
    /**
     * 切换软音量
     * @param output 输出音量
     */
    /* package */ static void setSoftVolume(int output) {
    	// Input is fixed at 100 and only output varies. The method returns nothing, so the outcome
    	// appears only in the log.
    	if (isIninted) {
	        JSONObject json = new JSONObject();
	        try {
	        	json.put("act", "SET_SOFT_VOLUME");
	        	json.put("input", 100);
	        	json.put("output", output);
	        	
	        	String ret = AudioEffectSupport.sendCommand(json.toString());
	        	int value = JsonUtils.getInt(JsonUtils.load(ret), "code", -1);
	        	
	        	SLog.d(TAG, "SET_SOFT_VOLUME cmd= " + json + " ret= " + ret);
	        } catch (Throwable t) {
	        	SLog.e(TAG, "build SET_SOFT_VOLUME error: %s", t);
	        }
    	}
    }
    
    /**
     * 回音消除
     * @param enabled
     */
    public static void enabledAEC(boolean enabled) {
        if (isIninted) {
            AudioEffectSupport.enableAec(enabled);
        }
    }
    
    /**
     * 降噪
     * @param enabled
     */
    public static void enabledNS(boolean enabled) {
        if (isIninted) {
            AudioEffectSupport.enableNs(enabled);
        }
    }
    
    /**
     * 软件音量
     * @param volume
     */
    public static void setSoftVolumePlayback(int volume) {
        if (isIninted) {
            AudioEffectSupport.setPlaybackVolume(volume);
        }
    }
    
    /**
     * 麦克风软音量
     * @param volume
     */
    public static void setSoftVolumeCapture(int volume) {
        if (isIninted) {
            AudioEffectSupport.setCaptureVolume(volume);
        }
    }
    
    /**
     * 开始录音
     * @param reason
     * @param path
     */
    public static void recordStart(int reason, String path) {
        if (isIninted) {
            AudioEffectSupport.startRecord(reason, path);
        }
    }
    
    /**
     * 停止录音
     * @param stop
     */
    public static void recordStop(int stop) {
        if (isIninted) {
            AudioEffectSupport.stopRecord(stop);
        }
    }
       
	
}
