/*
 * Turns a sticker, background or decoration config into a ResourceBean by JSON name. deserialize
 * reads the types list with its own reader, fills stickers, backgrounds and decorates with the one
 * shared GROUP_READER, and keeps languages as a raw JsonObject. A config that carries only one of
 * the three group lists gets null for the other two, because getList returns null for an absent
 * key.
 */
package app.photo.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisario.photoeditor.entity.ResourceBean;

import java.lang.reflect.Type;

/**
 * Reads a sticker, background or decoration config into a ResourceBean by JSON name: types
 * (type, priority, emoji), the group lists stickers, backgrounds and decorates (group_name,
 * type, preview_bg_url, preview_d_bg_url, uploadTime, light, previewRatio, dataList of url) and
 * languages.
 */
public class ResourceBeanAdapter extends BeanAdapter<ResourceBean> {

    /**
     * One reader instance serves all three group lists. It keeps no state between items, so
     * sharing it gives the same result as making three.
     */
    private static final ItemReader<ResourceBean.GroupBean> GROUP_READER =
            new ItemReader<ResourceBean.GroupBean>() {
        @Override
        public ResourceBean.GroupBean read(JsonObject item) {
            ResourceBean.GroupBean group = new ResourceBean.GroupBean();
            group.setGroup_name(getString(item, "group_name"));
            group.setType(getString(item, "type"));
            group.setPreview_bg_url(getString(item, "preview_bg_url"));
            group.setPreview_d_bg_url(getString(item, "preview_d_bg_url"));
            // uploadTime is read as a long and becomes 0 when absent. light and previewRatio
            // likewise fall back to 0 and 0.0f.
            group.setUploadTime(getLong(item, "uploadTime"));
            group.setLight(getInt(item, "light"));
            group.setPreviewRatio(getFloat(item, "previewRatio"));
            // dataList is a nested array of objects, each read for url only. A group without
            // dataList keeps a null list, not an empty one.
            group.setDataList(getList(item, "dataList",
                    new ItemReader<ResourceBean.GroupBean.DataListBean>() {
                @Override
                public ResourceBean.GroupBean.DataListBean read(JsonObject data) {
                    ResourceBean.GroupBean.DataListBean bean =
                            new ResourceBean.GroupBean.DataListBean();
                    bean.setUrl(getString(data, "url"));
                    return bean;
                }
            }));
            return group;
        }
    };

    @Override
    public ResourceBean deserialize(JsonElement element, Type typeOfT,
            JsonDeserializationContext context) {
        JsonObject json = element.getAsJsonObject();
        ResourceBean bean = new ResourceBean();
        bean.setTypes(getList(json, "types", new ItemReader<ResourceBean.Type>() {
            @Override
            public ResourceBean.Type read(JsonObject item) {
                ResourceBean.Type type = new ResourceBean.Type();
                type.setType(getString(item, "type"));
                type.setPriority(getInt(item, "priority"));
                type.setEmoji(getString(item, "emoji"));
                return type;
            }
        }));
        bean.setStickers(getList(json, "stickers", GROUP_READER));
        bean.setBackgrounds(getList(json, "backgrounds", GROUP_READER));
        bean.setDecorates(getList(json, "decorates", GROUP_READER));
        bean.setLanguages(getObject(json, "languages"));
        return bean;
    }
}
