package colors;

import android.content.Context;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditorpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The preset colours the colour lists show (res/values/palette.xml), as solid colour entities.
 */
public class ColorManager {
    private static ColorManager instance;
    private final List<ColorEntity> colors;

    private ColorManager(Context context) {
        List<ColorEntity> list = new ArrayList<>();
        for (int color : context.getResources().getIntArray(R.array.palette_colors)) {
            list.add(new ColorEntity(0, color));
        }
        colors = Collections.unmodifiableList(list);
    }

    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<ColorEntity> getColors() {
        return colors;
    }
}
