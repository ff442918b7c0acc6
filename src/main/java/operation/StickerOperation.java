package operation;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.sticker.TextSticker;

/**
 * One edit of a text sticker's look for {@link OperationHistory}: its font, colours and their
 * alphas, background radius, border width, shadow angle, bubble and style before (begin) and after
 * (end).
 */
public class StickerOperation {
    private final TextSticker sticker;
    private Object[] startState;
    private Object[] endState;

    public StickerOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void begin() {
        startState = captureState();
    }

    public void end() {
        endState = captureState();
    }

    /**
     * True when end found the sticker as begin left it.
     */
    public boolean isEmpty() {
        return java.util.Arrays.equals(startState, endState);
    }

    private Object[] captureState() {
        if (sticker == null) {
            return new Object[0];
        }
        FontEntity font = sticker.getFontEntity();
        ColorEntity text = sticker.getTextColorEntity();
        ColorEntity bg = sticker.getBgColorEntity();
        ColorEntity border = sticker.getBorderColorEntity();
        ColorEntity shadow = sticker.getShadowColorEntity();
        return new Object[]{font, text, bg, border, shadow, sticker.getTextAlpha(), sticker.getBgAlpha(),
                sticker.getBgRadius(), sticker.getBorderWidth(), sticker.getShadowAlpha(), sticker.getShadowAngle(),
                sticker.getDrawable(), sticker.isBold(), sticker.isItalic(), sticker.isUnderline()};
    }
}
