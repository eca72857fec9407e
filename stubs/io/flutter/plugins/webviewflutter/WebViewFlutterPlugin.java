// Stand-in for the webview_flutter Flutter plugin's Android side (io.flutter.plugins.webviewflutter, outside code, patched with the app's ads/ bridge): Dart's "plugins.flutter.io/webview" platform view is a MyWebView that loads the "initialUrl" creation param, its page gets the ad SDK's JS bridge (TMEWebAD over AdsWebViewBridgeImpl).
package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.web.TMEWebAD;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugins.webviewflutter.ads.AdsWebViewBridgeImpl;

import java.util.Map;

public class WebViewFlutterPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/webview",
                new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                    @Override
                    public PlatformView create(Context context, int viewId, Object args) {
                        return new FlutterWebView(context, (Map<?, ?>) args);
                    }
                });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    static final class FlutterWebView implements PlatformView {
        final MyWebView webView;
        final TMEWebAD webAD;

        FlutterWebView(Context context, Map<?, ?> params) {
            webView = new MyWebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webAD = new TMEWebAD(context, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return webAD.shouldOverrideUrlLoading(request.getUrl().toString());
                }
            });
            Object url = params == null ? null : params.get("initialUrl");
            if (url instanceof String) {
                webView.loadUrl((String) url);
            }
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void dispose() {
            webAD.release();
            webView.destroy();
        }
    }
}
