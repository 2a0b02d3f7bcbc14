/*
 * Builds the table that ties each numeric custom message type code to the CocoMessage subclass
 * used for it, and returns it from an override of MessageTypeFactory's createUserDefinedType. The
 * codes are loosely grouped by their leading digit and by the topic comments, but several codes
 * sit outside their neighbours' block or are put out of numeric order. Each call builds a fresh
 * SparseArray, so no state is shared between calls.
 */
package com.privetix.imlibrary.im.message.definition;

import android.util.SparseArray;

import com.privetix.imlibrary.im.message.AcceptReadyMessage;
import com.privetix.imlibrary.im.message.AcceptVoiceReadyMessage;
import com.privetix.imlibrary.im.message.AutoReplySelfMessage;
import com.privetix.imlibrary.im.message.BrowseMessage;
import com.privetix.imlibrary.im.message.CallMessage;
import com.privetix.imlibrary.im.message.CancelReadyMessage;
import com.privetix.imlibrary.im.message.CancelVoiceReadyMessage;
import com.privetix.imlibrary.im.message.ChangeProportionMessage;
import com.privetix.imlibrary.im.message.ChatOrderMessage;
import com.privetix.imlibrary.im.message.CsBeginMessage;
import com.privetix.imlibrary.im.message.CsFinishMessage;
import com.privetix.imlibrary.im.message.CsTipMessage;
import com.privetix.imlibrary.im.message.DiceAdventureMessage;
import com.privetix.imlibrary.im.message.DiceAdventureOTSResultMessage;
import com.privetix.imlibrary.im.message.DiceAdventureResultInfoMessage;
import com.privetix.imlibrary.im.message.DiceAdventureSTOResultMessage;
import com.privetix.imlibrary.im.message.DispatchCocoMessage;
import com.privetix.imlibrary.im.message.DispatchNewOrderMessage;
import com.privetix.imlibrary.im.message.DispatchNewWaitPayOrderMessage;
import com.privetix.imlibrary.im.message.DispatchNotifyCountMessage;
import com.privetix.imlibrary.im.message.DispatchOrderCancelMessage;
import com.privetix.imlibrary.im.message.DynamicMessage;
import com.privetix.imlibrary.im.message.ExchangeFeeMessage;
import com.privetix.imlibrary.im.message.FaceAuthMessage;
import com.privetix.imlibrary.im.message.GameAccountMessage;
import com.privetix.imlibrary.im.message.GiftMessage;
import com.privetix.imlibrary.im.message.GrabCocoMessage;
import com.privetix.imlibrary.im.message.HintMessage;
import com.privetix.imlibrary.im.message.IMDeleteMessage;
import com.privetix.imlibrary.im.message.InteractiveMessage;
import com.privetix.imlibrary.im.message.IntimateUpdateMessage;
import com.privetix.imlibrary.im.message.JoinUnionMessage;
import com.privetix.imlibrary.im.message.MatchLikeMeEventMessage;
import com.privetix.imlibrary.im.message.MatchStatusChangeMessage;
import com.privetix.imlibrary.im.message.MatchesSucceedMessage;
import com.privetix.imlibrary.im.message.MyCustomCocoMessage;
import com.privetix.imlibrary.im.message.MyHunterCocoMessage;
import com.privetix.imlibrary.im.message.NewFansMessage;
import com.privetix.imlibrary.im.message.NewFocusDynamicMessage;
import com.privetix.imlibrary.im.message.NewOrderMessage;
import com.privetix.imlibrary.im.message.NewQualityIDMessage;
import com.privetix.imlibrary.im.message.NewQuickOrderMessage;
import com.privetix.imlibrary.im.message.NobilityMessage;
import com.privetix.imlibrary.im.message.OpenNobilityMessage;
import com.privetix.imlibrary.im.message.OrderFinishMessage;
import com.privetix.imlibrary.im.message.OrderMatchedMessage;
import com.privetix.imlibrary.im.message.OrderMessage;
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage;
import com.privetix.imlibrary.im.message.OrderPriceUpdateMessage;
import com.privetix.imlibrary.im.message.OrderUpdateMessage;
import com.privetix.imlibrary.im.message.PrepareMessage;
import com.privetix.imlibrary.im.message.ProfessionWallReceiverMessage;
import com.privetix.imlibrary.im.message.ProfessionWallSenderMessage;
import com.privetix.imlibrary.im.message.PushNewUserMessage;
import com.privetix.imlibrary.im.message.QuickOrderWinConfirmMessage;
import com.privetix.imlibrary.im.message.ReceiveBeautyMessage;
import com.privetix.imlibrary.im.message.ReceiveGodMessage;
import com.privetix.imlibrary.im.message.RequestReadyMessage;
import com.privetix.imlibrary.im.message.SpecialUpdateMessage;
import com.privetix.imlibrary.im.message.StarEventMessage;
import com.privetix.imlibrary.im.message.SystemMessage;
import com.privetix.imlibrary.im.message.SystemWelcomeMessage;
import com.privetix.imlibrary.im.message.TopSpeedHunterHandleMessage;
import com.privetix.imlibrary.im.message.TopSpeedNewQuickOrderMessage;
import com.privetix.imlibrary.im.message.TopSpeedOrderBeGrabedMessage;
import com.privetix.imlibrary.im.message.TopSpeedOrderFinishServiceMessage;
import com.privetix.imlibrary.im.message.TruthQuestionMessage;
import com.privetix.imlibrary.im.message.UrlMessage;
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage;
import com.privetix.imlibrary.im.message.UserSettingMessage;
import com.privetix.imlibrary.im.message.UserTreasureUpgradeMessage;
import com.privetix.imlibrary.im.message.VoiceRoomDynamicMessage;
import com.privetix.imlibrary.im.message.VoiceRoomGiftBoxMessage;
import com.privetix.imlibrary.im.message.VoiceRoomIntimateMessage;
import com.privetix.imlibrary.im.message.VoiceRoomLotteryNoticeMessage;
import com.privetix.imlibrary.im.message.VoiceRoomNoticeMessage;
import com.privetix.imlibrary.im.message.VoiceRoomOrderMessage;
import com.privetix.imlibrary.im.message.WorldBannerMessage;
import com.privetix.imlibrary.im.message.parse.HunterIntroMessage;

import im.coco.sdk.message.CocoMessage;

import unnamed.MessageTypeFactory;

/**
 * Holds no state. Its whole job is the single override below.
 */
public class ImMessageDefinition extends MessageTypeFactory {
    @Override
    protected SparseArray<Class<? extends CocoMessage>> createUserDefinedType() {
        // SparseArray keeps its int keys sorted, so the scattered order of the put calls below has
        // no effect on lookups, and a second put with a key already present would replace the
        // earlier class.
        SparseArray<Class<? extends CocoMessage>> list = new SparseArray<>();
        // 系统消息
        list.put(1001, HintMessage.class);
        list.put(1002, SystemMessage.class);
        list.put(1003, OrderMessage.class);
        list.put(1004, InteractiveMessage.class);
        list.put(1005, ChatOrderMessage.class);
        list.put(1006, BrowseMessage.class);
        list.put(1007, CsBeginMessage.class);
        list.put(1008, CsFinishMessage.class);
        list.put(1009, CsTipMessage.class);
        list.put(1011, OrderPriceUpdateMessage.class);
        list.put(1012, SystemWelcomeMessage.class);
        list.put(7002, UrlMessage.class);
        list.put(1010, GiftMessage.class);
        list.put(1013, JoinUnionMessage.class);
        // 1014 maps to the same class as 1005, so two codes share one parser and any change to
        // ChatOrderMessage affects both.
        list.put(1014, ChatOrderMessage.class);
        list.put(1015, ChangeProportionMessage.class);
        list.put(1017, AutoReplySelfMessage.class);
        //骰子历险
        list.put(2016, DiceAdventureSTOResultMessage.class);
        list.put(2017, DiceAdventureOTSResultMessage.class);
        //命运的骰子
        list.put(2018, DiceAdventureResultInfoMessage.class);
        // 游戏
        list.put(5007, GameAccountMessage.class);
        // 订单
        list.put(2001, RequestReadyMessage.class);
        list.put(2004, CancelReadyMessage.class);
        list.put(2005, AcceptReadyMessage.class);
        list.put(2002, OrderFinishMessage.class);
        list.put(2003, OrderUpdateMessage.class);
        list.put(2006, NewOrderMessage.class);
        list.put(2007, NewFansMessage.class);
        list.put(2008, UserSettingMessage.class);
        list.put(2009, OrderPriceModifyMessage.class);
        list.put(2011, CancelVoiceReadyMessage.class);
        list.put(2012, AcceptVoiceReadyMessage.class);
        list.put(2015, NewFocusDynamicMessage.class);
        list.put(2014, UserTreasureUpgradeMessage.class);
        // 2010, 2013 and 2019 have no entry in this range.
        list.put(2020, ExchangeFeeMessage.class);


        // 看他
        list.put(3001, OrderMatchedMessage.class);
        list.put(3002, ReceiveBeautyMessage.class);
        list.put(3003, ReceiveGodMessage.class);
        list.put(3004, NewQuickOrderMessage.class);
        list.put(3005, UserAcceptHunterMessage.class);

        list.put(3010, VoiceRoomOrderMessage.class);

        //语音
        list.put(4011, IMDeleteMessage.class);
        list.put(4009, VoiceRoomNoticeMessage.class);
        // 4010 is the code whose payload WorldBannerMessage.setMessageData parses, branching on
        // useDefault between the nobility and gift banner fields.
        list.put(4010, WorldBannerMessage.class);
        //小秘书
        list.put(5001, ProfessionWallSenderMessage.class);
        list.put(5002, ProfessionWallReceiverMessage.class);
        //礼物盒
        list.put(4012, VoiceRoomGiftBoxMessage.class);

        list.put(4013, IntimateUpdateMessage.class);
        list.put(4015, VoiceRoomDynamicMessage.class);
        // 4014 is put after 4015; again only the key decides the lookup.
        list.put(4014, SpecialUpdateMessage.class);


        // 6001 is the only code in the 6xxx range.
        list.put(6001, VoiceRoomIntimateMessage.class);

        // The four TopSpeed codes share the pattern 3x04, with the hundreds digit 1 to 4 telling
        // them apart, and they are put here out of numeric order.
        list.put(3304, TopSpeedHunterHandleMessage.class);
        list.put(3104, TopSpeedNewQuickOrderMessage.class);
        list.put(3204, TopSpeedOrderBeGrabedMessage.class);
        list.put(3404, TopSpeedOrderFinishServiceMessage.class);

        list.put(3405, FaceAuthMessage.class);

        // 3014 to 3017 form one contiguous run of dispatch classes.
        list.put(3014, DispatchNewOrderMessage.class);
        list.put(3015, DispatchNewWaitPayOrderMessage.class);
        list.put(3016, DispatchOrderCancelMessage.class);
        list.put(3017, DispatchNotifyCountMessage.class);


        //限时匹配
        list.put(3501, MatchesSucceedMessage.class);
        list.put(3502, MatchStatusChangeMessage.class);
        list.put(3504, MatchLikeMeEventMessage.class);

        //贵族
        list.put(4017, NobilityMessage.class);
        //开通贵族机会
        list.put(5003, OpenNobilityMessage.class);
        //语音房付费广播,空投开奖广播
        list.put(4016, VoiceRoomLotteryNoticeMessage.class);
        //骰子历险转轮
        list.put(5005, DiceAdventureMessage.class);
        //敢到接单，开始挑战时客户端返回的确认消息（专属厅四种类型）
        list.put(3604, QuickOrderWinConfirmMessage.class);
        //超倍服务 （真心话）
        list.put(5004, TruthQuestionMessage.class);
        //注册成功，显示靓号领取
        list.put(4101, NewQualityIDMessage.class);
        //直播房
        //开播提示
        list.put(4001, PrepareMessage.class);
        list.put(4002, CallMessage.class);
        //订阅动态
        list.put(7001, DynamicMessage.class);
        //星球
        list.put(4003, StarEventMessage.class);
        //cocos
        list.put(8001, GrabCocoMessage.class);
        list.put(8002, DispatchCocoMessage.class);
        list.put(8003, MyCustomCocoMessage.class);
        list.put(8004, MyHunterCocoMessage.class);
        list.put(8006, PushNewUserMessage.class);
        //猎人圈
        list.put(8005, HunterIntroMessage.class);

        // Returned as built, so the caller holds the only reference to this fresh table.
        return list;
    }
}
