package com.privetix.hunter.voicerecptionhall.model.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

/**
 * One row of a voice room's line-up list: the queued hunter and whether the row offers cutting in
 * line ahead of the current user.
 */
public class VoiceRoomHunterEntity {

    public BaseHunterInfoEntity hunter;
    public boolean openCutLine;

    public VoiceRoomHunterEntity(BaseHunterInfoEntity hunter, boolean openCutLine) {
        this.hunter = hunter;
        this.openCutLine = openCutLine;
    }

    public boolean isOpenCutLine() {
        return openCutLine;
    }
}
