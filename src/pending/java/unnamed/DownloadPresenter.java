package unnamed;

import io.reactivex.functions.Function;
import android.content.Context;

import com.privetix.download.entity.DownloadUrlEntity;

public class DownloadPresenter extends BasePresenter2  {
	private UserStateHolder userState;
	private BaseApi api;	
	private DownloadView view;
	
	public DownloadPresenter( DownloadView view) {
		this.api = new BaseApi(AppServices.getInstance().getHttpClient(), AppServices.getInstance().getRequestConfig());
		this.view = view;
		userState = AppServices.getInstance().getUserState();
	}
	
	public void loadDownloadUrl(Context context,String assetId){
		RequestParams requestParams = api.createParams();
		requestParams.put("assetId", assetId);
		if (userState.isHunterFlag()){
			requestParams.put("", userState.getUserId()); 
		}
		
		AppServices.getInstance().getLoadingDialog().show(context, "");
		CallbackObserver<DownloadUrlEntity> callbackObserver = new CallbackObserver<>(new ResultCallback7<DownloadUrlEntity>() {

			@Override
			public void onSuccess(DownloadUrlEntity data) {
				AppServices.getInstance().getLoadingDialog().dismiss();
				view.onSuccess(data);
			}

			@Override
			public void onError(int errorCode, String msg) {
				AppServices.getInstance().getLoadingDialog().dismiss();
				view.onError(errorCode, msg);
			}
			
		});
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

		addDisposable(callbackObserver);
	}
}
