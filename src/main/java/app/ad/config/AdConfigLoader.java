/*
 * Builds the ordered list of ad-config fetch tasks from up to three configured server URLs, and
 * parses one downloaded XML response into an AdConfig. getTasks reads the URLs and per-server
 * channel switches from the adSettings and appChannel that the constructor hands to
 * BaseConfigLoader. parseConfig then fills one AdConfig with the version, intervals converted to
 * milliseconds, a click limit, and one ClassifyInterval per ad_num tag.
 */
package app.ad.config;

import android.text.TextUtils;
import android.util.Xml;

import com.lb.library.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ad.model.AdConfig;
import app.ad.settings.AdSettings;
import app.ads.config.ClassifyInterval;

public class AdConfigLoader extends BaseConfigLoader {

    public AdConfigLoader(AdSettings adSettings, String appChannel) {
        super(adSettings, appChannel);
    }

    /**
     * @return 广告配置加载任务列表
     */
    @Override
    public List getTasks() {
        List tasks = new ArrayList<>();

        // 渠道名
        boolean hasChannel = !TextUtils.isEmpty(appChannel) && !"default".equals(appChannel);

        // One counter runs across all three servers, so tasks are numbered in the order added:
        // primary, then secondary, then tertiary. Example: channel "gp", with primary and tertiary
        // URLs set and only the primary switch on, gives primary/true as 0, primary/false as 1 and
        // tertiary/false as 2.
        int index = 0;

        if (!TextUtils.isEmpty(adSettings.getPrimaryUrl())) {
            String ad = adSettings.getPrimaryUrl();
            // A channel task is added only when the channel is neither empty nor "default" and
            // this server's switch is on. It is always queued ahead of the plain task for the same
            // URL.
            if (hasChannel && adSettings.isPrimaryChannelEnabled()) {
                tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, true));
            }
            tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, false));
        }

        // An empty URL skips that server completely, so the list can be empty and never holds more
        // than six tasks.
        if (!TextUtils.isEmpty(adSettings.getSecondaryUrl())) {
            String ad = adSettings.getSecondaryUrl();
            if (hasChannel && adSettings.isSecondaryChannelEnabled()) {
                tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, true));
            }
            tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, false));
        }

        if (!TextUtils.isEmpty(adSettings.getTertiaryUrl())) {
            String ad = adSettings.getTertiaryUrl();
            if (hasChannel && adSettings.isTertiaryChannelEnabled()) {
                tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, true));
            }
            tasks.add(createTask(index++, ad, "appgiftconfig.xml", appChannel, false));
        }

        return tasks;
    }

    @Override
    public AdConfig parseConfig(InputStream inputStream, String fromEncoding) throws IOException, XmlPullParserException {
        AdConfig adConfig = new AdConfig();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, fromEncoding);
        int event = xmlPullParser.getEventType();
        // Walks every parser event but handles only START_TAG; unknown tags and their text are
        // passed over.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = xmlPullParser.getName();
                    if ("cur_ver".equals(tag)) {
                        adConfig.setVersion(xmlPullParser.nextText());
                    } else if ("Interval".equals(tag)) {
                        // Interval is given in days, with 1 passed as the fallback value: "2"
                        // becomes 2 * 86400000 = 172800000 ms. The long literal keeps the product
                        // from overflowing int.
                        adConfig.setInterval(StringUtil.parseInt(xmlPullParser.nextText(), 1) * 86400000L);
                    } else if ("Interval_h".equals(tag)) {
                        // Interval_h writes the same field in hours, with -1 as the fallback, and
                        // is applied only when the value is zero or more. Whichever of Interval
                        // and Interval_h comes later in the document wins: Interval_h "6" after
                        // Interval "1" leaves 21600000 ms.
                        int value = StringUtil.parseInt(xmlPullParser.nextText(), -1);
                        if (value >= 0) {
                            adConfig.setInterval(value * 3600000L);
                        }
                    } else if ("SubInterval".equals(tag)) {
                        // Hours to milliseconds, with fallback 12, which gives 43200000 ms.
                        adConfig.setSubInterval(StringUtil.parseInt(xmlPullParser.nextText(), 12) * 3600000L);
                    } else if ("dialog_interval".equals(tag)) {
                        // Kept as the raw number, unlike the intervals above.
                        adConfig.setDialogInterval(StringUtil.parseInt(xmlPullParser.nextText(), -1));
                    } else if ("max_click_count".equals(tag)) {
                        adConfig.setMaxClickCount(StringUtil.parseInt(xmlPullParser.nextText(), 3));
                    } else if ("ad_num".equals(tag)) {
                        // Each ad_num tag yields a new ClassifyInterval built only from its
                        // attributes, so two tags give two entries. Attributes absent from a tag
                        // leave the object's initial values.
                        ClassifyInterval category = new ClassifyInterval();
                        for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                            String att = xmlPullParser.getAttributeName(index);
                            String value = xmlPullParser.getAttributeValue(index);
                            if ("classify".equals(att)) {
                                category.setClassify(value);
                            } else if ("main".equals(att)) {
                                // Fallbacks passed: main 5, extra 3, and interstitial_enable -1,
                                // which is stored as flags.
                                category.setMainCount(StringUtil.parseInt(value, 5));
                            } else if ("extra".equals(att)) {
                                category.setExtraCount(StringUtil.parseInt(value, 3));
                            } else if ("banner".equals(att)) {
                                category.setBanner(value);
                            } else if ("interstitial_enable".equals(att)) {
                                category.setFlags(StringUtil.parseInt(value, -1));
                            }
                        }
                        adConfig.addClassify(category);
                    }
                    break;
            }
            // For a handled tag, nextText has already consumed its text and end tag, so next()
            // moves on to the following event.
            event = xmlPullParser.next();
        }
        return adConfig;
    }
}
