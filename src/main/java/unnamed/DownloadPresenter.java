/*
 * Fetches download information for an asset and reports it to a DownloadView, showing the shared
 * loading dialog while the request runs. The last context and asset id are kept so reload can
 * repeat the request.
 */
package unnamed;

import io.reactivex.functions.Function;
import android.content.Context;

import com.privetix.download.entity.DownloadUrlEntity;

public class DownloadPresenter extends BasePresenter2  {
	private UserStateHolder userState;
	private BaseApi api;	
	private DownloadView view;
	private Context lastContext;
	private String lastAssetId;
	
	public DownloadPresenter( DownloadView view) {
		this.api = new BaseApi(SkeletonDI.getInstance().getApplication(), SkeletonDI.getInstance().getHttpClient());
		this.view = view;
		userState = SkeletonDI.getInstance().getUserState();
	}
	
	/** Loads again the asset last asked for (the dialog's retry). */
	public void reload(){
		// Does nothing until loadDownloadUrl has run once.
		if (lastContext != null) {
			loadDownloadUrl(lastContext, lastAssetId);
		}
	}

	public void loadDownloadUrl(Context context,String assetId){
		lastContext = context;
		lastAssetId = assetId;
		RequestParams requestParams = api.createParams();
		requestParams.put("assetId", assetId);
		// Users with the hunter flag also send their user id.
		if (userState.isHunterFlag()){
			requestParams.put("", userState.getUserId()); 
		}
		
		SkeletonDI.getInstance().getLoadingDialog().show(context, "");
		CallbackObserver<DownloadUrlEntity> callbackObserver = new CallbackObserver<>(new ResultCallback7<DownloadUrlEntity>() {

			@Override
			public void onSuccess(DownloadUrlEntity data) {
				// Both callbacks dismiss the dialog before notifying the view, so it closes on
				// either outcome.
				SkeletonDI.getInstance().getLoadingDialog().dismiss();
				view.onSuccess(data);
			}

			@Override
			public void onError(int errorCode, String msg) {
				SkeletonDI.getInstance().getLoadingDialog().dismiss();
				view.onError(errorCode, msg);
			}
			
		});
		// The JSON body is parsed inside map, so an exception from parseOrThrow reaches the
		// observer's error path instead of onSuccess.
		api.request("https://api.video-portal.example/api/blog/v2/download_asset_info", requestParams)
		.map(new Function<String, DownloadUrlEntity>() {
			@Override
			public DownloadUrlEntity apply(String json) throws Exception {
				return parseEntity(json);
			}

			public DownloadUrlEntity parseEntity(String json) throws Exception {
				return ResponseParser.parseOrThrow(json, DownloadUrlEntity.class);
			}
		}).subscribe(callbackObserver);

		// Hands the observer to the base presenter's addDisposable.
		addDisposable(callbackObserver);
	}
}
