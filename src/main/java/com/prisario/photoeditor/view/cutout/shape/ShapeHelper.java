/*
 * Loads shape categories and shape entries once from the JSON asset named by the shape config,
 * parses the "shapeTypes" and "shapes" fields into entity lists and serves them from a lazily
 * created singleton. A static helper maps known category names to localized strings.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.StreamUtils;
import com.lb.library.LogUtils;

import java.io.InputStream;
import java.util.List;

import app.testconfig.JsonUtils;

import org.json.JSONObject;

import app.resources.ResourceIds;

public class ShapeHelper {

    private List<ShapeTypeEntity> shapeTypeEntities;
    private List<ShapeEntity> shapeEntities;
    private static volatile ShapeHelper instance;

    private ShapeHelper() {
        // Any failure here, such as a missing asset or bad JSON, is only logged and leaves the
        // lists null; the instance is still cached, so the asset is not read again.
        try (InputStream in = ApplicationHolder.getInstance().getApplication().getResources().getAssets().open(PhotoEditorManager.getInstance().getConfig().getShapeConfig().getAssetPath())) {
            String json = StreamUtils.readString(in);
            JSONObject jsonObject = new JSONObject(json);
            String types = jsonObject.getString("shapeTypes");
            String shapes = jsonObject.getString("shapes");
            shapeTypeEntities = JsonUtils.parseList(types, ShapeTypeEntity.class);
            shapeEntities = JsonUtils.parseList(shapes, ShapeEntity.class);
        } catch (Exception e) {
            LogUtils.error("myLog", e);
        }

    }

    public static ShapeHelper getInstance() {
        if (instance == null) {
            synchronized (ShapeHelper.class) {
                if (instance == null) {
                    // The asset is read on the thread of the first getInstance call.
                    instance = new ShapeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty input gives "", and unknown names come back unchanged. For example, "Love"
     * gives the localized shape_love string, while "Ocean" returns "Ocean".
     */
    public static String translateString(Context context, String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return "";
        }
        int id = 0;
        switch (typeName) {
            case "Basic":
                id = ResourceIds.shape_basic;
                break;
            case "ABC":
                id = ResourceIds.shape_abc;
                break;
            case "Art":
                id = ResourceIds.shape_art;
                break;
            case "Sports":
                id = ResourceIds.shape_sports;
                break;
            case "Love":
                id = ResourceIds.shape_love;
                break;
            case "Animal":
                id = ResourceIds.shape_animal;
                break;
            case "Plant":
                id = ResourceIds.shape_plant;
                break;
            default:
                return typeName;
        }
        return context.getString(id);
    }

    public List<ShapeTypeEntity> getShapeTypeEntities() {
        return shapeTypeEntities;
    }

    public List<ShapeEntity> getShapeEntities() {
        return shapeEntities;
    }
}
