package event;

/**
 * Bus event posted on MainThreadDispatcher when the frame chosen in the frame tool has changed, so
 * the frame lists mark the new one. The event itself carries nothing.
 */
public class FrameRefreshEvent {
}
