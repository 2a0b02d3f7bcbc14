/*
 * Adds network type, OS release and device address to an entity and passes it to the listener, one
 * report at a time; without a listener the entity is dropped.
 */
package unnamed;

import android.os.Build;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

public class NetReporter {

  public synchronized static void report(APUploadNetEntity entity) {
    if (entity != null) {
      entity.setNetwork(HostIpResolver.getNetworkType(AgentInit.context));
      entity.setDevice_sys(""+ Build.VERSION.RELEASE);
      entity.setDevice_ip(AgentInit.deviceIp);
      if(null != AgentInit.uploadListener) {
        AgentInit.uploadListener.onNetEntity(entity);
      }
    }
  }

}
