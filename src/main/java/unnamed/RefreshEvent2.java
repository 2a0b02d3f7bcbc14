package unnamed;

/** Posted on the event bus when a video-share red packet was opened (its availability was set). */
public class RefreshEvent2 {
}
