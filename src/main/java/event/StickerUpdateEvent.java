package event;

/**
 * Bus event posted on MainThreadDispatcher when the sticker config held by the app has changed.
 * Subscribers read the new data from where it is held; the event itself carries nothing.
 */
public class StickerUpdateEvent {
}
