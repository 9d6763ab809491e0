package app.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.webview.BrowserView;

import app.browser3.BrowserActivity;
import app.browser3.TextDecoder;

import app.statusbar.StatusBarUtil;

import app.config.AppConfig;

public final class PageWebViewClient extends WebViewClient {
   // 0: target is the BrowserActivity; otherwise target is a BrowserView with a progress bar
   public final int mode;
   public final Object target;

   public PageWebViewClient(int mode, Object target) {
      this.mode = mode;
      this.target = target;
      emptyString();
   }

   public static String emptyString() {
      return "";
   }

   public static void noOp(String a, String b) {
   }

   // Decodes a Base64 payload, takes its second segment and unescapes it; returns the input on failure
   public static String decodeBase64Text(String value) {
      String text;

      try {
         Resources.getSystem();
         byte[] decoded = Base64.decode(value, 0);
         String decodedText = new String(decoded);
         emptyString();
         text = decodedText.split("")[1];
      } catch (Exception e) {
         emptyString();
         return value;
      }

      emptyString();
      noOp("\\'", "\\'");
      emptyString();
      Calendar.getInstance();
      text = text.replace("\\'", "'");
      emptyString();
      noOp("", "");
      emptyString();
      Looper.getMainLooper();
      text = text.replace("", "\n");
      emptyString();
      noOp("", "");
      emptyString();
      noOp("", "");
      text = text.replace("", "");
      Thread.currentThread();
      emptyString();
      return text;
   }

   @Override
   public final void onLoadResource(WebView webView, String url) {
      switch(this.mode) {
      case 1:
         super.onLoadResource(webView, url);
         emptyString();
         return;
      default:
         super.onLoadResource(webView, url);
         emptyString();
         return;
      }
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      switch(this.mode) {
      case 0: {
         super.onPageFinished(view, url);
         String statusBarColor = AppConfig.statusBarColor;
         emptyString();
         String extraScript = "";
         noOp("", "");
         if ("".equals(statusBarColor)) {
            Bitmap localBitmap = view.getDrawingCache();
            if (localBitmap != null) {
               int pixelColor = localBitmap.getPixel(100, 3);
               StatusBarUtil.setColor((BrowserActivity) this.target, pixelColor);
            }
         }

         BrowserActivity activity = (BrowserActivity) this.target;
         activity.timerHandler.sendEmptyMessageDelayed(0, 5000L);
         if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.updateNavButtons();
         }

         if (!"".equals(AppConfig.customScript)) {
            activity.x5WebView.evaluateJavascript(AppConfig.customScript, null);
         }

         if (!AppConfig.scriptInjectionDisabled) {
            WebView injectedView = activity.x5WebView;
            emptyString();
            noOp("", "");
            injectedView.evaluateJavascript(TextDecoder.decodeText(decodeBase64Text("")), null);
         }

         WebView pageView = activity.x5WebView;
         emptyString();
         String scriptPrefix = TextDecoder.decodeText(decodeBase64Text(""));
         StringBuilder scriptBuilder = new StringBuilder(scriptPrefix);
         if (AppConfig.extraScriptEnabled) {
            emptyString();
            noOp("", "");
            extraScript = TextDecoder.decodeText(decodeBase64Text(""));
         }

         StringBuilder fullScriptBuilder = scriptBuilder.append(extraScript);
         emptyString();
         SystemClock.uptimeMillis();
         pageView.evaluateJavascript(fullScriptBuilder.append(TextDecoder.decodeText(decodeBase64Text(""))).toString(), null);
         emptyString();
         return;
      }
      default: {
         BrowserView browserView = (BrowserView) this.target;
         browserView.progressBar.setVisibility(View.GONE);
         browserView.webViewHost.setVisibility(View.VISIBLE);
         BrowserActivity activity = browserView.owner;
         if (activity != null) {
            activity.handleUrlInput(view.getTitle());
         }

         super.onPageFinished(view, url);
         emptyString();
         return;
      }
      }
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      switch(this.mode) {
      case 1: {
         BrowserActivity activity = ((BrowserView) this.target).owner;
         if (activity != null) {
            activity.handleUrlInput(url);
         }

         emptyString();
         return;
      }
      default:
         super.onPageStarted(view, url, favicon);
         emptyString();
         return;
      }
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      switch(this.mode) {
      case 1:
         super.onReceivedError(view, errorCode, description, failingUrl);
         emptyString();
         return;
      default:
         super.onReceivedError(view, errorCode, description, failingUrl);
         emptyString();
         return;
      }
   }

   @Override
   public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
      switch(this.mode) {
      case 1:
         // Certificate errors are not accepted
         handler.cancel();
         emptyString();
         return;
      default:
         super.onReceivedSslError(webView, handler, sslError);
         emptyString();
         return;
      }
   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      switch(this.mode) {
      case 1:
         emptyString();
         return null;
      default:
         WebResourceResponse response = super.shouldInterceptRequest(view, url);
         emptyString();
         return response;
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
      switch(this.mode) {
      case 1:
         return this.shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
      default:
         return super.shouldOverrideUrlLoading(webView, webResourceRequest);
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      switch(this.mode) {
      case 0: {
         BrowserActivity activity = (BrowserActivity) this.target;
         if (BrowserActivity.isSpecialScheme(activity, url.toLowerCase())) {
            String patterns = AppConfig.internalUrlPatterns;
            emptyString();
            Thread.yield();
            if (!patterns.equals("")) {
               String patternList = AppConfig.internalUrlPatterns;
               emptyString();
               Executors.defaultThreadFactory();
               String[] parts = patternList.split(",");
               boolean matched = false;
               for (String pattern : parts) {
                  if (url.toLowerCase().contains(pattern.toLowerCase())) {
                     matched = true;
                     break;
                  }
               }

               // URLs outside the configured patterns are opened externally
               if (!matched) {
                  BrowserActivity.openWithMatchingApp(activity, url);
                  return true;
               }
            }

            return false;
         }

         BrowserActivity.openIntentUrl(activity, url);
         return true;
      }
      default: {
         loadInPage: {
            Uri uri;
            boolean matchesFirstScheme;
            try {
               emptyString();
               noOp("", "");
               if (url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                  break loadInPage;
               }

               emptyString();
               noOp("", "");
               if (url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                  break loadInPage;
               }

               emptyString();
               noOp("ftp", "ftp");
               if (url.startsWith("ftp")) {
                  break loadInPage;
               }

               uri = Uri.parse(url);
               if (TextUtils.isEmpty(uri.getScheme())) {
                  break loadInPage;
               }

               emptyString();
               Resources.getSystem();
               matchesFirstScheme = url.startsWith(TextDecoder.decodeText(decodeBase64Text("")));
            } catch (Exception e) {
               break loadInPage;
            }

            emptyString();
            noOp("", "");
            String fallbackPrefix = TextDecoder.decodeText(decodeBase64Text(""));
            try {
               if (!matchesFirstScheme) {
                  emptyString();
                  Parcel.obtain();
                  if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                     emptyString();
                     Resources.getSystem();
                     if (!url.startsWith("")) {
                        emptyString();
                        Collections.emptyList();
                        if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                           emptyString();
                           noOp("", "");
                           if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                              emptyString();
                              noOp("", "");
                              if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                                 emptyString();
                                 Thread.currentThread();
                                 if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                                    emptyString();
                                    if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))
                                          && !url.startsWith(fallbackPrefix)) {
                                       emptyString();
                                       noOp("", "");
                                       if (!url.startsWith(TextDecoder.decodeText(decodeBase64Text("")))) {
                                          return true;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               url.startsWith(fallbackPrefix);
               emptyString();
               noOp("", "");
               String action = TextDecoder.decodeText(decodeBase64Text(""));
               Intent intent = new Intent(action, uri);
               ((BrowserView) this.target).context.startActivity(intent);
               return true;
            } catch (Exception e) {
               // Falls back to loading the URL in the page
            }
         }

         BrowserView browserView = (BrowserView) this.target;
         browserView.progress = 0;
         ProgressBar progressBar = browserView.progressBar;
         progressBar.setProgress(0);
         progressBar.setVisibility(View.VISIBLE);
         browserView.animateProgress(0, 95, 400);
         return false;
      }
      }
   }

}
