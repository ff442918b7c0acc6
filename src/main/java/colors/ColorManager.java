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
    private final List<ColorEntity> gradientColors;

    private ColorManager(Context context) {
        List<ColorEntity> list = new ArrayList<>();
        for (int color : context.getResources().getIntArray(R.array.palette_colors)) {
            list.add(new ColorEntity(0, color));
        }
        colors = Collections.unmodifiableList(list);
        List<ColorEntity> gradients = new ArrayList<>();
        int[] ends = context.getResources().getIntArray(R.array.gradient_colors);
        for (int i = 0; i + 1 < ends.length; i += 2) {
            gradients.add(new ColorEntity(new int[]{ends[i], ends[i + 1]}, i / 2 % 8, 0));
        }
        gradientColors = Collections.unmodifiableList(gradients);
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

    /**
     * The text panel's solid colours: the preset colours.
     */
    public List<ColorEntity> getSolidColors() {
        return colors;
    }

    /**
     * The text panel's whole list: the preset colours, then the gradients.
     */
    public List<ColorEntity> getAllColors() {
        List<ColorEntity> all = new ArrayList<>(colors);
        all.addAll(gradientColors);
        return all;
    }

    /**
     * The fit tool's background colours: the preset colours.
     */
    public List<ColorEntity> getBgColors() {
        return colors;
    }

    /**
     * The fit tool's border colours: the preset colours.
     */
    public List<ColorEntity> getBorderColors() {
        return colors;
    }

    /**
     * Two-colour gradients (res/values/palette.xml gradient_colors, in pairs), their direction
     * turning by 45 degrees from one to the next.
     */
    public List<ColorEntity> getGradientColors() {
        return gradientColors;
    }
}
