/*
 * Plain data holder with a classify string, main and extra counts, a banner string and an int of
 * flags, each with a getter and a setter.
 */
package app.ads.config;

public class ClassifyInterval {
    public String classify;
    public int mainCount;
    public int extraCount;
    public String banner;
    public int flags;

    public String getBanner() {
        return banner;
    }

    public String getClassify() {
        return classify;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getMainCount() {
        return mainCount;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    @Override
    public String toString() {
        // Builds a one-line dump; classify is quoted and banner is not, so a null classify prints
        // as 'null' in quotes and a null banner as bare null.
        return "ClassifyInterval{classify='" + this.classify + '\'' + ", mainCount=" + this.mainCount + ", extraCount=" + this.extraCount + ", banner=" + this.banner + ", flags=" + this.flags + '}';
    }
}
