package operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The text panels' record of text sticker edits (most recent last, at most MAX_SIZE; an edit
 * that changed nothing is not kept).
 */
public class OperationHistory {
    private static final int MAX_SIZE = 20;
    private static final OperationHistory INSTANCE = new OperationHistory();

    private final List<StickerOperation> operations = new ArrayList<>();

    public static OperationHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void push(StickerOperation operation) {
        if (operation.isEmpty()) {
            return;
        }
        operations.add(operation);
        if (operations.size() > MAX_SIZE) {
            operations.remove(0);
        }
    }
}
