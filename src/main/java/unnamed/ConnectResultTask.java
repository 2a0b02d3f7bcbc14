/*
 * Runnable that VoiceRoomConnector.onEnterRoomResult posts through ThreadUtils.runOnMain; when
 * run, it passes the stored result code and result to the connector's handleResultCode.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.http.model.ResultParams;

/**
* Hands a room connect result back to the connector.
*/
final class ConnectResultTask implements Runnable {
   private final VoiceRoomConnector connector;
   private final int resultCode;
   private final ResultParams result;

   ConnectResultTask(VoiceRoomConnector connector, int resultCode, ResultParams result) {
      this.connector = connector;
      this.resultCode = resultCode;
      this.result = result;
   }

   /**
    * Times the handleResultCode call and reports its start time to FuncTrace.dispatch with fixed
    * method labels, so each delivery is traced.
    */
   @Override public void run() {
      long timestart  = System.currentTimeMillis();
      connector.handleResultCode(resultCode, result);
      FuncTrace.dispatch(timestart, "method-execution",
              "void com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomConnector$$Lambda$0.run()", null,
              this, this, "VoiceRoomConnector$$Lambda$0.java:0",
              "execution(void com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomConnector$$Lambda$0.run())",
              "run", null);
   }
}
