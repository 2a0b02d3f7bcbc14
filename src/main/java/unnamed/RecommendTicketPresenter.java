/*
 * Sends recommendation tickets and fetches the number available. Each operation makes one GET
 * request built from NetClient's common parameters, the ticket entity's ids and the current
 * account's bid. Results go to the RecommendTicketView. sendTicket reports a code and message from
 * the JSON reply. fetchTicketNumber parses the body into BaseEntity<RecommendTicketEntity> and
 * either shows the data or reports an error.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.privetix.dialog.entity.RecommendTicketEntity;
import com.privetix.skeleton.modules.dialoglibrary.entity.RecommendTicketRequestEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;

import org.json.JSONObject;

public class RecommendTicketPresenter {
    private RecommendTicketView view;

    public RecommendTicketPresenter(RecommendTicketView view) {
        this.view = view;
    }

    public void sendTicket(RecommendTicketRequestEntity ticketEntity, int count) {
        RequestParams params = NetClient.getCommonParams();
        // appId, gameId and count are boxed as Integer values before being added.
        params.put("appId", Integer.valueOf(ticketEntity.appId));
        params.put("assetId", ticketEntity.assetId);
        params.put("sendBid", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("gameId", Integer.valueOf(ticketEntity.gameId));
        params.put("toBid", ticketEntity.toBid);
        params.put("number", Integer.valueOf(count));

        NetClient.get("https://recommend-ticket.service.example/api/send", params, new JsonHttpCallback() {
            @Override
            public void onJson(JSONObject jsonObject) {
                // A reply without code yields -1, the same code used for transport failure.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg");
                view.onSendResult(code, msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                view.onSendResult(-1, errorMsg);
            }
        });

    }
    public void fetchTicketNumber(RecommendTicketRequestEntity ticketRequestEntity) {
        RequestParams params = NetClient.getCommonParams();
        params.put("appId", Integer.valueOf(ticketRequestEntity.appId));
        params.put("assetId", ticketRequestEntity.assetId);
        // This request sends the account under bid, where sendTicket uses sendBid.
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("gameId", Integer.valueOf(ticketRequestEntity.gameId));
        params.put("toBid", ticketRequestEntity.toBid);

        NetClient.get("https://recommend-ticket.service.example/api/getNumber", params, new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, String response) {
                view.onLoadError(statusCode, response);
            }

            @Override
            public void onResponse(String response) {
                BaseEntity<RecommendTicketEntity> entity = SkeletonDI.getInstance().getJsonParser().fromJson(response,
                        new TypeToken<BaseEntity<RecommendTicketEntity>>() {}.getType());
                if (entity == null || entity.data == null) {
                    // Missing entity or data is an error; the server msg is shown when present,
                    // otherwise a default text.
                    String error = entity == null || TextUtils.isEmpty(entity.msg) ? "数据异常" : entity.msg;
                    view.onLoadError(-1, error);
                } else {
                    view.showTicketInfo(entity.data);
                }
            }
        });
    }
}
