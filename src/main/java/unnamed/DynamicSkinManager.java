/*
 * Loads a downloaded skin patch into SkinManager at start-up, checks in the background for a newer
 * one, and forwards view and activity skinning calls to SkinManager. init decides from a saved
 * success flag and the patch file whether to run SkinPatchInstaller, then initialises SkinManager,
 * applies the patch only when the flag is set, clears the flag and schedules the update check. The
 * check fetches patch metadata, downloads the file when its md5 differs from the local copy, and
 * on success sets the flag, so a new patch is applied on the next init rather than at once.
 * patchFile and SkinUpdateChecker.patchPath name the same file.
 */
package unnamed;

import io.reactivex.Observable;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.privetix.tools.dynamicskin.entity.UpdateSkinEntity;

import java.io.File;

/**
 * 换肤
 */
public class DynamicSkinManager extends BaseApi implements TipPopup {

    private static final String TAG = DynamicSkinManager.class.getSimpleName();
    private Context mContext;
    private SkinUpdateChecker mChecker;

    private String patchFile;
    static String PATCH_PATH = "/skin/skin.patch";
    private String skinPackage = "com.privetix.skinpatch";

    // 标识是否有皮肤下载成功了
    static String SUCCESS_KEY = "skin_download_success";


    public DynamicSkinManager(Application app, HttpClient3 accountInfo) {
        super(app.getApplicationContext(), accountInfo);
        init(app.getApplicationContext());
    }

    private void init(Context context) {
        this.mContext = context;
        // Same path that SkinUpdateChecker writes to, so the checker's downloads are what
        // applyPatch loads.
        patchFile = context.getFilesDir().getAbsolutePath() + PATCH_PATH;
        //1.下载皮肤包之后会设置true
        boolean isDownloadSuccess = SpUtils.getDefaultBoolean(this.mContext, SUCCESS_KEY, false);

        //2.patch文件是否存在
        boolean isPatchExist = FileUtils3.isFileExists(patchFile);

        Log.i(TAG, "haveNewSkinDownloaded " + isDownloadSuccess + " patchExist " + isPatchExist);

        // 有新下载的皮肤包或 patch 文件不存在
        if (isDownloadSuccess || !isPatchExist) {
            SkinPatchInstaller installer = new SkinPatchInstaller(context);
            installer.prepare();
        }

        // SkinManager is initialised before applyPatch, which calls loadSkin on it.
        SkinManager.getInstance().init(context);

        if (isDownloadSuccess) {
            applyPatch();
        }
        // Cleared on every start, so applyPatch runs only on the first init after a download is
        // recorded; a later successful check sets it again.
        SpUtils.putDefaultBoolean(this.mContext, SUCCESS_KEY, false);

        // 1秒后检查更新
        ThreadUtils.executeDelayed(new SkinCheckRunnable(this), 1000L);

    }

    private void applyPatch() {
        SkinManager.getInstance().loadSkin(patchFile, skinPackage, new SkinListener() {
            @Override
            public void onError(Exception e) {
                // Deleting a patch that fails to load means the next init finds no patch file and
                // runs SkinPatchInstaller.prepare.
                new File(patchFile).delete();
                Log.i(TAG, "applySkinPatch error!");
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess() {
                Log.i(TAG, "applySkinPatch success!");
            }
        });
    }


    /**
     * 给 View 设置皮肤资源
     *
     * @param view view
     */
    @Override
    public void showInView(View view) {
        // Exceptions are swallowed, so a skinning failure never reaches the caller.
        try {
            if (SkinManager.getInstance() != null) {
                SkinManager.getInstance().applyToView(view);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 给 activity 换肤
     *
     * @param activity activity
     */
    @Override
    public void showInActivity(Activity activity) {
        try {
            if (SkinManager.getInstance() != null) {
                SkinManager.getInstance().applyToActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给 activity 去掉换肤
     *
     * @param activity activity
     */
    @Override
    public void hideInActivity(Activity activity) {
        try {
            if (SkinManager.getInstance() != null) {
                SkinManager.getInstance().removeFromActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (SkinManager.getInstance() != null) {
                SkinManager.getInstance().restoreDefault();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWithText(String text) {
        // Unlike the methods above there is no null check or catch here, so an exception from
        // SkinManager reaches the caller.
        SkinManager.getInstance().applyTheme(text);
    }

    @Override
    public boolean isVisible() {
        return SkinManager.getInstance().isSkinApplied();
    }

    private void checkUpdate() {
        Log.i(TAG, "checkUpdateSkin");
        // A new checker is made on each call, replacing the earlier one in mChecker.
        mChecker = new SkinUpdateChecker(mContext);
        mChecker.setSubscriber(new UnsubscribableSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean result) {
                // true comes only from a verified download; the file is already in place and is
                // loaded at the next init.
                if (result) {
                    Log.i(TAG, "皮肤包下载成功");
                    SpUtils.putDefaultBoolean(mContext, SUCCESS_KEY, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "皮肤包检查更新下载出错：\n" + e.toString());
            }
        }).start();
    }

    /**
     * Downloads url to path; emits true once the file is there and its md5 matches.
     */
    private Observable<Boolean> downloadFile(final String url, final String md5, final String path) {
        return Observable.<Boolean>create(emitter -> {
            // The body arrives as one array and is written over any file at path.
            Cancelable call = httpClient.get(url, new TransferAdapter() {
                @Override
                public void onBody(byte[] bytes) {
                    File file = new File(path);
                    FileUtils3.ensureParentDir(path);
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                        out.write(bytes);
                    } catch (java.io.IOException e) {
                        // tryOnError does not throw when the subscriber has already disposed.
                        emitter.tryOnError(e);
                        return;
                    }
                    if (Md5Utils.verifyFile(md5, file)) {
                        emitter.onNext(Boolean.TRUE);
                        emitter.onComplete();
                    } else {
                        // A file whose md5 does not match is deleted, so it is neither loaded nor
                        // taken as current by the next check.
                        file.delete();
                        emitter.tryOnError(new ApiException(ApiConstants.StatusCodes.CODE_NOT_FOUND, "skin patch md5 mismatch"));
                    }
                }

                @Override
                public void onStatus(int code, String message) {
                    // Any status callback is treated as an error carrying its code and message.
                    emitter.tryOnError(new ApiException(code, message));
                }
            });
            // Disposing the subscription cancels the HTTP call.
            emitter.setCancellable(call::cancel);
        });
    }

    /**
     * Entry point for SkinCheckRunnable; runs checkUpdate on whatever thread the runnable runs on.
     */
    final void runCheck() {
        checkUpdate();
    }

    class SkinUpdateChecker extends SkinTask {

        private String patchPath;

        public SkinUpdateChecker(Context context) {
            patchPath = context.getFilesDir().getAbsolutePath() + PATCH_PATH;
        }

        @Override
        protected Observable createObservable() {
            // Parses the metadata response, throwing through ResponseParser on bad data, then maps
            // it to one Boolean that is true only after a fresh download verifies.
            return DynamicSkinManager.this
                    .get(AppConfig2.ApiUrls.SKIN_PATCH_URL)
                    .map(json -> (UpdateSkinEntity) ResponseParser.parseOrThrow(json, UpdateSkinEntity.class))
                    .flatMap(entity -> {
                                Observable<Boolean> downloadObservable;
                                // 上线的判定
                                if (isEntityValid(entity)) {
                                    // 新的Md5和本地不一致, 需要重新下载
                                    boolean needDownLoad = true;

                                    // 每次启动都会做一次检查，是否需要下载
                                    File file = new File(patchPath);
                                    if (file.exists()) {
                                        String md5 = Md5Utils.fileMd5(file);
                                        // A matching md5 means the local patch is current, so
                                        // equal hashes emit false without any request.
                                        needDownLoad = !entity.getMd5().equals(md5);
                                    }
                                    if (needDownLoad) {
                                        Log.i(TAG, "下载皮肤文件 " + entity.getUrl());
                                        downloadObservable = DynamicSkinManager.this
                                                .downloadFile(entity.getUrl(), entity.getMd5(), patchPath)
                                                .compose(SchedulerTransformers.subscribeAndObserve());
                                    } else { // 已经下载
                                        Log.i(TAG, "当前皮肤包就是最新的");
                                        downloadObservable = Observable.just(Boolean.FALSE);
                                    }
                                } else {
                                    Log.i(TAG, "皮肤没在上架");
                                    // 之前可能是上线的, 现在需要删掉
                                    File oldFile = new File(patchPath);
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                    downloadObservable = Observable.just(Boolean.FALSE);
                                }
                                return downloadObservable;
                            }
                    );
        }

        private boolean isEntityValid(UpdateSkinEntity entity) {
            return !TextUtils.isEmpty(entity.getMd5()) && !TextUtils.isEmpty(entity.getUrl());
        }
    }

}
