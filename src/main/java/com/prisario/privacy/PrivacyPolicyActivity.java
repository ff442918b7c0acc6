package com.prisario.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditorpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Shows the privacy policy: the bundled asset of the user's language when the app has one,
 * otherwise the web address of that language. Chinese users get the Chinese version, everyone
 * else the English one.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * The params hold drawables, which an intent cannot carry, so they are handed over here.
     */
    private static PrivacyPolicyParams sParams;

    private PrivacyPolicyParams mParams;

    public static void open(Context context, PrivacyPolicyParams params) {
        sParams = params;
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = sParams != null ? sParams : new PrivacyPolicyParams();
        setContentView(R.layout.activity_privacy_policy);
        if (mParams.getBackground() != null) {
            findViewById(R.id.privacy_policy_root).setBackground(mParams.getBackground());
        }
        findViewById(R.id.privacy_policy_mask).setBackgroundColor(mParams.getMaskColor());

        Toolbar toolbar = findViewById(R.id.privacy_policy_toolbar);
        toolbar.setTitle(mParams.getTitle() != null ? mParams.getTitle() : getString(R.string.privacy_link));
        toolbar.setTitleTextColor(mParams.getTextColor());
        if (mParams.getNavIcon() != null) {
            toolbar.setNavigationIcon(mParams.getNavIcon());
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.privacy_policy_web);
        String address = getDocumentAddress();
        if (address != null) {
            webView.loadUrl(address);
        }
    }

    /**
     * The asset when it exists, else the web address; null when neither is set.
     */
    private String getDocumentAddress() {
        boolean chinese = Locale.CHINESE.getLanguage().equals(
                getResources().getConfiguration().locale.getLanguage());
        String localPath = mParams.getLocalPath(chinese);
        if (!TextUtils.isEmpty(localPath) && hasAsset(localPath)) {
            return "file:///android_asset/" + localPath;
        }
        String url = mParams.getUrl(chinese);
        return TextUtils.isEmpty(url) ? null : url;
    }

    private boolean hasAsset(String path) {
        try (InputStream ignored = getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
