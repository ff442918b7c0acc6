package event;

/**
 * Bus event of a sticker the user picked to add: its image path and its type (1: a sticker of
 * the lists, recorded among the recent ones; 0: any other, such as a cropped photo).
 */
public class SelectStickerEvent {
    private final int type;
    private final String path;

    public SelectStickerEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
