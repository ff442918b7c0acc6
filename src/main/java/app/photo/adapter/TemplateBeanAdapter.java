/*
 * Turns the poster template config into a TemplateBean by JSON name. deserialize fills the types
 * list and the templates list with one anonymous ItemReader each and keeps languages as a raw
 * JsonObject. Absent or null keys give null, 0 or false.
 */
package app.photo.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisario.photoeditor.entity.TemplateBean;

import java.lang.reflect.Type;

/**
 * Reads the poster template config into a TemplateBean by JSON name: types (type, priority,
 * promotion, emoji), templates (type, preview, template, width, height, hot, location) and
 * languages.
 */
public class TemplateBeanAdapter extends BeanAdapter<TemplateBean> {

    @Override
    public TemplateBean deserialize(JsonElement element, Type typeOfT,
            JsonDeserializationContext context) {
        JsonObject json = element.getAsJsonObject();
        TemplateBean bean = new TemplateBean();
        bean.setTypes(getList(json, "types", new ItemReader<TemplateBean.Type>() {
            @Override
            public TemplateBean.Type read(JsonObject item) {
                TemplateBean.Type type = new TemplateBean.Type();
                type.setType(getString(item, "type"));
                type.setPriority(getInt(item, "priority"));
                type.setPromotion(getString(item, "promotion"));
                type.setEmoji(getString(item, "emoji"));
                return type;
            }
        }));
        bean.setTemplates(getList(json, "templates", new ItemReader<TemplateBean.Template>() {
            @Override
            public TemplateBean.Template read(JsonObject item) {
                TemplateBean.Template template = new TemplateBean.Template();
                template.setType(getString(item, "type"));
                template.setPreview(getString(item, "preview"));
                template.setTemplate(getString(item, "template"));
                // width and height are read as ints, and a template that lacks either key gets 0
                // for it.
                template.setWidth(getInt(item, "width"));
                template.setHeight(getInt(item, "height"));
                // hot is false both when the key is missing and when it is JSON null, because
                // getBoolean treats both the same way.
                template.setHot(getBoolean(item, "hot"));
                // location is a list of strings, and each array entry is read with getAsString. A
                // missing key gives null rather than an empty list.
                template.setLocation(getStringList(item, "location"));
                return template;
            }
        }));
        bean.setLanguages(getObject(json, "languages"));
        return bean;
    }
}
