/*
 * Callback that receives each completed network report entity from NetReporter.
 */
package unnamed;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

/**
 * 上报回调
 * 提供给外部，用来获取每一次网络连接的上报结果
 */
public interface UploadListener {

  void onNetEntity(APUploadNetEntity netEntity);
}
