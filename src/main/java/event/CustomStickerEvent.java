package event;

/**
 * Bus event posted on MainThreadDispatcher when a custom sticker was saved; the sticker lists read
 * the saved stickers again. The event itself carries nothing.
 */
public class CustomStickerEvent {

    public static CustomStickerEvent create() {
        return new CustomStickerEvent();
    }
}
