package com.hh.core.entity.message;

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;

/**
 * The content of a dispatch-order room's order notice (DispatchOrderMessage): the boss who
 * dispatched the order and the order's demands (game, service, prices in hundredths, count, the
 * wanted gender: 0 any, 1 male, 2 female, and the remark). Written from its callers
 * (DispatchMessageAdapter).
 */
public class VoiceRoomDispatchOrderMessage {

    public BossUser bossUser;
    public DemandsLogData demandsLogData;

    /** The boss who dispatched the order. */
    public static class BossUser {
        public String bid;
        public String nickName;
        public PortraitsEntity portraits;
    }

    /** The order's demands. */
    public static class DemandsLogData {
        public int demandsLogId;
        public String categoryName;
        public String serviceTypeName;
        public String serviceModeDesc;
        public int unitPrice;
        public int purchaseNum;
        public int totalPrice;
        public int gender;
        public String remark;
    }
}
