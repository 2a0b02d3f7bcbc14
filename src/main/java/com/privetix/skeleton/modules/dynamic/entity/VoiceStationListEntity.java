package com.privetix.skeleton.modules.dynamic.entity;

/**
 * One entry of the voice station (audio) list, kept in the play history by its audio id.
 */
public class VoiceStationListEntity {

    private BlogVoiceAudio blogVoiceAudio;

    public BlogVoiceAudio getBlogVoiceAudio() {
        return blogVoiceAudio;
    }

    /**
     * The audio of the entry.
     */
    public static class BlogVoiceAudio {

        private String audioId;

        public String getAudioId() {
            return audioId;
        }
    }
}
