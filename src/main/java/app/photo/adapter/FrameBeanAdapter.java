/*
 * Turns the frame config JSON into a FrameBean through the name-based getters of BeanAdapter.
 * deserialize takes the root object, fills the types list and the frames list with one anonymous
 * ItemReader each, and keeps the languages object as it stands. A key that is absent or JSON null
 * leaves its field null, 0 or false instead of failing.
 */
package app.photo.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisario.photoeditor.entity.FrameBean;

import java.lang.reflect.Type;

/**
 * Reads the frame config into a FrameBean by JSON name: types (type, priority, promotion,
 * emoji), frames (type, preview, frame) and languages.
 */
public class FrameBeanAdapter extends BeanAdapter<FrameBean> {

    @Override
    public FrameBean deserialize(JsonElement element, Type typeOfT,
            JsonDeserializationContext context) {
        // getAsJsonObject throws if the root is not a JSON object, so a config whose top level is
        // an array fails here.
        JsonObject json = element.getAsJsonObject();
        FrameBean bean = new FrameBean();
        bean.setTypes(getList(json, "types", new ItemReader<FrameBean.Type>() {
            @Override
            public FrameBean.Type read(JsonObject item) {
                FrameBean.Type type = new FrameBean.Type();
                type.setType(getString(item, "type"));
                type.setPriority(getInt(item, "priority"));
                type.setPromotion(getString(item, "promotion"));
                type.setEmoji(getString(item, "emoji"));
                return type;
            }
        }));
        bean.setFrames(getList(json, "frames", new ItemReader<FrameBean.Frame>() {
            @Override
            public FrameBean.Frame read(JsonObject item) {
                FrameBean.Frame frame = new FrameBean.Frame();
                frame.setType(getString(item, "type"));
                frame.setPreview(getString(item, "preview"));
                frame.setFrame(getString(item, "frame"));
                // Besides type, preview and frame, each frame item also reads downloadPath,
                // savePath and unzipPath, and absent keys leave them null.
                frame.setDownloadPath(getString(item, "downloadPath"));
                frame.setSavePath(getString(item, "savePath"));
                frame.setUnzipPath(getString(item, "unzipPath"));
                return frame;
            }
        }));
        bean.setLanguages(getObject(json, "languages"));
        return bean;
    }
}
